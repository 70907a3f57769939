/*
 * The four kinds a crash tracking breadcrumb can be tagged with.
 */
package com.meltarix.portal.trackingcrashes

/**
 * Kind of a crash tracking breadcrumb.
 */
enum class Type {
    DEFAULT, HTTP, NAVIGATION, USER
}
