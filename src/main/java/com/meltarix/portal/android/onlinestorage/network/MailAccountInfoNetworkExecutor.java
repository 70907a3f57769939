/*
 * Fetches the server-side identities of a mail account over Retrofit, one account at a time,
 * identified by account UUID. getMailAccountInfo looks up the account's SmartDriveLoginSession
 * through SessionController, obtains a REST interface for it, and runs the call inside a
 * RetrofitRequestFlow that supplies the auth token and the OAuth scope. REST interfaces are built
 * lazily from the base URI reported by the session's PAC exposer and cached per account UUID in a
 * map shared by all calls on this instance.
 */
package com.meltarix.portal.android.onlinestorage.network;

import android.content.Context;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.requestflow.RetrofitRequestFlow;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.info.MailAccountInfoRestInterface;
import com.meltarix.portal.android.onlinestorage.account.info.ServerSideIdentitiesResponse;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveLoginSession;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ServiceUnavailableException;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import javax.inject.Inject;

/**
 * Network interface for the mail account info service.
 */
public class MailAccountInfoNetworkExecutor {

    private Context context;
    private OkHttpClient okHttpClient;

    /**
     * Built REST interfaces keyed by account UUID. Entries are never removed here, so a later
     * change of base URI for the same account is not picked up.
     */
    private final Map<String, MailAccountInfoRestInterface> accountToInterfaceMap = new HashMap<>();

    private final SessionController sessionController;

    @Inject
    MailAccountInfoNetworkExecutor(Context context, OkHttpClient okHttpClient, final SessionController sessionController) {
        this.context = context;
        this.okHttpClient = okHttpClient;
        this.sessionController = sessionController;
    }

    public Response<ServerSideIdentitiesResponse> getMailAccountInfo(final String accountUuid) throws RequestException, ServiceUnavailableException, LoginException {
        SmartDriveLoginSession session = sessionController.getLoginSession(accountUuid);
        final MailAccountInfoRestInterface mailAccountInfoRestInterface = getMailAccountInfoInterface(session, accountUuid);
        // execute() hands the Response back to the caller directly. request receives the token the
        // flow obtains through the session's access token provider.
        return new RetrofitRequestFlow<ServerSideIdentitiesResponse>(session, session.getAccessTokenProvider()) {
            @Override
            public String getOAuthScope() {
                // The scope is resolved when the flow asks for it, letting SessionController map
                // the account-info hint for this particular account.
                String accountInfoWellKnownHint = session.getPacExposer().getAccountInfoAtHint();
                return sessionController.resolveScope(accountUuid, accountInfoWellKnownHint);
            }

            @Override
            public Call<ServerSideIdentitiesResponse> request(String authToken) {
                return mailAccountInfoRestInterface.getServerSideIdentities(authToken);
            }

            @Override
            public boolean isRequestReady() {
                // There is nothing to wait for, because the interface was already checked to be
                // non-null before the flow was built.
                return true;
            }
        }.execute();
    }

    /**
     * Returns the cached interface or builds a new one. Throws ServiceUnavailableException when
     * neither the cache nor the session yields a base URI, which includes the case of a null
     * session.
     */
    private MailAccountInfoRestInterface getMailAccountInfoInterface(SmartDriveLoginSession session, String accountUuid) throws ServiceUnavailableException, LoginException, RequestException {
        MailAccountInfoRestInterface mailAccountInfoInterface = accountToInterfaceMap.get(accountUuid);

        if (mailAccountInfoInterface == null && session != null) {
            // The base URI comes from the mobile context, so the context is requested first if it
            // is not yet available.
            if (!session.isMobileContextAvailable()) {
                session.requestMobileContext();
            }

            final String accountInfoUri = session.getPacExposer().getAccountInfoBaseUri();
            // An empty URI leaves nothing cached, so the next call tries the build again.
            if (!StringUtils.isEmpty(accountInfoUri)) {
                mailAccountInfoInterface = new RetrofitServiceBuilder(context, accountInfoUri)
                        .setOkHttpClient(okHttpClient)
                        .build(MailAccountInfoRestInterface.class);

                accountToInterfaceMap.put(accountUuid, mailAccountInfoInterface);
            }
        }
        if (mailAccountInfoInterface == null) {
            throw new ServiceUnavailableException();
        }
        return mailAccountInfoInterface;
    }
}
