/*
 * Fetches banner debug data for one ad id through the default account's mail communicator and
 * returns the "body" string nested under "options" in the JSON response. Injection runs in the
 * constructor, so the fields are set before doCommand makes the network call.
 */
package com.meltarix.portal.debug;

import android.content.Context;

import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class GetBannerDebugCommand implements Command<String> {
    private final String adId;
    @Inject MailCommunicatorProvider mailCommunicatorProvider;
    @Inject Context context;
    @Inject Preferences preferences;

    public GetBannerDebugCommand(final String adId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.adId = adId;
    }

    @Override
    public String doCommand() throws CommandException {
        try {
            // An AccountUnavailableException from either lookup is caught below and rethrown as a
            // CommandException, like the IO and JSON failures.
            final MailCommunicator communicator = getCommunicator(preferences.getDefaultAccount().getUuid());
            final Response response = communicator.getBannerDebug(adId);
            // A response such as {"options":{"body":"x"}} yields "x"; if either key is missing,
            // JSONException is thrown.
            final JSONObject jsonObject = new JSONObject(response.body().string());
            final JSONObject options = jsonObject.getJSONObject("options");
            return options.getString("body");
        } catch (AccountUnavailableException | IOException | JSONException e) {
            Timber.e(e, "Can't get the banner debug");
            throw new CommandException("Can't get the banner debug", e);
        }
    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
