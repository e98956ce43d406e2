/*
 * On each broadcast, dispatches the active network on NetworkUtils' change signal. The network is
 * read at that moment rather than from the intent, and the field must be injected before the first
 * broadcast.
 */
package it.rally.rallyemotion.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

public class ConnectivityBroadcastReceiver extends BroadcastReceiver {
    @Inject NetworkUtils _networkUtils;

    @Override
    public void onReceive(Context context, Intent intent) {
        _networkUtils.getNetworkChangedSignal().dispatch(_networkUtils.getNetworkInfo());
    }
}
