/*
 * Declares the InstantDownloadUtils class, which has no fields, constructors or methods.
 */
package it.rally.rallyemotion.instantviewing;

public class InstantDownloadUtils {
}
