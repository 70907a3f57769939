/*
 * Stores a refresh token in Android's AccountManager as user data under the key "refresh_token",
 * on the Android account that corresponds to the given app account.
 */
package com.meltarix.portal.authenticator

import android.accounts.AccountManager
import android.content.Context

import com.meltarix.portal.account.Account
import javax.inject.Inject

class AccountManagerWrapper @Inject constructor(private val context: Context) {

    fun setRefreshToken(account: Account, refreshToken: String) {
        AccountManager.get(context)
            .setUserData(
                account.getAndroidAccount(context),
                "refresh_token", refreshToken
            )
    }
}
