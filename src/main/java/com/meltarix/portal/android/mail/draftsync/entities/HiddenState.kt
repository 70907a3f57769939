/*
 * Reordering the entries changes what stored ordinals mean, since DraftRepo queries by ordinal.
 */
package com.meltarix.portal.android.mail.draftsync.entities

/**
 * Whether a draft is shown in the list; stored by its ordinal in Draft.hiddenState.
 */
enum class HiddenState {
    VISIBLE,
    HIDDEN
}
