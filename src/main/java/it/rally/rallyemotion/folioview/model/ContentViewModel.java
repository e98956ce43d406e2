/*
 * Declares the ContentViewModel class, which has no fields, constructors or methods.
 */
package it.rally.rallyemotion.folioview.model;

public class ContentViewModel {
}
