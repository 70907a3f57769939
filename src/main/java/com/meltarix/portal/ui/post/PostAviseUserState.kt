/*
 * Two constants share the stateId TAN_REQUESTED, so a stateId alone never identifies
 * TAN_REQUESTED_SHOW_REMINDER.
 */
package com.meltarix.portal.ui.post

/**
 * A user's state at the letter notice service. [stateId] is the state as the service names it;
 * TAN_REQUESTED_SHOW_REMINDER is the app's split of TAN_REQUESTED when the service asks for the
 * reminder.
 */
enum class PostAviseUserState(val stateId: String) {
    TAN_REQUESTED("TAN_REQUESTED"),
    TAN_REQUESTED_SHOW_REMINDER("TAN_REQUESTED"),
    TAN_VERIFIED("TAN_VERIFIED"),
    UNKNOWN("UNKNOWN")
}
