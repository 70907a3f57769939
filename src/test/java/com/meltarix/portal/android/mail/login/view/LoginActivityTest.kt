package com.meltarix.portal.android.mail.login.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.meltarix.portal.android.lib.authenticator.oauth2client.OAuth2ClientFactory
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardHostCallback
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardStep
import com.meltarix.portal.android.lib.oauth2.OAuth2Authenticator
import com.meltarix.portal.android.lib.oauth2.exceptions.AccountNotFoundPasswordWrongException
import com.meltarix.portal.android.mail.login.AccountBrand
import com.meltarix.portal.android.mail.login.LoginModule
import com.meltarix.portal.android.mail.login.LoginModuleAdapter
import com.meltarix.portal.android.mail.login.R
import com.meltarix.portal.android.mail.login.view.wizard.LoginWizardActivity
import com.meltarix.portal.android.mail.tracking.TrackingModule
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter
import com.meltarix.portal.android.mail.tracking.data.MobsiProfile
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo
import com.meltarix.portal.android.mail.tracking.data.TrackingAppInfo
import com.meltarix.portal.android.mail.tracking.data.TrackingBrand
import com.meltarix.portal.android.mail.tracking.data.TrackingDeviceInfo
import de.infonline.lib.IOLSessionType
import okhttp3.OkHttpClient
import org.dmfs.oauth2.client.BasicOAuth2ClientCredentials
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.signin.SignInServer

/**
 * The login screen as a user opens it, signing in against the sign-in stand-in. The adapter here
 * does what the app's adapter does for a password login: the password grant through the lib's
 * OAuth2Authenticator, its wrong-password error mapped to the setup error the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val signIn = SignInServer().addAccount("alice@example.org", "secret")
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        val tokenEndpoint = signIn.start()
        TrackingModule.init(context, TrackingAdapter(), "http://127.0.0.1:1/brain", "http://127.0.0.1:1/trop?%s%s%s%s%s%s%s%s", "97")
        LoginModule.init(context, PasswordLoginAdapter(tokenEndpoint))
        context.getSharedPreferences("1und1MailerPreferences", Context.MODE_PRIVATE).edit()
            .putBoolean("intro_animation_shown", true).commit()
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        signIn.stop()
    }

    @Test
    fun rightPasswordOpensTheWizardForTheNewAccount() {
        login("alice@example.org", "secret")

        val started = awaitStartedActivity()
        assertEquals(LoginWizardActivity::class.java.name, started.component?.className)
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun wrongPasswordShowsTheWrongCredentialsError() {
        login("alice@example.org", "wrong")

        val error = activity.findViewById<TextView>(R.id.login_error)
        awaitMainLooper { error.text.isNotEmpty() }
        assertEquals(context.getString(R.string.login_error_wrong_credentials), error.text.toString())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun emptyFieldsShowTheMissingErrorsWithoutSigningIn() {
        login("", "secret")
        awaitMainLooper { layout(R.id.login_email_layout).error != null }
        assertEquals(context.getString(R.string.login_error_email_missing), layout(R.id.login_email_layout).error.toString())

        login("alice@example.org", "")
        awaitMainLooper { layout(R.id.login_password_layout).error != null }
        assertEquals(context.getString(R.string.login_error_password_missing), layout(R.id.login_password_layout).error.toString())
        assertNull(layout(R.id.login_email_layout).error)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    private fun layout(id: Int) = activity.findViewById<TextInputLayout>(id)

    private fun login(email: String, password: String) {
        activity.findViewById<EditText>(R.id.login_email).setText(email)
        activity.findViewById<EditText>(R.id.login_password).setText(password)
        shadowOf(Looper.getMainLooper()).idle()
        val button = activity.findViewById<Button>(R.id.login_button)
        button.isEnabled = true
        button.performClick()
    }

    private fun awaitStartedActivity(): Intent {
        var intent: Intent? = null
        awaitMainLooper { intent = shadowOf(activity).nextStartedActivity; intent != null }
        return intent!!
    }

    private fun awaitMainLooper(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in time")
    }

    private class PasswordLoginAdapter(tokenEndpoint: String) : LoginModuleAdapter {
        private val credentials = BasicOAuth2ClientCredentials("mailapp", "")
        private val authenticator = OAuth2Authenticator(
            OAuth2ClientFactory("http://127.0.0.1/authorize", tokenEndpoint, "http://127.0.0.1/context",
                "de.web.androidmail.redirect://authorization_code_grant", credentials, credentials),
            OkHttpClient()
        )

        override suspend fun createAutomaticAccountSetup(username: String, password: String): String? {
            authenticator.loginWithUsernamePassword(username, password, "webde")
            return "uuid-$username"
        }

        override fun mapAccountSetupException(exception: java.lang.Exception): java.lang.Exception =
            if (exception is AccountNotFoundPasswordWrongException) {
                AccountSetupException(AccountSetupException.ErrorType.TYPE_WRONG_CREDENTIALS)
            } else {
                AccountSetupException(AccountSetupException.ErrorType.TYPE_GENERIC_ERROR)
            }

        override fun getApplicationId() = "de.web.mobile.android.mail"
        override fun accountBrand(accountUuid: String) = AccountBrand.WEB_DE
        override fun accountListSize() = 0
        override suspend fun startAuthCodeGrantFlow(uri: Uri): String = throw UnsupportedOperationException()
        override fun isGermanUser() = true
        override fun getHostActivityIntent(accountUuid: String) = Intent()
        override fun startLoginRedirect(email: String, brand: String, activity: Activity) {}
        override fun startAuthorizationCodeGrant(email: String?, currentAccountBrand: String?) {}
        override fun getRegistrationUri() = "http://127.0.0.1/register"
        override fun isScreenshotEnabled() = true
        override fun isAddAccount() = false
        override fun getLoginWizardSteps(accountUuid: String, loginWizardHostCallback: LoginWizardHostCallback) =
            emptyList<LoginWizardStep>()
        override suspend fun synchronizeCalendar(accountUuid: String) {}
        override suspend fun synchronizeContacts(accountUuid: String) {}
        override fun useReachTracking() = false
        override suspend fun subscribeForNewsPush(accountUuid: String) {}
        override suspend fun downloadCocosConfigs() {}
    }

    private class TrackingAdapter : TrackingModuleAdapter {
        override fun getTrackingInfo(accountId: Long) = trackingInfo
        override val trackingInfo = TrackingAccountInfo("alice@example.org", "uuid-1", false,
            MobsiProfile("hash1", "m", 30, "de", "10115", "2020", 1, true),
            TrackingBrand("webde", "de"), "", false)
        override val deviceInfo = TrackingDeviceInfo(1080, 1920, 420f)
        override val appInfo = TrackingAppInfo(true, 1, 100, "1.0-100", false, false, "", true, IOLSessionType.SZM)
        override val isInstrumentationTest = false
        override fun constructIndexPixelParametersLabel(trackingInfo: TrackingAccountInfo, deviceInfo: TrackingDeviceInfo) = ""
        override fun enrichTrustedMailTrackingParameters(folderType: Int, accountId: Long, parameters: String) = parameters
    }
}
