/*
 * Starts an OTT jump for a URL and optional campaign by showing OTTJumpProgressFragment with the
 * account's Android account and a login URL picked by brand. prepareOTTJumpModel gathers these
 * into OTTJumpModel. When they cannot be built it returns null, and doOTTJump then shows nothing.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl

import android.accounts.Account

import androidx.fragment.app.FragmentManager

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount
import com.meltarix.portal.android.lib.ott.OTTJump
import com.meltarix.portal.android.lib.ott.OTTJumpProgressFragment
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.R

import java.util.NoSuchElementException

class OTTJumpHandler(val account: HostAccount?, val fragmentManager: FragmentManager) {
    companion object {
        // login URLs keyed by account brand number
        val LOGIN_URLS = mapOf(
            5 to "https://login.mailbrand-a.example/oauth2login",
            6 to "https://login.mailbrand-b.example/oauth2login",
            1 to "https://login.mailbrand-c.example/oauth2login"
        )
        const val SCHEME = "ottjump"
    }

    private data class OTTJumpModel(val androidAccount: Account, val ottJump: OTTJump, val loginUrl: String)

    /**
     * JvmOverloads adds a one-argument overload for Java callers, in which campaign defaults to
     * null.
     */
    @JvmOverloads
    fun doOTTJump(url: String, campaign: String? = null) {
        prepareOTTJumpModel(url, campaign)?.let {
            OTTJumpProgressFragment.newInstance(
                it.androidAccount,
                it.loginUrl,
                it.ottJump,
                R.color.customChromeTabActionBarColor,
                R.string.cloud_txt_loading,
                R.string.cloud_txt_loading
            ).show(fragmentManager, "OTTJumpProgress")
        }
    }

    private fun prepareOTTJumpModel(url: String, campaign: String?): OTTJumpModel? {
        try {
            // A null account or a null Android account yields null without reporting anything. A
            // brand missing from LOGIN_URLS makes getValue throw NoSuchElementException, which is
            // reported below. For example, brand 5 resolves and brand 2 does not.
            return if (account?.androidAccount == null) null
            else OTTJumpModel(
                account.androidAccount,
                OTTJump(url, campaign, null),
                LOGIN_URLS.getValue(account.brand)
            )
        } catch (e: IllegalArgumentException) {
            CrashInfo.submitHandledCrash(e)
        } catch (e: NoSuchElementException) {
            CrashInfo.submitHandledCrash(e)
        }
        return null
    }
}
