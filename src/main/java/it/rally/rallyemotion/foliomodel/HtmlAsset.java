/*
 * Marks an asset as HTML through its subtype alone and adds nothing to the inherited uri.
 */
package it.rally.rallyemotion.foliomodel;

public class HtmlAsset extends Asset {
}
