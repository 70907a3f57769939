/*
 * Turns each connectivity broadcast into a single connected-or-not flag for the callback given at
 * construction. The callback is called once for every matching broadcast, even when the state has
 * not changed.
 */
package com.meltarix.portal.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its callback whether the device is connected each time the connectivity changes
 * (registered for {@link ConnectivityManager#CONNECTIVITY_ACTION} by {@link NetworkWatcherWrapper}).
 */
public class ConnectivityBroadcastReceiver extends BroadcastReceiver {

    /**
     * Told about each change.
     */
    public interface NetworkStateChangedCallback {
        void onNetworkStateChanged(boolean isConnected);
    }

    private final NetworkStateChangedCallback callback;

    public ConnectivityBroadcastReceiver(NetworkStateChangedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored, and the callback is not called for them.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and the absence of an active network both count as
        // disconnected.
        final NetworkInfo activeNetwork = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        callback.onNetworkStateChanged(activeNetwork != null && activeNetwork.isConnected());
    }
}
