/*
 * Routes redirects handled by the base redirect activity to LoginActivity instead of the
 * password-change screen.
 */
package com.meltarix.portal.ui.login

import android.content.Intent

import com.meltarix.portal.android.mail.login.view.LoginActivity

class MfALoginRedirectActivity : MfARedirectActivity() {

    override val targetIntent: Intent
        get() = Intent(this, LoginActivity::class.java)
}
