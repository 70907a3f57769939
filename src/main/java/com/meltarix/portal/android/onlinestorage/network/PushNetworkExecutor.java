/*
 * Registers and unregisters cloud push receivers for an account through Retrofit. Both operations
 * obtain a per-account CloudPushRestInterface, which is built lazily from the cloud-push base URI
 * in the session's PAC exposer and cached by account UUID. Each call then runs inside a
 * RetrofitRequestFlow that supplies the auth token and an OAuth scope, which SessionController
 * resolves from the cloud-push hint. registerPush looks up the session itself, while
 * unregisterPush uses the session the caller passes in.
 */
package com.meltarix.portal.android.onlinestorage.network;

import android.content.Context;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.requestflow.RetrofitRequestFlow;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveLoginSession;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ServiceUnavailableException;
import com.meltarix.portal.android.onlinestorage.push.CloudPushRegistrationBody;
import com.meltarix.portal.android.onlinestorage.push.CloudPushRestInterface;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import javax.inject.Inject;

/**
 * Network interface for smartdrive cloud-push service.
 */
public class PushNetworkExecutor {

    private Context context;
    private OkHttpClient okHttpClient;

    /**
     * Per-account cache shared by both operations, so a register and a later unregister for the
     * same UUID reuse one interface.
     */
    private final Map<String, CloudPushRestInterface> accountToInterfaceMap = new HashMap<>();

    private final SessionController sessionController;

    @Inject
    PushNetworkExecutor(Context context, OkHttpClient okHttpClient, final SessionController sessionController) {
        this.context = context;
        this.okHttpClient = okHttpClient;
        this.sessionController = sessionController;
    }

    /**
     * Sends body for the given OS service id. The session is looked up once and used for both the
     * interface lookup and the flow.
     */
    public Response<ResponseBody> registerPush(final String osServiceId, final String accountUuid, final CloudPushRegistrationBody
            body) throws RequestException, ServiceUnavailableException, LoginException {
        SmartDriveLoginSession session = sessionController.getLoginSession(accountUuid);
        final CloudPushRestInterface cloudPushRestInterface = getCloudPushRestInterface(session, accountUuid);
        return new RetrofitRequestFlow<ResponseBody>(session, session.getAccessTokenProvider()) {
            @Override
            public Call<ResponseBody> request(String authToken) {
                // authToken is supplied by the flow; the body and service id are captured from the
                // enclosing call.
                return cloudPushRestInterface.registerPush(authToken, osServiceId, body);
            }

            @Override
            public String getOAuthScope() {
                // The scope is resolved per request from the cloud-push hint, the same way as in
                // unregisterPush.
                String cloudPushAtHint = session.getPacExposer().getCloudPushAtHint();
                return sessionController.resolveScope(accountUuid, cloudPushAtHint);
            }

            @Override
            public boolean isRequestReady() {
                return true;
            }
        }.execute();
    }

    /**
     * Removes the receiver identified by pushReceiverURN for the service id. The caller supplies
     * the session, which must be non-null because its token provider is read as soon as the flow
     * is built.
     */
    public Response<ResponseBody> unregisterPush(final String osServiceId, final String accountUuid, final String pushReceiverURN,
                                                 final SmartDriveLoginSession session) throws ServiceUnavailableException, RequestException, LoginException {

        final CloudPushRestInterface cloudPushRestInterface = this.getCloudPushRestInterface(session, accountUuid);
        return new RetrofitRequestFlow<ResponseBody>(session, session.getAccessTokenProvider()) {
            @Override
            public Call<ResponseBody> request(String authToken) {
                return cloudPushRestInterface.unregisterPush(authToken, osServiceId, pushReceiverURN);
            }

            @Override
            public String getOAuthScope() {
                String cloudPushAtHint = session.getPacExposer().getCloudPushAtHint();
                return sessionController.resolveScope(accountUuid, cloudPushAtHint);
            }

            @Override
            public boolean isRequestReady() {
                return true;
            }
        }.execute();
    }




    /**
     * Looks in the cache first; otherwise builds the interface from the session's cloud-push base
     * URI, after making sure the mobile context is loaded. Throws ServiceUnavailableException when
     * no interface can be produced.
     */
    private CloudPushRestInterface getCloudPushRestInterface(SmartDriveLoginSession session, String accountUuid) throws ServiceUnavailableException, LoginException, RequestException {
        CloudPushRestInterface cloudPushRestInterface = accountToInterfaceMap.get(accountUuid);
        if (cloudPushRestInterface == null && session != null) {
            // The base URI is read from the mobile context, so the context is requested beforehand
            // when it is not yet available.
            if (!session.isMobileContextAvailable()) {
                session.requestMobileContext();
            }

            final String resourceUri = session.getPacExposer().getCloudPushBaseUri();
            // Only a non-empty URI leads to a cached interface; otherwise the method throws below,
            // and the next call retries the build.
            if (!StringUtils.isEmpty(resourceUri)) {
                cloudPushRestInterface = new RetrofitServiceBuilder(context, resourceUri)
                        .setOkHttpClient(okHttpClient)
                        .build(CloudPushRestInterface.class);

                accountToInterfaceMap.put(accountUuid, cloudPushRestInterface);
            }
        }
        // Reached with null when the session is null and nothing is cached, or when the URI is
        // empty.
        if (cloudPushRestInterface == null) {
            throw new ServiceUnavailableException();
        }
        return cloudPushRestInterface;
    }

}
