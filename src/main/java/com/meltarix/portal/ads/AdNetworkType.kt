/*
 * Lists the two networks a placement may name; no other is modelled.
 */
package com.meltarix.portal.ads

/**
 * The ad network that serves a placement.
 */
enum class AdNetworkType {
    ADITION,
    DOUBLECLICK
}
