/*
 * Declares the FolioOpenController class, which has no fields, constructors or methods.
 */
package it.rally.rallyemotion.library;

public class FolioOpenController {
}
