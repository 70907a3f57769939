package com.meltarix.portal.stats

import android.content.Context
import android.content.SharedPreferences

import dagger.Reusable
import javax.inject.Inject

/**
 * This class provides access to general statistics of the app itself.
 * The stats is stored independently of the signed-in account.
 */
@Reusable
class AppStats @Inject constructor(private val context: Context) {
    /**
     * Changing either name orphans counts already stored under the old file or key.
     */
    companion object {
        /**
         * Filename of the shared prefs file.
         */
        const val APP_STATS_PREF_NAME = "application-stats"

        /**
         * Key to store and access app starts count.
         */
        const val PREF_STAT_APP_STARTS = "app_starts"
    }

    /**
     * Get a Shared Preferences instance.
     */
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(APP_STATS_PREF_NAME, Context.MODE_PRIVATE)

    /*
     * Increment the app start counter.
     */
    fun incrementAppStartCount() {
        // Read and write are separate steps, so two calls running at once can both read the same
        // value and lose one increment. apply() writes to disk asynchronously; the new value is
        // visible in memory at once.
        sharedPreferences.edit().putInt(PREF_STAT_APP_STARTS,
                sharedPreferences.getInt(PREF_STAT_APP_STARTS, 0) + 1).apply()
    }

    /**
     * Get the app start count as integer.
     */
    fun getAppStartCount(): Int = sharedPreferences.getInt(PREF_STAT_APP_STARTS, 0)
}
