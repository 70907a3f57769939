/*
 * Keeps one etag per account in SharedPreferences under the key "<accountId>_etag".
 */
package com.meltarix.portal.android.mail.draftsync.helper

import android.content.SharedPreferences
import androidx.core.content.edit
import dagger.Reusable
import javax.inject.Inject

@Reusable
class DraftSyncPreference @Inject constructor(
    private val preferences: SharedPreferences
) {

    fun getEtag(accountId: Long): String? = preferences.getString("${accountId}_$ETAG_NAME", null)

    /**
     * Stores the current etag for an account in preferences.
     */
    fun setEtag(accountId: Long, etag: String?) {
        // The edit extension applies asynchronously by default; putting null removes the key, so
        // getEtag returns null afterwards.
        preferences.edit {
            putString("${accountId}_$ETAG_NAME", etag)
        }
    }

    companion object {

        private const val ETAG_NAME = "etag"
    }
}
