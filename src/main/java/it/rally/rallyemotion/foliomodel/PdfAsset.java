/*
 * Marks an asset as PDF through its subtype alone and adds nothing to the inherited uri.
 */
package it.rally.rallyemotion.foliomodel;

public class PdfAsset extends Asset {
}
