/*
 * Declares SdcardBrowserActivity, a plain public class with no declared superclass or members.
 */
package it.rally.rallyemotion.placeholder;

public class SdcardBrowserActivity {
}
