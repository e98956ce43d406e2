/*
 * Declares the NavigationController class, which has no fields, constructors or methods.
 */
package it.rally.rallyemotion.folioview.controller;

public class NavigationController {
}
