/*
 * Checks an account's stored login token against its UAS host with a single GET and can turn the
 * answer into a session context. Both public calls go through requestContext, which sends the
 * login name, the token taken from the store URI and the service id as headers, using the one
 * static client. requestContext maps HTTP 401 and 423 to logged-out LoginExceptions and any other
 * failure to IOException. verifyLogin passes those errors on unchanged, while createSession turns
 * network failures and unreadable bodies into temporary (status 2) login errors.
 */
package com.meltarix.portal.network.auth;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.login.LoginLogicConstants;
import com.meltarix.portal.android.lib.mobilecontext.MobileContext;
import com.meltarix.portal.android.lib.mobilecontext.MobileContextParser;
import com.meltarix.portal.android.lib.rest.PacExposer;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Legacy (non-OAuth) session of an account at its UAS host: the account's login token (the user
 * info of its store URI) and the service id are sent as headers; the answer is the account's mobile
 * context. A refused token is a {@link LoginException} with status 0 (logged out) and reason 20, a
 * locked user reason 21.
 */
public class UasAuthenticator {

    /**
     * Shared by every instance, with the connect and read timeouts of the login code, both read as
     * milliseconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(LoginLogicConstants.TIMEOUT_CONNECTION, TimeUnit.MILLISECONDS)
            .readTimeout(LoginLogicConstants.TIMEOUT_SOCKET, TimeUnit.MILLISECONDS)
            .build();
    /**
     * Status values carried by LoginException: 0 makes the user log in again, 2 marks a failure
     * that may pass on a later try.
     */
    private static final int STATUS_LOGGED_OUT = 0;
    private static final int STATUS_TEMPORARY = 2;

    private final Account account;
    private final String uasHost;
    private final String loginName;
    private final String restServiceId;

    public UasAuthenticator(Account account, String uasHost, String loginName, String restServiceId) {
        this.account = account;
        this.uasHost = uasHost;
        this.loginName = loginName;
        this.restServiceId = restServiceId;
    }

    /**
     * Checks the account's stored login token against the server.
     */
    public void verifyLogin() throws IOException, LoginException {
        // The body is read and then dropped; returning normally means the server accepted the
        // token.
        requestContext();
    }

    /**
     * Opens a session and returns the account's mobile context.
     */
    public PacExposer createSession() throws LoginException {
        String json;
        try {
            json = requestContext();
        } catch (IOException e) {
            // A network error, or a non-2xx answer other than 401 or 423, becomes a retryable
            // login failure instead of an IOException, keeping the cause.
            throw new LoginException(e, STATUS_TEMPORARY, e.getMessage());
        }
        MobileContext context = new MobileContextParser().parse(json);
        // A body that does not parse is treated like a network failure, temporary, not as a
        // logout.
        if (context == null) {
            throw new LoginException(STATUS_TEMPORARY, "Mobile context could not be read");
        }
        return context;
    }

    private String requestContext() throws IOException, LoginException {
        // loginToken() runs while the request is built, so a store URI that is missing or
        // malformed fails before any network call is made.
        Request request = new Request.Builder()
                .url(uasHost)
                .header(LoginLogicConstants.HEADER_USERNAME, loginName)
                .header(LoginLogicConstants.HEADER_LOGINTOKEN, loginToken())
                .header(LoginLogicConstants.HEADER_SERVICE_ID, restServiceId)
                .get()
                .build();
        // try-with-resources closes the response, and its body, on every path, including the
        // LoginExceptions thrown inside.
        try (Response response = CLIENT.newCall(request).execute()) {
            // These status codes are checked before isSuccessful, because both are non-2xx and
            // would otherwise end up as a plain IOException.
            if (response.code() == 401) {
                throw new LoginException(STATUS_LOGGED_OUT, LoginLogicConstants.INVALID_AUTHENTIFICATION_ERRORCODE);
            }
            if (response.code() == 423) {
                throw new LoginException(STATUS_LOGGED_OUT, LoginLogicConstants.USER_LOCKED_ERRORCODE);
            }
            ResponseBody body = response.body();
            // Any other non-2xx code, or a success without a body, becomes an IOException.
            // createSession turns that into a temporary error; verifyLogin passes it on.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("Login check failed with HTTP " + response.code());
            }
            // The whole answer is read into a String here, while the response is still open.
            return body.string();
        }
    }

    private String loginToken() throws LoginException {
        try {
            String token = new URI(account.getStoreUri()).getUserInfo();
            // A store URI without user info carries no token, so it is handled exactly like a
            // token the server refused.
            if (token == null) {
                throw new LoginException(STATUS_LOGGED_OUT, LoginLogicConstants.INVALID_AUTHENTIFICATION_ERRORCODE);
            }
            return token;
        } catch (URISyntaxException e) {
            // A store URI that cannot be parsed also counts as invalid authentication; the parse
            // error is kept as the cause.
            throw new LoginException(e, STATUS_LOGGED_OUT, LoginLogicConstants.INVALID_AUTHENTIFICATION_ERRORCODE);
        }
    }
}
