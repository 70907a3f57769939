package com.meltarix.portal.android.onlinestorage;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostTracker;
import com.meltarix.portal.android.lib.moduleintegrator.host.LockScreen;
import com.meltarix.portal.android.lib.moduleintegrator.host.ModuleAccountEvents;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Stands in for the mail app as the cloud module's host in tests (the mail app's host is not in
 * the build yet): one cloud account whose mobile context is the given cloud server stand-in, the
 * app's directories. {@link #start()} wires the cloud module as FileModule does: the account
 * manager over this host, then the module's component.
 */
public class CloudTestHost implements HostApi, HostAccount {

    public static final String UUID = "cloud-test-account";

    private final Application application;
    private final String mobileContextEndpoint;
    private final Account androidAccount = new Account("user@example.com", "cloud.test");

    public CloudTestHost(Application application, String mobileContextEndpoint) {
        this.application = application;
        this.mobileContextEndpoint = mobileContextEndpoint;
        AccountManager accountManager = AccountManager.get(application);
        accountManager.addAccountExplicitly(androidAccount, null, null);
        accountManager.setAuthToken(androidAccount, "context", "context-token");
        accountManager.setAuthToken(androidAccount, "restfs", "restfs-token");
    }

    /** @return the host's cloud account, selected, in the freshly wired cloud module */
    public OnlineStorageAccount start() {
        OnlineStorageAccountManager accountManager = new OnlineStorageAccountManager(application, this);
        ComponentProvider.setApplicationComponent(null);
        ComponentProvider.init(application, accountManager, new FileModule(false), this);
        accountManager.selectAccount(new AccountId(UUID));
        return accountManager.getSelectedAccount();
    }

    /** Leaves the cloud module unwired again (its component is process-wide), for the next test. */
    public static void stop() {
        ComponentProvider.setApplicationComponent(null);
    }

    // ---- the host

    @Override
    public LockScreen getLockScreen() {
        return null;
    }

    @Override
    public Directories getDirectories() {
        return new Directories() {
            @Override
            public File getModuleCacheDir() {
                return application.getCacheDir();
            }

            @Override
            public File getModuleFilesDir() {
                return application.getFilesDir();
            }

            @Override
            public File getModuleExternalCacheDir() {
                return application.getExternalCacheDir();
            }

            @Override
            public File getModuleExternalFilesDir(String type) {
                return application.getExternalFilesDir(type);
            }
        };
    }

    @Override
    public Intent getLauncherActivityIntent() {
        return null;
    }

    @Override
    public Intent getLoginActivityIntent() {
        return null;
    }

    @Override
    public boolean isAllInOne() {
        return false;
    }

    /** the errors the module reported as handled crashes */
    public final java.util.List<Throwable> handledCrashes = new java.util.ArrayList<>();

    @Override
    public CrashReporter getCrashReporter() {
        return new CrashReporter() {
            @Override
            public void enableCrashReporting(boolean enabled) {
            }

            @Override
            public boolean isAllowedToShowCrashReportingSettings() {
                return false;
            }

            @Override
            public boolean isCrashReportingEnabled() {
                return false;
            }

            @Override
            public void addBreadcrumb(com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb breadcrumb) {
            }

            @Override
            public void submitHandledCrash(Throwable error, String additionalMessage) {
                handledCrashes.add(error);
            }

            @Override
            public void submitHandledCrash(Throwable error) {
                handledCrashes.add(error);
            }

            @Override
            public String getCrashReporterUserId() {
                return null;
            }
        };
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public ModuleAccountEvents getModuleAccountEvents() {
        return null;
    }

    @Override
    public boolean isModuleAllowedToManageAccounts() {
        return false;
    }

    @Override
    public Collection<HostAccount> getAccountsList() {
        return Collections.singletonList(this);
    }

    @Override
    public HostAccount getCurrentSelectedAccount() {
        return this;
    }

    @Override
    public Fragment getAccountsFragment() {
        return null;
    }

    /** the tracking calls the module made, "SECTION:string" */
    public final java.util.List<String> trackedCalls = new java.util.ArrayList<>();

    @Override
    public HostTracker getHostTracker() {
        return (section, hostTrackingString) -> trackedCalls.add(section + ":" + hostTrackingString);
    }

    @Override
    public void dismissAttentionMessage(int messageId) {
    }

    @Override
    public void requestInstanceIdRemoval() {
    }

    @Override
    public void requestFirebaseInitialization() {
    }

    @Override
    public Fragment getFragment(String key, Bundle arguments) {
        return null;
    }

    // ---- its account

    @Override
    public String getUuid() {
        return UUID;
    }

    @Override
    public String getHashedAccountId() {
        return "hashed-" + UUID;
    }

    @Override
    public String getLoginName() {
        return androidAccount.name;
    }

    @Override
    public String getFirstName() {
        return "Ann";
    }

    @Override
    public String getLastName() {
        return "Example";
    }

    @Override
    public Set<Capability> getCapabilities() {
        return EnumSet.of(Capability.CLOUD);
    }

    @Override
    public int getBrand() {
        return 0;
    }

    @Override
    public String getMobileContextEndpoint() {
        return mobileContextEndpoint;
    }

    @Override
    public String getRestServiceId() {
        return "restfs";
    }

    @Override
    public String getLoginToken() {
        return null;
    }

    @Override
    public String getUasHost() {
        return null;
    }

    @Override
    public int getOptOutFlag() {
        return 0;
    }

    @Override
    public Account getAndroidAccount() {
        return androidAccount;
    }
}
