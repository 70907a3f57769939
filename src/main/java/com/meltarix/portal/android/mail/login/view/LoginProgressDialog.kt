/*
 * Plain Dialog that inflates its progress layout when it is constructed. Neither the back key nor
 * a tap outside closes it, so the owner has to dismiss it.
 */
package com.meltarix.portal.android.mail.login.view

import android.app.Dialog
import android.content.Context
import com.meltarix.portal.android.mail.login.R

/**
 * Modal progress shown while an account is being set up; it can't be cancelled by the user.
 */
class LoginProgressDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_login_progress)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
