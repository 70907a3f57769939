package com.meltarix.portal.android.lib.appmon.events

/**
 * AppMon Event class, used for sending monitoring, reporting an error or sending measurements.
 *
 * Use the subclass for the given use case.
 *
 * [id] is used to identify the event.
 */
sealed class AppMonEvent {
    /**
     * Declared in the class body, so data-class equals, hashCode and copy ignore it; a copy starts
     * with an empty id.
     */
    internal var id: String = ""

    /**
     * JvmOverloads lets Java callers omit trailing defaults; increment defaults to one.
     */
    data class Monitoring @JvmOverloads constructor(
        val event: MonitoringEventName,
        val extraProperties: Map<String, String> = emptyMap(),
        val increment: Int = 1
    ) : AppMonEvent()

    data class Error @JvmOverloads constructor(
        val error: ErrorEventName,
        val extraProperties: Map<String, String> = emptyMap(),
        val increment: Int = 1
    ) : AppMonEvent()

    /**
     * Durations map names to Long values, with no increment.
     */
    data class Measurement @JvmOverloads constructor(
        val durations: Map<String, Long>,
        val extraProperties: Map<String, String> = emptyMap()
    ) : AppMonEvent()
}
