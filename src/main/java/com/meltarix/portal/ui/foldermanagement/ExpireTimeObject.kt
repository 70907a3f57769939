/*
 * Holds a day count, and equality compares only days.
 */
package com.meltarix.portal.ui.foldermanagement

data class ExpireTimeObject(
    val days: Int
)
