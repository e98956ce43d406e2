package it.rally.rallyemotion.content.delegates;

import it.rally.rallyemotion.content.IContent;
import it.rally.rallyemotion.signal.Signal;

public interface IContentLifecycle {
    /**
     * Ordered from least to most ready.
     */
    enum ReadyState {
        NOT_READY, READY
    }

    ReadyState getReadyState();

    /**
     * The handler is given the content each time its ready state changes.
     */
    void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

    void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);
}
