/*
 * Creates a one-time token for an account. Each call resolves the account's Android account and
 * OTT login URL, builds a new OneTimeTokenProvider from them and asks it for a token. Failures
 * reach the caller as CommandException.
 */
package com.meltarix.portal.ui.post

import android.app.Application

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.lib.ott.OneTimeTokenProvider

import dagger.Reusable
import javax.inject.Inject

@Reusable
class OTTProvider @Inject constructor(private val application: Application) {
    @Throws(CommandException::class)
    fun provideOneTimeToken(account: Account): String {
        val androidAccount = account.getAndroidAccount(application)
        // The account must have an ottLoginUrl. A null value throws NullPointerException here,
        // before any token is requested.
        val ottLoginUrl = account.ottLoginUrl!!
        val oneTimeTokenProvider = OneTimeTokenProvider(application, androidAccount, ottLoginUrl, "postalavise", "ott_interceptions")
        return oneTimeTokenProvider.createOneTimeToken()
    }
}
