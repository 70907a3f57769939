/*
 * Drives the login screen through Robolectric activities from first launch to the mail list: each
 * test builds the next activity from the intent the previous one started, fills and clicks the
 * form with login, and waits with awaitStarted or TestUser.await for the next intent or for an
 * error text. TestUser is started before and stopped after every test and supplies the account,
 * its credentials and the servers the login talks to. Each path sets introAnimationShown before
 * the login activity is built. The tests cover the wizard into the inbox, two-step sign-in through
 * a redirect, a redirect of an unknown grant, an account already set up, registration through the
 * web page's bridge, a wrong password and empty fields.
 */
package com.meltarix.portal.android.mail.login.view

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.meltarix.portal.TestUser
import com.meltarix.portal.android.mail.login.LoginModulePreferences
import com.meltarix.portal.android.mail.login.R
import com.meltarix.portal.android.mail.login.tracking.Source
import com.meltarix.portal.android.mail.login.view.wizard.LoginWizardActivity
import com.meltarix.portal.android.mail.login.registration.RegistrationActivity
import com.meltarix.portal.android.mail.login.registration.RegistrationWebInterface
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.manager.RegistrationConfigBlock
import com.meltarix.portal.ui.HostActivity
import com.meltarix.portal.ui.ViewTexts
import com.meltarix.portal.ui.login.MfALoginRedirectActivity
import com.meltarix.portal.ui.maillist.view.MailListFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.signin.SignInServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * The login screen with the app's own login adapter, against the sign-in and mail server stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * The application, used for the account manager, the preferences and string lookups.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var user: TestUser

    @Before
    fun setUp() {
        // A fresh TestUser for every test; tearDown stops it again.
        user = TestUser.start()
    }

    @After
    fun tearDown() {
        user.stop()
    }

    @Test
    fun fromTheLauncherTheLoginAndItsWizardEndInTheInbox() {
        // A mail is delivered first, so the inbox reached at the end has a row to look for.
        user.deliver("bob@example.org", "Welcome", "Hello Alice")
        // The launcher intent opens HostActivity, which has to start the login screen since no
        // account exists yet.
        val launcher = Robolectric.buildActivity(HostActivity::class.java, ViewTexts.launcher()).setup().get()
        LoginModulePreferences(context).introAnimationShown = true
        // The login is built from whatever intent the host started, which also checks that the
        // host leads to the login.
        val activity = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        login(activity, TestUser.EMAIL, TestUser.PASSWORD)
        // Fails with the login's error text if an error appears instead of a next screen.
        val wizardIntent = awaitStarted(activity)
        assertEquals(LoginWizardActivity::class.java.name, wizardIntent.component?.className)
        // Logging in has to create exactly one Android account of the app's account type, named
        // with the address.
        val androidAccounts = AccountManager.get(context).getAccountsByType(context.getString(de.web.mobile.android.mail.R.string.account_type))
        assertEquals(listOf(TestUser.EMAIL), androidAccounts.map { it.name })

        // each step skipped where it can be, the last one confirmed
        val wizard = Robolectric.buildActivity(LoginWizardActivity::class.java, wizardIntent).setup().get()
        val skip = wizard.findViewById<View>(R.id.loginWizardSkipButton)
        var hostIntent: Intent? = null
        // At most ten rounds: each clicks skip when it is visible, otherwise the active button,
        // runs pending main-looper work and checks for a started activity; once hostIntent is set
        // the remaining rounds do nothing.
        repeat(10) {
            if (hostIntent == null) {
                (if (skip.visibility == View.VISIBLE) skip else wizard.findViewById(R.id.loginWizardActiveButton)).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                hostIntent = shadowOf(wizard).nextStartedActivity
            }
        }
        assertEquals(HostActivity::class.java.name, hostIntent?.component?.className)
        // The wizard finishes itself once it has handed over to the host.
        assertTrue(wizard.isFinishing)

        val host = Robolectric.buildActivity(HostActivity::class.java, hostIntent).setup().get()
        // The cast fails the test if the host's main fragment is not the mail list.
        val list = host.currentMainFragment as MailListFragment
        // Waits until the list shows a row with the subject of the mail delivered at the start.
        TestUser.await { ViewTexts.row(ViewTexts.firstOf(list.requireView(), RecyclerView::class.java), "Welcome") != null }
    }

    @Test
    fun aTwoStepAccountSignsInOnTheSignInPageAndItsRedirectCompletesTheLogin() {
        // The account now needs a second step, so a password login alone cannot finish it.
        user.signIn().requireTwoStep(TestUser.EMAIL)
        val activity = openLogin()
        login(activity, TestUser.EMAIL, TestUser.PASSWORD)
        val start = awaitStarted(activity)
        // Instead of the wizard the login hands over to the redirect activity.
        assertEquals(MfALoginRedirectActivity::class.java.name, start.component?.className)
        // The redirect activity opens a view intent whose data is the sign-in page; the !! fails
        // the test if it has none.
        val page = shadowOf(Robolectric.buildActivity(MfALoginRedirectActivity::class.java, start).setup().get()).nextStartedActivity.data!!

        // the user signs in on the page (a Custom Tab), which redirects into the app
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse(post(page.toString(), "username=${TestUser.EMAIL}&password=${TestUser.PASSWORD}").second))
            .setPackage(context.packageName)
        // The redirect address taken from the page's answer has to resolve within the app's
        // package to the redirect activity, so the manifest's intent filter is checked too.
        assertEquals(MfALoginRedirectActivity::class.java.name, context.packageManager.resolveActivity(redirect, 0)!!.activityInfo.name)
        // Receiving the redirect, the activity starts the login screen again and finishes.
        val receiver = Robolectric.buildActivity(MfALoginRedirectActivity::class.java, redirect).setup().get()
        val back = shadowOf(receiver).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, back.component?.className)
        assertTrue(receiver.isFinishing)

        // The login built from that intent completes the sign-in, moves on to the wizard and
        // leaves exactly the one account in the app's preferences.
        val again = Robolectric.buildActivity(LoginActivity::class.java, back).setup().get()
        assertEquals(LoginWizardActivity::class.java.name, awaitStarted(again).component?.className)
        assertEquals(listOf(TestUser.EMAIL), ComponentProvider.getApplicationComponent().preferences.accounts.map { it.email })
    }

    @Test
    fun aRedirectOfAGrantNotStartedHereShowsTheStateError() {
        LoginModulePreferences(context).introAnimationShown = true
        // A redirect carrying a code and state that no login here started.
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse("de.web.androidmail.redirect://authorization_code_grant?code=c1&state=s1"))
        val receiver = Robolectric.buildActivity(MfALoginRedirectActivity::class.java, redirect).setup().get()
        // The redirect activity forwards to the login screen, which has to show the state error
        // and start nothing.
        val activity = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(receiver).nextStartedActivity).setup().get()

        val error = activity.findViewById<TextView>(R.id.login_error)
        // The error is set asynchronously, so it is polled until the text is no longer empty.
        TestUser.await { error.text.isNotEmpty() }
        assertEquals(context.getString(R.string.changePasswordError_auth_grant_error_state_error), error.text.toString())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun anAddressThatIsAlreadySetUpShowsTheAccountExistsError() {
        // The account is set up beforehand, so logging in again with the same address must show
        // the exists error and keep the account count at 1.
        user.login()
        val activity = openLogin()
        login(activity, TestUser.EMAIL, TestUser.PASSWORD)

        val error = activity.findViewById<TextView>(R.id.login_error)
        TestUser.await { error.text.isNotEmpty() }
        assertEquals(context.getString(R.string.login_error_account_exists), error.text.toString())
        assertEquals(1, ComponentProvider.getApplicationComponent().preferences.accounts.size)
    }

    @Test
    fun aUserWhoRegistersOnTheRegistrationPageIsLoggedIn() {
        // the registration address as the config download keeps it: the sign-in service's page
        val pageUrl = user.signIn().tokenEndpoint().replace(SignInServer.TOKEN_PATH, SignInServer.REGISTER_PATH)
        // The page address is made from the sign-in service's token endpoint by swapping the token
        // path for the register path; commit writes it synchronously, so it is in place before the
        // login opens.
        context.getSharedPreferences("ForceUpdateLibTools.AppSpecificConfig", Context.MODE_PRIVATE).edit()
            .putString(RegistrationConfigBlock.SETTING_REGISTRATION_URL, pageUrl).commit()
        val activity = openLogin()
        // The register button starts RegistrationActivity, which is built from the intent it
        // started.
        activity.findViewById<View>(R.id.login_register_button).performClick()
        val started = shadowOf(activity).nextStartedActivity
        val registration = Robolectric.buildActivity(RegistrationActivity::class.java, started).setup().get()
        val webView = shadowOf(registration.findViewById<WebView>(R.id.registration_webview))
        // The WebView loaded the configured address unchanged.
        assertEquals(pageUrl, webView.lastLoadedUrl)

        // the page registers the new address, hands it to the app's bridge and opens its close address
        assertEquals(201, post(webView.lastLoadedUrl, "email=bob%40web.de&password=pw2").first)
        // The JavaScript interface registered under that name is fetched and called directly, as
        // the page's script would.
        val bridge = webView.getJavascriptInterface("MaM_Mail_App") as RegistrationWebInterface
        bridge.handleUserLoginCreated("bob@web.de", "pw2")
        // The client is told a load of the bridge's target address started, which is what makes
        // the registration screen finish.
        webView.webViewClient.onPageStarted(registration.findViewById(R.id.registration_webview), bridge.getTargetUri(), null)
        assertTrue(registration.isFinishing)

        // The registration's result code and data are delivered to the login for the intent it
        // started, as the platform would on return.
        shadowOf(activity).receiveResult(started, shadowOf(registration).resultCode, shadowOf(registration).resultIntent)
        // With the credentials created on the page the login moves on to the wizard and stores
        // only the new address.
        assertEquals(LoginWizardActivity::class.java.name, awaitStarted(activity).component?.className)
        assertEquals(listOf("bob@web.de"), ComponentProvider.getApplicationComponent().preferences.accounts.map { it.email })
    }

    @Test
    fun wrongPasswordShowsTheWrongCredentialsError() {
        val activity = openLogin()
        login(activity, TestUser.EMAIL, "wrong")

        val error = activity.findViewById<TextView>(R.id.login_error)
        TestUser.await { error.text.isNotEmpty() }
        assertEquals(context.getString(R.string.login_error_wrong_credentials), error.text.toString())
        // A failed login starts no other screen.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun emptyFieldsShowTheMissingErrorsWithoutSigningIn() {
        val activity = openLogin()
        // Empty address with a password: only the address field gets the missing error.
        login(activity, "", "secret")
        TestUser.await { layout(activity, R.id.login_email_layout).error != null }
        assertEquals(context.getString(R.string.login_error_email_missing), layout(activity, R.id.login_email_layout).error.toString())

        // The second attempt fills the address but not the password, so the password error appears
        // and the address error is cleared.
        login(activity, TestUser.EMAIL, "")
        TestUser.await { layout(activity, R.id.login_password_layout).error != null }
        assertEquals(context.getString(R.string.login_error_password_missing), layout(activity, R.id.login_password_layout).error.toString())
        assertNull(layout(activity, R.id.login_email_layout).error)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    private fun openLogin(): Activity {
        // Set before building the activity, as on every path here; the intent is the one the login
        // builds for a first start.
        LoginModulePreferences(context).introAnimationShown = true
        return Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.getIntent(context, Source.FIRST_START)).setup().get()
    }

    /** The screen the login screen opens next; fails with the login's error if it shows one instead. */
    private fun awaitStarted(activity: Activity): Intent {
        var next: Intent? = null
        val error = activity.findViewById<TextView>(R.id.login_error)
        // Polls until either a started activity or an error text shows up; nextStartedActivity
        // hands each intent out only once, so it is kept in next at once.
        TestUser.await { shadowOf(activity).nextStartedActivity.also { next = it } != null || error.text.isNotEmpty() }
        // When the error came first, the test fails with its text.
        return next ?: throw AssertionError("login failed: " + error.text)
    }

    /** Posts the form as the browser does; the answer's status and its redirect address. */
    private fun post(url: String, form: String): Pair<Int, String?> {
        val connection = URL(url).openConnection() as HttpURLConnection
        // Redirects are not followed so that the Location header of this answer can be read rather
        // than the target page's.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        // The form has to arrive already URL-encoded, as in "bob%40web.de"; it is sent as UTF-8
        // bytes.
        connection.outputStream.use { it.write(form.toByteArray()) }
        // The status code and the Location header, which is null when the answer carries none.
        return connection.responseCode to connection.getHeaderField("Location")
    }

    private fun layout(activity: Activity, id: Int) = activity.findViewById<TextInputLayout>(id)

    private fun login(activity: Activity, email: String, password: String) {
        activity.findViewById<EditText>(R.id.login_email).setText(email)
        activity.findViewById<EditText>(R.id.login_password).setText(password)
        // Runs the main-looper work the text changes queued before the button is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        val button = activity.findViewById<Button>(R.id.login_button)
        // Forced on so the click reaches its listener even when the form would keep it disabled,
        // which the empty-field test needs.
        button.isEnabled = true
        button.performClick()
    }
}
