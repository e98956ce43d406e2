/*
 * Declares ScrollerFactory, a public class with no declared members.
 */
package it.rally.rallyemotion.utils.factories;

public class ScrollerFactory {
}
