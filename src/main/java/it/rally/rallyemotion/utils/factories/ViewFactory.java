/*
 * Declares ViewFactory, a public class that defines no members.
 */
package it.rally.rallyemotion.utils.factories;

public class ViewFactory {
}
