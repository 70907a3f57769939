/*
 * Defines what a login fragment's host exposes: tracking source, login state, loading display and
 * click callbacks.
 */
package com.meltarix.portal.android.mail.login.view

import com.meltarix.portal.android.mail.login.tracking.Source

interface LoginFragmentInterface {

    val trackingSource: Source

    val isUserLoggedIn: Boolean

    fun onLoginLongClicked()

    fun onRegisterClicked()

    fun showLoading(show: Boolean)
}
