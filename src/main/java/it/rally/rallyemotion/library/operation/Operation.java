/*
 * Base for operations; each instance gets a random UUID string that serves as its database primary
 * key.
 */
package it.rally.rallyemotion.library.operation;

import com.j256.ormlite.field.DatabaseField;

import java.util.UUID;

public abstract class Operation {
    @DatabaseField(id = true)
    String id = UUID.randomUUID().toString();

    public String getId() {
        return id;
    }
}
