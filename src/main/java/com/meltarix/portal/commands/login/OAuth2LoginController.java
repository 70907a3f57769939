/*
 * Logs an account in against an OAuth2 service, either with a login name and password or with an
 * authorization code. On success it stores the encrypted refresh token both as account-manager
 * user data under "refresh_token" and as the user-info of the account's store and transport URIs.
 * Each failure is logged and turned into an AutomaticAccountSetupException carrying a numeric
 * type, and several outcomes also send a monitoring event through the proxy. deleteRefreshToken
 * reads that stored token back and sends it to the brand's token endpoint. A brand string picks
 * the client configuration for every call: the account's, the container's, or a fixed fallback.
 */
package com.meltarix.portal.commands.login;

import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.authenticator.EncryptHelper;
import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory;
import com.meltarix.portal.android.lib.authenticator.oauth2client.OAuth2ClientFactory;
import com.meltarix.portal.android.lib.oauth2.OAuth2Authenticator;
import com.meltarix.portal.android.lib.oauth2.exceptions.AccountLockedException;
import com.meltarix.portal.android.lib.oauth2.exceptions.AccountNotFoundPasswordWrongException;
import com.meltarix.portal.android.lib.oauth2.exceptions.IpBlockedException;
import com.meltarix.portal.android.lib.oauth2.exceptions.OAuth2LoginException;
import com.meltarix.portal.android.lib.oauth2.exceptions.TokenLimitExceededException;
import com.meltarix.portal.android.lib.oauth2.exceptions.UseAuthorizationCodeGrantException;
import com.meltarix.portal.appmon.AppMonEvents;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.authenticator.OAuthCredentialStore;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.injection.ComponentProvider;

import dagger.Reusable;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.cert.CertificateException;

import javax.inject.Inject;
import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * Controller for the OAuth2 login.
 */
@Reusable
public class OAuth2LoginController implements RestLoginController {

    @Inject
    OkHttpClient okHttpClient;
    @Inject
    Context context;
    @Inject
    AuthorizationCodeGrantHandler authorizationCodeGrantHandler;
    @Inject
    MailAppMonProxy mailAppMonProxy;
    /**
     * Built once in the constructor; turns a brand string into the client factory that both login
     * paths and deleteRefreshToken use.
     */
    private JsonOAuth2ClientFactoryFactory jsonOAuth2ClientFactoryFactory;

    /**
     * Constructor.
     */
    @Inject
    public OAuth2LoginController() {
        ComponentProvider.getApplicationComponent().inject(this);
        jsonOAuth2ClientFactoryFactory = new JsonOAuth2ClientFactoryFactory(new OAuthCredentialStore());
    }

    /**
     * Ends either normally, after the success event, or by throwing an
     * AutomaticAccountSetupException; a URISyntaxException from building the store URI passes
     * through unchanged. ChangeOAuthPasswordCommand turns types 0, 4 and 8 into its results 5, 2
     * and 3, and any other type leaves its result at 1.
     */
    @Override
    public void login(@NonNull final Account account, @NonNull final String loginName, @NonNull final String password)
            throws AutomaticAccountSetupException, URISyntaxException {
        try {
            loginToOAuth2(account, loginName, password);
            mailAppMonProxy.sendEvent(AppMonEvents.OAUTH_LOGIN_SUCCESS);
        } catch (ProtocolError e) {
            Timber.i(e, "Error while login into oAuth");
            mailAppMonProxy.sendEvent(AppMonEvents.OAUTH_LOGIN_WRONG_CREDENTIALS);
            throw new AutomaticAccountSetupException(0);
        } catch (SSLHandshakeException e) {
            Timber.i(e, "SSLHandshakeException while login into oAuth");
            /*
              A CertificateException as cause is treated as a wrong device time,
              anything else as a general handshake failure.
             */
            if (e.getCause() instanceof CertificateException) {
                mailAppMonProxy.sendEvent(AppMonEvents.OAUTH_LOGIN_SSL_DATE);

                throw new AutomaticAccountSetupException(7);
            } else {
                mailAppMonProxy.sendEvent(AppMonEvents.OAUTH_LOGIN_SSL_HANDSHAKE);

                throw new AutomaticAccountSetupException(6);
            }
        } catch (IOException e) {
            // Any other I/O failure becomes type 1, and no monitoring event is sent.
            Timber.i(e, "IOException while login into oAuth");
            throw new AutomaticAccountSetupException(1);
        } catch (ProtocolException e) {
            Timber.i(e, "ProtocolException while login into oAuth");
            mailAppMonProxy.sendEvent(AppMonEvents.OAUTH_LOGIN_GENERIC);

            throw new AutomaticAccountSetupException(3);
        } catch (OAuth2LoginException e) {
            // Any OAuth2LoginException subtype not matched in the handler is a generic error (3).
            handleOAuth2LoginException(e);
        }
    }

