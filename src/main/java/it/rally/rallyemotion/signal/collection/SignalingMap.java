package it.rally.rallyemotion.signal.collection;

import it.rally.rallyemotion.signal.Signal;

import java.util.List;
import java.util.Map;

/**
 * A map that signals the values put into it and removed from it.
 */
public interface SignalingMap<K, V> extends Map<K, V> {
    /**
     * Each dispatch carries the added values as a list; SignalingHashMap always sends a list of
     * one.
     */
    Signal<List<V>> getAddSignal();

    Signal<List<V>> getRemoveSignal();

    /**
     * @return A plain copy of the map, which signals nothing.
     */
    Map<K, V> clone();
}
