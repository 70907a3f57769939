package com.meltarix.portal.android.mail.login.view

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.meltarix.portal.TestUser
import com.meltarix.portal.android.mail.login.LoginModulePreferences
import com.meltarix.portal.android.mail.login.R
import com.meltarix.portal.android.mail.login.tracking.Source
import com.meltarix.portal.ui.login.MfALoginRedirectActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The login screen with the app's own login adapter, against the sign-in and mail server stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var user: TestUser

    @Before
    fun setUp() {
        user = TestUser.start()
    }

    @After
    fun tearDown() {
        user.stop()
    }

    @Test
    fun rightPasswordSetsTheAccountUp() {
        val account = user.login()

        assertNotNull(account)
        val androidAccounts = AccountManager.get(context).getAccountsByType(context.getString(de.web.mobile.android.mail.R.string.account_type))
        assertEquals(listOf(TestUser.EMAIL), androidAccounts.map { it.name })
        assertTrue(account.inboxFolderName.isNotEmpty())
    }

    @Test
    fun theTwoStepLoginRedirectGoesBackToTheLoginScreen() {
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse("de.web.androidmail.redirect://authorization_code_grant?code=c1&state=s1"))
            .setPackage(context.packageName)
        val target = context.packageManager.resolveActivity(redirect, 0)!!.activityInfo.name
        assertEquals(MfALoginRedirectActivity::class.java.name, target)

        val activity = Robolectric.buildActivity(MfALoginRedirectActivity::class.java, redirect).setup().get()
        val forwarded = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, forwarded.component?.className)
        assertEquals(redirect.data, forwarded.data)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun wrongPasswordShowsTheWrongCredentialsError() {
        val activity = openLogin()
        login(activity, TestUser.EMAIL, "wrong")

        val error = activity.findViewById<TextView>(R.id.login_error)
        TestUser.await { error.text.isNotEmpty() }
        assertEquals(context.getString(R.string.login_error_wrong_credentials), error.text.toString())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun emptyFieldsShowTheMissingErrorsWithoutSigningIn() {
        val activity = openLogin()
        login(activity, "", "secret")
        TestUser.await { layout(activity, R.id.login_email_layout).error != null }
        assertEquals(context.getString(R.string.login_error_email_missing), layout(activity, R.id.login_email_layout).error.toString())

        login(activity, TestUser.EMAIL, "")
        TestUser.await { layout(activity, R.id.login_password_layout).error != null }
        assertEquals(context.getString(R.string.login_error_password_missing), layout(activity, R.id.login_password_layout).error.toString())
        assertNull(layout(activity, R.id.login_email_layout).error)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    private fun openLogin(): Activity {
        LoginModulePreferences(context).introAnimationShown = true
        return Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.getIntent(context, Source.FIRST_START)).setup().get()
    }

    private fun layout(activity: Activity, id: Int) = activity.findViewById<TextInputLayout>(id)

    private fun login(activity: Activity, email: String, password: String) {
        activity.findViewById<EditText>(R.id.login_email).setText(email)
        activity.findViewById<EditText>(R.id.login_password).setText(password)
        shadowOf(Looper.getMainLooper()).idle()
        val button = activity.findViewById<Button>(R.id.login_button)
        button.isEnabled = true
        button.performClick()
    }
}