    /**
     * Exchanges the code for tokens using the brand and redirect URI from the container and the
     * code verifier held by the injected handler. It then stores the token like the password path,
     * but also writes the container's brand into the account. It has no separate SSL branch and no
     * retry with another brand, so an SSLHandshakeException here lands in the IOException catch as
     * type 1.
     */
    @Override
    public void login(
            @NonNull final Account account,
            @NonNull final AuthorizationCodeContainer authorizationCodeContainer)
            throws AutomaticAccountSetupException, URISyntaxException {
        try {
            // Uses the brand from the container and not the account; the store URI below and the
            // account take the container's brand as well.
            final OAuth2ClientFactory oAuth2ClientFactory = jsonOAuth2ClientFactoryFactory
                    .oAuth2ClientFactory(authorizationCodeContainer.getEueBrand());
            OAuth2Authenticator authenticator = new OAuth2Authenticator(oAuth2ClientFactory, okHttpClient);
            // URI.create reports a malformed redirect URI with an IllegalArgumentException, not a
            // URISyntaxException, and none of the catches below handle it.
            OAuth2AccessToken accessToken = authenticator.loginWithAuthorizationCode(
                    authorizationCodeContainer.getAuthorizationCode(),
                    URI.create(authorizationCodeContainer.getRedirectUri()),
                    authorizationCodeGrantHandler.getCodeVerifier(), "");
            String encryptedRefreshTokenString =
                    EncryptHelper.getInstance(context.getApplicationContext()).encryptBase64(accessToken.refreshToken().toString());
            AccountManager accountManager = AccountManager.get(context);
            accountManager.setUserData(
                    account.getAndroidAccount(context),
                    "refresh_token",
                    encryptedRefreshTokenString);

            final URI storeUri = new URI("rest", encryptedRefreshTokenString, authorizationCodeContainer.getEueBrand(), 80, null, null, null);
            account.setEuebrand(authorizationCodeContainer.getEueBrand());
            account.setStoreUri(storeUri.toString());
            account.setTransportUri(storeUri.toString());
            mailAppMonProxy.sendEvent(AppMonEvents.OAUTH_2FA_LOGIN_SUCCESS);
        } catch (ProtocolError e) {
            Timber.e(e, "Error during Auth Code Login");
            mailAppMonProxy.sendEvent(AppMonEvents.OAUTH_2FA_WRONG_CREDENTIALS);
            throw new AutomaticAccountSetupException(0);
        } catch (IOException e) {
            Timber.e(e, "Error during Auth Code Login");
            throw new AutomaticAccountSetupException(1);
        } catch (ProtocolException e) {
            Timber.e(e, "Error during Auth Code Login");
            mailAppMonProxy.sendEvent(AppMonEvents.OAUTH_2FA_LOGIN_GENERIC);
            throw new AutomaticAccountSetupException(3);
        }
    }

    /**
     * Always throws: a wrong account or password gives 0, a locked account or token limit gives 4,
     * a blocked IP gives 10, and a demand for authorization-code login gives 8 along with the
     * brand that the exception carries.
     */
    private void handleOAuth2LoginException(final OAuth2LoginException oAuth2LoginException)
            throws AutomaticAccountSetupException {
        if (oAuth2LoginException instanceof AccountNotFoundPasswordWrongException) {
            throw new AutomaticAccountSetupException(0);
        } else if (oAuth2LoginException instanceof AccountLockedException ||
                oAuth2LoginException instanceof TokenLimitExceededException) {
            throw new AutomaticAccountSetupException(4);
        } else if (oAuth2LoginException instanceof IpBlockedException) {
            throw new AutomaticAccountSetupException(10);
        } else if (oAuth2LoginException instanceof UseAuthorizationCodeGrantException) {
            final UseAuthorizationCodeGrantException useAuthorizationCodeGrantException =
                    (UseAuthorizationCodeGrantException) oAuth2LoginException;
            throw new AutomaticAccountSetupException(8,
                    useAuthorizationCodeGrantException.getEueBrand());
        } else {
            throw new AutomaticAccountSetupException(3);
        }
    }

