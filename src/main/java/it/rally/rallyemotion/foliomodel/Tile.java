/*
 * Pairs two assets, the main content and a browse thumbnail, as public mutable fields.
 */
package it.rally.rallyemotion.foliomodel;

public class Tile {
    public Asset content;
    public Asset browseThumbnail;
}
