/*
 * Both events name the reporting network, so one listener can serve several networks.
 */
package com.meltarix.portal.ads.network;

/**
 * Receives the outcome of a {@link Network}'s ad request.
 */
public interface NetworkCallback {

    void onSetupFinished(Network network, boolean displaying);

    void onAdClosed(Network network);
}
