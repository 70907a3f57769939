/*
 * Connects the shared login module to this mail app's commands, stored accounts and screens. Setup
 * calls run commands on IO dispatchers and return the new account's uuid. In the
 * authorization-code-grant path, startAuthorizationCodeGrant opens the authorization page in a
 * Custom Tab, and the redirect Uri that comes back is handed to startAuthCodeGrantFlow, which
 * turns it into an account setup. Setup failures go through mapAccountSetupException before the
 * login module sees them. Wizard steps are cached for one account in wizardStepMap, and
 * getHostActivityIntent clears that cache when the user leaves for the mailbox.
 */
package com.meltarix.portal.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.meltarix.portal.MailApplication
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardHostCallback
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardStep
import com.meltarix.portal.android.mail.login.AccountBrand
import com.meltarix.portal.android.mail.login.LoginModuleAdapter
import com.meltarix.portal.android.mail.login.view.AccountSetupException
import com.meltarix.portal.authorities.EnableAuthorityAsyncTask
import com.meltarix.portal.commands.CocosCommandProvider
import com.meltarix.portal.commands.forceupdate.ForceUpdateCommand
import com.meltarix.portal.commands.login.AccountSetupCommand
import com.meltarix.portal.commands.login.AccountSetupWithAuthCodeCommand
import com.meltarix.portal.commands.login.AutomaticAccountSetupException
import com.meltarix.portal.commands.login.InitializeContactSyncCommand
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantException
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler
import com.meltarix.portal.commands.mail.CommandFactory
import com.meltarix.portal.coroutine.IdleDispatchers
import com.meltarix.portal.helper.FolderHelper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager
import com.meltarix.portal.magazine.push.RegisterNewsPushCommand
import com.meltarix.portal.magazine.push.SubscriptionType
import com.meltarix.portal.manager.ConfigHandler
import com.meltarix.portal.ui.HostActivity

