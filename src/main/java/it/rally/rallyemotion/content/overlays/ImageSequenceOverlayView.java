/*
 * A public class with no fields, methods or behavior of its own.
 */
package it.rally.rallyemotion.content.overlays;

public class ImageSequenceOverlayView {
}
