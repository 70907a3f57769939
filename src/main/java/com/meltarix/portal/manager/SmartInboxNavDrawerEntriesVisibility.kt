/*
 * Immutable result of the smart inbox drawer visibility check, holding a teaser flag, one state
 * per category and whether the folders are collapsed, as produced by
 * SmartInboxNavDrawerVisibilityHelper.getVisibility.
 */
package com.meltarix.portal.manager

import com.meltarix.portal.manager.SmartInboxNavDrawerEntryState.GONE

/**
 * This class holds information which smart inbox navigation drawer entries should be visible.
 */
data class SmartInboxNavDrawerEntriesVisibility(
    private val teaserVisible: Boolean,
    val ordersCategoryState: SmartInboxNavDrawerEntryState,
    val newsletterCategoryState: SmartInboxNavDrawerEntryState,
    val generalCategoryState: SmartInboxNavDrawerEntryState,
    val conversationsCategoryState: SmartInboxNavDrawerEntryState,
    val socialMediaCategoryState: SmartInboxNavDrawerEntryState,
    val collapsed: Boolean
) {

    val isTeaserVisible
        get() = teaserVisible

    /**
     * True when at least one category state is anything other than GONE. The teaser flag is not
     * considered, so a result that shows only the teaser returns false.
     */
    fun isSmartInboxSectionVisible() =
        ordersCategoryState != GONE ||
            generalCategoryState != GONE ||
            newsletterCategoryState != GONE ||
            conversationsCategoryState != GONE ||
            socialMediaCategoryState != GONE
}
