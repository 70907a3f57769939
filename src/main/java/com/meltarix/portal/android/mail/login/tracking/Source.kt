/*
 * Lists the ways into the login screen with the tracking label each one reports. Reordering the
 * entries changes the ordinals that callers pass.
 */
package com.meltarix.portal.android.mail.login.tracking

/**
 * Where the login screen was opened from; passed to LoginActivity as its ordinal (the first one is the
 * default) and reported with the login tracking sections as [label].
 */
enum class Source(val label: String) {
    FIRST_START("firststart"),
    ADD_ACCOUNT("addaccount"),
    SETTINGS("settings")
}
