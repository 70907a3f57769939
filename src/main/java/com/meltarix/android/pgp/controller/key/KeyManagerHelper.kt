/*
 * Wraps a context so callers can fetch an account's own public key file URI with only the account
 * ID.
 */
package com.meltarix.android.pgp.controller.key

import android.content.Context
import android.net.Uri

class KeyManagerHelper(val context: Context) {

    fun getOwnPublicKeyFileUri(accountId: Long): Uri? {
        return KeyManager.fromAccountId(accountId).getOwnPublicKeyFileUri(context)

    }
}
