/*
 * Decides what happens to each link the ad WebView tries to open: close the dialog, let the
 * WebView load it, load a decoded target inside the fragment, or hand it to another app through an
 * ACTION_VIEW intent. shouldOverrideUrlLoading first checks for a close action, then defers to the
 * fragment's in-app flag, then takes a click URL from a "uasjump:" prefix or a "clickurl" query
 * parameter. A click URL shaped like Base64 goes to handleBase64Url, and any other one goes to
 * handleNonBase64Url. All state lives in the fragment passed to the constructor.
 */
package com.meltarix.portal.ads.network.interstitial;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltarix.portal.injection.ComponentProvider;

import java.io.UnsupportedEncodingException;

import timber.log.Timber;

/**
 * The WebViewClient, which match with WebViewDialogFragment
 * it receives the functionality of the WebView
 */

public class DialogWebViewClient extends WebViewClient {

    public static final String CLOSE_INTERSTITIAL_SCHEME = "close";
    public static final String UASJUMP_MARKER_SCHEME = "uasjump";
    private final WebViewDialogFragment webViewDialogFragment;
    public static final String CLICKURL_STRING = "clickurl";
    public static final String UAS_JUMP_URL_SCHEME = "jump";
    private static final String QUERY_PARAM_MOBILE_ACTION = "mobileAction";
    private static final String INTERCEPTION_DIALOG_CLOSE = "mobile:interception:close";

    public DialogWebViewClient(final WebViewDialogFragment webViewDialogFragment) {
        this.webViewDialogFragment = webViewDialogFragment;
    }


    @Override
    public void onPageFinished(final WebView view, final String url) {
        webViewDialogFragment.hideProgressBar();
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String inputUrl) {

        final boolean handled;
        if (inputUrl == null) {
            handled = false;
        } else {
            final Uri url = Uri.parse(inputUrl);

            if (isMobileActionClose(url)) {
                handled = true;
            } else if (webViewDialogFragment.shouldLoadInApp()) {
                // Once the fragment is in in-app mode, every link except a close action loads
                // inside the WebView.
                return false;
            } else {
                Timber.d("shouldOverrideUrlLoading " + inputUrl);

                final String clickUrl = extractClickUrl(inputUrl, Uri.parse(inputUrl));

                if (clickUrl != null) {

                    final String uasJumpTrackUrl;
                    final String strippedClickUrl;
                    // Only text after the first "https:" is kept, so "https:XXXX" becomes "XXXX",
                    // and only then is a tracking URL read from the fragment's HTML.
                    if (clickUrl.contains("https:")) {
                        strippedClickUrl = clickUrl.substring(clickUrl.indexOf("https:") + 6);
                        uasJumpTrackUrl = webViewDialogFragment.getUasJumpTrackUrl();
                    } else {
                        uasJumpTrackUrl = "";
                        strippedClickUrl = clickUrl;
                    }


                    // This matches standard-alphabet Base64 whose length is a multiple of 4, with
                    // padding only at the end. The empty string also matches, and it decodes to
                    // nothing, so the WebView then loads the original link.
                    final String regex = "^(?:[A-Za-z0-9+/]{4})*(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?$";

                    if (strippedClickUrl.matches(regex)) {
                        // When the decoded value is not a jump URL with a query, false is returned
                        // and the WebView loads inputUrl itself.
                        return handleBase64Url(uasJumpTrackUrl, strippedClickUrl);
                    } else {
                        handleNonBase64Url(clickUrl, strippedClickUrl);
                        handled = true;
                    }
                } else {
                    // With no click URL, the whole link opens outside the app, but only while the
                    // fragment is attached.
                    startActivity(url, true);
                    handled = true;
                }
            }
        }

        return handled;
    }

    private void handleNonBase64Url(final String clickUrl, final String strippedClickUrl) {
        if (CLOSE_INTERSTITIAL_SCHEME.equals(strippedClickUrl)) {
            final Dialog dialog = webViewDialogFragment.getDialog();
            if (null != dialog) {
                dialog.dismiss();
            }
        } else {
            // The unstripped click URL is opened, and no attachment check is made here.
            startActivity(Uri.parse(clickUrl), false);
        }
    }

    private boolean handleBase64Url(final String uasJumpTrackUrl, final String base64Url) {
        boolean loadInApp = false;
        // The regex has already ensured well-formed Base64, so decoding gets padded input.
        byte[] decode = Base64.decode(base64Url, Base64.DEFAULT);
        try {
            final String clickUrl = new String(decode, "UTF-8");

            if (!TextUtils.isEmpty(clickUrl)) {
                final Uri url = Uri.parse(clickUrl);
                final Uri trackUrl;

                if (!TextUtils.isEmpty(uasJumpTrackUrl)) {
                    trackUrl = Uri.parse(uasJumpTrackUrl);
                } else {
                    trackUrl = null;
                }

                if (UAS_JUMP_URL_SCHEME.equals(url.getScheme()) && url.getQuery() != null) {
                    loadInApp = true;
                    // The query without its "partnerdata=" prefix becomes the target URL, e.g.
                    // "jump:?partnerdata=x" gives "x". A jump URL with no query is not handled here.
                    String targetUrl = url.getQuery().replace("partnerdata=", "");

                    // Tracking fires before the target loads, and only when the fragment's HTML
                    // held a tracking URL.
                    if (null != trackUrl) {
                        ComponentProvider.getApplicationComponent().getTracker().trackCustomUrl(trackUrl.toString());
                    }

                    // The fragment switches to in-app mode here, so later links stay in the
                    // WebView.
                    webViewDialogFragment.loadUrl(targetUrl);
                }
            }
        } catch (final UnsupportedEncodingException e) {
            Timber.i(e, "Error during decode of url");
        }

        return loadInApp;
    }

    private void startActivity(final Uri targetUri, final boolean checkIsAdded) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, targetUri);
        // NEW_TASK lets the target activity start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // When checkIsAdded is true, the launch is skipped if the fragment is not attached to an
        // activity.
        if (checkIsAdded) {
            if (webViewDialogFragment.isAdded()) {
                webViewDialogFragment.startActivity(intent);
            }
        } else {
            webViewDialogFragment.startActivity(intent);
        }
    }

    private String extractClickUrl(final String inputUrl, final Uri url) {
        final String clickUrl;
        // For "uasjump:abc" this yields "abc". The index comes from inputUrl but is applied to
        // url.toString(), which holds the same text that was parsed.
        if (UASJUMP_MARKER_SCHEME.equals(url.getScheme())) {
            final int i = inputUrl.indexOf("uasjump:");
            clickUrl = url.toString().substring(i + UASJUMP_MARKER_SCHEME.length() + 1);
        } else if (url.isHierarchical()) {
            clickUrl = url.getQueryParameter(CLICKURL_STRING);
        } else {
            // Opaque links with other schemes, such as "mailto:", carry no click URL.
            clickUrl = null;
        }

        return clickUrl;
    }

    /**
     * The dialog is dismissed as a side effect. The method reports true even when no dialog
     * exists, so the link is still consumed.
     */
    private boolean isMobileActionClose(final Uri url) {
        boolean closed = false;
        if (url.isHierarchical()
                && INTERCEPTION_DIALOG_CLOSE.equals(url.getQueryParameter(QUERY_PARAM_MOBILE_ACTION))) {
            final Dialog dialog = webViewDialogFragment.getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
            closed = true;
        }
        return closed;
    }
}
