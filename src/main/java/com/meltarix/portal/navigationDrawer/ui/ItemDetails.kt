/*
 * Holds one tracked item's key, selection flag and adapter position, where -1 means unknown.
 */
package com.meltarix.portal.navigationDrawer.ui

data class ItemDetails(
    val selectionKey: Long?,
    val isSelected: Boolean = false,
    val position: Int = -1
)
