/*
 * Declares the FolioPreviewProviderDependencyFactory class, which has no fields, constructors or
 * methods.
 */
package it.rally.rallyemotion.library.preview;

public class FolioPreviewProviderDependencyFactory {
}
