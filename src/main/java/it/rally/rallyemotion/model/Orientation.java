/*
 * Lists the two orientations, portrait and landscape, with no extra data.
 */
package it.rally.rallyemotion.model;

public enum Orientation {
    PORTRAIT, LANDSCAPE
}
