/*
 * Declares the BitmapPool class, which has no fields, constructors or methods.
 */
package it.rally.rallyemotion.image;

public class BitmapPool {
}
