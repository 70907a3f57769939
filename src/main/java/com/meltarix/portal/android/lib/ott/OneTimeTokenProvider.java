/*
 * Fetches a one-time token in three blocking steps. It gets an access token for the configured
 * scope from AccountManager, then POSTs the service id as a form to the login URL with that token
 * as bearer. Finally it takes the ott query parameter from the Location header of the redirect,
 * which is not followed. createOneTimeToken drives these steps and turns every failure into a
 * CommandException, and it must not run on the main thread.
 */
package com.meltarix.portal.android.lib.ott;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.network.FormBodyWithUtf8;
import com.meltarix.portal.android.lib.rest.RequestsInterceptor;

import java.io.IOException;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * Calls a oauth protected service to retrieve a One Time Token.
 */
public class OneTimeTokenProvider {

    private static final String OTT_PARAMETER_NAME = "ott";
    private static final String LOCATION_HEADER_NAME = "Location";
    private static final String FORM_PARAM_SERVICE_ID = "service";

    private final Context context;
    private final Account account;
    private final String serviceId;
    private final String ottScope;
    private String loginUrl;

    public OneTimeTokenProvider(final Context context, final Account account, final String loginUrl, final String serviceId, final String ottScope) {
        this.context = context;
        this.account = account;
        this.serviceId = serviceId;
        this.loginUrl = loginUrl;
        this.ottScope = ottScope;
    }

    /**
     * Creates and returns the oneTimeToken.
     */
    public String createOneTimeToken() throws CommandException {
        Response ottResponse;

        try {
            String accessToken = getAccessToken();
            ottResponse = requestOneTimeToken(accessToken);
            if (ottResponse != null) {
                // The status code is not checked; only the header counts. A missing Location
                // becomes an empty string, which yields no parameter and so the empty-OTT error,
                // while a header of /landing?ott=abc123 yields abc123.
                String locationHeader = ottResponse.header(LOCATION_HEADER_NAME, "");
                String oneTimeToken = Uri.parse(locationHeader).getQueryParameter(OTT_PARAMETER_NAME);
                if (oneTimeToken == null || oneTimeToken.isEmpty()) {
                    throw new CommandException("Returned OTT is empty");
                }
                return oneTimeToken;
            }
        } catch (AuthenticatorException | IOException | OperationCanceledException e) {
            Timber.e(e, "Could not get accesstoken to retrieve OTT");
            throw new CommandException("Could not get accesstoken to retrieve OTT", e);
        }

        // Reached when requestOneTimeToken returned null, that is, when building or sending the
        // request failed.
        throw new CommandException("Could not get accesstoken to retrieve OTT");
    }

    /**
     * blocks and retrieves an access token for the OTT scope
     */
    @SuppressLint("MissingPermission")
    String getAccessToken() throws OperationCanceledException, IOException, AuthenticatorException {
        AccountManager accountManager = AccountManager.get(context);
        // When the authenticator needs user input, passing true makes AccountManager post a
        // notification and return null instead of an intent.
        return accountManager.blockingGetAuthToken(account, ottScope, true);
    }

    // returns null instead of throwing if the request fails
    private Response requestOneTimeToken(final String accessToken) {
        Response ottResponse = null;
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.addHeader("Authorization", "Bearer " + accessToken);
            requestBuilder.url(loginUrl);

            FormBodyWithUtf8.Builder formBody = new FormBodyWithUtf8.Builder();
            formBody.add(FORM_PARAM_SERVICE_ID, serviceId);
            requestBuilder.post(formBody.build());

            Request request = requestBuilder.build();
            Call loginCall = createOkHttpClient().newCall(request);
            ottResponse = loginCall.execute();

        } catch (Exception e) {
            Timber.e(e, "Error getting OTT");
        }
        return ottResponse;
    }

    private OkHttpClient createOkHttpClient() {
        // A new client is built for every request and is limited to HTTP/1.1. Redirects are not
        // followed, so the response that carries the token in its Location header is returned as
        // is.
        return new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .addInterceptor(new RequestsInterceptor(context))
                .followRedirects(false)
                .build();
    }
}
