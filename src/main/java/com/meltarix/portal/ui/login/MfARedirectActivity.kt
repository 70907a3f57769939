/*
 * Connects the browser step of the authorization-code grant with an app screen. Launched with
 * email and brand extras, it asks AuthorizationCodeGrantHandler for the authorization URI and
 * opens it in a Custom Tab. Launched with a redirect URI of the expected scheme, it forwards that
 * URI to the screen the subclass picks through targetIntent and finishes.
 */
package com.meltarix.portal.ui.login

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.res.ResourcesCompat

import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler
import com.meltarix.portal.injection.ComponentProvider
import javax.inject.Inject

import de.web.mobile.android.mail.R

abstract class MfARedirectActivity : AppCompatActivity() {

    @Inject
    lateinit var authorizationCodeGrantHandler: AuthorizationCodeGrantHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(android.R.style.Theme_Translucent_NoTitleBar)
        // Injection has to come before the extras branch, which reads the lateinit handler and
        // would throw if the handler were unset.
        ComponentProvider.getApplicationComponent().inject(this@MfARedirectActivity)

        if (intent.data != null && "de.web.androidmail.redirect" == intent.data?.scheme) {
            targetIntent.apply {
                data = intent.data
                // This assignment replaces any flags the subclass put on its intent. CLEAR_TOP
                // removes activities stacked above an existing target in the task.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }.also {
                // Hand the redirect over to the target activity, reusing an existing instance of it.
                finish()
                startActivity(it)
            }
            // Returning here keeps a redirect launch from also starting a new grant when extras
            // are present.
            return
        }

        intent.extras?.let { bundle ->
            val email: String? = bundle.getString(EXTRA_KEY_EMAIL)
            val brand: String? = bundle.getString(EXTRA_KEY_BRAND)

            // Both extras are required. With either one missing, no grant is started and no tab is
            // opened.
            if (email != null && brand != null) {
                val uri = authorizationCodeGrantHandler.startAuthorizationCodeGrant(email, "de.web.androidmail.redirect://authorization_code_grant", brand)
                val customTabsIntent = CustomTabsIntent.Builder().apply {
                    setToolbarColor(ResourcesCompat.getColor(resources, R.color.customChromeTabActionBarColor, theme))
                }.build()
                customTabsIntent.launchUrl(this@MfARedirectActivity, uri)
            }
        }
    }

    abstract val targetIntent: Intent

    companion object {

        const val EXTRA_KEY_EMAIL = "email"
        const val EXTRA_KEY_BRAND = "brand"
    }
}
