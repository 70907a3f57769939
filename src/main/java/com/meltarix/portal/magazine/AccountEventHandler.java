/*
 * Reacts to account lifecycle events from the host by logging each one and, when an account is
 * added, possibly subscribing it to breaking-news push. Only the added-account path does real
 * work: it checks a feature toggle, resolves the host account to a local Account by UUID, and
 * registers for news push only when that account's id matches the stored magazine push account id.
 * Every event with a null host account is ignored without logging.
 */
package com.meltarix.portal.magazine;

import androidx.annotation.Nullable;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountEvents;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.magazine.push.SubscriptionType;
import com.meltarix.portal.tracking.MailTrackerSections;

import timber.log.Timber;
import javax.inject.Inject;

public class AccountEventHandler implements AccountEvents {

    private final FeatureManager featureManager;
    private final MagazinePushAccountManager magazinePushAccountManager;
    private final Preferences preferences;
    private final NewsPushCommandWrapper newsPushCommandWrapper;
    private final Tracker trackerHelper;

    @Inject
    public AccountEventHandler(FeatureManager featureManager, MagazinePushAccountManager magazinePushAccountManager,
            Preferences preferences, NewsPushCommandWrapper newsPushCommandWrapper, Tracker trackerHelper) {
        this.featureManager = featureManager;
        this.magazinePushAccountManager = magazinePushAccountManager;
        this.preferences = preferences;
        this.newsPushCommandWrapper = newsPushCommandWrapper;
        this.trackerHelper = trackerHelper;
    }

    @Override
    public void onAccountDeleted(@Nullable HostAccount hostAccount) {
        if (hostAccount != null) {
            Timber.w("Called onAccountDeleted - deleted account is %s", hostAccount.toString());
        }
    }

    @Override
    public void onAccountAdded(@Nullable HostAccount hostAccount) {
        if (hostAccount != null) {
            Timber.w("Called onAccountAdded - added account is %s", hostAccount.toString());
            subscribeToBreakingNewsPush(hostAccount);
        }
    }

    /**
     * Runs only when the BREAKING_NEWS_ALWAYS_SUBSCRIBED toggle is on and the UUID maps to a known
     * Account. Registration happens only when the stored magazine push account id equals the new
     * account's id. For example, if the stored id is 7 and the added account has id 7, it
     * registers with SubscriptionType.NEWS_BADGE. If the account has id 8, nothing happens.
     */
    private void subscribeToBreakingNewsPush(HostAccount hostAccount) {
        if (featureManager.isFeatureEnabled(FeatureEnum.BREAKING_NEWS_ALWAYS_SUBSCRIBED)) {
            MagazinePreferenceManager magazinePreferenceManager = new MagazinePreferenceManager();
            Account account = preferences.getAccount(hostAccount.getUuid());
            if (account != null) {
                long magazinePushAccountId =
                        magazinePushAccountManager.getMagazinePushAccountId(magazinePreferenceManager);
                Timber.d("Check for news push capability of %s and find existing magazinePushAccountId %s",
                        account, magazinePushAccountId);
                // A long compared with account.getId(); any other added account is skipped without
                // logging.
                if (magazinePushAccountId == account.getId()) {
                    Timber.d("New account is matching for news push -> start registering");
                    try {
                        // The tracker call comes before registration, so the auto-subscribe event
                        // is tracked even when registerForNewsPush then throws.
                        trackerHelper.callTracker(MailTrackerSections.NEWS_PUSH_ON_AUTO);
                        newsPushCommandWrapper.registerForNewsPush(account, SubscriptionType.NEWS_BADGE);
                    } catch (CommandException e) {
                        Timber.e(e, "Error while registering for news push");
                    }
                }
            }
        }
    }

    @Override
    public void onTokenRefreshed(@Nullable HostAccount hostAccount) {
        if (hostAccount != null) {
            Timber.w("Called onTokenRefreshed - refreshed account is %s", hostAccount.toString());
        }
    }

    @Override
    public void onAccountSelected(@Nullable HostAccount hostAccount) {
        if (hostAccount != null) {
            Timber.w("Called onAccountSelected - refreshed account is %s", hostAccount.toString());
        }
    }
}