import de.web.mobile.android.mail.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class MailLoginAdapter @Inject constructor(
        private val context: Context,
        private val cocosCommandProvider: CocosCommandProvider,
        private val preferences: Preferences,
        private val commandFactory: CommandFactory,
        private val authorizationCodeGrantHandler: AuthorizationCodeGrantHandler) : LoginModuleAdapter {
    /**
     * Holds at most one entry, because getLoginWizardSteps clears the map before it stores a new
     * account's steps and getHostActivityIntent empties it.
     */
    private val wizardStepMap: MutableMap<String, List<LoginWizardStep>> = mutableMapOf()

    override fun isScreenshotEnabled(): Boolean {
        return MailApplication.isScreenshotsEnabled()
    }

    override fun getApplicationId(): String {
        return "de.web.mobile.android.mail"
    }

    override fun useReachTracking(): Boolean {
        // The injected context must be the MailApplication instance, or this cast throws
        // ClassCastException.
        return (context as MailApplication).useReachTracking()
    }

    override suspend fun downloadCocosConfigs() {
        // The four commands run one after another; if one throws, the ones after it are skipped
        // and the exception reaches the caller.
        withContext(Dispatchers.IO) {
            cocosCommandProvider.cocosConfigCommand.doCommand()
            cocosCommandProvider.onboardingUIConfigCommand.doCommand()
            cocosCommandProvider.faqConfigCommand.doCommand()
            ForceUpdateCommand(true).doCommand()
        }
    }

    override fun isGermanUser(): Boolean {
        // Returns true at the first stored account flagged isGMXNet or isWEBDE; a null or empty
        // account list gives false.
        preferences.accounts?.forEach {
            if (it.isGMXNet || it.isWEBDE) return true
        }
        return false
    }

    override fun isAddAccount(): Boolean {
        // True once at least one account is stored, so this login adds to existing accounts rather
        // than creating the first one.
        return !preferences.accounts.isNullOrEmpty()
    }

    override suspend fun createAutomaticAccountSetup(username: String, password: String): String {
        return withContext(IdleDispatchers.IO) {
            // If doCommand throws, the cleanup below is skipped and the exception propagates
            // unchanged; the caller can pass it to mapAccountSetupException.
            val accountSetupCommand = AccountSetupCommand(username, password).doCommand()
            // Cleanup runs only after a successful setup, and before the new account's uuid is
            // returned.
            commandFactory.cleanAutomaticAccountSetupCommand()
            return@withContext accountSetupCommand.uuid
        }
    }

    @Throws(CommandException::class, AuthorizationCodeGrantException::class)
    override suspend fun startAuthCodeGrantFlow(uri: Uri): String {
        // Only redirects whose scheme is de.web.androidmail.redirect are accepted; any other Uri
        // is rejected before the handler parses it.
        if (uri == null || "de.web.androidmail.redirect" != uri.scheme) {
            throw IllegalArgumentException("Uri is null or url scheme is not right")
        }
        // The redirect URI passed here must equal the one given in startAuthorizationCodeGrant, so
        // both places use the same literal.
        val authCodeContainer = authorizationCodeGrantHandler.parseRedirect(uri, "de.web.androidmail.redirect://authorization_code_grant")
        return AccountSetupWithAuthCodeCommand(authCodeContainer).doCommand().uuid
    }

    override fun startAuthorizationCodeGrant(email: String?, currentAccountBrand: String?) {
        // Returns without opening anything if the email or the brand is missing.
        if (email == null || currentAccountBrand == null) return

        val authorizationUri = authorizationCodeGrantHandler.startAuthorizationCodeGrant(
                email,
                "de.web.androidmail.redirect://authorization_code_grant",
                currentAccountBrand)

        // The Custom Tab toolbar is tinted with the app's color before the authorization URI is
        // opened in the browser.
        val intent = CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(context, R.color.customChromeTabActionBarColor))
                .build()
        intent.launchUrl(context, authorizationUri)
    }

    /**
     * Turns an AutomaticAccountSetupException's numeric errorType into the login module's
     * AccountSetupException. For example, errorType 8 becomes TYPE_USE_AUTHORIZATION_CODE_GRANT
     * and carries exception.eueBrand, so the caller knows which brand to start the code grant for.
     * Values outside 0..10 fall back to TYPE_GENERIC_ERROR, and any other exception type is
     * replaced by a plain Exception("unknown") that drops the original.
     */
    override fun mapAccountSetupException(exception: Exception): Exception {
        if (exception is AutomaticAccountSetupException) {
            val mfaException = when (exception.errorType) {
                0 -> AccountSetupException(AccountSetupException.ErrorType.TYPE_WRONG_CREDENTIALS)
                1 -> AccountSetupException(AccountSetupException.ErrorType.TYPE_NETWORK_ERROR)
                2 -> AccountSetupException(AccountSetupException.ErrorType.TYPE_AUTOMATIC_SETUP_UNSUPPORTED)
                3 -> AccountSetupException(AccountSetupException.ErrorType.TYPE_GENERIC_ERROR)
                4 -> AccountSetupException(AccountSetupException.ErrorType.TYPE_USER_LOCKED)
                5 -> AccountSetupException(AccountSetupException.ErrorType.TYPE_ACCOUNT_ALREADY_EXISTS)
                6 -> AccountSetupException(AccountSetupException.ErrorType.TYPE_SSL_HANDSHAKE_ERROR)
                7 -> AccountSetupException(AccountSetupException.ErrorType.TYPE_SSL_DATE_ERROR)
                8 -> AccountSetupException(AccountSetupException.ErrorType.TYPE_USE_AUTHORIZATION_CODE_GRANT, exception.eueBrand)
                9 -> AccountSetupException(AccountSetupException.ErrorType.TYPE_ACCOUNT_MISSMATCH)
                10 -> AccountSetupException(AccountSetupException.ErrorType.TYPE_IP_BLOCKED)
                else -> AccountSetupException(AccountSetupException.ErrorType.TYPE_GENERIC_ERROR)
            }

            return mfaException
        }
        return Exception("unknown")
    }

    override fun startLoginRedirect(email: String, brand: String, activity: Activity) {
        val intent = Intent(context, MfALoginRedirectActivity::class.java)
        intent.putExtra("email", email)
        intent.putExtra("brand", brand)
        // NO_HISTORY keeps the redirect screen off the back stack once it is left; CLEAR_TOP
        // reuses an existing instance and closes the activities above it.
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(intent)
    }

    override fun getRegistrationUri(): String {
        return ConfigHandler.getRegistrationUrl(context)
    }

    /**
     * For a uuid already cached, returns the same list object. Otherwise it gathers the steps of
     * each enabled module in orderedEnabledModules order, skipping modules that return null. An
     * unknown uuid yields an empty list, which is cached too.
     */
    override fun getLoginWizardSteps(accountUuid: String, loginWizardHostCallback: LoginWizardHostCallback): List<LoginWizardStep> {
        if (wizardStepMap.containsKey(accountUuid)) {
            return wizardStepMap.getValue(accountUuid)
        } else {
            // Modules are read from the application component on each rebuild, so the steps follow
            // whichever modules are enabled at that moment.
            val loginModules = ComponentProvider.getApplicationComponent().mailApplication.modulesManager.orderedEnabledModules
            val loginWizardSteps = mutableListOf<LoginWizardStep>()
            preferences.getAccount(accountUuid)?.let { account ->
                loginModules.forEach { loginModule ->
                    val loginWizardModuleSteps = loginModule.getLoginWizardSteps(account, loginWizardHostCallback)
                    loginWizardModuleSteps?.let { loginWizardSteps.addAll(it) }
                }
            }
            // only the steps of the most recently requested account are cached
            wizardStepMap.clear()
            wizardStepMap[accountUuid] = loginWizardSteps

            return loginWizardSteps
        }
    }

    override fun accountListSize(): Int = preferences.accounts.size

    override fun getHostActivityIntent(accountUuid: String): Intent {
        // Dropping the cache makes the next wizard request rebuild its steps from the modules.
        wizardStepMap.clear()
        return Intent(context, HostActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK starts HostActivity as the root of a fresh task and
            // finishes the activities already in it, so the login screens cannot be reached with
            // back.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            action = "open_mail_account"

            putExtra("FROM_NOTIFICATION", false)
            // Throws IllegalArgumentException for an unknown uuid, so the intent is only built for
            // a stored account.
            val account = requireAccount(accountUuid)
            putExtra("MailListFragment.AccountId", account.id)
            // Opens the account's default folder, looked up through that account's id.
            putExtra("MailListFragment.FolderId", FolderHelper.getDefaultFolderId(account.id))
        }
    }

    override fun accountBrand(accountUuid: String): AccountBrand {
        // Several stored brand codes can share one AccountBrand: 0, 5 and 6 all give GMX, and any
        // code not listed gives UNKNOWN.
        return when (requireAccount(accountUuid).brand) {
            1 -> AccountBrand.WEB_DE
            0, 5, 6 -> AccountBrand.GMX
            2 -> AccountBrand.MAIL_COM
            3 -> AccountBrand.ONE_AND_ONE
            else -> AccountBrand.UNKNOWN
        }
    }

    private fun requireAccount(accountUuid: String): Account {
        return preferences.getAccount(accountUuid)
                ?: throw IllegalArgumentException("Account with accountUuid $accountUuid can't be found")
    }

    override suspend fun synchronizeContacts(accountUuid: String) {
        withContext(Dispatchers.IO) {
            InitializeContactSyncCommand(preferences.getAccount(accountUuid), true).doCommand()
        }
    }

    override suspend fun synchronizeCalendar(accountUuid: String) {
        withContext(Dispatchers.IO) {
            // An unknown uuid does nothing. Otherwise the task is handed the account's Android
            // account and the calendar authority.
            preferences.getAccount(accountUuid)?.let { account ->
                val asyncTask = EnableAuthorityAsyncTask(context, account.getLazyAndroidAccount(context))
                asyncTask.execute("com.android.calendar")
            }
        }
    }

    override suspend fun subscribeForNewsPush(accountUuid: String) {
        withContext(Dispatchers.IO) {
            preferences.getAccount(accountUuid)?.let { account ->
                if (RegisterNewsPushCommand(account, SubscriptionType.NOTIFICATION).doCommand()) {
                    with(MagazinePreferenceManager()) {
                        setBreakingNewsNotificationEnabled(true)
                        setPushUserAccountId(account.id)
                    }
                }
            }
        }
    }
}
