/*
 * Sends RestFS operations for one account and lets each operation store its answer locally.
 * performOperation is the central path: local operations run on the device only, and all others
 * are prepared, wait out any backoff and then go through send. send loads the mobile context under
 * the session lock, resolves the entry point and builds an authorized OkHttp request. The backoff
 * is then updated from the status code, the response goes back to the operation, and checked
 * failures become SmartDriveException. performOptimisticOperationRequest wraps this path with a
 * local write before the request and a rollback when the request gets no answer. The aliases are
 * static and shared by all instances.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive;

import android.accounts.Account;
import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.requestflow.OkHttpRequestFlow;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ServiceUnavailableException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractLocalOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractOptimisticOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.LocalDataSyncFailedException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.UserinfoOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.exceptions.PrepareOperationException;

import org.json.JSONException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import timber.log.Timber;

/**
 * Talks to the RestFS API for one account: finds the API entry point through the account's mobile
 * context, sends operations with the account's access token, hands the answers to the operations
 * (which write them to the local database) and keeps the user's last userinfo.
 */
public class SmartDriveCommunicator {

    /**
     * Media type of every body that body() builds, including the empty body sent for any method
     * other than GET and DELETE.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * The system folder ids of the account used last; the folder aliases until a userinfo arrived.
     */
    private static volatile Userinfo.Aliases aliases = new Userinfo.Aliases();

    private final Context context;
    private final AccountId accountId;
    private final SmartDriveLoginSession loginSession;
    private final ExponentialBackoff exponentialBackoff;
    private final OkHttpClient okHttpClient;
    private final RestFsEndPointResolver endPointResolver;
    /**
     * Turns an operation's JSON tree into request bytes; one mapper serves all requests of this
     * instance.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Set only when a userinfo load succeeds with a non-null result, so it stays null until then
     * and keeps the older value when a later load fails.
     */
    private volatile Userinfo lastUserInfo;

    /**
     * Builds its own login session from the Android account and the mobile context endpoint; the
     * package-private constructor below takes a ready session instead.
     */
    public SmartDriveCommunicator(Context context, AccountId accountId, Account androidAccount, String mobileContextEndpoint,
                                  ExponentialBackoff exponentialBackoff, OkHttpClient okHttpClient) {
        this(context, accountId, new SmartDriveLoginSession(context, androidAccount, mobileContextEndpoint), exponentialBackoff,
                okHttpClient);
    }

    SmartDriveCommunicator(Context context, AccountId accountId, SmartDriveLoginSession loginSession,
                           ExponentialBackoff exponentialBackoff, OkHttpClient okHttpClient) {
        // Keeping the application context avoids holding a passed activity alive; the given
        // context is used only when getApplicationContext() returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.accountId = accountId;
        this.loginSession = loginSession;
        this.exponentialBackoff = exponentialBackoff;
        this.okHttpClient = okHttpClient;
        // The resolver uses the same client, so its lookups get the same timeouts as the
        // operations.
        this.endPointResolver = new RestFsEndPointResolver(okHttpClient);
    }

    public static Userinfo.Aliases getAliases() {
        return aliases;
    }

    public Context getContext() {
        return context;
    }

    public AccountId getAccountId() {
        return accountId;
    }

    public SmartDriveLoginSession getLoginSession() {
        return loginSession;
    }

    public Userinfo getLastUserInfo() {
        return lastUserInfo;
    }

    /**
     * Loads the userinfo (account, system folders, limits, quotas, settings), stores it locally
     * and keeps it as the last userinfo. A failed request is logged and answers null.
     */
    public Userinfo downloadUserInfosAndSystemFolders() {
        UserinfoOperation operation = new UserinfoOperation(accountId);
        try {
            performOperation(operation);
        } catch (SmartDriveException e) {
            Timber.w(e, "Userinfo not loaded");
            return null;
        }
        // A request can succeed without a result; then lastUserInfo stays unchanged and the older
        // value, possibly null, is returned.
        Userinfo userinfo = operation.getResult();
        if (userinfo != null) {
            lastUserInfo = userinfo;
            // A userinfo without aliases leaves the current aliases in place instead of clearing
            // them.
            if (userinfo.getAliases() != null) {
                aliases = userinfo.getAliases();
            }
        }
        return lastUserInfo;
    }

