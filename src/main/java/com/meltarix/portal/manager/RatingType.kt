/*
 * Lists the rating modes that RatingTypeConfigBlock stores by constant name.
 */
package com.meltarix.portal.manager

enum class RatingType {
    NONE, DIALOG, IN_APP
}
