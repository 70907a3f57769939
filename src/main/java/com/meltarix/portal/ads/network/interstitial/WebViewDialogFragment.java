/*
 * Shows ad content in a full-screen, untitled dialog holding a WebView. The content is either an
 * HTML string with a base URL or an interception URL, depending on which factory method built the
 * fragment. onCreate reads the arguments and any saved state. onStart then wires up the WebView,
 * DialogWebViewClient, progress bar and close button, and loadContent picks what to load once per
 * instance. The shouldLoadInApp flag, read by DialogWebViewClient, switches link handling to
 * loading inside the WebView; it is set by an interception URL or by loadUrl, or restored after
 * recreation. Dismissing or cancelling notifies a hosting activity that implements
 * DismissListener.
 */
package com.meltarix.portal.ads.network.interstitial;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.lib.rest.HeaderProvider;

import de.web.mobile.android.mail.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * DialogFragment to display the HTML content of the ad.
 */
public class WebViewDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "WebViewDialogFragment";
    public static final String AD_BASE_URL_EXTRA = "AD_BASE_URL";
    public static final String AD_CONTENT_EXTRA = "AD_CONTENT";
    private static final String INTERCEPTION_URL = "INTERCEPTION_URL";

    public static final String CURRENT_URL_EXTRA = "currentUrl";
    public static final String LOAD_IN_APP_EXTRA = "loadInApp";


    /**
     * Assigned in onStart. loadUrl and onSaveInstanceState dereference it and so rely on onStart
     * having run.
     */
    private WebView webView;
    private String baseUrl;
    private String currentUrl;
    /**
     * This also serves as the source that getUasJumpTrackUrl searches.
     */
    protected String html;
    private String interceptionUrl;
    /**
     * It is not saved, so a recreated instance loads again, this time from the restored
     * currentUrl.
     */
    private boolean isLoaded = false;
    private boolean shouldLoadInApp;
    private ProgressBar progressBar;

    /**
     * Factory method to create new instance of this fragment using the provided parameters
     *
     * @param baseUrl         baseUrl parameter.
     * @param htmlContent     content parameter.
     * @return A new instance of fragment WebViewDialogFragment.
     */
    public static WebViewDialogFragment newInstance(final String baseUrl, final String htmlContent) {
        WebViewDialogFragment fragment = new WebViewDialogFragment();
        Bundle args = new Bundle();
        args.putString(AD_CONTENT_EXTRA, htmlContent);
        args.putString(AD_BASE_URL_EXTRA, baseUrl);
        // Stored as arguments so the values come back when the system recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    public static WebViewDialogFragment newInstance(final String interceptionUrl) {
        WebViewDialogFragment fragment = new WebViewDialogFragment();
        Bundle args = new Bundle();
        args.putString(INTERCEPTION_URL, interceptionUrl);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onDismiss(final DialogInterface dialog) {

        super.onDismiss(dialog);
        // After detachment getActivity() returns null, the instanceof test fails, and no listener
        // is called.
        if (getActivity() instanceof DismissListener) {
            ((DismissListener) getActivity()).onDismiss();
        }
    }

    @Override
    public void onCancel(final DialogInterface dialog) {

        // Cancelling, for example with the back key, notifies the listener just as dismissal does.
        super.onCancel(dialog);
        if (getActivity() instanceof DismissListener) {
            ((DismissListener) getActivity()).onDismiss();
        }
    }

    //****************************************************************************
    // Lifecycle methods
    //****************************************************************************

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        if (getArguments() != null) {
            // Empty strings are ignored, which leaves the field null.
            if (!TextUtils.isEmpty(getArguments().getString(AD_BASE_URL_EXTRA))) {
                baseUrl = getArguments().getString(AD_BASE_URL_EXTRA);
            }

            if (!TextUtils.isEmpty(getArguments().getString(AD_CONTENT_EXTRA))) {
                html = getArguments().getString(AD_CONTENT_EXTRA);
            }

            if (!TextUtils.isEmpty(getArguments().getString(INTERCEPTION_URL))) {
                interceptionUrl = getArguments().getString(INTERCEPTION_URL);
                // An interception URL always puts the dialog in in-app mode.
                shouldLoadInApp = true;
            }

        }

        if (savedInstanceState != null) {
            if (!TextUtils.isEmpty(savedInstanceState.getString(CURRENT_URL_EXTRA))) {
                currentUrl = savedInstanceState.getString(CURRENT_URL_EXTRA);
            }
            // Saved state overrides the flag from the arguments and defaults to false when absent.
            shouldLoadInApp = savedInstanceState.getBoolean(LOAD_IN_APP_EXTRA, false);

        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view_dialog, container, false);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is added, so this runs while the dialog
        // is still being created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only the close button or a cancel, such as the back key, can close it.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onStart() {
        super.onStart();

        // Without a dialog there are no views to set up, and nothing loads.
        if (getDialog() == null) {
            return;
        }

        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = (WebView) getDialog().findViewById(R.id.webview_interstitial);
        progressBar = (ProgressBar) getDialog().findViewById(R.id.pageLoadingProgress);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString(new HeaderProvider(getActivity()).getUserAgent());
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // The client receives this fragment so it can read shouldLoadInApp and call loadUrl,
        // getDialog and hideProgressBar.
        webView.setWebViewClient(new DialogWebViewClient(WebViewDialogFragment.this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                if (progressBar != null) {
                    // Each progress change shows the bar again, and onPageFinished in
                    // DialogWebViewClient hides it.
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        ImageButton closeButton = (ImageButton) getDialog().findViewById(R.id.button_close);
        closeButton.setOnClickListener(this);
        loadContent();
    }

    private void loadContent() {

        if (!isLoaded) {
            // Precedence runs as follows: a restored URL in in-app mode, then the interception
            // URL, then the HTML when not in-app. If none applies, nothing loads, but isLoaded is
            // still set.
            if (currentUrl != null && shouldLoadInApp) {
                webView.loadUrl(currentUrl);
            } else if (interceptionUrl != null) {
                webView.loadUrl(interceptionUrl);
            } else if (!shouldLoadInApp) {
                webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
            }

            // This keeps later onStart calls, such as on returning to the foreground, from
            // reloading the content.
            isLoaded = true;
        }
    }

    public interface DismissListener {
        /**
         * Should be implemented by hosting activity so that it is called when WebView Dialog is closed.
         */
        void onDismiss();
    }

    @Override
    public void onClick(final View v) {
        // Dismissal only happens when the dialog is present and showing.
        if (v.getId() == R.id.button_close && getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }

    public void loadUrl(final String targetUrl) {
        Timber.d("loadUrl: " + targetUrl);
        // Earlier history is cleared, so back navigation cannot return to the ad HTML.
        webView.clearHistory();
        // The flag is set before loading, so links on the new page load in the WebView.
        shouldLoadInApp = true;
        webView.loadUrl(targetUrl);
    }

    public boolean shouldLoadInApp() {
        return shouldLoadInApp;
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // onCreate restores this URL only when it is non-empty, and loadContent uses it only in
        // in-app mode.
        outState.putString(CURRENT_URL_EXTRA, webView.getUrl());
        outState.putBoolean(LOAD_IN_APP_EXTRA, shouldLoadInApp);
        super.onSaveInstanceState(outState);
    }

    public String getUasJumpTrackUrl() {
        String trackUrl = null;

        if (html != null) {
            // The non-greedy group captures the name attribute of the first div matching this
            // exact markup. The result is null when there is no HTML, as in interception mode, or
            // when nothing matches.
            final Pattern pattern = Pattern.compile("<div id=\"aditionclicktrag\" name=\"(.*?)\"></div>");
            Matcher result = pattern.matcher(html);
            if (result.find()) {
                trackUrl = result.group(1);
            }
        }
        return trackUrl;
    }
}
