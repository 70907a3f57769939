/*
 * Shows the URL from EXTRA_URL in a WebViewDialogFragment for the account named by ACCOUNT_UUID.
 * Each time it shows the dialog, it records the time on the account and clears the account's
 * stored interception URL. The activity finishes when the dialog reports that it was dismissed.
 */
package com.meltarix.portal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.network.interstitial.WebViewDialogFragment;
import com.meltarix.portal.injection.ComponentProvider;

public class InterceptionDialogActivity extends AppCompatActivity implements WebViewDialogFragment.DismissListener {
    public static final String EXTRA_URL = "com.meltarix.portal.ui.WebViewDialogActivity.EXTRA_URL";
    public static final String ACCOUNT_UUID = "com.meltarix.portal.ui.WebViewDialogActivity.ACCOUNT_UUID";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and screen recordings unless the
        // application allows screenshots.
        if (!MailApplication.isScreenshotsEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        showInterception(getIntent());
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        showInterception(intent);
    }

    private void showInterception(final Intent intent) {
        long timeStamp = System.currentTimeMillis();
        // The tag lookup stops a second dialog from stacking on one that is already showing. In
        // that case the incoming intent is ignored, and its URL is neither shown nor cleared.
        if (!isInterceptionCurrentlyDisplayed()) {
            final Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
            Account account = preferences.getAccount(intent.getStringExtra(ACCOUNT_UUID));
            // If the UUID extra is missing or matches no account, nothing is shown or recorded.
            if (account != null) {
                account.storeInterceptionShownTimestamp(timeStamp);
                WebViewDialogFragment dialogFragment;
                dialogFragment = WebViewDialogFragment.newInstance(intent.getStringExtra(EXTRA_URL));
                dialogFragment.show(getSupportFragmentManager(), "WebViewDialogFragment");
                // Runs after show() is called, and the dialog was already given its URL, so
                // clearing the account's copy does not affect it.
                account.cleanInterceptionUrl();
            }
        }
    }

    private boolean isInterceptionCurrentlyDisplayed() {
        return getSupportFragmentManager().findFragmentByTag("WebViewDialogFragment") != null;
    }

    /**
     * Closing the dialog closes the activity, so no empty host screen is left behind.
     */
    @Override
    public void onDismiss() {
        finish();
    }
}
