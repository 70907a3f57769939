/*
 * Visibility an order has on the server: visible or archived.
 */
package com.meltarix.portal.android.mail.trackandtrace.network.responses

enum class OrderVisibility {
    VISIBLE,

    ARCHIVED
}
