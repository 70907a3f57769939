/*
 * Serializable input for encrypting a stored MIME message to the given addresses for one account
 * and sender; the key password is a var so it can be set after construction.
 */
package com.meltarix.android.pgp.view.dialogs

import java.io.Serializable

data class EncryptMailTaskData(
        var privateKeyPassword: String?,
        val accountId: Long,
        val addresses: List<String>,
        val senderEmail: String,
        val mimeMessagePath: String
) : Serializable {
    /**
     * Leaves the private key password null for callers that do not have it yet.
     */
    constructor(accountId: Long,
                addresses: List<String>,
                senderEmail: String,
                mimeMessagePath: String
    ) : this(null, accountId, addresses, senderEmail, mimeMessagePath)
}
