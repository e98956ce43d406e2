/*
 * Holds one piece of content's ready state, together with a signal that hands the owning content
 * to registered handlers whenever that state changes. Content views create one in their
 * constructor and return it from getLifecycleDelegate. Other parts of the code both listen to it
 * and push new states into it.
 */
package it.rally.rallyemotion.content.delegates;

import it.rally.rallyemotion.content.IContent;
import it.rally.rallyemotion.signal.Signal;
import it.rally.rallyemotion.signal.SignalFactory;

public class ContentLifecycleDelegate implements IContentLifecycle {
    private final IContent _owner;
    private final Signal<IContent> _readyToDisplaySignal;
    /**
     * Volatile, so a state set on the UI thread is seen by reads on any other thread. Content
     * starts as NOT_READY.
     */
    private volatile ReadyState _readyState = ReadyState.NOT_READY;

    public ContentLifecycleDelegate(IContent owner, SignalFactory signalFactory) {
        _owner = owner;
        _readyToDisplaySignal = signalFactory.createSignal();
    }

    @Override
    public ReadyState getReadyState() {
        return _readyState;
    }

    /**
     * Dispatches the owner when the state changes.
     */
    public void setReadyState(ReadyState readyState) {
        // Repeats are ignored. NOT_READY to READY dispatches once, and a second READY dispatches
        // nothing.
        if (_readyState != readyState) {
            _readyState = readyState;
            _readyToDisplaySignal.dispatch(_owner);
        }
    }

    @Override
    public void addReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readyToDisplaySignal.add(handler);
    }

    @Override
    public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readyToDisplaySignal.remove(handler);
    }
}
