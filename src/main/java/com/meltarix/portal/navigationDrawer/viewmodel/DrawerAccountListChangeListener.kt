/*
 * Callback that tells a listener the drawer's account list has changed.
 */
package com.meltarix.portal.navigationDrawer.viewmodel

interface DrawerAccountListChangeListener {

    fun onChanged()
}
