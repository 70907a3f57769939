/*
 * Counts how often smart inbox headers and track-and-trace items have been shown, persisting each
 * count as an int in SharedPreferences. Every increment reads the stored value and writes it back
 * plus one. The matching read-only property returns the current value, or 0 before the first
 * increment.
 */
package com.meltarix.portal.smartinbox

import android.content.Context
import android.content.SharedPreferences

import com.meltarix.portal.ui.maildetails.viewitem.SmartInboxMailType

import timber.log.Timber
import javax.inject.Inject

/**
 * Preference keys for the stored counts. Renaming one leaves its existing count behind under the
 * old key, so the count restarts at 0.
 */
private const val PREF_CONVERSATION_HEADER_SHOWN_COUNT = "ConversationHeaderShownCount"

private const val PREF_SOCIAL_MEDIA_HEADER_SHOWN_COUNT = "SocialMediaHeaderShownCount"

private const val PREF_ENERGY_HEADER_SHOWN_COUNT = "EnergyHeaderShownCount"

private const val PREF_NEWSLETTER_HEADER_SHOWN_COUNT = "NewsletterHeaderShownCount"

private const val PREF_TRACK_AND_TRACE_SMARTSERVICE_SHOWN_COUNT = "TrackAndTraceSmartServiceShownCount"

private const val PREF_TRACK_AND_TRACE_MYORDERS_SHOWN_COUNT = "TrackAndTraceMyOrdersShownCount"

/**
 * File name used by the Context constructor.
 */
private const val SMART_INBOX_VIEW_COUNTER_PREFERENCES = "SmartInboxViewCounter"

class SmartInboxViewCounter @Inject constructor(private val preferences: SharedPreferences) {

    /**
     * Opens the private preferences file, so a Context-built counter and an injected one share
     * counts only if they use the same file.
     */
    constructor(context: Context) : this(context.getSharedPreferences(SMART_INBOX_VIEW_COUNTER_PREFERENCES, Context.MODE_PRIVATE))

    fun increment(smartInboxMailType: SmartInboxMailType) {
        // Only three mail types have a counter. Energy and track-and-trace counts have their own
        // methods, and any other type is logged and not counted.
        when (smartInboxMailType) {
            SmartInboxMailType.CONVERSATION -> incrementCount(PREF_CONVERSATION_HEADER_SHOWN_COUNT)
            SmartInboxMailType.SOCIAL_MEDIA -> incrementCount(PREF_SOCIAL_MEDIA_HEADER_SHOWN_COUNT)
            SmartInboxMailType.NEWSLETTER -> incrementCount(PREF_NEWSLETTER_HEADER_SHOWN_COUNT)
            else -> Timber.w("Unknown type %s - cannot increment counter", smartInboxMailType)
        }
    }

    fun incrementEnergyHeaderShown() {
        incrementCount(PREF_ENERGY_HEADER_SHOWN_COUNT)
    }

    fun incrementTrackAndTraceSmartServiceShown() {
        incrementCount(PREF_TRACK_AND_TRACE_SMARTSERVICE_SHOWN_COUNT)
    }

    fun incrementTrackAndTraceMyOrdersShownCount() {
        incrementCount(PREF_TRACK_AND_TRACE_MYORDERS_SHOWN_COUNT)
    }

    /**
     * Read-modify-write: a stored 2 becomes 3. apply() updates the in-memory preferences at once
     * and writes to disk later, so the next getCount already returns 3.
     */
    private fun incrementCount(key: String) {
        val editor = preferences.edit()
        editor.putInt(key, getCount(key) + 1)
        editor.apply()
    }

    val conversationHeaderShownCount: Int
        get() = getCount(PREF_CONVERSATION_HEADER_SHOWN_COUNT)

    val socialMediaHeaderShownCount: Int
        get() = getCount(PREF_SOCIAL_MEDIA_HEADER_SHOWN_COUNT)

    val energyHeaderShownCount: Int
        get() = getCount(PREF_ENERGY_HEADER_SHOWN_COUNT)

    val newsletterHeaderShownCount: Int
        get() = getCount(PREF_NEWSLETTER_HEADER_SHOWN_COUNT)

    val trackAndTraceSmartServiceShownCount: Int
        get() = getCount(PREF_TRACK_AND_TRACE_SMARTSERVICE_SHOWN_COUNT)

    val trackAndTraceMyOrdersShownCount: Int
        get() = getCount(PREF_TRACK_AND_TRACE_MYORDERS_SHOWN_COUNT)

    private fun getCount(key: String): Int {
        // A missing key yields 0, so the first increment stores 1.
        return preferences.getInt(key, 0)
    }
}
