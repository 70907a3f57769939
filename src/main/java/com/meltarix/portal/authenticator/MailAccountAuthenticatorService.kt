/*
 * Binds the system's account management to the app's authenticator, which is created once per
 * service instance on the first bind.
 */
package com.meltarix.portal.authenticator

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Hands the system the binder of the app's account authenticator (android.accounts.AccountAuthenticator).
 */
class MailAccountAuthenticatorService : Service() {

    /**
     * Lazy creation means no authenticator exists until something binds to the service.
     */
    private val authenticator by lazy { MailAccountAuthenticator(this) }

    override fun onBind(intent: Intent?): IBinder? = authenticator.iBinder
}
