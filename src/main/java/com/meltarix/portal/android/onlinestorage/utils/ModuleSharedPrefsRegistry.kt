package com.meltarix.portal.android.onlinestorage.utils

import android.content.Context
import android.content.SharedPreferences
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId

/**
 * Registry for the [android.content.SharedPreferences] ids.
 */
enum class ModuleSharedPrefsRegistry(val preferenceName: String) {

    /**
     * ID for Shared preferences file used to store auto upload data.
     */
    AUTOUPLOAD_STORE("autoupload_prefs"),

    /**
     * ID for Shared preferences file used to store monitoring log data.
     */
    MONITORING_LONG_STORE("BUCKET_LOG_STORE"),

    /**
     * ID for Shared preferences used for storing advertising preferences of the auto backup feature.
     */
    AUTO_BACKUP_ADVERTISING_PREFERENCES("mediaBackupAdvertisingPreferences"),

    /**
     * ID for Shared preferences file used to store the app settings.
     */
    APP_SETTINGS_PREFERENCES("OnlineStorage.AppSettings"),

    /**
     * Preferencefile Used by the AccountManager itself to store and access data
     */
    ONLINE_STORAGE_ACCOUNT_MANAGER("OnlineStorageAccountManager");

    /**
     * Each companion function builds its file name from the account id, so every account gets
     * separate preference files and removing an account's data means clearing all three names.
     */
    companion object {
        /**
         * Provides the shared preferences for the given account.
         *
         * @param accountId the account id for which the preferences should be returned.
         * @param context the context.
         * @return the account preferences.
         */
        @JvmStatic
        fun getAccountPrefs(accountId: AccountId, context: Context): SharedPreferences {
            // The file name is the account id's toString plus a suffix, e.g. an id printing as
            // "42" gives "42_PREFERENCES"; changing the suffix or the id's toString orphans
            // existing data.
            val accountPrefsFile = accountId.toString() + "_PREFERENCES"
            return context.getSharedPreferences(accountPrefsFile, Context.MODE_PRIVATE)
        }

        /**
         * Provides the shared preferences for the suggestion search history.
         *
         * @param accountId the account id for which the history should be returned.
         * @param context the context.
         * @return shared prefs for suggestion history.
         */
        @JvmStatic
        fun getSuggestionsHistoryPrefs(accountId: AccountId, context: Context): SharedPreferences {
            // The account id comes after a fixed prefix, e.g. "suggestion.history.42", so these
            // names cannot collide with the "_PREFERENCES" files.
            val name = "suggestion.history.$accountId"
            return context.getSharedPreferences(name, Context.MODE_PRIVATE)
        }

        /**
         * Returns the timeline preferences.
         *
         * @param accountId the account id.
         * @param context the context.
         * @return the account timeline preferences.
         */
        @JvmStatic
        fun getAccountTimelinePrefs(accountId: AccountId, context: Context): SharedPreferences {
            // Same pattern as the suggestion history, e.g. "timeline.preferences.42"; renaming
            // this prefix drops stored timeline settings for every account.
            val name = "timeline.preferences.$accountId"
            return context.getSharedPreferences(name, Context.MODE_PRIVATE)
        }
    }
}
