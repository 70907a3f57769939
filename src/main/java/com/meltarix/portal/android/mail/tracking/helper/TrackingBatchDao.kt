package com.meltarix.portal.android.mail.tracking.helper

import android.content.SharedPreferences
import android.text.TextUtils

private const val BATCHED_URL = "batchedUrl"
private const val BATCHED_URL_BASETIME = "batchedUrlBaseTime"

/**
 * Data Access Object implementation for BrainPixel accesses
 *
 * @param [batchedTrackingPrefs] Shared preferences instance for where to persist the URLs to track
 */
class TrackingBatchDao(private val batchedTrackingPrefs: SharedPreferences) {

    /**
     * Checks if a non-empty URL is set
     */
    fun hasNonEmptyBatch(): Boolean {
        // A key stored with an empty string counts as no batch, just like a missing key.
        return batchedTrackingPrefs.contains(BATCHED_URL) &&
                !TextUtils.isEmpty(batchedTrackingPrefs.getString(BATCHED_URL, ""))
    }

    /**
     * Gets the currently stored URL
     *
     * @return The URL. Might be empty/invalid/non-existent. Call [hasNonEmptyBatch] first to ensure the URL is valid.
     */
    val batchedUrl: String
        get() = batchedTrackingPrefs.getString(BATCHED_URL, "")!!


    /**
     * Gets the base of the currently stored URL
     *
     * @return The base of the url. Falls back to the current time if none is stored. Call [hasNonEmptyBatch] first
     * to ensure the URL is valid.
     */
    val baseTime: Long
        get() = batchedTrackingPrefs.getLong(BATCHED_URL_BASETIME, System.currentTimeMillis())

    /**
     * Saves a URL as the currently batch to use.
     *
     * @param urlString The URL to set as the current one
     * @param baseTimeStamp The current time so it can be rebased with the amount of time passed after setting it
     */
    fun saveUrl(urlString: String, baseTimeStamp:Long) {
        // Both values go in one editor, so the URL and its base time are written together. apply()
        // persists asynchronously but updates the in-memory values at once.
        batchedTrackingPrefs.edit().apply {
            putString(BATCHED_URL, urlString)
            putLong(BATCHED_URL_BASETIME, baseTimeStamp)
            apply()
        }
    }
}
