/*
 * Single-method callback that DrawerAccountListAdapter uses to forward account selection.
 */
package com.meltarix.portal.navigationDrawer.ui

/**
 * Told the key of the row the user selected (null when the row has none).
 */
interface ItemSelectedObserver {
    fun onItemSelected(selectionKey: Long?)
}
