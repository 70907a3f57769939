/*
 * All three accessors return the same SharedPreferences file as AppSettingsPreferences, so the
 * keys each config writes must not collide with the other settings stored there.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.Context
import android.content.SharedPreferences

/**
 * The preferences file that the server-driven configs (registration, traffic control, upselling)
 * share with the other app settings.
 */
private fun configPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(AppSettingsPreferences.APPLICATION_PREFERENCES, Context.MODE_PRIVATE)

internal fun registrationPreferences(context: Context): SharedPreferences = configPreferences(context)

internal fun trafficControlPreferences(context: Context): SharedPreferences = configPreferences(context)

internal fun upsellingPreferences(context: Context): SharedPreferences = configPreferences(context)
