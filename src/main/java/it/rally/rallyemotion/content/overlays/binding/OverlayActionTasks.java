/*
 * Groups two nested public static classes, neither with members of its own.
 */
package it.rally.rallyemotion.content.overlays.binding;

public class OverlayActionTasks {
    public static class OpenLinkActionTask {
    }

    public static class ParallelActionTask {
    }
}
