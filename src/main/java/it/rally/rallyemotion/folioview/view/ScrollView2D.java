/*
 * Declares the ScrollView2D class, which has no fields, constructors or methods.
 */
package it.rally.rallyemotion.folioview.view;

public class ScrollView2D {
}
