/*
 * Shows the magazine in a JavaScript-enabled WebView, where every load goes through the view
 * model's token request. Callers only set pendingUrl and ask MagazineViewModel for an authorized
 * request; the access-token LiveData observer then loads pendingUrl, or the base magazine URL when
 * none is set, with a Bearer header. pendingUrl is cleared on each load, restored from the saved
 * WebView URL after recreation, and set from the host's intent on first creation. A progress bar
 * shows from each load until onPageFinished. Back presses step through the WebView history before
 * the host handles them.
 */
package com.meltarix.portal.magazine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.android.lib.moduleintegrator.module.AccountUiEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleActionBarDrawerToggle;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.magazine.model.MagazineViewModel;
import com.meltarix.portal.magazine.model.MagazineViewModelFactory;
import com.meltarix.portal.magazine.push.MagazinePushHandler;

import de.web.mobile.android.mail.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Main fragment of the news tab: the magazine web page, loaded with the user's access token. The
 * drawer's categories and breaking news pushes open their page here.
 */
public class MagazineFragment extends Fragment implements ModuleFragmentApi {

    private static final String STATE_URL = "magazine_url";

    private WebView webView;

    private ProgressBar progressBar;

    private MagazineViewModel viewModel;

    /**
     * Page to open once the token arrives; null means the magazine's start page.
     */
    private String pendingUrl;

    public static MagazineFragment newInstance() {
        return new MagazineFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_magazine, container, false);
        webView = view.findViewById(R.id.magazine_webview);
        progressBar = view.findViewById(R.id.magazine_progress);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the progress bar that loadUrl showed; nothing else reacts to page
                // completion.
                progressBar.setVisibility(View.GONE);
            }
        });
        // A recreated fragment reopens the page it last showed instead of reading the intent
        // again. On first creation handleIntent runs before the view model exists, so openUrl only
        // records pendingUrl, and the request made in onViewCreated loads it.
        if (savedInstanceState != null) {
            pendingUrl = savedInstanceState.getString(STATE_URL);
        } else if (getActivity() != null) {
            // A breaking news notification may have started the host with the news URL.
            handleIntent(getActivity(), getActivity().getIntent());
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this, new MagazineViewModelFactory()).get(MagazineViewModel.class);
        // Observed with the view lifecycle, so no token is applied while the view is gone. Each
        // emitted token loads pendingUrl or the start page.
        viewModel.getAccessTokenLiveData().observe(getViewLifecycleOwner(), accessToken ->
                loadUrl(pendingUrl != null ? pendingUrl : getString(R.string.magazine_url), accessToken.getToken()));
        // Requests a token right away, which produces the first load; openUrl repeats this call
        // for later pages.
        viewModel.createAuthorizedRequest();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a URL the WebView has actually reached is saved; before the first load nothing is
        // stored, and the start page opens again.
        if (webView != null && webView.getUrl() != null) {
            outState.putString(STATE_URL, webView.getUrl());
        }
    }

    /**
     * An empty token (failed request) loads the page without authorization.
     */
    private void loadUrl(String url, String token) {
        // Cleared first, so a later token emission loads the start page rather than this page
        // again.
        pendingUrl = null;
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> headers = new HashMap<>();
        // A null token is treated like an empty one: no Authorization header is sent.
        if (!TextUtils.isEmpty(token)) {
            headers.put("Authorization", "Bearer " + token);
        }
        webView.loadUrl(url, headers);
    }

    /**
     * Opens a category page: its relative URL is resolved against the magazine's base URL.
     */
    public void magazineDrawerClickedForCategory(String relativeUrl) {
        // The relative part is appended as text, not resolved as a URI; a null relative URL opens
        // the base page itself.
        openUrl(getString(R.string.magazine_url) + (relativeUrl == null ? "" : relativeUrl));
    }

    private void openUrl(String url) {
        pendingUrl = url;
        // Before onViewCreated the view model is null, so the URL only waits in pendingUrl, and
        // the first token request made there loads it.
        if (viewModel != null) {
            viewModel.createAuthorizedRequest();
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onTabSelected() {
        // The page keeps its state while another tab is shown.
    }

    @Override
    public void onTabUnselected() {
        // The page keeps its state while another tab is shown.
    }

    @Override
    public void onBottomNavigationHidden() {
        // The web page fills the space without changes.
    }

    @Override
    public void onBottomNavigationShown() {
        // The web page fills the space without changes.
    }

    @Override
    public ModuleActionBarDrawerToggle getActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                                                int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        return new ModuleActionBarDrawerToggle(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed while the WebView has history; returning false lets the host handle it.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public AccountUiEvents getAccountEventListener() {
        // No account events are handled; the empty anonymous class keeps the interface's default
        // behaviour.
        return new AccountUiEvents() {
        };
    }

    /**
     * Handles the breaking news notification: its URL is opened in the magazine.
     */
    @Override
    public boolean handleIntent(Activity activity, Intent intent) {
        // Only the news push action is taken, and only with a non-empty URL on the magazine's own
        // scheme and host; any other intent returns false for the host to handle.
        if (intent != null && MagazinePushHandler.ACTION_OPEN_MAGAZINE_WITH_URL.equals(intent.getAction())) {
            String url = intent.getStringExtra(MagazinePushHandler.URL_EXTRA);
            if (!TextUtils.isEmpty(url) && isMagazineUrl(url, activity.getString(R.string.magazine_url))) {
                openUrl(url);
                return true;
            }
        }
        return false;
    }

    /**
     * Compares scheme and host case-insensitively and ignores path, port and query. If the base
     * has scheme https and host h, an https URL on host H is accepted, but one on another host or
     * over http is not. A base without a scheme or host accepts nothing.
     */
    private static boolean isMagazineUrl(String url, String baseUrl) {
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(baseUrl);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost());
    }
}
