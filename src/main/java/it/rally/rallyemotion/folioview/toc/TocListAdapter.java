/*
 * Declares the TocListAdapter class, which has no fields, constructors or methods.
 */
package it.rally.rallyemotion.folioview.toc;

public class TocListAdapter {
}
