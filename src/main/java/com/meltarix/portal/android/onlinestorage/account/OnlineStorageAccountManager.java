/*
 * Keeps the in-memory set of cloud-capable accounts and the persisted selected, default and
 * autobackup account ids, and reacts to host account events. On construction it restores the
 * selected and autobackup ids from its own preference file and wraps each host account that has
 * the CLOUD capability. Deletion has two steps. performAccountDeletion removes the account from
 * the map, clears the selection if needed, wipes the account's preferences and posts a sticky
 * AccountRemovedEvent. preformCleanup then runs DeleteAccountCommand on an IO thread and, for the
 * last account, the module-wide data clean. Map access and selection changes synchronize on the
 * manager instance.
 */
package com.meltarix.portal.android.onlinestorage.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountEvents;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.events.AccountAddedEvent;
import com.meltarix.portal.android.onlinestorage.account.events.AccountRemovedEvent;
import com.meltarix.portal.android.onlinestorage.account.events.AccountSelectedEvent;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.ModuleSharedPrefsRegistry;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class OnlineStorageAccountManager implements AccountEvents {

    static final String PREFERENCE_SELECTED_ACCOUNT_ID = "selectedAccount";

    static final String PREFERENCE_DEFAULT_ACCOUNT_ID = "defaultAccountId";

    private static final String PREFERENCE_AUTOBACKUP_ACCOUNT_ID = "autobackupAccount";

    private static final String ACCOUNT_MANAGER_PREFERENCES = ModuleSharedPrefsRegistry.ONLINE_STORAGE_ACCOUNT_MANAGER.getPreferenceName();

    /**
     * LinkedHashMap keeps insertion order, so the "first account" used as a fallback selection and
     * default is the earliest one added: host list order at startup, then later additions.
     */
    private final Map<AccountId, OnlineStorageAccount> accountMap = new LinkedHashMap<>();

    private final SharedPreferences preferences;

    private final Context context;

    /**
     * Restored from preferences without checking that the id exists in the map, so it may name an
     * absent account; getSelectedAccount then returns null instead of falling back.
     */
    private AccountId selectedAccountId;

    private AccountId autobackupAccountId;

    public OnlineStorageAccountManager(Context context, HostApi hostApi) {
        this.context = context;
        this.preferences = context.getSharedPreferences(ACCOUNT_MANAGER_PREFERENCES, Context.MODE_PRIVATE);
        initializeAccounts(hostApi);
    }

    /**
     * A null id returns null instead of being looked up.
     */
    public synchronized OnlineStorageAccount getAccount(AccountId accountId) {
        OnlineStorageAccount onlineStorageAccount = null;
        if (accountId != null) {
            onlineStorageAccount = accountMap.get(accountId);
        }
        return onlineStorageAccount;
    }

    public synchronized Collection<OnlineStorageAccount> getListOfAccounts() {
        // Returns the map's live values view, not a copy, so the collection reflects later
        // additions and removals.
        return accountMap.values();
    }

    public synchronized int getAccountsCount() {
        return accountMap.size();
    }

    public synchronized OnlineStorageAccount getSelectedAccount() {
        OnlineStorageAccount selectedAccount = null;

        if (selectedAccountId != null) {
            selectedAccount = accountMap.get(selectedAccountId);
        } else if (!accountMap.isEmpty()) {
            setSelectedAccount(accountMap.values().iterator().next().getAccountId());
            selectedAccount = accountMap.get(selectedAccountId);
        }

        return selectedAccount;
    }

    public synchronized void selectAccount(AccountId accountId) {
        // accountId must be non-null, since equals is called on it; reselecting the current id
        // only logs and sends no event or tracking call.
        if (!accountId.equals(selectedAccountId)) {
            setSelectedAccount(accountId);
            sendEvent(new AccountSelectedEvent(getSelectedAccount()));
            ComponentProvider.getApplicationComponent().getTracker().callTracker(TrackerSection.ACTION_ACCOUNT_SWITCH);
        } else {
            Timber.d("Account is already selected");
        }
    }

    public synchronized AccountId getSelectedAccountId() {
        if (selectedAccountId == null) {
            // Called only for its side effect of choosing and persisting a default selection; the
            // return value is ignored.
            getSelectedAccount();
        }
        return selectedAccountId;
    }


    public synchronized OnlineStorageAccount getAutobackupAccount() {
        if (autobackupAccountId == null) {
            return null;
        } else {
            return accountMap.get(autobackupAccountId);
        }
    }

    /**
     * Returns the stored default account, or the first account if none is stored.
     *
     * @return the default account
     */
    public synchronized OnlineStorageAccount getDefaultAccount() {
        // Example: with no stored default and accounts A, B, A is returned and stored; if the
        // stored id refers to a removed account, lookup gives null and the fallback picks and
        // stores the first remaining account.
        String accountId = preferences.getString(PREFERENCE_DEFAULT_ACCOUNT_ID, null);

        OnlineStorageAccount account = null;
        if (!StringUtils.isEmpty(accountId)) {
            account = getAccount(new AccountId(accountId));
        }

        if (account == null) {
            Collection<OnlineStorageAccount> accounts = getListOfAccounts();
            if (!accounts.isEmpty()) {
                account = accounts.iterator().next();
                setDefaultAccount(account);
            }
        }

        return account;
    }

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    private void setDefaultAccount(OnlineStorageAccount account) {
        // commit is synchronous, so the default id is on disk before getDefaultAccount returns it.
        preferences.edit().putString(PREFERENCE_DEFAULT_ACCOUNT_ID, account.getAccountId().getValue()).commit();
    }

    public AccountId getAutobackupAccountId() {
        return this.autobackupAccountId;
    }

    /**
     * Not synchronized, unlike the selection methods; passing null clears both the field and the
     * stored preference.
     */
    public void enableAutobackupForAccount(AccountId accountId) {
        autobackupAccountId = accountId;
        if (autobackupAccountId != null) {
            preferences.edit().putString(PREFERENCE_AUTOBACKUP_ACCOUNT_ID, autobackupAccountId.getValue()).apply();
        } else {
            preferences.edit().remove(PREFERENCE_AUTOBACKUP_ACCOUNT_ID).apply();
        }
    }


    private void initializeAccounts(HostApi hostApi) {
        // A stored but empty id is treated as absent, leaving the field null.
        if (preferences.contains(PREFERENCE_SELECTED_ACCOUNT_ID)) {
            String selectedAccountIdString = preferences.getString(PREFERENCE_SELECTED_ACCOUNT_ID, null);
            if (!StringUtils.isEmpty(selectedAccountIdString)) {
                selectedAccountId = new AccountId(selectedAccountIdString);
            }
        }

        if (preferences.contains(PREFERENCE_AUTOBACKUP_ACCOUNT_ID)) {
            String autobackupAccountIdString = preferences.getString(PREFERENCE_AUTOBACKUP_ACCOUNT_ID, null);
            if (!StringUtils.isEmpty(autobackupAccountIdString)) {
                autobackupAccountId = new AccountId(autobackupAccountIdString);
            }
        }

        // Only accounts with the CLOUD capability are wrapped; other host accounts are ignored
        // here and in each event handler.
        Collection<HostAccount> accountsList = hostApi.getAccountsList();

        for (HostAccount hostAccount : accountsList) {
            if (hostAccount.getCapabilities().contains(Capability.CLOUD)) {
                addAccount(hostAccount);
            }
        }
    }


    @SuppressLint("CommitPrefEdits")
    synchronized void performAccountDeletion(OnlineStorageAccount account) {
        accountMap.remove(account.getAccountId());

        // The selection is cleared when the removed account was selected or no accounts remain; a
        // different selection survives. A later getSelectedAccount then falls back to the first
        // remaining account.
        if (accountMap.isEmpty() || account.getAccountId().equals(selectedAccountId)) {
            setSelectedAccount(null);
        }
        // Clears the account's own preferences synchronously before the removal event is posted.
        account.delete();

        sendEvent(new AccountRemovedEvent(account));
    }

    protected void sendEvent(Object event) {
        // Sticky posting keeps the most recent event of each type on the default EventBus, so
        // subscribers that register later still receive it.
        EventBus.getDefault().postSticky(event);
    }


    @Override
    public synchronized void onAccountDeleted(HostAccount account) {
        if (account.getCapabilities().contains(Capability.CLOUD)) { // only delete accounts with capabilities
            AccountId accountId = new AccountId(account.getUuid());
            final OnlineStorageAccount toBeDeletedAccount = accountMap.get(accountId);

            if (toBeDeletedAccount != null) {
                performAccountDeletion(toBeDeletedAccount);
                // Read after performAccountDeletion has removed the entry, so true means the
                // deleted account was the last one.
                final boolean lastAccount = accountMap.isEmpty();
                preformCleanup(toBeDeletedAccount, lastAccount);
            }
        }
    }

    @SuppressLint("CheckResult")
    void preformCleanup(final OnlineStorageAccount toBeDeletedAccount, final boolean lastAccount) {
        // Runs the command on the IO scheduler. If it throws, the error consumer reports the
        // failure and doOnComplete is skipped, so the module-wide clean runs only after a
        // successful command.
        Completable.fromAction(() -> new DeleteAccountCommand(toBeDeletedAccount).doCommand())
                .subscribeOn(Schedulers.io())
                .doOnComplete(() -> {
                    if (lastAccount) {
                        // Wipes data for the whole module, which happens only when no accounts
                        // remain.
                        ComponentProvider.getApplicationComponent().getModuleDataCleaner().clean();
                    }
                })
                .subscribe(
                        () -> Timber.v("Successfully deleted account"),
                        (throwable) -> CrashInfo.submitHandledCrash(throwable, "Error deleting account")
                );
    }

    @Override
    public void onAccountAdded(HostAccount account) {
        // Not synchronized itself; each helper it calls locks on its own. The new account is
        // selected before the event is built, so the event carries the added account.
        if (account.getCapabilities().contains(Capability.CLOUD)) { // only add accounts with capabilities
            AccountId accountId = addAccount(account);

            setSelectedAccount(accountId);
            // Builds the communicator on first use; if that fails, the exception leaves this
            // method after the account was already added and selected, and no AccountAddedEvent is
            // sent.
            getAccount(accountId).getSmartDriveCommunicator().downloadUserInfosAndSystemFolders();
            sendEvent(new AccountAddedEvent(getSelectedAccount()));
        }
    }

    synchronized AccountId addAccount(HostAccount account) {
        // A repeated uuid replaces the earlier wrapper, dropping any clients that wrapper had
        // cached.
        AccountId accountId = new AccountId(account.getUuid());
        OnlineStorageAccount accInfo = new OnlineStorageAccount(context, accountId, account);
        accountMap.put(accountId, accInfo);
        return accountId;
    }

    private synchronized void setSelectedAccount(AccountId selectedAccountId) {
        this.selectedAccountId = selectedAccountId;
        if (this.selectedAccountId != null) {
            // apply persists asynchronously; the in-memory field is already updated for callers in
            // this process.
            preferences.edit().putString(PREFERENCE_SELECTED_ACCOUNT_ID, this.selectedAccountId.getValue()).apply();
        } else {
            preferences.edit().remove(PREFERENCE_SELECTED_ACCOUNT_ID).apply();
        }
    }

    @Override
    public synchronized void onAccountSelected(HostAccount account) {
        // Null accounts are ignored; the account must already be in the map, since its wrapper is
        // looked up and then selected.
        if (account != null && account.getCapabilities().contains(Capability.CLOUD)) {
            AccountId accountId = new AccountId(account.getUuid());
            OnlineStorageAccount onlineStorageAccount = accountMap.get(accountId);
            selectAccount(onlineStorageAccount.getAccountId());
        }
    }

    @Override
    public void onTokenRefreshed(HostAccount account) {
        // Do nothing here
    }
}