    /**
     * Writes the operation's expected result to the local database first, so it shows at once,
     * then sends it; a failure takes the local change back.
     */
    public void performOptimisticOperationRequest(AbstractOptimisticOperation<?> operation) throws SmartDriveException {
        try {
            // The local write comes first, so when it fails nothing is sent and the caller gets
            // GENERAL_COMMAND_FAILED_EXCEPTION.
            operation.optimisticSyncLocalDB(context);
        } catch (LocalDataSyncFailedException e) {
            throw new SmartDriveException(ErrorType.GENERAL_COMMAND_FAILED_EXCEPTION, e);
        }
        try {
            performOperation(operation);
        } catch (SmartDriveException e) {
            // a failed answer was taken back by the operation itself; a request without an answer is taken back here
            if (operation.getStatusCode() == 0) {
                operation.rollbackSync(context);
            }
            // The original exception is rethrown after any rollback, so the caller still sees the
            // request's error type.
            throw e;
        }
    }

    /**
     * Sends the operation (a local operation runs here instead) and lets it read and store the
     * answer.
     *
     * @throws SmartDriveException for error answers, connection problems and failed local syncs
     */
    public void performOperation(AbstractRestFSOperation<?> operation) throws SmartDriveException {
        // Local operations return before onPrepare, the backoff and the network, so a server's 429
        // or 503 never delays them.
        if (operation instanceof AbstractLocalOperation) {
            if (!((AbstractLocalOperation) operation).performLocalOperation(context)) {
                throw new SmartDriveException(ErrorType.GENERAL_COMMAND_FAILED_EXCEPTION, "Local operation failed: " + operation);
            }
            return;
        }
        try {
            operation.onPrepare(context);
        } catch (PrepareOperationException e) {
            throw new SmartDriveException("Could not prepare " + operation, e);
        }
        // Blocks the calling thread for the backoff time before anything is sent.
        waitForBackoff();
        Response response = null;
        try {
            response = send(operation);
            // The backoff is updated before the operation reads the answer, so an answer that
            // onResponse rejects still counts for the backoff.
            updateBackoff(response.code());
            operation.onResponse(context, response);
        } catch (LocalDataSyncFailedException e) {
            throw new SmartDriveException(ErrorType.GENERAL_COMMAND_FAILED_EXCEPTION, e);
        } catch (RequestException e) {
            // A failed mobile-context login in send also arrives here as a RequestException and is
            // reported as NETWORK_RESPONSE_UNAUTHORIZED, unless it wraps
            // ServiceUnavailableException.
            if (e.getInnerException() instanceof ServiceUnavailableException) {
                throw new SmartDriveException(ErrorType.GENERAL_NETWORK_SERVICE_UNAVAILABLE, e);
            }
            throw new SmartDriveException(ErrorType.NETWORK_RESPONSE_UNAUTHORIZED, e);
        } catch (IOException e) {
            throw new SmartDriveException(ErrorType.GENERAL_NETWORK_CONNECTION_ERROR, e);
        } finally {
            // The response is closed on every path, also after onResponse read it or threw, so its
            // connection is released.
            if (response != null) {
                response.close();
            }
        }
    }

