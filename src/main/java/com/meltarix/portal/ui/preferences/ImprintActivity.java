/*
 * Shows the imprint page in a full-screen WebView and picks a German or a localized URL from the
 * device locale. onCreate injects the user agent helper, sets up the layout and toolbar,
 * configures zoom and the user agent, then loads the URL. The toolbar's home item closes the
 * screen.
 */
package com.meltarix.portal.ui.preferences;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltarix.portal.helper.LocalesHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.util.UserAgentCreator;

import de.web.mobile.android.mail.R;

import java.util.Locale;

import javax.inject.Inject;

public class ImprintActivity extends BaseActivity {

    @Inject
    UserAgentCreator userAgentCreator;

    protected WebView imprintWebView;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        ComponentProvider.getApplicationComponent().inject(this);

        setContentView(R.layout.impressum_activity);
        setupToolbar();

        imprintWebView = (WebView) findViewById(R.id.impressum_webview);
        // A WebViewClient is set so that links followed in the page load inside this WebView
        // rather than leaving the app.
        imprintWebView.setWebViewClient(new WebViewClient());
        imprintWebView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        imprintWebView.getSettings().setDisplayZoomControls(false);
        // The app-specific agent is built from the WebView's default agent string, so it must be
        // read before being replaced.
        imprintWebView.getSettings().setUserAgentString(
                userAgentCreator.getAppSpecificUserAgent(imprintWebView.getSettings().getUserAgentString()));

        imprintWebView.loadUrl(getImprintUrl());
    }

    private String getImprintUrl() {
        Locale currentLocale = getResources().getConfiguration().locale;
        String language = currentLocale.getLanguage();
        String country = currentLocale.getCountry();

        // When LocalesHelper reports the language and country as German, the plain impressum_url
        // is used; every other locale gets impressum_url_localized.
        if (LocalesHelper.isGermanLocale(language, country)) {
            return getString(R.string.impressum_url);
        } else {
            return getString(R.string.impressum_url_localized);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Always reports the item as handled, whether or not it was the home item.
        return true;
    }

    @Override
    public String getScreenName() {
        return "impressum";
    }
}
