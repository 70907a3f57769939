/*
 * Routes the base activity's authorization-code redirect to ChangePasswordActivity.
 */
package com.meltarix.portal.ui.login

import android.content.Intent

class MfAChangePasswordRedirectActivity : MfARedirectActivity() {

    override val targetIntent: Intent
        get() = Intent(this, ChangePasswordActivity::class.java)
}
