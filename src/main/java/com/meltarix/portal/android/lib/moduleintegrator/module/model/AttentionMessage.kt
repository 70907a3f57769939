package com.meltarix.portal.android.lib.moduleintegrator.module.model

/**
 * Model for an attention message.
 */
data class AttentionMessage(
    val priority: Priority,
    val type: Type,
    val id: Int,
    val expirationDate: Long
) {
    /**
     * The messages priorities.
     */
    enum class Priority {
        /**
         * Constants run from LOW to CRITICAL, so ordinal comparison gives increasing priority.
         */
        LOW,
        MEDIUM,
        HIGH,
        CRITICAL
    }

    /**
     * Tabs of suites.
     */
    enum class Type {
        CLOUD_TAB,
        NEWS_TAB
    }
}
