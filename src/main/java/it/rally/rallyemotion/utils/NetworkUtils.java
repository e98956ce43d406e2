/*
 * Gives the app one shared view of the network through the ConnectivityManager. It reads the
 * active network on demand, reports being online only when that network exists and is connected,
 * and owns the signal that carries network changes. As a singleton, every holder shares that one
 * signal, so a handler added anywhere hears each dispatch.
 */
package it.rally.rallyemotion.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import it.rally.rallyemotion.signal.Signal;
import it.rally.rallyemotion.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NetworkUtils {
    private final ConnectivityManager _connectivityManager;
    private final Signal<NetworkInfo> _networkChangedSignal;

    @Inject
    public NetworkUtils(ConnectivityManager connectivityManager, SignalFactory signalFactory) {
        _connectivityManager = connectivityManager;
        _networkChangedSignal = signalFactory.createSignal();
    }

    public NetworkInfo getNetworkInfo() {
        return _connectivityManager.getActiveNetworkInfo();
    }

    public boolean isOnline() {
        final NetworkInfo networkInfo = getNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Dispatched by ConnectivityBroadcastReceiver with the current network on each connectivity change.
     */
    public Signal<NetworkInfo> getNetworkChangedSignal() {
        return _networkChangedSignal;
    }
}
