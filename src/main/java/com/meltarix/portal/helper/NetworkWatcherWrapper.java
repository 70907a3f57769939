package com.meltarix.portal.helper;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import javax.inject.Inject;

/**
 * A helper class to subscribe/unsubscribe to network configuration changes.
 */
public class NetworkWatcherWrapper {

    private Context context;

    private ConnectivityBroadcastReceiver connectivityBroadcastReceiver;

    @Inject
    public NetworkWatcherWrapper(Context context) {
        this.context = context;
    }

    /**
     * Subscribes to changes of the network state.
     *
     * @param networkStateChangedCallback
     * Callback to be notified of changes in the network state.
     */
    public void subscribeToNetworkChanges(ConnectivityBroadcastReceiver.NetworkStateChangedCallback networkStateChangedCallback) {
        // A second subscribe while registered is ignored, and the earlier callback stays active.
        if (connectivityBroadcastReceiver == null) {
            connectivityBroadcastReceiver = new ConnectivityBroadcastReceiver(networkStateChangedCallback);
            this.context.registerReceiver(connectivityBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Unsubscribes from receiving any further change notifications
     * in respect of the network state.
     */
    public void unsubscribeToNetworkChanges() {
        // Clearing the field afterwards makes repeated calls safe and allows a later subscribe to
        // register again.
        if (this.context != null && connectivityBroadcastReceiver != null) {
            this.context.unregisterReceiver(connectivityBroadcastReceiver);
        }
        connectivityBroadcastReceiver = null;
    }
}
