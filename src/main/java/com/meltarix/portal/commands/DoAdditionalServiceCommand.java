/*
 * Runs upkeep for one account or for every available account. Each run refreshes server-side
 * identities and the PGP state. User data, mail quota, newsletter opt-in, smart inbox permissions,
 * the consent update and the cleanup of locally filtered PCLs run only on an account's first run
 * or once its stored next-check time has passed. That gate lives in a private SharedPreferences
 * file, keyed per account UUID: shouldRequestUserData reads it, and setNextCheck writes it after
 * the gated steps return. Several steps catch and log their own failures; last, identities are
 * extracted locally when none are stored.
 */
package com.meltarix.portal.commands;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.mail.rest.FetchServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.MailQuotaRepo;
import com.meltarix.portal.consents.TracoConsentUpdater;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.helper.PGPActivationHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.jobs.TracoUpdateWorker;
import com.meltarix.portal.manager.MobsiManager;
import com.meltarix.portal.newsletteroptin.NewsletterPermissionProvider;
import com.meltarix.portal.pcl.PclLocalDisplayFilterManager;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInPreferences;
import com.meltarix.portal.ui.smartinbox.PermissionData;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionNetworkHandler;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Executes additional services for an account regularly.
 */
@SuppressWarnings("squid:S3655")
public class DoAdditionalServiceCommand implements CompletableCommand {

    /**
     * Both key prefixes are joined with the account UUID, so each account has its own pair of
     * entries in the shared file.
     */
    private static final String FIRST_RUN_KEY = "isFirstRun_";

    private static final String NEXT_TIME_STAMP_ADDITIONAL_SERVICE_CALLS = "nextTimeStampAdditionalServiceCalls_";

    private static final String SHARED_PREFERENCES_NAME = "DoAdditionalService";

    /**
     * Filled once in the constructor; accounts added later are not seen by this instance.
     */
    private List<Account> accounts = new ArrayList<>();

    @Inject
    Context context;

    @Inject
    IdentitiesProviderClient identitiesProviderClient;

    @Inject
    Preferences preferences;

    @Inject
    MailQuotaRepo mailQuotaRepo;

    @Inject
    NewsletterOptInPreferences newsletterOptInPreferences;

    @Inject
    NewsletterPermissionProvider newsletterPermissionProvider;

    @Inject
    SmartInboxPermissionNetworkHandler smartInboxPermissionNetworkHandler;

    @Inject
    SmartInboxPermissionStore smartInboxPermissionStore;

    @Inject
    PclLocalDisplayFilterManager pclLocalDisplayFilterManager;

    @Inject
    TracoConsentUpdater tracoConsentUpdater;

    public DoAdditionalServiceCommand(final Account account) {
        // Injection must run before the null branch, which reads the injected preferences.
        ComponentProvider.getApplicationComponent().inject(this);
        if (account != null) {
            this.accounts.add(account);
        } else {
            accounts.addAll(preferences.getAvailableAccounts());
        }
    }

    @Override
    public void doCommand() throws CommandException {
        final SharedPreferences sharedPreferences =
            context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        for (final Account account : accounts) {
            Timber.d("started fetching Identities etc. for %s", account.getEmail());
            // Identity fetch and PGP check run on every call, whatever the gate says.
            fetchIdentities(account);
            checkPGPActivationState(account);

            if (shouldRequestUserData(sharedPreferences, account.getUuid())) {
                fetchUserData(account);
                fetchMailAccountQuota(account);
                checkNewsletterOptIn(account);
                checkSmartInboxPermissions(account);
                fetchUserConstents(account);
                // This cleanup is not per account, so it runs once for each account whose gate
                // opened in this loop.
                pclLocalDisplayFilterManager.cleanUpLocallyFilteredMailPcls();
                // Reached only if every gated step returned. An exception from the quota refresh
                // or the cleanup skips it, leaves the gate open for the next run, and ends the
                // loop for the remaining accounts.
                setNextCheck(sharedPreferences, account.getUuid());
            }

            // Runs after the gated block, so local identities are checked even on days when the
            // gate is closed.
            ensureIdentitiesAvailable(account);
        }
    }

