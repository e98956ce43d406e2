package it.rally.rallyemotion.auth;

import it.rally.rallyemotion.signal.Signal;

public interface AuthenticationProvider {
    /**
     * @return A signal dispatching the new sign-in state on each change.
     */
    Signal<Boolean> getAuthenticationChangedSignal();

    boolean isAuthenticated();
}
