/*
 * Log categories; DpsLog uses each constant's name as the Android log tag.
 */
package it.rally.rallyemotion.debug.log;

public enum DpsLogCategory {
    FOLIO_VIEW, HTML, JS_BRIDGE, LIBRARY, PERSISTENCE, ENTITLEMENT, ANALYTICS
}
