/*
 * ShareDetailActivity treats VALID_PIN as passing and opens its password resolver dialog for any
 * other value.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail

/**
 * The outcome of checking the pin (password) of a share against its permissions.
 */
enum class SharePermissionPinValidity {
    VALID_PIN,
    WRONG_LENGTH_PIN,
    NON_ALPHANUMERIC_PIN,
    /** A writable share needs a pin. */
    PIN_REQUIRED
}
