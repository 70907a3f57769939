/*
 * Asks the cloud quota service to increase a user's storage quota for one account.
 * increaseUserCloudQuota fetches the account's session from SessionController, obtains a cached or
 * newly built IncreaseQuotaRestInterface, and executes the call inside a RetrofitRequestFlow whose
 * OAuth scope comes from the increase-quota hint. Unlike the push and mail-info executors, this
 * class builds the interface only when the session's mobile context is already available; it never
 * requests that context itself.
 */
package com.meltarix.portal.android.onlinestorage.network;

import android.content.Context;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.requestflow.RetrofitRequestFlow;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.quota.IncreaseQuotaRestInterface;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveLoginSession;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ServiceUnavailableException;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import javax.inject.Inject;

/**
 * Network interface for the cloud quota increase service.
 */
public class QuotaNetworkExecutor {

    private Context context;
    private OkHttpClient okHttpClient;

    private final Map<String, IncreaseQuotaRestInterface> accountToInterfaceMap = new HashMap<>();

    private final SessionController sessionController;

    @Inject
    QuotaNetworkExecutor(Context context, OkHttpClient okHttpClient, final SessionController sessionController) {
        this.context = context;
        this.okHttpClient = okHttpClient;
        this.sessionController = sessionController;
    }

    public Response<ResponseBody> increaseUserCloudQuota(final String accountUuid) throws RequestException, ServiceUnavailableException {
        final SmartDriveLoginSession session = sessionController.getLoginSession(accountUuid);
        final IncreaseQuotaRestInterface increaseQuotaRestInterface = getIncreaseQuotaInterface(session, accountUuid);
        return new RetrofitRequestFlow<ResponseBody>(session, session.getAccessTokenProvider()) {
            @Override
            public String getOAuthScope() {
                // The scope is resolved by SessionController from this account's increase-quota
                // hint.
                String increaseCloudQuotaAtHint = session.getPacExposer().getIncreaseCloudQuotaAtHint();
                return sessionController.resolveScope(accountUuid, increaseCloudQuotaAtHint);
            }

            @Override
            public Call<ResponseBody> request(String authToken) {
                // The increase-quota URI is read again from the PAC exposer for each request,
                // rather than taken only from the cached interface's base URI.
                return increaseQuotaRestInterface.increaseQuota(session.getPacExposer().getIncreaseCloudQuotaUri(), authToken);
            }

            @Override
            public boolean isRequestReady() {
                return true;
            }
        }.execute();
    }

    private IncreaseQuotaRestInterface getIncreaseQuotaInterface(SmartDriveLoginSession session, String accountUuid) throws ServiceUnavailableException {
        IncreaseQuotaRestInterface quotaRestInterface = accountToInterfaceMap.get(accountUuid);
        // Without an available mobile context nothing is built and ServiceUnavailableException
        // follows. A later call, made after the context has loaded, will build and cache the
        // interface.
        if ((quotaRestInterface == null) && (session != null) && (session.isMobileContextAvailable())) {
            String resourceUri = session.getPacExposer().getIncreaseCloudQuotaUri();
            if (!StringUtils.isEmpty(resourceUri)) {
                quotaRestInterface = new RetrofitServiceBuilder(context, resourceUri)
                        .setOkHttpClient(okHttpClient)
                        .build(IncreaseQuotaRestInterface.class);
                // Cached per account UUID; later calls reuse this interface without checking the
                // mobile context again.
                accountToInterfaceMap.put(accountUuid, quotaRestInterface);
            }
        }
        // Covers a null session, a missing mobile context and an empty URI alike.
        if (quotaRestInterface == null) {
            throw new ServiceUnavailableException();
        }
        return quotaRestInterface;
    }

}
