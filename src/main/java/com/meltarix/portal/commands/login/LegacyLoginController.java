/*
 * Logs an account in by requesting a login token for a name and password, encrypting it and
 * writing it as the user-info part of the account's store and transport URIs, then checking the
 * result with a UasAuthenticator. Scheme, host and port of those URIs come from a provider
 * template when setProvider has supplied one, otherwise from the account's current store URI.
 * Authorization-code login is refused.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.authenticator.EncryptHelper;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.helper.LoginLogicHelper;
import com.meltarix.portal.network.auth.UasAuthenticator;
import com.meltarix.portal.ui.login.legacy.setup.Provider;

import dagger.Reusable;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Controller for the legacy login-token based login.
 */
@Reusable
class LegacyLoginController implements RestLoginController {
    private final Context context;
    private Provider provider;

    /**
     * Constructor.
     *
     * @param context  app context.
     */
    @Inject
    LegacyLoginController(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * Runs token, encryption, URI update and verification in that order, so the account's URIs
     * already carry the new token when verification runs and stay changed if it throws.
     */
    @Override
    public void login(@NonNull Account account, @NonNull String loginName, @NonNull String password)
            throws IOException, URISyntaxException, LoginException {

        String nonEncryptedLoginToken = requestLoginToken(account, loginName, password);

        String loginToken = encryptLoginToken(nonEncryptedLoginToken);

        if (provider != null) {
            storeLoginTokenInAccount(account, loginToken);
        } else {
            replaceLoginTokenInAccount(account, loginToken);
        }
        verifyLogin(account);
    }

    @Override
    public void login(@NonNull Account account, @NonNull AuthorizationCodeContainer container) {
        // Always throws, so a caller holding an authorization code must use the OAuth2 controller
        // instead.
        throw new UnsupportedOperationException("Login with AuthorizationCode is not supported by legacy login");

    }

    private String requestLoginToken(@NonNull Account account, @NonNull String loginName, @NonNull String password)
            throws IOException, LoginException {
        String nonEncryptedLoginToken = LoginLogicHelper.createToken(account, loginName, password);
        // A null token from the helper becomes a LoginException instead of reaching the encryption
        // step.
        if (nonEncryptedLoginToken == null) {
            Timber.e("Could not get logintoken");
            throw new LoginException(0, 20);
        }
        return nonEncryptedLoginToken;
    }

    private String encryptLoginToken(@NonNull String nonEncryptedLoginToken) {
        return EncryptHelper.getInstance(context).encryptToken(nonEncryptedLoginToken);
    }

    private void storeLoginTokenInAccount(@NonNull Account account, @NonNull String loginToken)
            throws URISyntaxException, LoginException {

        // The account must already have a store URI here as well, even though scheme, host and
        // port come from the provider template.
        if (TextUtils.isEmpty(account.getStoreUri())) {
            throw new LoginException(1, "providerUri is null");
        }

        // Path, query and fragment are null, so only scheme, token as user-info, host and port
        // remain; the URI constructor quotes token characters not allowed in user info.
        URI newUri =
                new URI(
                        provider.getIncomingUriTemplate().getScheme(),
                        loginToken,
                        provider.getIncomingUriTemplate().getHost(),
                        provider.getIncomingUriTemplate().getPort(),
                        null,
                        null,
                        null);

        account.setStoreUri(newUri.toString());
        account.setTransportUri(newUri.toString());
    }

    private void replaceLoginTokenInAccount(@NonNull Account account, @NonNull String loginToken)
            throws URISyntaxException, LoginException {

        if (TextUtils.isEmpty(account.getStoreUri())) {
            throw new LoginException(1, "storeUri is empty");
        }

        // A malformed stored string makes this parse throw URISyntaxException, which propagates
        // out of login.
        URI oldStoreURI = new URI(account.getStoreUri());

        URI newUri =
                new URI(
                        oldStoreURI.getScheme(),
                        loginToken,
                        oldStoreURI.getHost(),
                        oldStoreURI.getPort(),
                        null,
                        null,
                        null);

        account.setStoreUri(newUri.toString());
        account.setTransportUri(newUri.toString());
    }

    private void verifyLogin(@NonNull Account account) throws IOException, LoginException {
        UasAuthenticator uasAuthenticator =
                new UasAuthenticator(
                        account, account.getUasHost(), account.getLoginName(), account.getRestServiceId());
        uasAuthenticator.verifyLogin();
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

}
