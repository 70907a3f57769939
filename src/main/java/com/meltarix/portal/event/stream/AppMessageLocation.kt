/*
 * The screens an app message can target. Subscribers must name one location, and messages for
 * other locations are filtered out.
 */
package com.meltarix.portal.event.stream

/**
 * The screen an app message is meant for.
 */
enum class AppMessageLocation {
    MAIL_LIST
}
