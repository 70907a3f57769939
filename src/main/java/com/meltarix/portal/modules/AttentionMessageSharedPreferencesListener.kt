/*
 * Single callback with no arguments; each implementer decides how to dismiss the message.
 */
package com.meltarix.portal.modules

/**
 * Told by [AttentionMessageSharedPreferences] when a module asked to dismiss the stored attention message.
 */
interface AttentionMessageSharedPreferencesListener {

    fun onAttentionMessageDismissRequired()
}
