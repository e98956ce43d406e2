/*
 * Declares the FolioFactory class, which has no fields, constructors or methods.
 */
package it.rally.rallyemotion.model;

public class FolioFactory {
}
