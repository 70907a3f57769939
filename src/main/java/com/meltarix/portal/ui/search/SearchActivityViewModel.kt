package com.meltarix.portal.ui.search

private const val CURSOR_ID: Int = -1
/**
 * Delays in milliseconds; a remote search waits 300 + 200 = 500 ms.
 */
private const val DELAY_BEFORE_LOCAL_SEARCH = 300L
private const val ADDITIONAL_DELAY_BEFORE_REMOTE_SEARCH = 200L
