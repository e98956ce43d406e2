/*
 * Content that also exposes the Overlay data it displays.
 */
package it.rally.rallyemotion.content.overlays;

import it.rally.rallyemotion.content.IContent;
import it.rally.rallyemotion.foliomodel.Overlay;

public interface IOverlayView extends IContent {
    Overlay getData();
}
