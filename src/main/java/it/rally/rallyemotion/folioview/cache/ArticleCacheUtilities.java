/*
 * Declares the ArticleCacheUtilities class, which has no fields, constructors or methods.
 */
package it.rally.rallyemotion.folioview.cache;

public class ArticleCacheUtilities {
}
