/*
 * Each createSignal call returns a fresh Signal with no handlers, from one shared instance.
 */
package it.rally.rallyemotion.signal;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory {
    @Inject
    public SignalFactory() {
    }

    public <T> Signal<T> createSignal() {
        return new Signal<T>();
    }
}
