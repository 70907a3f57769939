package com.meltarix.portal.manager

/**
 * Whether a smart inbox category shows in the navigation drawer.
 */
enum class SmartInboxNavDrawerEntryState {
    VISIBLE,
    GONE
}
