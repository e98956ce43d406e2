/*
 * Declares the FolioXmlReader class, which has no fields, constructors or methods.
 */
package it.rally.rallyemotion.foliomodel.parser;

public class FolioXmlReader {
}
