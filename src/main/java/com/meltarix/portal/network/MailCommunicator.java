/*
 * Gives one account access to its backend REST services through a single object. Each public call
 * wraps a Retrofit interface, the OAuth scope of its service and a readiness check in a
 * RetrofitRequestFlow, which shares the inner login session and the access-token provider. The
 * Retrofit interfaces and their scope providers start out null and are built inside
 * DefaultLoginSession.requestMobileContext. That method first loads the mobile access config
 * (PacExposer), either from the OAuth mobile-context endpoint or from the UasAuthenticator. It
 * then copies the config's flags onto the account and the PayMailManager, and builds each service
 * whose base URI is non-empty. Scopes are resolved lazily from the config's audience hints, while
 * the PGP, draft sync, compose and track-and-trace module communicators are created on demand and
 * receive this communicator plus a scope provider.
 */
package com.meltarix.portal.network;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import androidx.annotation.NonNull;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.auth.NetworkCallable;
import com.meltarix.portal.android.lib.authenticator.oauth2client.OAuth2ClientFactory;
import com.meltarix.portal.android.lib.event.ForceLogoutEvent;
import com.meltarix.portal.android.lib.mobilecontext.ScopeResolver;
import com.meltarix.portal.android.lib.requestflow.AccessToken;
import com.meltarix.portal.android.lib.requestflow.AccessTokenProvider;
import com.meltarix.portal.android.lib.requestflow.LoginSession;
import com.meltarix.portal.android.lib.requestflow.MobileContextProvider;
import com.meltarix.portal.android.lib.requestflow.RetrofitRequestFlow;
import com.meltarix.portal.android.lib.rest.PacExposer;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.core.restmail.RestMailMessage;
import com.meltarix.portal.core.restmail.SpamSetting;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.magazine.push.NewsPushRegistrationBody;
import com.meltarix.portal.magazine.push.NewsServiceRestInterface;
import com.meltarix.portal.magazine.push.SubscriptionType;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.network.auth.UasAuthenticator;
import com.meltarix.portal.network.interfaces.InterceptionsRestInterface;
import com.meltarix.portal.network.interfaces.MailAccountInfoRetrofitRestInterface;
import com.meltarix.portal.network.interfaces.MailPushRestInterface;
import com.meltarix.portal.network.interfaces.MailRetrofitRestInterface;
import com.meltarix.portal.network.interfaces.MailSubmissionRetrofitRestInterface;
import com.meltarix.portal.network.interfaces.MobsiRestInterface;
import com.meltarix.portal.network.interfaces.NewsPushRestInterface;
import com.meltarix.portal.network.interfaces.PermissionsRestInterface;
import com.meltarix.portal.network.interfaces.PostAviseInterface;
import com.meltarix.portal.network.interfaces.TracoInterface;
import com.meltarix.portal.network.modulecommunicators.ComposeServiceNetworkCommunicator;
import com.meltarix.portal.network.modulecommunicators.DraftSyncServiceNetworkCommunicator;
import com.meltarix.portal.network.modulecommunicators.PgpDirectoryNetworkCommunicator;
import com.meltarix.portal.network.modulecommunicators.PgpServiceNetworkCommunicator;
import com.meltarix.portal.network.modulecommunicators.TrackAndTraceV2NetworkCommunicator;
import com.meltarix.portal.network.requests.ChangeServerSideIdentitiesBody;
import com.meltarix.portal.network.requests.MoveMailsBody;
import com.meltarix.portal.network.requests.RegisterPushBody;
import com.meltarix.portal.network.requests.SearchMailsBody;
import com.meltarix.portal.network.responses.InterceptionUrlResponse;
import com.meltarix.portal.network.responses.NextForcedLayerResponse;
import com.meltarix.portal.network.responses.PostAviseUserStateResponse;
import com.meltarix.portal.network.responses.QuotaResponse;
import com.meltarix.portal.network.responses.RestFolderListResponse;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse;
import com.meltarix.portal.network.responses.ServerSideIdentitiesResponse;
import com.meltarix.portal.network.responses.TracoResponse;
import com.meltarix.portal.network.responses.UserDataResponse;
import com.meltarix.portal.permissions.api.model.Permissions;
import com.meltarix.portal.util.TimeProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Communicator to the services of the remote backend.
 */
public class MailCommunicator {

    /**
     * Application context from the component; handed to every RetrofitServiceBuilder and to each
     * module communicator's initService.
     */
    @Inject
    Context context;

    /**
     * One OkHttpClient serves every Retrofit interface built here and the banner debug call, so
     * whatever is configured on it applies to all of them.
     */
    @Inject
    OkHttpClient okHttpClient;

    /**
     * Receives the advertisement and pay-mail status codes that updatePayStatus computes after
     * each mobile context load.
     */
    @Inject
    PayMailManager payMailManager;

    /**
     * Supplies the current time in milliseconds for getAccessTokenLifetime.
     */
    @SuppressWarnings("WeakerAccess")
    @Inject
    TimeProvider timeProvider;

    /**
     * Null until requestMobileContext finds a non-empty interception URI in the config;
     * getInterceptionUrl reports not ready while the interface is null.
     */
    private InterceptionsRestInterface interceptionsInterface;
    private ServiceScopeProvider interceptionsUrlProvider;

    /**
     * Built from the mobsi base URI and used only by getUserData.
     */
    private MobsiRestInterface userDataInterface;
    private ServiceScopeProvider mobsiServiceUrlProvider;

    /**
     * restInterface and mailSubmissionInterface are both built from the mail service base URI and
     * share mailServiceUrlProvider for their scope; the account info interface has its own base
     * URI and provider.
     */
    private MailRetrofitRestInterface restInterface;
    private MailAccountInfoRetrofitRestInterface mailAccountInfoRetrofitRestInterface;
    private MailSubmissionRetrofitRestInterface mailSubmissionInterface;
    private ServiceScopeProvider mailServiceUrlProvider;
    private ServiceScopeProvider mailAccountInfoUrlProvider;

    /**
     * Mail push and news push each have their own base URI and scope provider; magazineUrlProvider
     * has no matching interface and serves only getMagazineAccessToken.
     */
    private MailPushRestInterface pushRestInterface;
    private NewsPushRestInterface newsPushRestInterface;
    private ServiceScopeProvider newsPushServiceUrlProvider;
    private ServiceScopeProvider pushServiceUrlProvider;
    private NewsServiceRestInterface newsServiceRestInterface;
    private ServiceScopeProvider newsServiceUrlProvider;
    private ServiceScopeProvider magazineUrlProvider;

    /**
     * One scope provider for both getPermissions and setPermissions.
     */
    private PermissionsRestInterface permissionsRestInterface;
    private ServiceScopeProvider PermissionUrlProvider;

    /**
     * Built in createPostAviseService, which requestMobileContext calls after the module services.
     */
    private PostAviseInterface postAviseInterface;
    private ServiceScopeProvider postAviseUrlProvider;

    /**
     * tracoInterface and tracoUrlProvider back both getTracoConsents and getNextShowLayer.
     */
    private TracoInterface tracoInterface;
    private ServiceScopeProvider tracoUrlProvider;

