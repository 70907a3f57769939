/*
 * An enum whose locationName strings are compared with the trimmed entries of a filter's location.
 */
package com.meltarix.portal.pcl

/**
 * Places of the mail app where a PCL message can be shown; [locationName] is the value of the
 * display filter's location.
 */
enum class PclLocation(val locationName: String) {
    MAIL_LIST("mailList")
}
