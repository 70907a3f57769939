package com.meltarix.portal.android.mail.draftsync.entities

/**
 * Pairs a draft id with a revision id.
 */
data class DraftRevisionView(
    val draftId: Long,
    val revisionId: Long
)
