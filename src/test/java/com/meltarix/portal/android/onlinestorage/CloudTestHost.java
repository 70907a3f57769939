package com.meltarix.portal.android.onlinestorage;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.fragment.AttentionMessageOnboardingFragment;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService;

import com.meltarix.portal.modules.ModuleType;
import com.meltarix.portal.modules.ModulesAdapter;
import com.meltarix.portal.ui.HostActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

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
     * Opens the app from the launcher (HostActivity) and picks the cloud tab in its bottom navigation. A new user's
     * onboarding is passed as its button does.
     */
    public static SmartDriveFragment openCloudTab() {
        Application application = RuntimeEnvironment.getApplication();
        HostActivity host = Robolectric.buildActivity(HostActivity.class,
                application.getPackageManager().getLaunchIntentForPackage(application.getPackageName())).setup().get();
        List<ModulesAdapter> modules = ((MailApplication) application).getModulesManager().getOrderedEnabledModules();
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i).getModuleType() == ModuleType.ONLINE_STORAGE) {
                ((BottomNavigationView) host.findViewById(de.web.mobile.android.mail.R.id.host_bottom_navigation)).setSelectedItemId(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        SmartDriveFragment cloudTab = (SmartDriveFragment) host.getCurrentMainFragment();
        if (cloudTab.getCurrentActiveFragment() instanceof AttentionMessageOnboardingFragment) {
            cloudTab.onAttentionMessageCallToActionClicked();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return cloudTab;
    }

    /**
     * Runs the main looper, and the queue worker service that the screens start as the system would (its intent
     * service's worker looper too), until the condition holds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (QueueWorkerService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildService(QueueWorkerService.class, started).create().startCommand(0, 1);
                    for (Looper looper : ShadowLooper.getAllLoopers()) {
                        shadowOf(looper).idle();
                    }
                }
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
