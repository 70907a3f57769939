/*
 * Adds two small helpers: a way to run a callback when an AutoTransition ends, and a check for
 * whether a runtime permission is granted.
 */
package com.meltarix.portal.android.mail.compose

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.transition.AutoTransition

fun AutoTransition.doOnEnd(onTransitionEnd: () -> Unit) {
    // The listener is added and never removed, so each call attaches one more callback that runs
    // on every end of this transition.
    addListener(object : androidx.transition.Transition.TransitionListener {

        override fun onTransitionStart(transition: androidx.transition.Transition) {
        }

        override fun onTransitionEnd(transition: androidx.transition.Transition) {
            onTransitionEnd.invoke()
        }

        override fun onTransitionCancel(transition: androidx.transition.Transition) {
        }

        override fun onTransitionPause(transition: androidx.transition.Transition) {
        }

        override fun onTransitionResume(transition: androidx.transition.Transition) {
        }
    })
}

/**
 * Returns true for any result other than PERMISSION_GRANTED, so a denied permission gives true.
 */
fun Context.isMissingPermission(permission: String) =
    ContextCompat.checkSelfPermission(
        this,
            permission
    ) != PackageManager.PERMISSION_GRANTED