    /**
     * Mobile access config; null until the first requestMobileContext and replaced on each later
     * one. The create methods and every scope lambda read it, and the lambdas read it at call
     * time.
     */
    private PacExposer pacExposer;
    /**
     * Used only on the non-OAuth path, where its createSession result becomes pacExposer.
     */
    private UasAuthenticator authenticator;
    /**
     * Shared with every request flow, and used directly for the magazine and PPP tokens and for
     * invalidateAccessTokens.
     */
    private AccessTokenProvider accessTokenProvider;
    /**
     * Used only on the OAuth path to fetch the mobile context from the OAuth2 client factory's
     * context endpoint.
     */
    private MobileContextProvider mobileContextProvider;
    /**
     * Assigned only on the OAuth path, together with pacExposer; while it is null, resolveScope
     * returns null for any hint.
     */
    private ScopeResolver scopeResolver;
    private OAuth2ClientFactory oAuth2ClientFactory;
    /**
     * Module communicators; each create method builds its own at most once and then returns the
     * cached instance.
     */
    private PgpDirectoryNetworkCommunicator pgpDirectoryModuleNetworkCommunicator;
    private PgpServiceNetworkCommunicator pgpServiceModuleNetworkCommunicator;
    private ComposeServiceNetworkCommunicator composeServiceNetworkCommunicator;
    private DraftSyncServiceNetworkCommunicator draftSyncServiceNetworkCommunicator;
    private TrackAndTraceV2NetworkCommunicator trackAndTraceV2NetworkCommunicator;

    /**
     * Its feature flags, testgroups and pay status are rewritten on each mobile context load, and
     * its login name goes into every ForceLogoutEvent posted here.
     */
    private Account account;
    /**
     * The inner DefaultLoginSession, created by the public constructor and passed to each request
     * flow.
     */
    private LoginSession loginSession;
    /**
     * Chooses between the OAuth mobile context and the UasAuthenticator session, and gates token
     * invalidation and the account flag updates.
     */
    private boolean isUsingOauth;

