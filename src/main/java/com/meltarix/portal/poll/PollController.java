/*
 * Decides when mail accounts are checked automatically and runs that check. reschedulePoll reads
 * every account, takes the smallest positive check interval in minutes, and either cancels the
 * poll job when no account has one or asks PollJobScheduler for a job that many seconds ahead.
 * poll walks the sync-enabled folders and refreshes those whose account is due. It stamps and
 * saves the account's last check time, then asks the scheduler to reschedule. Accounts with an
 * interval of zero or less take no part in either path.
 */
package com.meltarix.portal.poll;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.util.TimeProvider;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;
import javax.inject.Inject;

/**
 * Controls the automatic refresh (poll) of the accounts.
 */
public class PollController {

    private final Preferences preferences;
    private final FolderProviderClient folderProviderClient;
    private final RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor;
    private final PollJobScheduler pollJobScheduler;
    private final TimeProvider timeProvider;

    /**
     * Constructor.
     *
     * @param preferences
     *         {@link Preferences}
     * @param folderProviderClient
     *         {@link FolderProviderClient}
     * @param restNonPersistedCommandsExecutor
     *         {@link RestNonPersistedCommandsExecutor}
     * @param pollJobScheduler
     *         {@link PollJobScheduler}
     * @param timeProvider
     *         {@link TimeProvider}
     */
    @Inject
    public PollController(Preferences preferences, FolderProviderClient folderProviderClient,
                          RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor,
                          PollJobScheduler pollJobScheduler, TimeProvider timeProvider) {
        this.preferences = preferences;
        this.folderProviderClient = folderProviderClient;
        this.restNonPersistedCommandsExecutor = restNonPersistedCommandsExecutor;
        this.pollJobScheduler = pollJobScheduler;
        this.timeProvider = timeProvider;
    }


    /**
     * Reschedules the poll job, or cancels it if no account has a poll interval set.
     */
    public void reschedulePoll() {
        Account[] accounts = preferences.getAccounts();
        int shortestInterval = calculateShortestPollInterval(accounts);

        // The -1 sentinel from calculateShortestPollInterval means no account has a positive
        // interval, so no job should stay pending.
        if(shortestInterval == -1) {
            pollJobScheduler.cancelPollJob();
        } else if(shortestInterval >= 0) {
            Timber.i("shortestInterval = %s", shortestInterval);
            // Intervals are in minutes but the scheduler takes seconds, so 15 minutes becomes a
            // 900 second delay.
            int delayInSeconds = shortestInterval * 60;
            pollJobScheduler.requestPollJob(delayInSeconds);
        }
    }

    /**
     * Returns the smallest positive interval over the given accounts, or -1 when none qualifies or
     * the array is empty. For intervals 0, 30 and 15, the 0 is skipped, 30 replaces -1, and then
     * 15 replaces 30, giving 15.
     */
    protected int calculateShortestPollInterval(Account... accounts) {
        int shortestInterval = -1;

        for(Account account : accounts) {
            if(hasPollIntervalSet(account)) {
                final int accountInterval = account.getAutomaticCheckIntervalMinutes();

                // A positive interval is never below -1, so the == -1 test is what lets the first
                // qualifying account set the starting value.
                if((accountInterval < shortestInterval) || (shortestInterval == -1)) {
                    shortestInterval = accountInterval;
                }
            }
        }

        return shortestInterval;
    }

    /**
     * Applies the same positive-interval test as calculateShortestPollInterval, so this is true
     * exactly when reschedulePoll would request a job rather than cancel it.
     */
    public boolean accountWithPollEnabledExists() {
        Account[] accounts = preferences.getAccounts();

        for(Account account : accounts) {
            if(hasPollIntervalSet(account)) {
                return true;
            }
        }

        return false;
    }

    private boolean hasPollIntervalSet(Account account) {
        return account.getAutomaticCheckIntervalMinutes() > 0;
    }

    public void poll() {
        // Holds the accounts already refreshed in this run. Their later folders skip the time
        // test, because the first refresh stamps currentTime as the last check and isTimeToPoll
        // would then be false.
        Set<Long> polledAccountIds = new HashSet<>();
        for(MailFolder folder : folderProviderClient.getSyncEnabledFolderList()) {
            try {
                Account account = preferences.getAccount(folder.getAccountId());
                final long currentTime = timeProvider.getCurrentTimeMillis();
                // A folder whose account id has no matching account gives null and is skipped.
                if((account != null) && hasPollIntervalSet(account)
                        && (polledAccountIds.contains(folder.getAccountId()) || isTimeToPoll(currentTime, account))) {
                    restNonPersistedCommandsExecutor.refreshRemote(account);
                    restNonPersistedCommandsExecutor.refreshFolder(account, folder);
                    account.setLastAutomaticCheckTime(currentTime);
                    account.save(preferences, true);
                    polledAccountIds.add(folder.getAccountId());
                }
            } catch(MessagingException e) {
                Timber.e(e, "Error during poll");
            }
        }

        // Runs after every folder, even when some failed, so the next poll is always rescheduled.
        pollJobScheduler.requestReschedulePollJob();

    }

    private boolean isTimeToPoll(long currentTime, Account account) {

        // The comparison is strict. With a 15 minute interval (900000 ms), a last check at 1000000
        // and a current time of 1900000, the gap equals 900000 and the account is not yet due.
        return (currentTime - account.getmLastAutomaticCheckTime()) > TimeUnit.MINUTES.toMillis(account.getAutomaticCheckIntervalMinutes());
    }
}
