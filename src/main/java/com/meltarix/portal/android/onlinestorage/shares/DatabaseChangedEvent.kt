/*
 * Provides fresh empty event instances through the static next() factory.
 */
package com.meltarix.portal.android.onlinestorage.shares

class DatabaseChangedEvent {
    companion object {
        @JvmStatic
        fun next(): DatabaseChangedEvent {
            return DatabaseChangedEvent()
        }
    }
}
