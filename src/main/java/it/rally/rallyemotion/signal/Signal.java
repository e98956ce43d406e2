package it.rally.rallyemotion.signal;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A list of handlers that are each called once, on the dispatching thread, with the dispatched data.
 */
public class Signal<T> {
    public interface Handler<T> {
        void onDispatch(T data);
    }

    /**
     * A handler added twice is kept once, and adds or removes made during a dispatch don't affect
     * that dispatch.
     */
    private final Set<Handler<T>> _handlers = new CopyOnWriteArraySet<Handler<T>>();

    public void add(Handler<T> handler) {
        _handlers.add(handler);
    }

    public void remove(Handler<T> handler) {
        _handlers.remove(handler);
    }

    public void dispatch(T data) {
        // A handler that throws stops the dispatch to the ones after it.
        for (Handler<T> handler : _handlers) {
            handler.onDispatch(data);
        }
    }
}
