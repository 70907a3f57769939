/*
 * Maps a used-storage percentage to one of three colors resolved through the given Activity: below
 * 75 is normal, 75 to 94 is moderate, and 95 or more is almost full.
 */
package com.meltarix.portal.android.onlinestorage.utils.drawing

import android.app.Activity
import androidx.core.content.ContextCompat
import com.meltarix.portal.android.onlinestorage.module.R

class StorageIndicatorColorProvider {
    companion object {
        private const val NORMAL_COLOR_UPPER_THREASHOLD = 75
        private const val MODERATE_COLOR_UPPER_THREASHOLD = 95

        @JvmStatic
        fun provideStorageUsageColor(activity: Activity, usedStoragePercentage: Int): Int =
            if (usedStoragePercentage < NORMAL_COLOR_UPPER_THREASHOLD) {
                // Negative values also land here.
                ContextCompat.getColor(activity, R.color.cloud_account_info_storage_normal)
            } else if (usedStoragePercentage < MODERATE_COLOR_UPPER_THREASHOLD) {
                // Reached for 75 up to 94, for example 80.
                ContextCompat.getColor(activity, R.color.cloud_account_info_storage_moderate)
            } else {
                // Any value of 95 or more, including values above 100, gets the almost-full color.
                ContextCompat.getColor(activity, R.color.cloud_account_info_storage_almost_full)
            }
    }
}
