package com.meltarix.portal.cleaning

import android.content.Context

import com.meltarix.android.pgp.controller.key.KeyManager
import com.meltarix.portal.account.Account
import com.meltarix.portal.cloud.SmartDriveContentProviderHelper
import com.meltarix.portal.magazine.push.UnregisterNewsPushCommand

class AccountDeletionHelper {

    /**
     * Deletes the PGP keys for the given account id.
     */
    fun removePgpKeysForAccount(context: Context, accountId: Long) {
        // Removes every key held under this account id.
        KeyManager.fromAccountId(accountId).removeAllKeys(context)
    }

    /**
     * Deletes the RESTfs database for the given account.
     */
    fun removeCloudDbForAccount(context: Context, accountUuid: String): Boolean {
        val contentResolver = context.contentResolver
        return SmartDriveContentProviderHelper.deleteCloudDbForAccountId(
            contentResolver,
            accountUuid
        )
    }

    /**
     * Executes the command that unregisters the account from news push.
     */
    fun executeUnregisterNewsPushCommand(account: Account) {
        UnregisterNewsPushCommand(account).doCommand()
    }
}
