/*
 * Declares PersistenceManager as a public class that defines no members of its own.
 */
package it.rally.rallyemotion.persistence;

public class PersistenceManager {
}
