package it.rally.rallyemotion.content;

import it.rally.rallyemotion.content.delegates.IContentLifecycle;

/**
 * Content shown on a page, which tells when it is ready to display.
 */
public interface IContent {
    IContentLifecycle getLifecycleDelegate();
}
