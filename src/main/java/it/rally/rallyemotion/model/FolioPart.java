/*
 * Each new part gets a random UUID as its primary key when created, and the operation currently
 * changing its state is stored in one column through the custom OperationType persister.
 */
package it.rally.rallyemotion.model;

import com.j256.ormlite.field.DatabaseField;

import it.rally.rallyemotion.library.operation.Operation;
import it.rally.rallyemotion.persistence.datatypes.OperationType;

import java.util.UUID;

/**
 * A stored part of a folio, keyed by its local storage id.
 */
public abstract class FolioPart {
    @DatabaseField(id = true)
    String localStorageId = UUID.randomUUID().toString();

    /**
     * Null when no operation is attached; callers set and clear it through the accessors below.
     */
    @DatabaseField(persisterClass = OperationType.class)
    Operation currentStateChangingOperation;

    public String getLocalStorageId() {
        return localStorageId;
    }

    public Operation getCurrentStateChangingOperation() {
        return currentStateChangingOperation;
    }

    public void setCurrentStateChangingOperation(Operation operation) {
        currentStateChangingOperation = operation;
    }
}
