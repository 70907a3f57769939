/*
 * Fetches an interception page address for one account and turns it into an authorised Uri.
 * doCommand asks the account's mail communicator for a list of interception entries and takes the
 * first one, which needs a non-empty frontend URL and type. It then creates a one-time token for
 * the account and rebuilds the URL with fixed query parameters. Every path that yields no Uri ends
 * in a CommandException.
 */
package com.meltarix.portal.commands.ads;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.ott.OneTimeTokenProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.InterceptionUrlResponse;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;
import timber.log.Timber;

public class GetInterceptionUrlCommand implements Command<Uri> {

    /**
     * Used both to pick the mail communicator and to look up the Account for the token. The two
     * lookups are separate, so the account can be missing even when a communicator is found.
     */
    private final String accountUuid;

    /**
     * Value of the tgt parameter. appendQueryParameter percent-encodes it, so its own query stays
     * intact inside the outer URL.
     */
    private static final String INTERCEPTION_TARGET_URL =
            "http://mobileapp.action/?mobileAction=mobile:interception:close";
    private static final String INTERCEPTIONTYPE_URL_PARAM = "interceptiontype";
    private static final String OTT_URL_PARAM = "ott";
    private static final String TARGET_URL_PARAM = "tgt";
    private static final String TSID_URL_PARAM = "tsid";
    private static final String TSID_VALUE_ANDROID_MOBILE = "AndroidMobile";
    /**
     * Scope passed to the one-time token provider when creating the token.
     */
    private static final String TOKEN_SCOPE_INTERCEPTION = "ott_interceptions";

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    Preferences preferences;
    @Inject
    Context context;

    /**
     * Only injects and stores the uuid. The account is resolved later, in doCommand, so an unknown
     * uuid shows up only when the command runs.
     */
    public GetInterceptionUrlCommand(String accountUuid) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountUuid = accountUuid;
    }


    @Override
    public Uri doCommand() throws CommandException {
        try {

            Response<? extends List<InterceptionUrlResponse>> response = getCommunicator(accountUuid).getInterceptionUrl();
            List<InterceptionUrlResponse> interceptionUrlResponses = response.body();

            // Only the first entry is used; a null or empty list falls through to the final
            // CommandException.
            if(interceptionUrlResponses != null && interceptionUrlResponses.size() > 0) {

                InterceptionUrlResponse interceptionUrlResponse = interceptionUrlResponses.get(0);

                if (interceptionUrlResponse != null && !TextUtils.isEmpty(interceptionUrlResponse.interceptionFrontendUrl)
                        && !TextUtils.isEmpty(interceptionUrlResponse.interceptionType)) {

                    Timber.d("Got non authorised Interception url: %s", interceptionUrlResponse.interceptionFrontendUrl);

                    // A null account here also falls through to the final exception, which then
                    // has no cause.
                    Account account = preferences.getAccount(accountUuid);
                    if (account != null) {

                        //Create required OTT
                        String ottToken = new OneTimeTokenProvider(context, account.getAndroidAccount(context),
                                account.getOTTLoginUrl(), account.getOTTServiceId(), TOKEN_SCOPE_INTERCEPTION)
                                .createOneTimeToken();

                        //Build authorised url
                        Uri uri = Uri.parse(interceptionUrlResponse.interceptionFrontendUrl);
                        Uri.Builder builder = new Uri.Builder();

                        builder.scheme(uri.getScheme());
                        builder.authority(uri.getAuthority());
                        builder.path(uri.getPath());

                        builder.appendQueryParameter(INTERCEPTIONTYPE_URL_PARAM, interceptionUrlResponse.interceptionType);
                        builder.appendQueryParameter(OTT_URL_PARAM, ottToken);
                        builder.appendQueryParameter(TARGET_URL_PARAM, INTERCEPTION_TARGET_URL);
                        builder.appendQueryParameter(TSID_URL_PARAM, TSID_VALUE_ANDROID_MOBILE);

                        return builder.build();
                    }
                }
            }
        } catch (AccountUnavailableException | RequestException e) {
            // Either exception type raised anywhere in the try block is logged and rethrown
            // wrapped, so its cause is kept.
            Timber.e(e, "Interception could not be retrieved");
            throw new CommandException("Interception could not be retrieved", e);
        }

        throw new CommandException("Interception could not be retrieved");
    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
