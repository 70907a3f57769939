/*
 * Keeps a context and passes each query straight to PGPProviderClient, to learn which email
 * addresses of an account can or cannot be encrypted to.
 */
package com.meltarix.android.pgp.db

import android.content.Context

class PGPProviderClientHelper(val context: Context) {

    fun getEmailAddressesValidForEncryption(accountId: Long): Set<String> = PGPProviderClient.getEmailAddressesValidForEncryption(context, accountId)

    /**
     * The recipient set goes through unchanged, and the result is whatever PGPProviderClient
     * returns for it.
     */
    fun getEmailAddressesInvalidForEncryption(accountId: Long, recipientEmailAddresses: HashSet<String>): Set<String> = PGPProviderClient.getEmailAddressesInvalidForEncryption(context, accountId, recipientEmailAddresses)
}
