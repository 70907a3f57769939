package com.meltarix.portal.android.rating.backend

import android.content.Context
import com.meltarix.portal.android.rating.RealTimeProvider
import com.meltarix.portal.android.rating.TimeProvider
import kotlin.jvm.JvmOverloads
import timber.log.Timber

/**
 * The storage for the Rating Dialog. Used to store, retrieve as well as delete relevant information
 * for the rating dialog.
 */
class RatingDialogStorage @JvmOverloads constructor(
    context: Context,
    private val timeProvider: TimeProvider = RealTimeProvider()
) {
    companion object {
        private const val PREF_LAST_SHOWN_DATE = "dialog_shown_timestamp"
        private const val PREF_NEGATIVE_BUTTON_CLICKED_DATE = "later_clicked_timestamp"
        private const val PREF_POSITIVE_BUTTON_CLICKED_DATE = "rate_clicked_timestamp"
        private const val PREF_DISMISS_CLICKED_DATE = "dismiss_clicked_timestamp"
        private const val PREF_COCOS_HASH = "rating_hash"
        private const val PREF_SHOULD_SHOW = "should_show_rating"
    }

    /**
     * Shares the preferences file named after the package, so these keys live beside other app
     * settings.
     */
    private val sharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    internal val lastNegativeButtonClickDate: Long
        get() = sharedPreferences.getLong(PREF_NEGATIVE_BUTTON_CLICKED_DATE, 0L)

    internal val lastDismissClickedDate: Long
        get() = sharedPreferences.getLong(PREF_DISMISS_CLICKED_DATE, 0L)

    val lastPositiveButtonClickDate: Long
        get() = sharedPreferences.getLong(PREF_POSITIVE_BUTTON_CLICKED_DATE, 0L)

    val lastDialogShownDate: Long
        get() = sharedPreferences.getLong(PREF_LAST_SHOWN_DATE, 0L)

    /**
     * Resets the stored dates and the hash.
     */
    fun reset() {
        // Click dates are cleared first, then the shown date and hash; the stored show flag is
        // left unchanged.
        resetClickEvents()
        sharedPreferences.edit()
            .putLong(PREF_LAST_SHOWN_DATE, 0L)
            .putString(PREF_COCOS_HASH, "")
            .apply()
    }

    /**
     * Gets the current time from the [TimeProvider].
     *
     * @return the current time.
     */
    val currentTime: Long
        get() = timeProvider.currentTime

    /**
     * Saves the current time as last dialog shown date.
     */
    internal fun setLastDialogShownDate() {
        // Showing the dialog also clears the show flag and all click dates, so click intervals
        // count from the latest showing.
        sharedPreferences.edit()
            .putLong(PREF_LAST_SHOWN_DATE, currentTime)
            .apply()
        setDialogShown()
        resetClickEvents()
    }

    private fun resetClickEvents() {
        sharedPreferences.edit()
            .putLong(PREF_NEGATIVE_BUTTON_CLICKED_DATE, 0L)
            .putLong(PREF_POSITIVE_BUTTON_CLICKED_DATE, 0L)
            .putLong(PREF_DISMISS_CLICKED_DATE, 0L)
            .apply()
    }

    private fun setDialogShown() {
        sharedPreferences.edit()
            .putBoolean(PREF_SHOULD_SHOW, false)
            .apply()
    }

    /**
     * Saves the current time as the last date, the negative button was clicked (aka give feedback button).
     */
    internal fun saveFeedbackClickedDate() {
        // Storing a fixed marker as hash means the next server hash differs, so its show flag is
        // applied again.
        sharedPreferences.edit()
            .putString(PREF_COCOS_HASH, "laterClicked")
            .putLong(PREF_NEGATIVE_BUTTON_CLICKED_DATE, currentTime)
            .apply()
    }

    /**
     * Saves the current time as the last date, the positive button was clicked (aka rate now button).
     */
    internal fun saveRateNowPressedDate() {
        sharedPreferences.edit()
            .putLong(PREF_POSITIVE_BUTTON_CLICKED_DATE, currentTime)
            .apply()
    }

    /**
     * Saves the current time as the last date, the dismiss button was clicked (aka dismiss button).
     */
    internal fun saveDismissPressedDate() {
        sharedPreferences.edit()
            .putLong(PREF_DISMISS_CLICKED_DATE, currentTime)
            .apply()
    }

    /**
     * Stores the show flag and the hash as sent by the server.
     */
    internal fun setShouldShow(shouldShow: Boolean, hash: String) {
        // A missing hash reads as "", so the first non-empty server hash always counts as new.
        val isStorageObsolete = sharedPreferences.getString(PREF_COCOS_HASH, "") != hash

        if (isStorageObsolete) {
            sharedPreferences.edit()
                .putString(PREF_COCOS_HASH, hash)
                .putBoolean(PREF_SHOULD_SHOW, shouldShow)
                .apply()
        } else {
            // Same hash: the server's show flag is ignored even if it differs from the stored one.
            Timber.d("Rating Dialog has not been reset because hash didn't changed.")
        }
    }

    /**
     * Defaults to false until a server document has been stored.
     */
    internal fun shouldShow() = sharedPreferences.getBoolean(PREF_SHOULD_SHOW, false)
}
