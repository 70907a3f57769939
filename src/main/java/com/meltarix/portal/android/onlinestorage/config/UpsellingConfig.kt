/*
 * Stores an upselling percentage and the increment applied to it, in the preferences from
 * upsellingPreferences. Until they are first written, reads return 80 and 5. Each property reads
 * straight from preferences on every access, and nothing is cached in fields.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject

class UpsellingConfig @Inject constructor(context: Context) {

    private val preferences: SharedPreferences by lazy { upsellingPreferences(context) }

    companion object {

        private const val SETTING_UPSELLING_PERCENTAGE = "upselling.percentage"
        private const val SETTING_UPSELLING_PERCENTAGE_INCREMENT = "upselling.percentage_increment"

        /**
         * These are internal, so only code in the same module can read the defaults.
         */
        internal const val CONFIG_DEFAULT_NOTIFICATION_UPSELLING_PERCENTAGE = 80
        internal const val CONFIG_DEFAULT_NOTIFICATION_UPSELLING_PERCENTAGE_INCREMENT = 5
    }

    /**
     * The setter persists any Int unchanged, with no range check. For example, 120 is stored and
     * read back as 120.
     */
    var upsellingPercentage: Int
        get() {
            return preferences.getInt(SETTING_UPSELLING_PERCENTAGE, CONFIG_DEFAULT_NOTIFICATION_UPSELLING_PERCENTAGE)
        }
        set(percentage) {
            preferences.edit().putInt(SETTING_UPSELLING_PERCENTAGE, percentage).apply()
        }

    /**
     * This is independent of upsellingPercentage. Changing one does not reset or adjust the other.
     */
    var upsellingPercentageIncrement: Int
        get() {
            return preferences.getInt(SETTING_UPSELLING_PERCENTAGE_INCREMENT, CONFIG_DEFAULT_NOTIFICATION_UPSELLING_PERCENTAGE_INCREMENT)
        }
        set(percentageIncrement) {
            preferences.edit().putInt(SETTING_UPSELLING_PERCENTAGE_INCREMENT, percentageIncrement).apply()
        }

}
