/*
 * Logs an account in again through the legacy login controller with a new password and reports the
 * outcome as an integer: 0 on success, 2 when the login fails with reason 21, and 1 for any other
 * login or URI failure.
 */
package com.meltarix.portal.commands.login

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.LoginException
import com.meltarix.portal.android.lib.commands.Command
import com.meltarix.portal.injection.ComponentProvider

import java.net.URISyntaxException

import javax.inject.Inject

import timber.log.Timber

class ChangeLegacyTokenPasswordCommand(
    private var account: Account,
    private var password: String
) : Command<Int> {

    /**
     * Injection runs at construction, so loginController is set before doCommand can use it.
     */
    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    @Inject
    internal lateinit var loginController: LegacyLoginController

    override fun doCommand(): Int {
        return try {
            loginController.login(account, account.loginName, password)
            0
        } catch (thr: URISyntaxException) {
            Timber.e(thr, "Could not change password")
            1
        } catch (thr: LoginException) {
            Timber.e(thr, "Error setting up account.")
            if (thr.getReason() == 21) {
                return 2
            } else {
                return 1
            }
        }
    }
}
