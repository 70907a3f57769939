/*
 * Keeps two timestamps per account in a private SharedPreferences file whose name includes the
 * account uuid. One is the time until which inserting inbox ads into the mail database is blocked;
 * the other is the next ad refresh time. Both are written as the current time plus a duration from
 * AdvertisementConfigBlock and read back as epoch milliseconds, with 0 meaning never set.
 * enableListInsertionTimeout writes the block and isInsertInboxAdToMailDbAllowed checks it.
 * saveInboxAdTimeout and getInboxAdTimeOut only store and return the refresh time, leaving the
 * comparison to callers.
 */
package com.meltarix.portal.ads.inboxad

import android.content.Context

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.manager.AdvertisementConfigBlock

import java.util.Date

import timber.log.Timber
import javax.inject.Inject

/**
 * internal shared preferences handling for in-box-ads with per-account settings.
 */
class InboxAdPreferences @Inject constructor(
    private val context: Context,
    private val advertisementConfigBlock: AdvertisementConfigBlock,
    private val accountPreferences: Preferences
) {

    private fun enableListInsertionTimeout(accountUuid: String) {
        val prefs = context.getSharedPreferences("NativeMessageAdspRref$accountUuid", Context.MODE_PRIVATE)

        val preventInboxAdsList = prefs.getLong("no_inbox_ad_insertion_until", 0)
        // Returns early only while a stored block still lies in the future; an absent or expired
        // block gets replaced. Example: a stored value of now+5000 is kept, while now-1 is
        // overwritten.
        if (!isInsertInboxAdToMailDbAllowed(accountUuid) && preventInboxAdsList != 0L) {
            return
        }

        val edit = prefs.edit()

        // Example: a configured timeout of 60000 at a current time of 1000 stores 61000.
        val preventInboxAdsListAfter = System.currentTimeMillis() + advertisementConfigBlock.getInboxAdListInsertTimeout()
        Timber.v("Prevent insertion of InboxAds to mail db until ${Date(preventInboxAdsListAfter)}")

        edit.putLong("no_inbox_ad_insertion_until", preventInboxAdsListAfter)

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this sees the new value.
        edit.apply()
    }

    /**
     * Overwriting an existing list insertion timeout is not allowed for now. As a consequence a call to this method
     * will have no effect, if the current list insertion timeout is active, i.e. not expired.
     */
    fun enableListInsertionTimeout(accountId: Long) {
        // An account id with no matching account gives null, and nothing is written.
        accountPreferences.getAccount(accountId)?.let {
            enableListInsertionTimeout(it.uuid)
        }
    }

    fun isInsertInboxAdToMailDbAllowed(accountUuid: String): Boolean {
        val prefs = context.getSharedPreferences("NativeMessageAdspRref$accountUuid", Context.MODE_PRIVATE)
        val preventInboxAdsList = prefs.getLong("no_inbox_ad_insertion_until", 0)

        Timber.v("isInsertInboxAdToMailDbAllowed for account $accountUuid: " +
                "Not allowed until ${Date(preventInboxAdsList)}")
        // The comparison is strict, so at exactly the stored millisecond insertion is still
        // blocked. A stored 0 always allows insertion.
        return System.currentTimeMillis() > preventInboxAdsList
    }

    fun getInboxAdTimeOut(accountUid: String): Long {
        val prefs = context.getSharedPreferences("NativeMessageAdspRref$accountUid", Context.MODE_PRIVATE)

        // Returns 0 when no refresh time has ever been saved for this account.
        val result = prefs.getLong("NativeMessageAdsUpdateTime", 0)
        Timber.v("getInboxAdTimeOut for account $accountUid: ${Date(result)}")
        return result
    }

    fun saveInboxAdTimeout(accountUid: String) {
        val prefs = context.getSharedPreferences("NativeMessageAdspRref$accountUid", Context.MODE_PRIVATE)
        val edit = prefs.edit()

        val inboxAdTimeout = System.currentTimeMillis() + advertisementConfigBlock.getInboxAdTimeout()
        Timber.v("saveInboxAdTimeout for account $accountUid: ${Date(inboxAdTimeout)}")
        edit.putLong("NativeMessageAdsUpdateTime", inboxAdTimeout)

        edit.apply()
    }
}
