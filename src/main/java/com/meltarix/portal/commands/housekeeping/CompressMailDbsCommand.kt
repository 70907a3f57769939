/*
 * Asks the mail content provider to vacuum its storage, calling vacuum() only when the client for
 * the provider's authority is backed by a local MailProvider instance; any exception is logged and
 * swallowed.
 */
package com.meltarix.portal.commands.housekeeping

import android.annotation.SuppressLint
import android.content.Context

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.database.MailProvider
import com.meltarix.portal.trackingcrashes.CrashManager

import timber.log.Timber

class CompressMailDbsCommand(val context: Context,
                             val preferences: Preferences,
                             val crashManager: CrashManager) {

    @SuppressLint("Recycle")
    fun executeVacuumCommand() {
        try {
            context.contentResolver.acquireContentProviderClient(MailProvider.getAuthority(context))?.use {
                val contentProvider = it.localContentProvider
                // localContentProvider is null when the provider runs in another process, so this
                // check also skips remote providers.
                if (contentProvider is MailProvider) {
                    contentProvider.vacuum()
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

}
