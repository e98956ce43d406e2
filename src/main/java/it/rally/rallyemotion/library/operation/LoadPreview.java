/*
 * Declares the LoadPreview class, which has no fields, constructors or methods.
 */
package it.rally.rallyemotion.library.operation;

public class LoadPreview {
}
