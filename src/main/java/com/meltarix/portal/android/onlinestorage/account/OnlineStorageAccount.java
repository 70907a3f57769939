/*
 * Wraps one host account for the online-storage module, keyed by an AccountId, and adds
 * per-account state: its own SharedPreferences file, a cached opt-out flag, and lazily built
 * network clients. getRestFsClient builds on getSmartDriveCommunicator, which combines the
 * traffic-control backoff limits with the host account's Android account and endpoint. The
 * communicator, the REST client and the user info manager are each created once under the instance
 * lock and then reused. Equality and hashing use only the AccountId, so two wrappers for the same
 * id count as equal in maps and sets.
 */
package com.meltarix.portal.android.onlinestorage.account;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.onlinestorage.config.TrafficControlConfig;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.ExponentialBackoff;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.restfsrepository.FullRestFSClientImpl;
import com.meltarix.portal.android.onlinestorage.utils.ModuleSharedPrefsRegistry;
import com.meltarix.portal.android.onlinestorage.utils.UserAccountInfoManager;

/**
 * Modelles an OnlineStorageAccount
 */
public class OnlineStorageAccount {

    private static final String PREF_INCREASE_QUOTA_CALL_DONE = "INCREASE_QUOTA_CALL_DONE";

    private final AccountId accountId;

    private final HostAccount hostAccount;

    private final Context context;

    private final SharedPreferences preferences;

    /**
     * Boxed so that null means not read yet; the value is taken from the host account on the first
     * getOptOutFlag call and never refreshed afterwards.
     */
    private Integer optOutFlag;

    private FullRestFSClientImpl restFSClient;

    private SmartDriveCommunicator smartDriveCommunicator;

    private UserAccountInfoManager userAccountInfoManager;


    OnlineStorageAccount(Context context, AccountId accountId, HostAccount hostAccount) {
        this.context = context;
        // Each account gets a separate preferences file chosen by its AccountId, which is what
        // delete clears and where the quota flag lives.
        this.preferences = ModuleSharedPrefsRegistry.getAccountPrefs(accountId, context);
        this.accountId = accountId;
        this.hostAccount = hostAccount;
    }

    public String getLoginName() {
        return hostAccount.getLoginName();
    }

    public String getFullName() {
        // Builds the name from the non-empty parts; the host account must return non-null strings,
        // since isEmpty is called on both. Example: first "Ana", last "" gives "Ana " and then
        // "Ana"; first "", last "Lee" gives "Lee"; both empty gives "".
        String fullname = "";
        String firstName = hostAccount.getFirstName();
        if (!firstName.isEmpty()) {
            fullname = fullname + firstName + " ";
        }
        String lastName = hostAccount.getLastName();
        if (!lastName.isEmpty()) {
            fullname = fullname + lastName;
        }

        // Removes the trailing space left when only a first name is present.
        fullname = fullname.trim();

        return fullname;
    }

    public int getBrand() {
        return hostAccount.getBrand();
    }

    public String getHashedAccountId() {
        return hostAccount.getHashedAccountId();
    }

    public int getOptOutFlag() {
        if (optOutFlag == null) {
            optOutFlag = hostAccount.getOptOutFlag();
        }
        return optOutFlag;
    }

    /**
     * Removes all account specific stuff;
     */
    @SuppressLint("ApplySharedPref")
    protected void delete() {
        // Uses commit instead of apply so the account's preferences are cleared on disk before
        // delete returns; the lint suppression covers that choice.
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear();
        edit.commit();
    }

    public AccountId getAccountId() {
        return accountId;
    }

    /**
     * Shares the instance lock with getSmartDriveCommunicator; the nested call re-enters the same
     * monitor, so the REST client and communicator are built together without a race.
     */
    public synchronized RestFSClient getRestFsClient() {
        if (restFSClient == null) {
            SmartDriveCommunicator smartDriveCommunicator = getSmartDriveCommunicator();
            restFSClient = new FullRestFSClientImpl(smartDriveCommunicator);
        }
        return restFSClient;
    }

    public synchronized SmartDriveCommunicator getSmartDriveCommunicator() {
        if (smartDriveCommunicator == null) {
            TrafficControlConfig trafficControlConfig = ComponentProvider.getApplicationComponent().getTrafficControlConfig();
            // The backoff is bounded by the configured soft and hard maximum backoff times and is
            // created fresh for each communicator built.
            ExponentialBackoff exponentialBackoff = new ExponentialBackoff(
                    trafficControlConfig.getMaximumSoftBackoffTime(),
                    trafficControlConfig.getMaximumHardBackoffTime());
            // Records the concrete Context class as a crash breadcrumb before construction, so a
            // failure below can be traced to the kind of context used.
            CrashInfo.addBreadcrumb(new GenericBreadcrumb(String.format("Context of: %s", context.getClass()), "context"));
            try {
                Account androidAccount = hostAccount.getAndroidAccount();
                smartDriveCommunicator = new SmartDriveCommunicator(
                        context,
                        accountId,
                        androidAccount,
                        hostAccount.getMobileContextEndpoint(),
                        exponentialBackoff,
                        SmartDriveCommunicator.OkHttpCreator.createOkHttpClient(context)
                );
            } catch (Exception e) {
                // If building the communicator throws, the host is told to delete this account by
                // its id value and the exception is rethrown; the field stays null, so a later
                // call tries to build it again.
                HostApi hostApi = ComponentProvider.getApplicationComponent().getHostApi();
                hostApi.getModuleAccountEvents().deleteAccount(accountId.getValue());
                throw e;
            }
        }
        return smartDriveCommunicator;
    }

    public synchronized UserAccountInfoManager getUserAccountInfoManager() {
        if (userAccountInfoManager == null) {
            // Receives this wrapper, so the manager is tied to this account instance and is built
            // at most once per wrapper.
            userAccountInfoManager = new UserAccountInfoManager(context, this);
        }
        return userAccountInfoManager;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        OnlineStorageAccount account = (OnlineStorageAccount) o;

        // Only the AccountId is compared; hostAccount and the cached clients play no part,
        // matching hashCode below.
        return accountId.equals(account.getAccountId());
    }

    @Override
    public int hashCode() {
        return accountId.hashCode();
    }

    public HostAccount toHostAccount() {
        return hostAccount;
    }

    public boolean isIncreaseQuotaCallDone() {
        // Returns false until setIncreaseQuotaCallDone has stored true; a cleared preferences file
        // after delete resets it to false.
        return preferences.getBoolean(PREF_INCREASE_QUOTA_CALL_DONE, false);
    }

    public void setIncreaseQuotaCallDone() {
        // apply writes asynchronously, but a read through the same SharedPreferences instance sees
        // true right away.
        preferences.edit().putBoolean(PREF_INCREASE_QUOTA_CALL_DONE, true).apply();
    }

    public ModuleAccountCapabilities getModuleAccountCapabilities() {
        int accountBrand = getBrand();
        // The app brand comes from the running package name; capabilities depend on both that and
        // the account's brand, so the same account can get different capabilities in different
        // apps.
        int appBrand = BrandHelper.detectBrand(context.getPackageName());

        return new ModuleAccountCapabilities(accountBrand, appBrand);
    }
}
