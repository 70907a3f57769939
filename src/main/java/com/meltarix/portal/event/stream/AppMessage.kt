package com.meltarix.portal.event.stream

/**
 * A message for the user about something that happened in the background (e.g. a failed queued
 * operation), addressed to one account's screen.
 */
data class AppMessage(
    val accountId: Long,
    val location: AppMessageLocation,
    val category: AppMessageCategory,
    val text: String
)
