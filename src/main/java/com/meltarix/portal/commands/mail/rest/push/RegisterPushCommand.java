/*
 * Registers this device for push on the mail server for the named folders of one account. The
 * constructor has its two @Inject fields filled from the application component, copies the folder
 * names and creates the push preferences. doCommand then reads the push token, resolves each name
 * to its folder UID, joins the UIDs with commas and sends one registration request. The result is
 * true only for HTTP 204; a null account, an empty token or no resolved folder returns false
 * without any request.
 */
package com.meltarix.portal.commands.mail.rest.push;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.requests.RegisterPushBody;
import com.meltarix.portal.push.FirebasePushPreferences;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Attempts to register this device for push for every folder
 * corresponding to {@code folderNames}.
 * Returns true on HTTP 204 (success).
 */
public class RegisterPushCommand implements Command<Boolean> {

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    /**
     * Filled by copying the caller's list in the constructor, so later changes to that list do not
     * reach this command; duplicate names are kept and produce duplicate UIDs in the request.
     */
    private final List<String> folderNames = new ArrayList<>();

    private final Account account;

    protected FirebasePushPreferences pushPreferences;

    /**
     * Constructor.
     *
     * @param account     account to register push for
     * @param folderNames to register push for
     */
    public RegisterPushCommand(Account account, List<String> folderNames) {
        // Sets folderProviderClient and mailCommunicatorProvider, which doCommand dereferences, so
        // this must happen before the command runs.
        ComponentProvider.getApplicationComponent().inject(this);

        this.account = account;
        // Throws NullPointerException when folderNames is null, as ArrayList.addAll does for a
        // null collection.
        this.folderNames.addAll(folderNames);
        pushPreferences = new FirebasePushPreferences();
    }

    @Override
    public Boolean doCommand() throws CommandException {

        String deviceToken = pushPreferences.getPushToken();

        // Stays false on every path that sends no request, and when the request throws
        // RequestException.
        boolean ok = false;
        if (null != account) {
            if (!StringUtils.isEmpty(deviceToken)) {
                StringBuilder folderIdListStringBuilder = new StringBuilder();
                for (String folderName : this.folderNames) {

                    // A null result skips this name without any log line.
                    MailFolder mailFolder = folderProviderClient.getMailFolder(this.account.getId(), folderName);

                    if (null != mailFolder) {
                        String accountFtsId = mailFolder.getUid();
                        Timber.d("Adding folderId for Push: %s", accountFtsId);
                        // Each UID is followed by a comma, so names resolving to "a1" and "b2"
                        // give "a1,b2,".
                        folderIdListStringBuilder.append(accountFtsId).append(",");
                    }
                }

                String folderIdListString = folderIdListStringBuilder.toString();
                // Empty only when no folder resolved, since every appended UID adds at least a
                // comma; then nothing is sent and false is returned.
                if (!StringUtils.isEmpty(folderIdListString)) {
                    // drop the trailing separator
                    folderIdListString = folderIdListString.substring(0, folderIdListString.length() - 1);

                    // The token travels as a URN: token "abc" becomes "urn:fcm:abc".
                    String callbackUrl = "urn:fcm:" + deviceToken;
                    RegisterPushBody body = new RegisterPushBody(this.account.getUuid(), "MAIL",
                            callbackUrl, folderIdListString);
                    MailCommunicator communicator = mailCommunicatorProvider.getMailCommunicator(account.getUuid());
                    try {
                        // Any other status, such as 200, yields false; a RequestException is
                        // logged with the account email and also yields false, while other
                        // exceptions are not caught here.
                        ok = communicator.registerPush(body).code() == 204;
                    } catch (RequestException rx) {
                        Timber.e(rx, "Could not register push: %s", this.account.getEmail());
                    }
                }
            } else {
                // Reached only when an account is present but StringUtils.isEmpty reports the
                // stored token as empty.
                Timber.e("There is no Firebase token for Push Notification");
            }
        }
        return ok;
    }
}
