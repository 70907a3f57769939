/*
 * Lets a fragment give one view and its transition name, or null.
 */
package com.meltarix.portal.android.mail.login.view

import android.view.View

import kotlin.Pair

interface SharedElementTransitionFragment {
    fun getSharedElement(): Pair<View, String>?
}
