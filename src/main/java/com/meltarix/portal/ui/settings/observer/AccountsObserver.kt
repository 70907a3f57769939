/*
 * Forwards every change reported for the mail provider's account URI to the listener on the main
 * thread, from register() until unregister() is called.
 */
package com.meltarix.portal.ui.settings.observer

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper

import com.meltarix.portal.android.database.MailProvider

class AccountsObserver(private val context: Context,
                       private val accountsChangedListener: AccountsChangedListener) :
        ContentObserver(Handler(Looper.getMainLooper())) {

    override fun onChange(selfChange: Boolean) {
        // Both callback variants end up in the URI-taking overload, so the listener fires exactly
        // once per change whichever one the platform uses.
        this.onChange(selfChange, null)
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        accountsChangedListener.onAccountsChanged()
    }

    fun register() {
        // Passing false means changes to URIs below the account URI are not reported.
        context.contentResolver.registerContentObserver(MailProvider.getAccountUri(context), false, this)
    }

    fun unregister() {
        context.contentResolver.unregisterContentObserver(this)
    }

}