    private Response send(final AbstractRestFSOperation<?> operation) throws RequestException, IOException {
        final String apiKey = context.getString(R.string.cloud_restfs_api_key);
        // the RestFS address comes from the mobile context, so it is loaded first
        synchronized (loginSession.getLock()) {
            // The check and the load hold the same session lock, so concurrent sends through this
            // method do not each start their own mobile-context request.
            if (!loginSession.isMobileContextAvailable()) {
                try {
                    loginSession.requestMobileContext();
                } catch (LoginException e) {
                    throw new RequestException(e);
                }
            }
        }
        // The entry point is resolved on every send from the session and the API key.
        final String entryPoint = endPointResolver.getApiEntryPoint(loginSession, apiKey);
        final Request.Builder builder = new Request.Builder().url(join(entryPoint, operation.getRequestPath()));
        for (Map.Entry<String, String> header : operation.getHeaders(context).entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // This is set after the operation's headers, and header() replaces earlier values, so any
        // X-UI-API-KEY the operation supplied is overwritten.
        builder.header("X-UI-API-KEY", apiKey);
        // The body is built before the flow runs, so a body that cannot be built fails as an
        // IOException and is reported as GENERAL_NETWORK_CONNECTION_ERROR.
        builder.method(operation.getMethod().name(), body(operation));
        // The flow gets the session and its token provider, and supplies how to send with a given
        // token and which scope to use; execute() returns the response.
        return new OkHttpRequestFlow(loginSession, loginSession.getAccessTokenProvider()) {
            @Override
            public Response request(String accessToken) throws IOException {
                // The builder is reused, and header() replaces the Authorization value, so sending
                // again with another token does not add a second header; a null token sends an
                // empty one.
                Request request = builder.header("Authorization", accessToken != null ? accessToken : "").build();
                return okHttpClient.newCall(request).execute();
            }

            @Override
            public String getOAuthScope() {
                return loginSession.getRestFsScope();
            }
        }.execute();
    }

    /**
     * Example: a DELETE whose builder yields null gets no body, a PUT whose builder yields null
     * gets an empty JSON-typed body, and any non-null tree is sent as its serialized bytes
     * whatever the method.
     */
    private RequestBody body(AbstractRestFSOperation<?> operation) throws IOException {
        AbstractRestFSOperation.Method method = operation.getMethod();
        ContainerNode<?> node;
        try {
            node = operation.builder().build();
        } catch (JSONException e) {
            // Wrapped as IOException so that performOperation reports it with the connection error
            // type.
            throw new IOException("Could not build the body of " + operation, e);
        }
        if (node == null) {
            // POST, PUT and PATCH need a body, GET and DELETE have none
            return method == AbstractRestFSOperation.Method.GET || method == AbstractRestFSOperation.Method.DELETE
                    ? null : RequestBody.create(new byte[0], JSON);
        }
        return RequestBody.create(objectMapper.writeValueAsBytes(node), JSON);
    }

    /**
     * Joins the two parts with exactly one slash at the seam. Example: "a/" + "/b" and "a" + "b"
     * both give "a/b", and "a" + "/b" is kept as "a/b".
     */
    static String join(String entryPoint, String path) {
        if (entryPoint.endsWith("/") && path.startsWith("/")) {
            return entryPoint + path.substring(1);
        }
        if (!entryPoint.endsWith("/") && !path.startsWith("/")) {
            return entryPoint + "/" + path;
        }
        return entryPoint + path;
    }

    private void waitForBackoff() throws SmartDriveException {
        // The backoff gets the current time and answers how long to wait; zero or less sends at
        // once.
        long wait = exponentialBackoff.getWaitMillis(System.currentTimeMillis());
        if (wait > 0) {
            Timber.d("Backing off for %d ms", wait);
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                // The interrupt flag is restored before failing, so code further up can still see
                // that the thread was interrupted.
                Thread.currentThread().interrupt();
                throw new SmartDriveException(ErrorType.GENERAL_NETWORK_CONNECTION_ERROR, e);
            }
        }
    }

    /**
     * 429 (too many requests) is a soft failure, 503 (service unavailable) a hard one; any other
     * answer ends the backoff.
     */
    private void updateBackoff(int statusCode) {
        if (statusCode == 429) {
            exponentialBackoff.onSoftFailure(System.currentTimeMillis());
        } else if (statusCode == 503) {
            exponentialBackoff.onHardFailure(System.currentTimeMillis());
        } else {
            exponentialBackoff.onSuccess();
        }
    }

    /**
     * Builds the HTTP client of the cloud module.
     */
    public static final class OkHttpCreator {

        private OkHttpCreator() {
        }

        /**
         * Allows 30 seconds to connect and 60 seconds for each read or write.
         */
        public static OkHttpClient createOkHttpClient(Context context) {
            return new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
    }
}
