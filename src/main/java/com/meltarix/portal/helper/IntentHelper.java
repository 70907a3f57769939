/*
 * Opens a URI as an ACTION_VIEW intent carrying Custom Tabs extras, set by their raw key strings,
 * so a browser that supports them can show a tab with the app's toolbar color. Both public methods
 * build the same intent and start it through startBrowserIntent. When no app can handle the
 * intent, that method shows a toast and logs instead of crashing.
 */
package com.meltarix.portal.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import de.web.mobile.android.mail.R;

import timber.log.Timber;

public class IntentHelper {

	/**
	 * Including this key, even with a null value, is what asks the browser for a custom tab; no
	 * session is bound.
	 */
	private static final String EXTRA_CUSTOM_TABS_SESSION = "android.support.customtabs.extra.SESSION";
	private static final String EXTRA_CUSTOM_TABS_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";

     private IntentHelper(){
     }


    public static void openInBrowser(Activity context, Uri uri) {
    	startBrowserIntent(context, createChromeCustomTabsIntent(context, uri));
    }

	public static void openInBrowserSingleTask(Context context, Uri uri){
		Intent intent = createChromeCustomTabsIntent(context, uri);
		// NEW_TASK lets the activity start from a non-Activity Context, such as an application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startBrowserIntent(context, intent);
	}

	private static Intent createChromeCustomTabsIntent(Context context, Uri uri) {
		Bundle mExtras = new Bundle();
		mExtras.putString(EXTRA_CUSTOM_TABS_SESSION, null);
		mExtras.putInt(EXTRA_CUSTOM_TABS_TOOLBAR_COLOR, context.getResources().getColor(R.color.customChromeTabActionBarColor));

		Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
		browserIntent.putExtras(mExtras);

		return browserIntent;
	}

	private static void startBrowserIntent(Context context, Intent browserIntent) {
		try {
			context.startActivity(browserIntent);
		} catch (ActivityNotFoundException e) {
			CharSequence text = context.getResources().getText(R.string.no_browser_error);
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
			Timber.w(e, text.toString());
		}
	}
}
