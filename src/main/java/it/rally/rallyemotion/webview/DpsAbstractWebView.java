/*
 * Declares DpsAbstractWebView, a public class with no fields or methods.
 */
package it.rally.rallyemotion.webview;

public class DpsAbstractWebView {
}
