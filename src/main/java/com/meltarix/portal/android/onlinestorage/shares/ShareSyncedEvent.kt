/*
 * Carries no data; each next() call returns a fresh event instance.
 */
package com.meltarix.portal.android.onlinestorage.shares

class ShareSyncedEvent {

    companion object {
        @JvmStatic fun next(): ShareSyncedEvent {
            return ShareSyncedEvent()
        }
    }
}
