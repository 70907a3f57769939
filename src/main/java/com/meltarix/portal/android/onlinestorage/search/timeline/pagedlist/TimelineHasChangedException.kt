/*
 * Unchecked exception carrying only a message; it adds no fields or behavior.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

class TimelineHasChangedException(message: String) : RuntimeException(message)
