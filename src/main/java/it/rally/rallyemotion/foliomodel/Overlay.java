/*
 * Holds one public, mutable string id and has no behavior of its own.
 */
package it.rally.rallyemotion.foliomodel;

public class Overlay {
    public String id;
}
