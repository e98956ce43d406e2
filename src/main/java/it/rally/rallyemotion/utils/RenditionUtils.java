/*
 * Declares RenditionUtils as a public class that defines no members.
 */
package it.rally.rallyemotion.utils;

public class RenditionUtils {
}
