/*
 * Kinds that a screen filters on when it subscribes to app messages.
 */
package com.meltarix.portal.event.stream

/**
 * Kind of an app message.
 */
enum class AppMessageCategory {
    INFO, ERROR
}
