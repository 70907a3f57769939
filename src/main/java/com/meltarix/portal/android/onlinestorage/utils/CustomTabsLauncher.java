/*
 * Opens web pages in a Custom Tab tinted with the module's action-bar colour, with a toast and a
 * warning log when no app can handle the link. Both launch variants share one builder: each call
 * sets the toolbar colour for the caller's theme, builds an intent, and launches it. The Activity
 * variant launches in the caller's task, while the Context variant adds FLAG_ACTIVITY_NEW_TASK.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.res.ResourcesCompat;

import com.meltarix.portal.android.onlinestorage.module.R;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Wrapper class for {@link CustomTabsIntent}.
 */
public class CustomTabsLauncher {

    /**
     * One builder is reused across calls, so the colour set by the latest call is the one each
     * built intent carries.
     */
    private final CustomTabsIntent.Builder customTabsIntentBuilder;

    @Inject
    public CustomTabsLauncher() {
        this.customTabsIntentBuilder = new CustomTabsIntent.Builder();
    }

    public void launch(Uri uri, Activity activity) {
        // The colour is resolved against the activity's theme, so themed colour resources follow
        // the current theme.
        customTabsIntentBuilder.setToolbarColor(ResourcesCompat.getColor(activity.getResources(),
                R.color.customChromeTabActionBarColor, activity.getTheme()));
        CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();

        try {
            customTabsIntent.launchUrl(activity, uri);
        } catch (ActivityNotFoundException e) {
            // No browser is installed or able to handle the URI: the user sees a localized message
            // instead of a crash.
            Toast.makeText(activity,
                    activity.getResources().getText(R.string.cloud_error_no_browser),
                    Toast.LENGTH_LONG)
                    .show();
            Timber.w(e, "No browser found");
        }
    }

    public void launch(String uri, Activity activity) {
        // Parses the string and delegates to the Activity variant.
        launch(Uri.parse(uri), activity);
    }

    public void launch(Uri uri, Context context) {
        customTabsIntentBuilder.setToolbarColor(ResourcesCompat.getColor(context.getResources(),
                R.color.customChromeTabActionBarColor, context.getTheme()));
        CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();

        try {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
            // setFlags replaces any flags already on the intent instead of adding to them.
            customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            customTabsIntent.launchUrl(context, uri);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context,
                    context.getResources().getText(R.string.cloud_error_no_browser),
                    Toast.LENGTH_LONG)
                    .show();
            Timber.w(e, "No browser found");
        }
    }
}
