/*
 * Persists a TimelineSyncData in SharedPreferences as three prefixed keys, always read and written
 * whole through syncData.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.content.SharedPreferences

class TimelineSyncStore(private val preferences: SharedPreferences) {
    companion object {
        private const val PREF_PREFIX = "timeline.syncdata."
        private const val KEY_TIMELINE_SYNC_POINT = PREF_PREFIX + "syncpoint"
        private const val KEY_TIMELINE_ETAG = PREF_PREFIX + "etag"
        private const val KEY_TIMELINE_HIT_COUNT = PREF_PREFIX + "hitcount"
    }

    /**
     * With nothing stored, a read yields syncPoint 0, eTag null and hitCount 0.
     */
    var syncData: TimelineSyncData
        set(value) {
            // All three keys go into one editor, so apply stores them together, asynchronously; a
            // null eTag removes the stored one.
            preferences.edit()
                .putLong(KEY_TIMELINE_SYNC_POINT, value.syncPoint)
                .putString(KEY_TIMELINE_ETAG, value.eTag)
                .putInt(KEY_TIMELINE_HIT_COUNT, value.hitCount)
                .apply()
        }
        get() = TimelineSyncData(
            preferences.getLong(KEY_TIMELINE_SYNC_POINT, 0),
            preferences.getString(KEY_TIMELINE_ETAG, null),
            preferences.getInt(KEY_TIMELINE_HIT_COUNT, 0)
        )
}
