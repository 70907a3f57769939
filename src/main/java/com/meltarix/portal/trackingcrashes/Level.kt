/*
 * The five breadcrumb severities, from DEBUG up to CRITICAL.
 */
package com.meltarix.portal.trackingcrashes

/**
 * Severity of a crash tracking breadcrumb.
 */
enum class Level {
    DEBUG, INFO, WARNING, ERROR, CRITICAL
}
