/*
 * Wraps a private SharedPreferences file that records whether the intro animation has been shown.
 * Reads default to false, and writes go through apply, so they are saved asynchronously.
 */
package com.meltarix.portal.android.mail.login

import android.content.Context
import android.content.SharedPreferences

class LoginModulePreferences(context: Context) {
    companion object {
        private const val EUE_MAILER_SHARED_PREFERENCES = "1und1MailerPreferences"
        private const val INTRO_ANIMATION_SHOWN = "intro_animation_shown"
    }

    private val prefs: SharedPreferences =
        context.getSharedPreferences(EUE_MAILER_SHARED_PREFERENCES, Context.MODE_PRIVATE)

    var introAnimationShown: Boolean
        get() = prefs.getBoolean(INTRO_ANIMATION_SHOWN, false)
        set(value) = prefs.edit().putBoolean(INTRO_ANIMATION_SHOWN, value).apply()
}
