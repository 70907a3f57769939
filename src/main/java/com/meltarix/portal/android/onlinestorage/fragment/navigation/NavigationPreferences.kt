/*
 * Opens the single preferences file, named by the constant below, where navigation state is kept.
 * MODE_PRIVATE limits it to the app.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation

import android.content.Context
import android.content.SharedPreferences

private const val NAVIGATION_PREFERENCES = "cloud_navigation"

/**
 * The preferences file that keeps the cloud tab's navigation state.
 */
internal fun preferencesOf(context: Context): SharedPreferences =
    context.getSharedPreferences(NAVIGATION_PREFERENCES, Context.MODE_PRIVATE)