    /**
     * If this is used one has to make sure to set
     * {@link MailCommunicator#account}.
     */
    @SuppressWarnings("WeakerAccess")
    protected MailCommunicator() {
        // Only field injection happens here; loginSession, accessTokenProvider, authenticator and
        // the other collaborators set by the public constructor stay null, and every request
        // method reads loginSession and accessTokenProvider.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Creates a Communicator.
     *
     * @param authenticator uas authenticator
     * @param account       mail account
     */
    public MailCommunicator(UasAuthenticator authenticator, boolean isUsingOauth, AccessTokenProvider accessTokenProvider,
                            MobileContextProvider mobileContextProvider, Account account,
                            OAuth2ClientFactory oAuth2ClientFactory) {

        // Injection runs before the assignments, so context, okHttpClient, payMailManager and
        // timeProvider exist before any service can be built.
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
        this.authenticator = authenticator;
        this.isUsingOauth = isUsingOauth;
        // The session is an inner class instance, so a mobile context reload writes directly into
        // this communicator's fields.
        this.loginSession = new DefaultLoginSession();
        this.mobileContextProvider = mobileContextProvider;
        this.accessTokenProvider = accessTokenProvider;
        this.oAuth2ClientFactory = oAuth2ClientFactory;
    }

    /**
     * Communicator for getting the interception urls.
     *
     * @return a restful response
     * @throws RequestException something in the network call was malformatted
     */
    @SuppressWarnings("WeakerAccess")
    public Response<ArrayList<InterceptionUrlResponse>> getInterceptionUrl() throws RequestException {
        // Each request method follows this shape: request builds the Retrofit call from the bearer
        // string the flow passes in, getOAuthScope names the scope for the token, and
        // isRequestReady tells whether the interface exists. execute then yields the Retrofit
        // response or throws RequestException.
        return new RetrofitRequestFlow<ArrayList<InterceptionUrlResponse>>(loginSession, accessTokenProvider) {
            @Override
            public Call<ArrayList<InterceptionUrlResponse>> request(String bearer) {
                // The bearer is the only argument, so the returned list depends only on the
                // token's account.
                return interceptionsInterface.getInterceptionUrl(bearer);
            }

            @Override
            public String getOAuthScope() {
                // Evaluates the lambda from createInterceptionService, which resolves the
                // interception hint of whichever config is current.
                return interceptionsUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                // Stays false until a config with a non-empty interception URI has been loaded; no
                // later config resets the field to null.
                return interceptionsInterface != null;
            }
        }.execute();
    }

    /**
     * The get call for getting the banner debug.
     *
     * @param id the id of the ad
     * @return the okhttp3 {@link okhttp3.Response}
     */
    @SuppressWarnings({"WeakerAccess", "TypeMayBeWeakened"})
    public okhttp3.Response getBannerDebug(final String id) {
        // Remains null when building or executing the request throws; the exception is only
        // logged, so callers have to check for null.
        okhttp3.Response response = null;
        try {
            Request.Builder builder = new Request.Builder();
            // The header value comes from the http.agent system property.
            builder.addHeader("User-Agent", System.getProperty("http.agent"));
            // The id is concatenated as the last query parameter, so an id of 42 makes the URL end
            // in bid=42.
            builder.url("http://ad2.adfarm1.adition.com/banner?sid=2964110&wpt=x&ac=-1&bid=" + id);
            builder.get();
            Request request = builder.build();
            // Runs synchronously on the calling thread, with no bearer token and outside any
            // request flow; the caller owns the returned response and must close it.
            response = okHttpClient.newCall(request).execute();
        } catch (Exception e) {
            Timber.e(e, "Error getting banner debug");
        }
        return response;
    }


    /**
     * Get the message ids.
     *
     * @param uri         message uri
     * @param ifNoneMatch only loads the information if the backend version doesn't match.
     * @return response ids
     */
    public Response<ResponseBody> getMessagesIds(final String uri, final String accept, final String ifNoneMatch) throws RequestException {
        // accept and ifNoneMatch are forwarded unchanged with the message uri; only the bearer
        // comes from the flow.
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                return restInterface.getMessagesIds(bearer, uri, accept, ifNoneMatch);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Get the message RFC header.
     *
     * @param uri message uri
     * @return retrofit response
     */
    public Response<ResponseBody> getMessageRFCHeader(final String uri) throws RequestException {

        // Returns the raw body, so parsing the header text and closing the body are left to the
        // caller.
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                return restInterface.getMessageRFCHeader(bearer, uri);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * @param uri         to the services
     * @param amount      messages
     * @param filterArgs  filter arguments with filter key and filter parameter
     * @param ifNoneMatch if none match
     * @return {@link RestMessagesHeadersListResponse } from server
     * @throws RequestException in case of failure
     */
    public Response<RestMessagesHeadersListResponse> getMessagesHeaders(final String uri, final Integer amount,
                                                                        final List<String> filterArgs,
                                                                        final String ifNoneMatch) throws RequestException {

        // Filter arguments pass through as given, and amount is a boxed Integer, so null can be
        // handed on to the interface.
        return new RetrofitRequestFlow<RestMessagesHeadersListResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<RestMessagesHeadersListResponse> request(String bearer) {
                return restInterface.getMessagesHeaders(bearer, uri, amount, filterArgs, ifNoneMatch);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Communicator for getting all refreshing the current folders.
     *
     * @param ifNoneMatch since none match
     * @return a restful response
     * @throws RequestException something in the network call was malformatted
     */
    public Response<RestFolderListResponse> getFolders(final String ifNoneMatch) throws RequestException {
        // The caller's ifNoneMatch value goes to the interface as-is, letting the backend compare
        // it with its current folder state.
        return new RetrofitRequestFlow<RestFolderListResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<RestFolderListResponse> request(String bearer) {
                return restInterface.getFolders(bearer, ifNoneMatch);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Deletes a folder.
     *
     * @param uri the uri of the folder to delete
     * @return server response
     * @throws RequestException in case of failure.
     */
    public Response<ResponseBody> deleteFolder(final String uri) throws RequestException {
        // Uses the mail service interface and scope like the other folder and message calls.
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                return restInterface.deleteFolder(bearer, uri);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Sends a request body which tells the backend to create a new folder.
     *
     * @param requestBody must contain important folder informations
     * @return server response
     * @throws RequestException in case of failure.
     */
    @SuppressWarnings("ParameterCanBeLocal")
    public Response<ResponseBody> createFolder(final RequestBody requestBody) throws RequestException {
        // The caller must build the request body in the format the backend expects; it is sent
        // without change.
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                return restInterface.createFolder(bearer, requestBody);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Updates the attributes of a folder.
     *
     * @param uri         folder uri
     * @param requestBody folder attributes
     * @return server response
     * @throws RequestException in case of failure.
     */
    public Response<ResponseBody> updateFolderAttributes(final String uri, final RequestBody requestBody) throws RequestException {
        // The uri picks the folder and the body carries the new attributes; both are passed
        // through unchanged.
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                return restInterface.updateFolderAttributes(bearer, uri, requestBody);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }


    /**
     * Deletes all mails in the folder.
     *
     * @param uri folder uri
     * @return server response
     * @throws RequestException if something went wrong.
     */
    public Response<ResponseBody> deleteAllMailsInFolder(final String uri) throws RequestException {
        // Removes the mails inside the folder addressed by uri, while deleteFolder removes the
        // folder itself.
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                return restInterface.deleteAllMailsInFolder(bearer, uri);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Sets or unsets a flag for a list of messages.
     *
     * @param requestBody flag json object.
     * @return response
     * @throws RequestException if something went wrong.
     */
    public Response<ResponseBody> setFlagOnMessages(final RequestBody requestBody) throws RequestException {
        // The flag and the affected messages both travel inside the caller's request body.
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                return restInterface.setFlagOnMessages(bearer, requestBody);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Searches for messages.
     *
     * @param searchCriteria search criteria body
     * @return server response
     * @throws RequestException if something went wrong.
     */
    public Response<RestMessagesHeadersListResponse> searchForMessages(final SearchMailsBody searchCriteria)
            throws RequestException {
        // Answers with the same header list type as getMessagesHeaders, so results can be handled
        // the same way.
        return new RetrofitRequestFlow<RestMessagesHeadersListResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<RestMessagesHeadersListResponse> request(String bearer) {
                return restInterface.searchForMessages(bearer, searchCriteria);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Moves the message to a different folder.
     *
     * @param mailsMoveBody body containing the folder to which to move the message.
     * @return server response
     * @throws RequestException if something went wrong.
     */
    public Response<ResponseBody> moveMessages(final MoveMailsBody mailsMoveBody) throws RequestException {
        // The target folder and the messages to move both come from the body object.
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                return restInterface.moveMessages(bearer, mailsMoveBody);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Marks mails as spam.
     *
     * @param messagesUris list of all message URIS that should be marked as spam.
     * @return server response
     * @throws RequestException if something went wrong.
     */
    public Response<RestMessagesHeadersListResponse> markAsSpam(final List<String> messagesUris) throws RequestException {
        // The list of message URIs is sent as-is, and the response is parsed as a header list
        // rather than returned as a raw body.
        return new RetrofitRequestFlow<RestMessagesHeadersListResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<RestMessagesHeadersListResponse> request(String bearer) {
                return restInterface.markMailsAsSpam(bearer, messagesUris);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Sends a mail
     *
     * @param mailBody mail message body {@link RestMailMessage}.
     * @return server response
     * @throws RequestException in case of a failure
     */
    public Response<ResponseBody> sendMessage(final RestMailMessage mailBody) throws RequestException {
        // Uses mailSubmissionInterface but takes its scope from mailServiceUrlProvider, because
        // createMailServices builds both interfaces from the same mail service base URI.
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                return mailSubmissionInterface.sendMessage(bearer, mailBody);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                // Checks the submission interface, not restInterface, since that is the one
                // request uses.
                return mailSubmissionInterface != null;
            }
        }.execute();
    }

    /**
     * Method to upload draft messages to the backend.
     *
     * @param folderUri folder id
     * @param body      mail to upload
     * @return retrofit response
     * @throws RequestException some error with the compose communication.
     */
    @SuppressWarnings("WeakerAccess")
    public Response<ResponseBody> uploadDraft(final String folderUri, final RestMailMessage body) throws RequestException {
        // New drafts go to a folder uri, while replaceDraft addresses an existing message uri.
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                return restInterface.uploadDraft(bearer, folderUri, body);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }


    /**
     * Used to update a changed mail draft in the backend.
     *
     * @param messageUri draft id
     * @param mailBody   message to replace
     * @return retrofit response
     * @throws RequestException some error with the compose communication.
     */
    @SuppressWarnings("unused")
    public Response<ResponseBody> replaceDraft(final String messageUri, final RestMailMessage mailBody) throws RequestException {
        // Same payload type as uploadDraft, sent against the existing draft's uri.
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                return restInterface.replaceDraft(bearer, messageUri, mailBody);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Fetches all meta information of a single mail.
     *
     * @param messageUri mail uri
     * @return meta info from mail
     * @throws RequestException if url is invalid
     */
    public Response<RestMessageHeaderResponse> getMetaInfo(final String messageUri) throws RequestException {
        // Returns a parsed single header response instead of a raw body.
        return new RetrofitRequestFlow<RestMessageHeaderResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<RestMessageHeaderResponse> request(String bearer) {
                return restInterface.getMetaInfo(bearer, messageUri);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Deletes multiple messages.
     *
     * @param messageUri message uris
     * @return server response
     * @throws RequestException in case of a failure
     */
    public Response<ResponseBody> deleteMessages(final List<String> messageUri, final boolean alsoLocallyDelete)
            throws RequestException {
        // alsoLocallyDelete is passed to the interface as given, together with the list of message
        // uris.
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                return restInterface.deleteMessages(bearer, messageUri, alsoLocallyDelete);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Get the full html body of a specific mail
     *
     * @param uri The uri of the full body
     * @return A retrofit response with the headers and the body
     * @throws RequestException
     */
    public Response<ResponseBody> getFullHtmlBody(final String uri) throws RequestException {
        // Returns the raw body; the caller reads both the headers and the HTML from the Retrofit
        // response.
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                return restInterface.getFullHtmlBody(bearer, uri);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Plain-text counterpart of getFullHtmlBody, with the same interface, scope and raw body
     * handling.
     */
    public Response<ResponseBody> getFullTextBody(final String uri) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                return restInterface.getFullTextBody(bearer, uri);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Gets the identities configured for this email address
     *
     * @return the response
     * @throws RequestException
     */
    public Response<ServerSideIdentitiesResponse> getServerSideIdentities() throws RequestException {
        // Goes to the account info service, so it needs a config with a non-empty account info
        // base URI.
        return new RetrofitRequestFlow<ServerSideIdentitiesResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<ServerSideIdentitiesResponse> request(String bearer) {
                return mailAccountInfoRetrofitRestInterface.getServerSideIdentities(bearer);
            }

            @Override
            public String getOAuthScope() {
                return mailAccountInfoUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return mailAccountInfoRetrofitRestInterface != null;
            }
        }.execute();
    }

    /**
     * To edit server side identities, e.g., set as default, use this method.
     *
     * @param uid  the uid of the address
     * @param body the body containing the parameters that change the uid
     * @return the server response.
     * @throws RequestException
     */
    public Response<ResponseBody> updateServerSideIdentities(final String uid, final ChangeServerSideIdentitiesBody body) throws RequestException {
        // The uid names the identity to change, and the body carries the new settings.
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                return mailAccountInfoRetrofitRestInterface.updateServerSideIdentities(bearer, uid, body);
            }

            @Override
            public String getOAuthScope() {
                return mailAccountInfoUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return mailAccountInfoRetrofitRestInterface != null;
            }
        }.execute();
    }


    /**
     * Method to send MDN for accepting the request. The request body is sent empty.
     *
     * @param messageUri the url of the mail
     * @return the retrofit response
     * @throws RequestException
     */
    public Response<ResponseBody> submitDispositionNotification(final String messageUri) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                // The accept and deny variants differ only in the interface method they call; both
                // send the same empty body argument.
                return restInterface.sendDispositionNotification(bearer, messageUri, "");
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }


    /**
     * Method to send MDN for denying the request. The request body is sent empty.
     *
     * @param messageUri the url of the mail
     * @return the retrofit response
     * @throws RequestException
     */
    public Response<ResponseBody> submitDenyDispositionNotification(final String messageUri) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                // Same arguments as the accepting variant, sent to the deny endpoint.
                return restInterface.sendDenyDispositionNotification(bearer, messageUri, "");
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Fetches the remote quota.
     *
     * @return quota
     * @throws RequestException if url is invalid
     */
    public Response<QuotaResponse> getMailQuota() throws RequestException {
        // Quota comes from the account info service, not from the mail service.
        return new RetrofitRequestFlow<QuotaResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<QuotaResponse> request(String bearer) {
                return mailAccountInfoRetrofitRestInterface.requestQuota(bearer);
            }

            @Override
            public String getOAuthScope() {
                return mailAccountInfoUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return mailAccountInfoRetrofitRestInterface != null;
            }
        }.execute();
    }

    /**
     * Fetches the spam setting.
     *
     * @return spam setting
     * @throws RequestException if url is invalid
     */
    public Response<SpamSetting> getSpamSetting() throws RequestException {
        // Also served by the account info interface and scope.
        return new RetrofitRequestFlow<SpamSetting>(loginSession, accessTokenProvider) {
            @Override
            public Call<SpamSetting> request(String bearer) {
                return mailAccountInfoRetrofitRestInterface.requestSpamSetting(bearer);
            }

            @Override
            public String getOAuthScope() {
                return mailAccountInfoUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return mailAccountInfoRetrofitRestInterface != null;
            }
        }.execute();
    }


    /**
     * Reads user data from the mobsi service; not ready until the config has a mobsi base URI.
     */
    public Response<UserDataResponse> getUserData() throws RequestException {
        return new RetrofitRequestFlow<UserDataResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<UserDataResponse> request(String bearer) {
                return userDataInterface.getUserData(bearer);
            }

            @Override
            public String getOAuthScope() {
                return mobsiServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return userDataInterface != null;
            }
        }.execute();
    }

    /**
     * Method to subscribe / unsubscribe for news service
     * @param subscribe true if to subscribe, false if to ubsubscribe
     * @return The response of the server with the body
     * @throws RequestException
     */
    @SuppressWarnings("WeakerAccess")
    public Response<ResponseBody> performNewsServiceRequest(final boolean subscribe,
                                                            final SubscriptionType subscriptionType) throws RequestException {
        // subscriptionType decides which subscription the request targets; the one-argument
        // overload fixes it to NOTIFICATION.
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                // A fresh MagazinePreferenceManager is created every time request builds a call,
                // so the application id is read anew each time.
                final MagazinePreferenceManager magazinePreferenceManager = new MagazinePreferenceManager();
                final String applicationId = magazinePreferenceManager.getApplicationId();
                // subscribe only selects the endpoint; both branches send the bearer, the
                // application id and the string form of the subscription type.
                if (subscribe) {
                    return newsServiceRestInterface.subscribeForNews(
                            bearer, applicationId, subscriptionType.getStringType());
                } else {
                    return newsServiceRestInterface.unsubscribeFromNews(
                            bearer, applicationId, subscriptionType.getStringType());
                }
            }

            @Override
            public String getOAuthScope() {
                return newsServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return newsServiceRestInterface != null;
            }
        }.execute();
    }

    /**
     * Method which is calling {@link #performNewsServiceRequest(boolean, SubscriptionType)} with {@link SubscriptionType} notification
     * @param subscribe true is we want to subscribe else false when unsubscribe
     * @return The response of the server with the body
     * @throws RequestException
     */
    public Response<ResponseBody> performNewsServiceRequest(final boolean subscribe) throws RequestException {
        // Shortcut for the notification subscription type.
        return performNewsServiceRequest(subscribe, SubscriptionType.NOTIFICATION);
    }

    public Response<ResponseBody> registerNewsPush(final NewsPushRegistrationBody body) throws RequestException {
        // News push registration has its own base URI and scope, separate from mail push.
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                return newsPushRestInterface.registerForNewsPush(bearer, body);
            }

            @Override
            public String getOAuthScope() {
                return newsPushServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return newsPushRestInterface != null;
            }
        }.execute();
    }


    /**
     * instanceId is marked non-null, while applicationId may be null and is forwarded as given.
     */
    public Response<ResponseBody> unregisterNewsPush(@NonNull final String instanceId, final  String applicationId) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                return newsPushRestInterface.deregisterForNewsPush(bearer, instanceId, applicationId);
            }
            @Override
            public boolean isRequestReady() {
                return newsPushRestInterface != null;
            }

            @Override
            public String getOAuthScope() {
                return newsPushServiceUrlProvider.getOAuthScope();
            }

        }.execute();
    }

    /**
     * Registers with the mail push service; it needs a config with a non-empty mail push base URI.
     */
    public Response<ResponseBody> registerPush(@NonNull final RegisterPushBody body) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                return pushRestInterface.registerPush(bearer, body);
            }

            @Override
            public boolean isRequestReady() {
                return pushRestInterface != null;
            }

            @Override
            public String getOAuthScope() {
                return pushServiceUrlProvider.getOAuthScope();
            }

        }.execute();
    }

    /**
     * Unregistration needs only the instance id.
     */
    public Response<ResponseBody> unregisterPush(@NonNull final String instanceId) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                return pushRestInterface.unregisterPush(bearer, instanceId);
            }

            @Override
            public boolean isRequestReady() {
                return pushRestInterface != null;
            }

            @Override
            public String getOAuthScope() {
                return pushServiceUrlProvider.getOAuthScope();
            }

        }.execute();
    }


