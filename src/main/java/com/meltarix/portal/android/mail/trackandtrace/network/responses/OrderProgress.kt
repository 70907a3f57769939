/*
 * Lists the progress stages an order response can report from the backend.
 */
package com.meltarix.portal.android.mail.trackandtrace.network.responses

enum class OrderProgress {
    INITIAL,

    CONFIRMED,

    SHIPPED,

    COMPLETED
}
