/*
 * Declares the HttpUrlConnectionFactory class, which has no fields, constructors or methods.
 */
package it.rally.rallyemotion.net;

public class HttpUrlConnectionFactory {
}
