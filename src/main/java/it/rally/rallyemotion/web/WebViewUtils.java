/*
 * Declares WebViewUtils as a public class with no declared members.
 */
package it.rally.rallyemotion.web;

public class WebViewUtils {
}
