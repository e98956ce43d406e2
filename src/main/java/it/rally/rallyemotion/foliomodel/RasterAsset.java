/*
 * Marks an asset as a raster image through its subtype alone and adds nothing to the uri.
 */
package it.rally.rallyemotion.foliomodel;

public class RasterAsset extends Asset {
}
