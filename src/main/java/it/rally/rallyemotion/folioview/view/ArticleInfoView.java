/*
 * Declares the ArticleInfoView class, which has no fields, constructors or methods.
 */
package it.rally.rallyemotion.folioview.view;

public class ArticleInfoView {
}
