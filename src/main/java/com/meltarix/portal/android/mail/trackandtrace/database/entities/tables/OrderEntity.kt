/*
 * Holds one order row for an account: its shop, optional description, progress and visibility
 * states, linked mail uids, and created and modified timestamps.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.entities.tables

import com.meltarix.portal.android.mail.trackandtrace.database.entities.MailUid
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.ProgressState
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.VisibilityState
import java.util.Date

/**
 * Only visiblityState and locallyVisible are var, so they can change in place while other fields
 * need copy(); equality covers both, so a mutated instance no longer equals its earlier copy.
 */
data class OrderEntity(
        val orderId: String,
        val accountUid: String,
        val shop: String,
        val description: String?,
        val progressState: ProgressState,
        var visiblityState: VisibilityState,
        val mailUids: List<MailUid>,
        val created: Date,
        val modified: Date,
        var locallyVisible: LocalVisibility
)
