package com.meltarix.portal.android.onlinestorage;

import android.accounts.AccountManager;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.fragment.AttentionMessageOnboardingFragment;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import com.meltarix.portal.modules.ModuleType;
import com.meltarix.portal.modules.ModulesAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud module in its real host, the mail app: LiveMailApplication's modules manager started it with its
 * MailHostApi when the application started. {@link #logIn} is a shortcut of the login for the screens' tests: it
 * leaves a mail account as the login leaves one (in the app's accounts, on the REST store, with its Android account and
 * the tokens of the cloud's scopes) with its mobile context set to the given cloud server stand-in, and hands it to the
 * modules as the login does; the cloud module selects it. {@link CloudFromStart} logs in through the mail app, whose
 * mobile context names the cloud.
 */
public final class CloudTestHost {

    private CloudTestHost() {
    }

    /** @return the cloud account of the logged-in user, selected, with the server's user info and system folders */
    public static OnlineStorageAccount logIn(String mobileContextEndpoint) {
        Application application = RuntimeEnvironment.getApplication();
        Preferences preferences = com.meltarix.portal.injection.ComponentProvider.getApplicationComponent().getPreferences();
        Account account = new Account();
        account.setLoginName("user@example.com");
        account.setEmail("user@example.com");
        account.setEuebrand("webde");
        account.setStoreUri("rest://token@webde:80");
        account.initCapabilities();
        account.setMobileContextEndpoint(mobileContextEndpoint);
        account.save(preferences, true);
        preferences.addNewAccount(account);
        android.accounts.Account androidAccount = account.getLazyAndroidAccount(application).get();
        AccountManager.get(application).setAuthToken(androidAccount, "context", "context-token");
        AccountManager.get(application).setAuthToken(androidAccount, "restfs", "restfs-token");
        ((MailApplication) application).getModulesManager().addAccount(account);
        return ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().getSelectedAccount();
    }

    /**
     * Opens the cloud tab as HostActivity does (the module's main fragment, selected) in {@link CloudTestHostActivity}:
     * HostActivity's mail drawer does not start yet without an account id in its arguments. A new user's onboarding
     * is passed as its button does.
     */
    public static SmartDriveFragment openCloudTab() {
        ModulesAdapter cloud = null;
        for (ModulesAdapter module : ((MailApplication) RuntimeEnvironment.getApplication()).getModulesManager().getOrderedEnabledModules()) {
            cloud = module.getModuleType() == ModuleType.ONLINE_STORAGE ? module : cloud;
        }
        SmartDriveFragment cloudTab = (SmartDriveFragment) cloud.getMainFragment(new Bundle()).getFragment();
        Robolectric.buildActivity(CloudTestHostActivity.class).setup().get().show(cloudTab);
        cloudTab.onTabSelected();
        shadowOf(Looper.getMainLooper()).idle();
        if (cloudTab.getCurrentActiveFragment() instanceof AttentionMessageOnboardingFragment) {
            cloudTab.onAttentionMessageCallToActionClicked();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return cloudTab;
    }
}
