package it.rally.rallyemotion.distribution;

import it.rally.rallyemotion.auth.AuthenticationProvider;
import it.rally.rallyemotion.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The authentication provider of the AdobeContentViewer setting. This app has no sign-in for it, so
 * it is always signed out and never signals.
 */
@Singleton
public class DistributionService implements AuthenticationProvider {
    /**
     * Created here, not by a SignalFactory. This class never dispatches it, so handlers added to
     * it are never called.
     */
    private final Signal<Boolean> _authenticationChangedSignal = new Signal<Boolean>();

    @Inject
    public DistributionService() {
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }

    @Override
    public boolean isAuthenticated() {
        return false;
    }
}
