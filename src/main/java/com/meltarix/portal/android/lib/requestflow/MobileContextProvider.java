/*
 * Downloads and parses the mobile context for an auth level, authorizing with the token of the
 * "context" scope from AccessTokenProvider. requestMobileContext goes through
 * getMobileContextWithRetry, which calls getMobileContext. getMobileContext tries
 * downloadMobileContext and, on a 401 surfaced as IllegalAccessException, invalidates that scope's
 * token and downloads once more. I/O failures become RequestException. Messages starting with
 * invalid_grant or "no logintoken" become LoginException at once, and other authentication errors
 * are handed to a RetryHelper that either repeats the whole attempt or throws LoginException. A
 * success returns MobileContextResponse, pairing the parsed context with its scopes.
 */
package com.meltarix.portal.android.lib.requestflow;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import com.meltarix.android.loginlogic.R;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.mobilecontext.MobileContext;
import com.meltarix.portal.android.lib.mobilecontext.MobileContextParser;
import com.meltarix.portal.android.lib.mobilecontext.ScopeResolver;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.lib.util.Io;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import retrofit2.Response;

import timber.log.Timber;

public class MobileContextProvider {

    /**
     * Matched with startsWith against exception messages to recognise grant failures that are not
     * retried.
     */
    public static final String INVALID_GRANT = "invalid_grant";
    /**
     * Searched with contains, and only once the message already starts with INVALID_GRANT or "no
     * logintoken".
     */
    public static final String ACCOUNT_LOCKED = "Perm.ACCOUNT_LOCKED";

    // Auth token scope used for the mobile context request
    private static final String SCOPE = "context";

    private final Context context;

    private final AccessTokenProvider accessTokenProvider;

    public MobileContextProvider(Context context, AccessTokenProvider accessTokenProvider) {
        this.context = context;
        this.accessTokenProvider = accessTokenProvider;
    }

    public MobileContextResponse requestMobileContext(final String authLevel) throws LoginException, RequestException {
        // One RetryHelper instance is created per request and passed to every recursive attempt,
        // so any state it keeps is shared across them.
        return getMobileContextWithRetry(authLevel, new RetryHelper(1, TimeUnit.SECONDS.toMillis(1)));
    }

    private MobileContextResponse getMobileContextWithRetry(final String authLevel, final RetryHelper retryHelper) throws RequestException,
            LoginException {
        try {
            return getMobileContext(authLevel);
        }
        catch (IOException ex) {
            Timber.w(ex, "Could not get Mobilecontext because of internet connection problem");
            throw new RequestException("IOException doing getMobileContext", ex);
        }
        catch (AuthenticatorException | OperationCanceledException | IllegalAccessException ex) {
            Timber.e(ex, "Could not get Mobilecontext");
            // A null message becomes "" so the startsWith and contains checks below cannot throw.
            String message = ex.getMessage() == null ? "" : ex.getMessage();

            // For example, "invalid_grant: Perm.ACCOUNT_LOCKED" throws LoginException(ex, 0, 21),
            // while "no logintoken" alone throws LoginException(ex, 0, 20). Neither case reaches
            // the RetryHelper.
            if (message.startsWith(INVALID_GRANT) || message.startsWith("no logintoken")) {
                if (message.contains(ACCOUNT_LOCKED)) {
                    throw new LoginException(ex, 0, 21);
                }
                throw new LoginException(ex, 0, 20);
            }

            // The first lambda repeats this whole method, including the inner token-refresh
            // attempt. The second throws LoginException(ex, 2, message). The RetryHelper receives
            // both.
            return retryHelper.retry(() -> getMobileContextWithRetry(authLevel, retryHelper), () -> {
                throw new LoginException(ex, 2, message);
            });
        }
    }

    /**
     * A second IllegalAccessException from the repeated download is not caught here and reaches
     * the caller's catch block.
     */
    private MobileContextResponse getMobileContext(String authLevel) throws OperationCanceledException, IOException, AuthenticatorException,
            IllegalAccessException {
        MobileContextResponse mailContext;
        try {
            mailContext = downloadMobileContext(authLevel);
        }
        catch (IllegalAccessException e) {
            Timber.i(e, "Could not get Mobilecontext on first attempt");
            // Dropping the cached token forces provideAccessToken to fetch a new one for the
            // repeated download.
            accessTokenProvider.invalidateTokenOfScope(SCOPE);
            mailContext = downloadMobileContext(authLevel);
        }
        return mailContext;
    }



    private MobileContextResponse downloadMobileContext(String authLevel) throws OperationCanceledException, IOException, AuthenticatorException,
            IllegalAccessException {


        Response<ResponseBody> response = null;

        try {
            String accessToken = accessTokenProvider.provideAccessToken(SCOPE);

            MobileContextInterface mobileContextInterface = new RetrofitServiceBuilder(this.context, authLevel).build(MobileContextInterface.class);
            String contextPath = this.context.getString(R.string.mobile_context_path);

            // The path resource must start with one of these two prefixes. The RuntimeException is
            // caught by none of the catch blocks in this class, so it escapes
            // requestMobileContext.
            if ((!contextPath.startsWith("MobileCloudStorageContext")) && (!contextPath.startsWith("MobileMailContext"))) {
                throw new RuntimeException(contextPath + " is not an expected context path!");
            }

            response = mobileContextInterface.requestMobileContext(contextPath, accessToken).execute();
           // Only a 200 with a body is parsed. The body is read fully into a string because it is
           // parsed twice, once for the context and once for the scopes.
           if (response != null && response.code() == 200 && response.body() != null) {
                String responseBody = IOUtils.toString(response.body().byteStream());

                MobileContextParser mobileContextParser = new MobileContextParser();
                MobileContext mobileContext = mobileContextParser.parse(responseBody);
                ScopeResolver scopeResolver = mobileContextParser.parseScopes(responseBody);

                // If validation fails, control falls through to the IOException below rather than
                // returning a partial result.
                if (mobileContextIsValid(mobileContext, scopeResolver)) {
                    return new MobileContextResponse(mobileContext, scopeResolver);
                }

            }
            else if (response != null && response.code() == 401) {
                // A 401 is reported as IllegalAccessException, which getMobileContext takes as the
                // signal to refresh the token and try once more.
                throw new IllegalAccessException("Unauthorized");
            }
           // Reached for a null response, any status other than 200 or 401, a 200 without a body,
           // or an invalid parse.
           throw new IOException("Could not get MobileContext");
        }

        finally {
            // Runs on every path, including after a successful read, so the response body is
            // always closed.
            if (response != null) {
                Io.closeQuietly(response.body());
            }
        }
    }

    private boolean mobileContextIsValid(MobileContext mobileContext, ScopeResolver scopeResolver) {
        // Valid means the context parsed to non-null and at least one scope was found.
        return mobileContext != null && scopeResolver.getAmountOfScopes() > 0;
    }

    /**
     * Immutable result pair. The package-private constructor means only code in this package can
     * create one.
     */
    public static class MobileContextResponse {

        private final MobileContext mobileContext;
        private final ScopeResolver scopeResolver;

        MobileContextResponse(final MobileContext mobileContext, final ScopeResolver scopeResolver) {
            this.mobileContext = mobileContext;
            this.scopeResolver = scopeResolver;
        }

        public MobileContext getMobileContext() {
            return mobileContext;
        }

        public ScopeResolver getScopeResolver() {
            return scopeResolver;
        }

    }
}
