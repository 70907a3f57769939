/*
 * Refreshes an account's spam-filter mode from the server at most once per refresh interval, and
 * does nothing when no account matches the id. The constructor injects first, because the account
 * is looked up through the injected preferences. doCommand then checks the account's stored
 * next-check time, fetches the setting once that time has passed, and stores a new next-check
 * time.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.core.restmail.SpamSetting;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.SpamSettingsConfigBlock;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import retrofit2.Response;

import timber.log.Timber;
import javax.inject.Inject;

public class GetSpamSettingCommand  implements CompletableCommand {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    SpamSettingsConfigBlock spamSettingsConfigBlock;

    @Inject
    Context context;

    @Inject
    Preferences preferences;

    private final Account account;

    public GetSpamSettingCommand(long accountId) {
        ComponentProvider.getApplicationComponent().inject(this);
        account = preferences.getAccount(accountId);
    }

    @Override
    public void doCommand() throws CommandException {
        try {
            if (account != null) {
                long nextCheckTime = account.getSpamSettingNextCheck();
                if (System.currentTimeMillis() > nextCheckTime) {
                    MailCommunicator mailCommunicator = mailCommunicatorProvider.getMailCommunicator(account.getUuid());
                    Response<SpamSetting> settingResponse = mailCommunicator.getSpamSetting();
                    // On an unsuccessful reply the mode stays as it was, but the next-check time
                    // is still advanced, so the next attempt waits a full interval. A
                    // RequestException skips that update, so the next call tries again.
                    if (settingResponse.isSuccessful()) {
                        account.setSpamSettingMode(settingResponse.body().getSpamMode());
                    }
                    account.setSpamSettingNextCheck(getNextCheckTime());
                }
            }
        } catch (RequestException e) {
            Timber.e(e, "Error while getting Spam Settings");
        }
    }

    protected long getNextCheckTime() {
        // With a refresh timeout of 3600000 at current time T, the next check falls due after T +
        // 3600000 milliseconds.
        return System.currentTimeMillis() + spamSettingsConfigBlock.getRefreshTimeout();
    }
}
