/*
 * Extends HashMap so that put dispatches the new value on the add signal, and first sends the
 * replaced value on the remove signal when that value is not null. Remove dispatches what it took
 * out. Payloads are one-element lists, sent while the map's lock is held. Both signals come from
 * the static SignalFactory, which must be injected before any map is built.
 */
package it.rally.rallyemotion.signal.collection;

import it.rally.rallyemotion.signal.Signal;
import it.rally.rallyemotion.signal.SignalFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SignalingHashMap<K, V> extends HashMap<K, V> implements SignalingMap<K, V> {
    @Inject static SignalFactory _signalFactory;

    private final Signal<List<V>> _addSignal = _signalFactory.createSignal();
    private final Signal<List<V>> _removeSignal = _signalFactory.createSignal();

    @Override
    public Signal<List<V>> getAddSignal() {
        return _addSignal;
    }

    @Override
    public Signal<List<V>> getRemoveSignal() {
        return _removeSignal;
    }

    /**
     * A value replaced under the same key goes out on the remove signal before the new one is added.
     */
    @Override
    public synchronized V put(K key, V value) {
        final V oldValue = super.put(key, value);
        if (oldValue != null) {
            _removeSignal.dispatch(Collections.singletonList(oldValue));
        }
        _addSignal.dispatch(Collections.singletonList(value));
        return oldValue;
    }

    @Override
    public synchronized V remove(Object key) {
        // Checked first because super.remove also returns null for a key mapped to null, so such a
        // removal is still signalled.
        final boolean found = containsKey(key);
        final V oldValue = super.remove(key);
        if (found) {
            _removeSignal.dispatch(Collections.singletonList(oldValue));
        }
        return oldValue;
    }

    @Override
    public synchronized Map<K, V> clone() {
        return new HashMap<K, V>(this);
    }
}
