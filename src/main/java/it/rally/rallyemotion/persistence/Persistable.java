package it.rally.rallyemotion.persistence;

/**
 * Marks the operations that are stored, and so can be referred to from a stored folio part.
 */
public interface Persistable {
}
