/*
 * Shows a privacy page inside a WebView, taking the page URL and the screen title as string
 * resource ids from an intent built by newIntent. onCreate injects the user agent helper, lays out
 * the screen, sets the title and configures the WebView, then either loads the URL or closes the
 * activity.
 */
package com.meltarix.portal.ui.preferences;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.util.UserAgentCreator;

import de.web.mobile.android.mail.R;

import timber.log.Timber;
import javax.inject.Inject;

/**
 * Activity correlated to data privacy. The string resource id of the url is expected in the intent extra
 * "privacy_url_resource". The title should be passed in the intent extra "privacy_title_resource"
 */
public class DataPrivacyActivity extends BaseActivity {

    private static final String PRIVACY_TITLE_RESOURCE = "privacy_title_resource";
    private static final String PRIVACY_URL_RESOURCE = "privacy_url_resource";

    @Inject
    UserAgentCreator userAgentCreator;

    /**
     * Stores resource ids, not resolved strings; onCreate turns them into text with getString.
     */
    public static Intent newIntent(Context context, int titleResourceId,
            int privacyUrlResourceId) {
        Intent intent = new Intent(context, DataPrivacyActivity.class);
        intent.putExtra(PRIVACY_TITLE_RESOURCE, titleResourceId);
        intent.putExtra(PRIVACY_URL_RESOURCE, privacyUrlResourceId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the WebView setup below, which reads userAgentCreator.
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.privacy_activity);

        setupToolbar();
        // Falls back to the generic privacy title string when no title extra was passed.
        setTitle(getString(getIntent().getIntExtra(PRIVACY_TITLE_RESOURCE, R.string.privacy_pref_title)));
        WebView webview = (WebView) findViewById(R.id.privacy_webview);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app.
        WebViewClient webViewClient = new WebViewClient();
        webview.setWebViewClient(webViewClient);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);
        // Passes the WebView's default agent string to userAgentCreator and installs whatever it
        // returns.
        webview.getSettings()
                .setUserAgentString(userAgentCreator.getAppSpecificUserAgent(webview.getSettings().getUserAgentString
                        ()));

        // -1 marks a missing URL id. Without one the activity logs an error and finishes instead
        // of showing an empty page.
        if (getIntent().hasExtra(PRIVACY_URL_RESOURCE)
                && getIntent().getIntExtra(PRIVACY_URL_RESOURCE, -1) != -1) {
            webview.loadUrl(getString(getIntent().getIntExtra(PRIVACY_URL_RESOURCE, -1)));
        } else {
            Timber.e("No privacy url resource provided to the activity, closing");
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs the base handling, then returns true for every item, so any menu selection counts
        // as consumed. Only the home button finishes the activity.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public String getScreenName() {
        return "privacy";
    }
}
