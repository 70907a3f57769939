/*
 * Lists the services the login module needs from its host app. These cover app and account data,
 * login redirect and authorization-code-grant starts, automatic account setup, and follow-up work
 * such as calendar and contact sync, news push subscription and config download. UiThread and
 * WorkerThread annotations mark which thread each call belongs on, and suspend functions must be
 * called from a coroutine.
 */
package com.meltarix.portal.android.mail.login

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.annotation.UiThread
import androidx.annotation.WorkerThread

import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardHostCallback
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardStep
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantException

interface LoginModuleAdapter {
    fun getApplicationId(): String
    fun accountBrand(accountUuid: String): AccountBrand
    fun accountListSize(): Int
    /**
     * The Throws annotation declares both checked exceptions so that Java callers can catch
     * CommandException and AuthorizationCodeGrantException.
     */
    @WorkerThread
    @Throws(CommandException::class, AuthorizationCodeGrantException::class)
    suspend fun startAuthCodeGrantFlow(uri: Uri): String
    fun isGermanUser(): Boolean
    fun getHostActivityIntent(accountUuid: String): Intent
    @UiThread
    fun startLoginRedirect(email: String, brand: String, activity: Activity)
    @WorkerThread
    fun startAuthorizationCodeGrant(email: String?, currentAccountBrand: String?)
    fun getRegistrationUri(): String
    fun isScreenshotEnabled(): Boolean
    fun isAddAccount(): Boolean
    fun getLoginWizardSteps(
        accountUuid: String,
        loginWizardHostCallback: LoginWizardHostCallback
    ): List<LoginWizardStep>
    /**
     * The return type is nullable, so callers must handle a setup that yields no string.
     */
    @WorkerThread
    suspend fun createAutomaticAccountSetup(
        username: String,
        password: String
    ): String?
    @WorkerThread
    fun mapAccountSetupException(exception: java.lang.Exception): java.lang.Exception
    @WorkerThread
    suspend fun synchronizeCalendar(accountUuid: String)
    @WorkerThread
    suspend fun synchronizeContacts(accountUuid: String)
    fun useReachTracking(): Boolean
    @WorkerThread
    suspend fun subscribeForNewsPush(accountUuid: String)
    @WorkerThread
    suspend fun downloadCocosConfigs()
}
