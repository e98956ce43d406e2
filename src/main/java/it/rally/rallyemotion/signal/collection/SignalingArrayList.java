/*
 * A class whose only member is a static SignalFactory field marked for injection.
 */
package it.rally.rallyemotion.signal.collection;

import it.rally.rallyemotion.signal.SignalFactory;

import javax.inject.Inject;

public class SignalingArrayList {
    @Inject static SignalFactory _signalFactory;
}
