/*
 * DraftRepo calls onChange for every database emission and onError once when the subscription
 * fails.
 */
package com.meltarix.portal.android.mail.draftsync.helper

/**
 * Told when the stored drafts change, or when watching them failed.
 */
interface DraftDbObserver {
    fun onChange()
    fun onError()
}
