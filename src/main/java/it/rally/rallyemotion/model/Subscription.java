/*
 * Holds only a statically injected database helper and has no fields or methods of its own.
 */
package it.rally.rallyemotion.model;

import it.rally.rallyemotion.persistence.ApplicationOpenHelper;

import javax.inject.Inject;

public class Subscription {
    @Inject static ApplicationOpenHelper _applicationOpenHelper;
}
