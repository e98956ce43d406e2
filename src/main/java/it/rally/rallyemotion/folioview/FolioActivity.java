/*
 * Declares the FolioActivity class, which has no fields, constructors or methods.
 */
package it.rally.rallyemotion.folioview;

public class FolioActivity {
}