    void fetchUserConstents(final Account account) {
        // Only schedules the worker; consent data is not updated before doCommand returns.
        TracoUpdateWorker.scheduleNow(context, account.getId());
    }

    private void checkNewsletterOptIn(final Account account) {
        final PermissionData permission = newsletterPermissionProvider.getPermission();
        // A null permission skips the network call, and no opt-in state is stored.
        if (permission != null) {
            try {
                final PermissionData smartInboxPermissionData =
                    smartInboxPermissionNetworkHandler.loadPermissionForAccount(account.getUuid(), permission);

                newsletterOptInPreferences.storeNewsletterOptInState(account.getId(), smartInboxPermissionData);
            } catch (Exception e) {
                Timber.i(e, "Failed to download newsletter opt in");
            }
        }
    }

    private void checkSmartInboxPermissions(final Account account) {
        try {
            // Only RuntimeException is caught here, unlike the broader Exception catch in
            // checkNewsletterOptIn.
            smartInboxPermissionStore.reloadPermissionsBlocking(account.getUuid());
        } catch (RuntimeException e) {
            Timber.e(e, "Failed to reload permission");
        }
    }

    void fetchIdentities(Account account) {
        if (account.hasServerSideIdentities()) {
            executeFetchIdentities(account);
        }
    }

    void ensureIdentitiesAvailable(final Account account) {
        // Extraction happens only when the account has zero stored identities; any existing
        // identity leaves storage unchanged.
        if (identitiesProviderClient.getIdentityCountForAccount(account.getId()) == 0) {
            identitiesProviderClient.extractAndPersistIdentities(account, account.getId());
        }
    }

    void checkPGPActivationState(Account account) {
        new PGPActivationHelper().checkIfPGPEnabled(account, false);
    }

    void fetchUserData(final Account account) {
        if (account.hasRemoteUserData()) {
            executeFetchUserData(account);
        }
    }

    void fetchMailAccountQuota(final Account account) {
        mailQuotaRepo.refresh(account);
    }

    void executeFetchIdentities(final Account account) {
        try {
            new FetchServerSideIdentitiesCommand(account).doCommand();
        } catch (CommandException ce) {
            Timber.e(ce, "Failed fetching identities");
        }
    }

    void executeFetchUserData(final Account account) {
        try {
            new MobsiManager(account).updateDemographicData(account);
        } catch (Exception e) {
            Timber.e(e, "Error while fetching user data");
        }
    }

    /**
     * Sets the next user checkup to exactly one day from now and marks additional service calls as executed.
     */
    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    private void setNextCheck(final SharedPreferences preferences,
                              String accountUuid) {
        final SharedPreferences.Editor editor = preferences.edit();
        // For example, a run at 1,000,000 ms stores 1,000,000 + 86,400,000 = 87,400,000.
        final long nextCheckTime = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1);

        editor.putLong(getTimestampKeyForPreferences(accountUuid), nextCheckTime);
        editor.putBoolean(getFirstRunKeyForPreferences(accountUuid), false);
        editor.apply();
    }

    /**
     * Returns true on the first run for the account or once the next check time has passed.
     */
    private boolean shouldRequestUserData(final SharedPreferences preferences,
                                          final String accountUuid) {
        // Missing keys default to 0 and true, so an account never seen before always passes. With
        // a stored 87,400,000, a firstRun of false and a current time of 50,000,000, the result is
        // false.
        final long nextCheckTime = preferences.getLong(getTimestampKeyForPreferences(accountUuid), 0L);
        final boolean firstRun = preferences.getBoolean(getFirstRunKeyForPreferences(accountUuid), true);

        // Strictly greater: a check at exactly nextCheckTime does not pass unless firstRun is
        // still true.
        return (System.currentTimeMillis() > nextCheckTime) || firstRun;
    }

    private String getTimestampKeyForPreferences(String accountUuid) {
        return NEXT_TIME_STAMP_ADDITIONAL_SERVICE_CALLS + accountUuid;
    }

    private String getFirstRunKeyForPreferences(String accountUuid) {
        return FIRST_RUN_KEY + accountUuid;
    }
}