    /**
     * Method to download an attachment of a mail.
     *
     * @param messageUri the uri of a mail
     * @param partId     the id of the attachment
     * @return the retrofit response
     * @throws RequestException
     */
    public Response<ResponseBody> downloadAttachment(final String messageUri, final String partId) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                // A null accept value requests the attachment content itself; the thumbnail and
                // temporary-URI methods reuse the same interface method with a fixed accept value.
                return restInterface.downloadAttachment(bearer, messageUri, partId, null);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * @param messageUri the uri of a mail
     * @param partId     the id of the attachment
     * @param width      necessary for thumbnail creation
     * @param height     necessary for thumbnail creation
     * @return the retrofit response
     * @throws RequestException
     */
    public Response<ResponseBody> downloadAttachmentThumbnail(final String messageUri, final String partId,
                                                              final int width, final int height) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                // Locale.US keeps the numbers in ASCII digits; for example width 200 and height
                // 150 give image/vnd.ui.trinity.thumbnail+jpg; width="200"; height="150";.
                final String accept = String.format(
                        Locale.US,
                        "image/vnd.ui.trinity.thumbnail+jpg; width=\"%d\"; height=\"%d\";", width, height);
                return restInterface.downloadAttachment(bearer, messageUri, partId, accept);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * @param messageUri URI of the mail
     * @param partId     ID of the part for which to obtain an attachment URI
     * @return an {@link Response} containing an URI under which the attachment can be downloaded
     * @throws RequestException
     */
    public Response<ResponseBody> getAttachmentTemporaryUri(final String messageUri, final String partId)
            throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                // Same interface method as downloadAttachment; only this fixed accept value
                // differs, and it selects what the server returns.
                return restInterface.downloadAttachment(bearer, messageUri, partId, "text/vnd.ui.trinity.fetchuri+plain");
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }


    /**
     * Method to get the permissions.
     *
     * @param permissions permission city service string.
     * @return the city service permission object. @see {@link Permissions}
     * @throws RequestException
     */
    @SuppressWarnings("WeakerAccess")
    public Response<Permissions> getPermissions(final String permissions) throws RequestException {
        return new RetrofitRequestFlow<Permissions>(loginSession, accessTokenProvider) {
            @Override
            public Call<Permissions> request(String bearer) {
                // The permissions string is passed through unchanged with the bearer.
                return permissionsRestInterface.getPermissionsForAccount(bearer, permissions);
            }

            @Override
            public String getOAuthScope() {
                // Reads the shared permission scope provider, which is built only when the config
                // has a permission service URI.
                return PermissionUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return permissionsRestInterface != null;
            }
        }.execute();
    }

    /**
     * Sets permissions through the permission service for an account.
     *
     * @param permissions City Service Permissions
     * @return the retrofit response
     * @throws RequestException in case of failure
     */
    public Response<ResponseBody> setPermissions(final Permissions permissions) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                // Sends the caller's Permissions object as the request payload.
                return permissionsRestInterface.setPermissionsForAccount(bearer, permissions);
            }

            @Override
            public String getOAuthScope() {
                return PermissionUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return permissionsRestInterface != null;
            }
        }.execute();
    }

    /**
     * Fetches the status of the posta advise switches of an account.
     *
     * @return post advise status of an account.
     * @throws RequestException if the url is invalid.
     */
    public Response<PostAviseUserStateResponse> getPostAviseStatus() throws RequestException {
        // The override order differs from the other methods, but the flow uses the same three
        // hooks.
        return new RetrofitRequestFlow<PostAviseUserStateResponse>(loginSession, accessTokenProvider) {
            @Override
            public String getOAuthScope() {
                return postAviseUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return postAviseInterface != null;
            }

            @Override
            public Call<PostAviseUserStateResponse> request(String bearerToken) {
                return postAviseInterface.getPostAviseStatus(bearerToken);
            }
        }.execute();
    }

    /**
     * Fetches the Traco consent status of an account.
     *
     * @return Traco consent response of an account.
     * @throws RequestException if the url is invalid.
     */
    public Response<TracoResponse> getTracoConsents() throws RequestException {
        // Shares tracoInterface and tracoUrlProvider with getNextShowLayer.
        return new RetrofitRequestFlow<TracoResponse>(loginSession, accessTokenProvider) {
            @Override
            public String getOAuthScope() {
                return tracoUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return tracoInterface != null;
            }

            @Override
            public Call<TracoResponse> request(String bearerToken) {
                return tracoInterface.getTracoStatus(bearerToken);
            }
        }.execute();
    }

    /**
     * Fetches information on the next view to be force shown.
     *
     * @return the next forced layer.
     * @throws RequestException if the url is invalid.
     */
    public Response<NextForcedLayerResponse> getNextShowLayer() throws RequestException {
        // Uses the traco scope and interface, and requests the next forced layer instead of the
        // consent state.
        return new RetrofitRequestFlow<NextForcedLayerResponse>(loginSession, accessTokenProvider) {
            @Override
            public String getOAuthScope() {
                return tracoUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return tracoInterface != null;
            }

            @Override
            public Call<NextForcedLayerResponse> request(String bearerToken) {
                return tracoInterface.getNextForcedLayer(bearerToken);
            }
        }.execute();
    }

    /**
     * Generic entry point for callers that bring their own Retrofit call and scope provider; they
     * get the same session and token handling as the built-in methods.
     */
    public <T> Response<T> executeNetworkCall(final NetworkCallable<T> networkCallable ,
                                              final ServiceScopeProvider scopeProvider) throws RequestException {
       return new RetrofitRequestFlow<T>(loginSession, accessTokenProvider) {
            @Override
            public Call<T> request(String bearer) {
                // The callable gets the same bearer string the flow passes to every other request.
                return networkCallable.doRequest(bearer);
            }

            @Override
            public String getOAuthScope() {
                return scopeProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                // Readiness only means a callable was given; it does not show whether the service
                // behind the callable exists.
                return networkCallable != null;
            }
        }.execute();

    }

    /**
     * Each helper assigns its fields only when its URI is non-empty and never clears them, so a
     * service built from an earlier config stays in place when a later config leaves out its URI.
     */
    private void createServices() {
        createMailServices();
        createInterceptionService();
        createUserdataServices();
        createPushServices();
        createNewsService();
        createPermissionServices();
    }

    /**
     * Re-initialises only module communicators that already exist; the compose and track-and-trace
     * communicators are initialised just once, when they are created.
     */
    private void createModuleServices() throws RequestException {
        if (pgpDirectoryModuleNetworkCommunicator != null) {
            pgpDirectoryModuleNetworkCommunicator.initService(context);
        }
        if (pgpServiceModuleNetworkCommunicator != null) {
            pgpServiceModuleNetworkCommunicator.initService(context);
        }
        if (draftSyncServiceNetworkCommunicator != null) {
            draftSyncServiceNetworkCommunicator.initService(context);
        }
    }

    private void createPostAviseService() {
        if (!StringUtils.isEmpty(pacExposer.getPostAviseStatusUri())) {
            // The lambda reads pacExposer whenever a scope is asked for, so the scope follows the
            // config that is current at that moment.
            postAviseUrlProvider = () -> resolveScope(pacExposer.getPostAviseAtHint());

            // Post avise and traco are built outside createServices; requestMobileContext calls
            // them after the module services.
            postAviseInterface = new RetrofitServiceBuilder(context, pacExposer.getPostAviseStatusUri())
                    .setOkHttpClient(okHttpClient).build(PostAviseInterface.class);
        }
    }

    private void createTracoService() {
        if (!StringUtils.isEmpty(pacExposer.getTracoUri())) {
            tracoUrlProvider = () -> resolveScope(pacExposer.getTracoAtHint());

            // Built from the traco URI; both traco request methods depend on this interface.
            tracoInterface = new RetrofitServiceBuilder(context, pacExposer.getTracoUri())
                    .setOkHttpClient(okHttpClient).build(TracoInterface.class);
        }
    }

    private void createNewsService() {
        if (!StringUtils.isEmpty(pacExposer.getNewsBaseUri())) {
            // The news service gets both an interface and a scope provider.
            newsServiceUrlProvider = () -> resolveScope(pacExposer.getNewsAtHint());
            newsServiceRestInterface = new RetrofitServiceBuilder(context, pacExposer.getNewsBaseUri())
                    .setOkHttpClient(okHttpClient).build(NewsServiceRestInterface.class);
        }
        if(!StringUtils.isEmpty(pacExposer.getMagazineUri())){
            // Only a scope provider is created for the magazine; getMagazineAccessToken uses it to
            // obtain a token.
            magazineUrlProvider = () -> resolveScope(pacExposer.getMagazineAtHint());
        }
    }


    private void createPushServices() {
        if (!StringUtils.isEmpty(pacExposer.getMailPushBaseUri())) {
            // Mail push and news push are checked independently, so a config may provide one
            // without the other.
            pushServiceUrlProvider = () -> resolveScope(pacExposer.getMailPushAtHint());
            pushRestInterface = new RetrofitServiceBuilder(context, pacExposer.getMailPushBaseUri())
                    .setOkHttpClient(okHttpClient).build(MailPushRestInterface.class);
        }
        if (!StringUtils.isEmpty(pacExposer.getNewsPushBaseUri())) {
            newsPushServiceUrlProvider = () -> resolveScope(pacExposer.getNewsPushAtHint());
            newsPushRestInterface = new RetrofitServiceBuilder(context, pacExposer.getNewsPushBaseUri())
                    .setOkHttpClient(okHttpClient).build(NewsPushRestInterface.class);
        }
    }

    private void createUserdataServices() {
        if (!StringUtils.isEmpty(pacExposer.getMobsiBaseUri())) {
            // Userdata stays unavailable until the config has a non-empty mobsi base URI.
            mobsiServiceUrlProvider = () -> resolveScope(pacExposer.getMobsiAtHint());
            userDataInterface = new RetrofitServiceBuilder(context, pacExposer.getMobsiBaseUri())
                    .setOkHttpClient(okHttpClient).build(MobsiRestInterface.class);
        }
    }

    private void createInterceptionService() {
        if (!StringUtils.isEmpty(pacExposer.getInterceptionUri())) {
            // The interception service is built only when its URI is present; its scope comes from
            // the interception hint.
            interceptionsUrlProvider = () -> resolveScope(pacExposer.getInterceptionAtHint());
            interceptionsInterface = new RetrofitServiceBuilder(context, pacExposer.getInterceptionUri())
                    .setOkHttpClient(okHttpClient).build(InterceptionsRestInterface.class);
        }
    }

    private void createMailServices() {
        if (!StringUtils.isEmpty(pacExposer.getMailServiceBaseUri())) {
            mailServiceUrlProvider = () -> resolveScope(pacExposer.getMailServiceAtHint());
            // restInterface and mailSubmissionInterface are separate Retrofit services on the same
            // base URI and the same client.
            restInterface = new RetrofitServiceBuilder(context, pacExposer.getMailServiceBaseUri()).setOkHttpClient(okHttpClient).build(MailRetrofitRestInterface.class);
            mailSubmissionInterface = new RetrofitServiceBuilder(context, pacExposer.getMailServiceBaseUri())
                    .setOkHttpClient(okHttpClient).build(MailSubmissionRetrofitRestInterface.class);
        }
        if (!StringUtils.isEmpty(pacExposer.getAccountInfoBaseUri())) {
            // Account info has its own URI check, independent of the mail service base URI.
            mailAccountInfoUrlProvider = () -> resolveScope(pacExposer.getAccountInfoAtHint());
            mailAccountInfoRetrofitRestInterface = new RetrofitServiceBuilder(context, pacExposer.getAccountInfoBaseUri()).setOkHttpClient(okHttpClient).build(MailAccountInfoRetrofitRestInterface.class);
        }
    }

    private void createPermissionServices() {
        if (!StringUtils.isEmpty(pacExposer.getPermissionServiceUri())) {
            // One provider and one interface back both permission methods.
            PermissionUrlProvider = () -> resolveScope(pacExposer.getPermissionServiceAtHint());
            permissionsRestInterface = new RetrofitServiceBuilder(context, pacExposer.getPermissionServiceUri())
                    .setOkHttpClient(okHttpClient).build(PermissionsRestInterface.class);
        }
    }

    private String resolveScope(final String audienceHint) {
        // Without a resolver, as on the non-OAuth path or before the first load, any hint yields
        // null, and callers pass that null on as the scope.
        return scopeResolver != null ? scopeResolver.resolveScope(audienceHint) : null;
    }

    /**
     * Invalidates the magazine access token and provides a new one.
     */
    @NonNull
    public String getMagazineAccessToken() throws AuthenticatorException, OperationCanceledException, IOException,
            LoginException, com.meltarix.portal.android.lib.RequestException {
        // Without the magazine scope provider no token can be requested, so request the mobile context now
        if (magazineUrlProvider == null) {
            // Forced, because a config can already be loaded and still lack a magazine URI; only a
            // reload can bring in a newer one.
            requestPAC(true);
        }
        // Still null after the forced reload means the current config has no magazine URI.
        if (magazineUrlProvider == null) {
            throw new IOException("Magazine scope is not available in the mobile context");
        }
        // The token for this scope is invalidated before provideAccessToken is asked for one, and
        // the scope is resolved from the config for each call.
        accessTokenProvider.invalidateTokenOfScope(magazineUrlProvider.getOAuthScope());
        return accessTokenProvider.provideAccessToken(magazineUrlProvider.getOAuthScope());
    }

    /**
     * Creates a valid access token for the scope with given time remaining to expiration.
     *
     * @param validityTime time in ms that the token must be valid
     * @return valid access token
     */
    public String getPPPAccessToken(final long validityTime) throws AuthenticatorException, OperationCanceledException,
            IOException, LoginException, com.meltarix.portal.android.lib.RequestException {
        // If pacExposer is null, we can't get valid PPPAccessToken. Request now
        if (pacExposer == null) {
            // Loads the config only when none exists yet; an existing config is reused.
            requestPAC();
        }
        // On the non-OAuth path scopeResolver is null, so the scope is null here.
        final String scope = resolveScope(pacExposer.getPermissionPlayOutAtHint());
        final AccessToken pppToken = accessTokenProvider.provideAccessTokenDetails(scope);
        // A missing token, or one expiring too soon, takes the else branch; for example, a
        // validityTime of 60000 with 120000 ms remaining returns the current token, while 30000 ms
        // remaining forces a new one.
        if (pppToken != null && getAccessTokenLifetime(pppToken) > validityTime) {
            return pppToken.getToken();
        } else {
            // The stored token is invalidated first, so the following provideAccessToken call does
            // not hand back the token that just failed the check.
            accessTokenProvider.invalidateTokenOfScope(scope);
            return accessTokenProvider.provideAccessToken(scope);
        }
    }

    private long getAccessTokenLifetime(AccessToken accessToken) {
        // Milliseconds from now until expiry, which is negative once the token has expired; an
        // expired token therefore never passes a non-negative validityTime.
        return accessToken.getExpiryTime() - timeProvider.getCurrentTimeMillis();
    }

    @SuppressWarnings("unused")
    public String getPPPLandingUri() throws LoginException,
            com.meltarix.portal.android.lib.RequestException {
        // If pacExposer is null, we can't get valid PPPurl. Request now
        if (pacExposer == null) {
            // Loads the config only if none is present; the URI is then read from whichever config
            // is current.
            requestPAC();
        }
        return pacExposer.getPermissionPlayOutUri();
    }

    /**
     * Get the Mobile Access Config {@link PacExposer}.
     *
     * @return the Mobile Access Config.
     */
    public PacExposer requestPAC() throws LoginException,
            com.meltarix.portal.android.lib.RequestException {
        // Non-forcing variant: with a config already loaded it returns that config without a
        // network call.
        return requestPAC(false);
    }

    /**
     * Requests the remote pac and updates locally.
     *
     * @param force requests the pac even if one is already present.
     * @return pac
     */
    public PacExposer requestPAC(final boolean force) throws LoginException, com.meltarix.portal.android.lib.RequestException {
        // With force, the session reloads and overwrites the config, scope resolver, account flags
        // and services before the field is returned.
        if (pacExposer == null || force) {
            // The version number returned by the session is not used here; the result is read from
            // the field the session has just written.
            loginSession.requestMobileContext();
        }

        return pacExposer;
    }

    /**
     * {@link PgpServiceNetworkCommunicator}.
     * service at hint
     *
     * @return instance of PgpServiceNetworkCommunicator
     * @throws RequestException
     */
    @NonNull
    public PgpServiceNetworkCommunicator createPgpNetworkCommunicator() throws RequestException {
        if (pgpServiceModuleNetworkCommunicator == null) {
            // The lambda reads pacExposer only when a scope is needed, so the cached communicator
            // keeps resolving against each newer config.
            ServiceScopeProvider scopeProvider = () -> resolveScope(pacExposer.getPgpServiceAtHint());
            pgpServiceModuleNetworkCommunicator = new PgpServiceNetworkCommunicator(
                    this, scopeProvider);
            // createModuleServices calls initService again on this communicator after every later
            // config load.
            pgpServiceModuleNetworkCommunicator.initService(context);
        }
        return pgpServiceModuleNetworkCommunicator;
    }

    /**
     * {@link PgpDirectoryNetworkCommunicator}
     * service at hint
     *
     * @return instance of PgpDirectoryNetworkCommunicator
     * @throws RequestException
     */
    @NonNull
    public PgpDirectoryNetworkCommunicator createPgpDirectoryNetworkCommunicator() throws RequestException {
        if (pgpDirectoryModuleNetworkCommunicator == null) {
            // Built once and cached; its scope comes from the PGP directory hint.
            ServiceScopeProvider scopeProvider = () -> resolveScope(pacExposer.getPgpDirectoryAtHint());
            pgpDirectoryModuleNetworkCommunicator = new PgpDirectoryNetworkCommunicator(
                    this, scopeProvider);
            pgpDirectoryModuleNetworkCommunicator.initService(context);
        }
        return pgpDirectoryModuleNetworkCommunicator;
    }


    /**
     * @return instance of TrackAndTraceV2NetworkCommunicator
     * @throws RequestException
     */
    @NonNull
    public TrackAndTraceV2NetworkCommunicator createTrackAndTraceV2NetworkCommunicator() throws RequestException {
        if (trackAndTraceV2NetworkCommunicator == null) {
            // Created and initialised once; createModuleServices does not re-initialise it after
            // config reloads.
            ServiceScopeProvider scopeProvider = () -> resolveScope(pacExposer.getTrackAndTraceV2AtHint());
            trackAndTraceV2NetworkCommunicator = new TrackAndTraceV2NetworkCommunicator(this, scopeProvider);
            trackAndTraceV2NetworkCommunicator.initService(context);
        }
        return trackAndTraceV2NetworkCommunicator;
    }

    public DraftSyncServiceNetworkCommunicator createDraftSyncNetworkCommunicator() throws RequestException {
        if (draftSyncServiceNetworkCommunicator == null) {
            // Draft sync uses the mail service hint, the same scope source as the built-in mail
            // calls.
            ServiceScopeProvider scopeProvider = () -> resolveScope(pacExposer.getMailServiceAtHint());
            draftSyncServiceNetworkCommunicator = new DraftSyncServiceNetworkCommunicator(this, scopeProvider);
            draftSyncServiceNetworkCommunicator.initService(context);
        }
        return draftSyncServiceNetworkCommunicator;
    }

    /**
     * {@link ComposeServiceNetworkCommunicator}
     * @return instance of ComposeServiceNetworkCommunicator
     * @throws RequestException
     */
    public ComposeServiceNetworkCommunicator createComposeServiceNetworkCommunicator() throws RequestException {
        if (composeServiceNetworkCommunicator == null) {
            // Compose also resolves the mail service hint; like track-and-trace, it is not
            // re-initialised when the config changes.
            ServiceScopeProvider scopeProvider = () -> resolveScope(pacExposer.getMailServiceAtHint());
            composeServiceNetworkCommunicator = new ComposeServiceNetworkCommunicator(this, scopeProvider);
            composeServiceNetworkCommunicator.initService(context);
        }
        return composeServiceNetworkCommunicator;
    }

    /**
     * Turns config values into the integer codes PayMailManager takes; requestMobileContext calls
     * it right after the config is assigned, so pacExposer is set.
     */
    private void updatePayStatus() {
        int advertisementStatus;
        int payMailStatus;

        // status values as handed to the PayMailManager
        if (isUsingOauth) {
            // Compared case-insensitively: "TRUE" gives 1, "false" gives 2, and null or any other
            // text such as "yes" gives 0.
            final String showAdvertising = pacExposer.showAdvertising();
            advertisementStatus = Boolean.TRUE.toString().equalsIgnoreCase(showAdvertising)
                    ? 1
                    : Boolean.FALSE.toString().equalsIgnoreCase(showAdvertising)
                        ? 2
                        : 0;
            // Same pay-mail mapping on both paths: true gives 1, false gives 2.
            payMailStatus = pacExposer.isPayMail()
                    ? 1
                    : 2;

        } else {
            // Without OAuth the advertisement code comes from the pay-mail flag: a pay-mail
            // account gives 2, any other gives 1, and 0 is never produced here.
            advertisementStatus = pacExposer.isPayMail()
                ? 2
                : 1;

            payMailStatus = pacExposer.isPayMail()
                    ? 1
                    : 2;
        }

        // Both codes are stored for this communicator's account.
        payMailManager.setAdvertisementStatus(advertisementStatus, account);
        payMailManager.setPayMailStatus(payMailStatus, account);
    }

    private void updateTrackAndTraceEnabledFlag() {
        // Runs only on the OAuth path; otherwise the account's stored flag keeps its earlier
        // value.
        if (isUsingOauth) {
            // Case-insensitive comparison with "true"; null or any other text means inactive.
            final boolean isTrackAndTraceActive = Boolean.TRUE.toString().equalsIgnoreCase(pacExposer.getTrackAndTraceV2IsActive());
            account.setIsTrackAndTraceActive(isTrackAndTraceActive);
            // Saves the account to the application preferences right away, so one config load can
            // save it several times.
            account.save(ComponentProvider.getApplicationComponent().getPreferences());
        }
    }

    private void updateOrdersCategoryEnabledFlag() {
        if (isUsingOauth) {
            // Uses the same rule: only a case-insensitive "true" turns the category on, and the
            // account is saved immediately.
            final boolean isOrdersCategoryActive = Boolean.TRUE.toString().equalsIgnoreCase(pacExposer.getOrdersIsActive());
            account.setOrdersCategoryActive(isOrdersCategoryActive);
            account.save(ComponentProvider.getApplicationComponent().getPreferences());
        }
    }

    private void updateNewsletterCategoryEnabledFlag() {
        if (isUsingOauth) {
            // Only a case-insensitive "true" activates the newsletter category; null turns it off.
            final boolean isNewsletterCategoryActive = Boolean.TRUE.toString().equalsIgnoreCase(pacExposer.getNewslettersIsActive());
            account.setSmartInboxNewsletterActive(isNewsletterCategoryActive);
            account.save(ComponentProvider.getApplicationComponent().getPreferences());
        }
    }

    private void updateEnergySmartInboxEnabledFlag() {
        if (isUsingOauth) {
            // Only a case-insensitive "true" activates the energy smart inbox.
            final boolean isEnergySmartInboxActive = Boolean.TRUE.toString().equalsIgnoreCase(pacExposer.getEnergyIsActive());
            account.setSmartInboxEnergyActive(isEnergySmartInboxActive);
            account.save(ComponentProvider.getApplicationComponent().getPreferences());
        }
    }

    private void updateConversationCategoryEnabledFlag() {
        if (isUsingOauth) {
            final boolean isConversationCategoryActive = Boolean.TRUE.toString().equalsIgnoreCase(pacExposer.getConversationIsActive());
            account.setConversationCategoryActive(isConversationCategoryActive);

            // The testgroup is added after requestMobileContext has cleared all testgroups, so the
            // account holds only the groups the current config names.
            final String testgroup = pacExposer.getConversationTestgroup();
            if (!StringUtils.isEmpty(testgroup)) {
                // Added only when the config gives a non-empty group name.
                account.addTestgroup(testgroup);
            }
            account.save(ComponentProvider.getApplicationComponent().getPreferences());
        }
    }

    private void updateSocialMediaCategoryEnabledFlag() {
        if (isUsingOauth) {
            final boolean isSocialMediaCategoryActive = Boolean.TRUE.toString().equalsIgnoreCase(pacExposer.getSocialMediaIsActive());
            account.setSocialMediaCategoryActive(isSocialMediaCategoryActive);

            // Same testgroup handling as the conversation category, after the same cleanup.
            final String testgroup = pacExposer.getSocialMediaTestgroup();
            if (!StringUtils.isEmpty(testgroup)) {
                account.addTestgroup(testgroup);
            }
            account.save(ComponentProvider.getApplicationComponent().getPreferences());
        }
    }

    public void invalidateAccessTokens() {
        // On the non-OAuth path nothing is invalidated.
        if (isUsingOauth) {
            accessTokenProvider.invalidateAllAccessTokens();
        }
    }

    /**
     * LoginSession implementation that request flows use to check for, and reload, the mobile
     * context of the enclosing communicator.
     */
    private class DefaultLoginSession implements LoginSession {
        /**
         * Counts successful config loads; it starts at 0 and requestMobileContext returns the new
         * value.
         */
        private final AtomicInteger version = new AtomicInteger(0);
        /**
         * Handed out through getLock; nothing in this class synchronises on it itself.
         */
        private final Object lock = new Object();

        @Override
        public boolean isMobileContextAvailable() {
            // With OAuth the scope resolver is also required, because scopes are resolved through
            // it; without OAuth the config alone is enough.
            return isUsingOauth ? pacExposer != null && scopeResolver != null : pacExposer != null;
        }

        @Override
        public int getVersion() {
            return version.get();
        }

        @Override
        public Object getLock() {
            return lock;
        }

        @Override
        public int requestMobileContext() throws LoginException, RequestException {
            try {
                if (isUsingOauth) {
                    // The context endpoint comes from the OAuth2 client factory, and the response
                    // supplies both the config and the scope resolver.
                    final MobileContextProvider.MobileContextResponse mobileContextResponse =
                        mobileContextProvider.requestMobileContext(oAuth2ClientFactory.contextEndpoint());
                    pacExposer = mobileContextResponse.getMobileContext();
                    scopeResolver = mobileContextResponse.getScopeResolver();
                } else {
                    // The non-OAuth path gets only a config, so scopeResolver keeps whatever value
                    // it had before.
                    pacExposer = authenticator.createSession();
                }

                // Testgroups are cleared before the category updates, which may add groups back
                // from the new config.
                account.cleanTestgroups();

                // Account and pay updates come before the services are built; all of them read the
                // config assigned just above.
                updatePayStatus();
                updateTrackAndTraceEnabledFlag();
                updateOrdersCategoryEnabledFlag();
                updateEnergySmartInboxEnabledFlag();
                updateNewsletterCategoryEnabledFlag();
                updateConversationCategoryEnabledFlag();
                updateSocialMediaCategoryEnabledFlag();

                // other serviceLib creation must be added here
                createServices();
                // Module re-initialisation follows the core services and can throw
                // RequestException, which passes through uncaught.
                createModuleServices();
                createPostAviseService();
                createTracoService();
            } catch (LoginException loginException) {
                // Only status 0 posts a forced logout; any other LoginException status is rethrown
                // without the event.
                if (loginException.getStatus() == 0) {
                    EventBus.getDefault().post(new ForceLogoutEvent(
                            account.getLoginName(), loginException.getReason()));
                }
                // Rethrown so the caller still sees the failure, and the version is not
                // incremented.
                throw loginException;
            }
            // Reached only when every step succeeded; for example, the second successful load
            // returns 2.
            return version.incrementAndGet();
        }

        @Override
        public void handleTokenInvalidException(Exception exc) {
            final String message = exc.getMessage();
            // A null message, or one not starting with invalid_grant, posts nothing.
            if (message != null && message.startsWith("invalid_grant")) {
                // Messages that contain the account-locked marker post code 21; every other
                // invalid_grant message posts 20.
                if (message.contains("Perm.ACCOUNT_LOCKED")) {
                    EventBus.getDefault().post(new ForceLogoutEvent(account.getLoginName(), 21));
                } else {
                    EventBus.getDefault().post(new ForceLogoutEvent(account.getLoginName(), 20));
                }
            }
        }
    }

}
