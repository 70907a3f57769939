/*
 * Draws a random number once per installation and keeps it in private shared preferences, so every
 * later read returns the same value. The value lies in the range that Random.nextFloat gives, from
 * 0 inclusive to 1 exclusive.
 */
package com.meltarix.portal.cocosconfig

import android.content.Context

import java.util.Random

import javax.inject.Inject

/**
 * The installation's config bucket: a number in [0, 1) drawn once and kept, so the config server
 * can hand the same variant to this installation every time (e.g. a rollout to 10 % of devices
 * takes the buckets below 0.1).
 */
class CocosBucketProvider @Inject constructor(context: Context) {

    private val preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    val bucket: Float
        /**
         * Synchronized so that two threads reading first at the same time cannot draw and store
         * two different numbers.
         */
        @Synchronized get() {
            if (!preferences.contains(KEY_BUCKET)) {
                // apply writes to disk in the background, but the preferences' in-memory copy is
                // updated at once, so the getFloat below reads the new value. The 0f fallback is
                // not reached after this branch.
                preferences.edit().putFloat(KEY_BUCKET, Random().nextFloat()).apply()
            }
            return preferences.getFloat(KEY_BUCKET, 0f)
        }

    companion object {
        private const val PREFS = "cocos_bucket"
        private const val KEY_BUCKET = "bucket"
    }
}
