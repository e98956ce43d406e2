/*
 * Holds ContentType, which names the background, foreground and viewport tile layers.
 */
package it.rally.rallyemotion.content;

public class LoadPriority {
    public enum ContentType {
        TILE_BACKGROUND, TILE_FOREGROUND, TILE_VIEWPORT
    }
}