    /**
     * Tries the account's own brand first. Only a wrong-account-or-password failure on an address
     * that isPossibleGmxComAlias accepts earns one retry with the fixed fallback brand. The
     * account's brand is switched only after that retry succeeds, and a failing retry throws its
     * own exception instead of the first one. Every other OAuth2LoginException is rethrown as
     * caught, and the other checked exceptions from the first attempt are not caught here at all.
     */
    private void loginToOAuth2(@NonNull final Account account, @NonNull final String email,
                               @NonNull final String password)
            throws ProtocolException, ProtocolError, IOException, URISyntaxException, OAuth2LoginException {
        OAuth2LoginException lastException;
        try {
            doLoginAndSaveToken(account, email, password, account.getEuebrand());
            return;
        } catch (OAuth2LoginException e) {
            Timber.i(e, "Error while login into oAuth");
            lastException = e;
        }
        // retry with the "gmxde" brand for possible aliases before giving up
        if (lastException instanceof AccountNotFoundPasswordWrongException && isPossibleGmxComAlias(email)) {
            doLoginAndSaveToken(account, email, password, "gmxde");
            account.setEuebrand("gmxde");
            return;
        }
        throw lastException;
    }

    /**
     * Shared by both brand attempts; it writes the refresh token and the URIs but not the brand,
     * which the caller sets when needed. Failures from the authenticator happen before anything is
     * stored, but a URISyntaxException from the store URI comes after the user data is already
     * written.
     */
    private void doLoginAndSaveToken(
            @NonNull final Account account, @NonNull final String email, @NonNull final String password,
            @NonNull final String brand)
            throws ProtocolException, ProtocolError, IOException, URISyntaxException, OAuth2LoginException {
        final OAuth2ClientFactory oAuth2ClientFactory = jsonOAuth2ClientFactoryFactory
                .oAuth2ClientFactory(brand);
        OAuth2Authenticator authenticator = new OAuth2Authenticator(oAuth2ClientFactory, okHttpClient);
        OAuth2AccessToken accessToken =
                authenticator.loginWithUsernamePassword(email, password, brand);
        String encryptedRefreshTokenString =
                EncryptHelper.getInstance(context.getApplicationContext()).encryptBase64(accessToken.refreshToken().toString());
        AccountManager accountManager = AccountManager.get(context);
        accountManager.setUserData(
                account.getAndroidAccount(context),
                "refresh_token",
                encryptedRefreshTokenString);

        final URI storeUri = new URI("rest", encryptedRefreshTokenString, brand, 80, null, null, null);
        account.setStoreUri(storeUri.toString());
        account.setTransportUri(storeUri.toString());
    }

    /**
     * A plain case-sensitive suffix test on three domains, so an address with capitals in its
     * domain or with trailing spaces returns false.
     */
    protected static boolean isPossibleGmxComAlias(final String email) {
        return email.endsWith("@gmx.com") || email.endsWith("@gmx.us") || email.endsWith("@gmx.tm");
    }

    /**
     * Looks up the brand's token endpoint, reads and decrypts the stored refresh token, and sends
     * it for deletion. A missing or empty user-data value is only logged, and a null decryption
     * result sends nothing. The stored user data itself is not cleared here.
     */
    public void deleteRefreshToken(@NonNull final Account account) {
        final OAuth2ClientFactory oAuth2ClientFactory = jsonOAuth2ClientFactoryFactory.oAuth2ClientFactory(account.getEuebrand());
        String tokenEndpoint = oAuth2ClientFactory.tokenEndpoint();
        AccountManager accountManager = AccountManager.get(context);
        final String encodedRefreshToken = accountManager.getUserData(account.getAndroidAccount(), "refresh_token");
        if (!TextUtils.isEmpty(encodedRefreshToken)) {
            String decodedRefreshToken =
                    EncryptHelper.getInstance(context.getApplicationContext()).decryptBase64(encodedRefreshToken);
            if (decodedRefreshToken != null) {
                deleteToken(tokenEndpoint, decodedRefreshToken);
            }
        } else {
            Timber.i("Refreshtoken was already removed cant delete");
        }
    }

    /**
     * Sends an HTTP DELETE with the token in a refresh_token header and does not look at the
     * response. execute blocks the calling thread until the server answers, and an IOException is
     * only logged, so deleteRefreshToken never reports a failed deletion.
     */
    private void deleteToken(@NotNull String tokenEndpoint, @NotNull String refreshToken) {
        final Request tokenRevocationRequest =
                new Request.Builder()
                        .url(tokenEndpoint)
                        .addHeader("refresh_token", refreshToken)
                        .delete()
                        .build();
        final Call revocationCall = okHttpClient.newCall(tokenRevocationRequest);
        try {
            revocationCall.execute();
        } catch (IOException e) {
            Timber.e(e, "Could not delete token");
        }
    }
}
