/*
 * The DB phases are declared before the network phases, so by ordinal every DB phase comes ahead
 * of every network phase.
 */
package com.meltarix.portal.android.onlinestorage.shares.list

/**
 * Where loading a share list stands: the shares stored on the device are read first (DB_*), then
 * the list is fetched from the server (NETWORK_*).
 */
enum class LoadingState {
    DB_LOADING,
    DB_DONE,
    DB_ERROR,
    NETWORK_LOADING,
    NETWORK_DONE,
    NETWORK_ERROR
}
