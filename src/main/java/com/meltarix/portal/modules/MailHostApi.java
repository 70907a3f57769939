/*
 * Gives modules access to the mail app's host services through the HostApi contract. These include
 * per-module directories, a lock screen backed by the application's PinLockManager, accounts read
 * from Preferences, tracking, and Firebase push setup and teardown. Most services are looked up on
 * the application component each time they are called rather than stored, so they reflect the
 * app's current state. Push teardown and push setup both end by calling registerAllModulesForPush
 * on the application's modules manager. Teardown passes an empty id, and setup passes the token
 * that Firebase returns.
 */
package com.meltarix.portal.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.event.ForceLogoutEvent;
import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostTracker;
import com.meltarix.portal.android.lib.moduleintegrator.host.LockScreen;
import com.meltarix.portal.android.lib.moduleintegrator.host.ModuleAccountEvents;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.mail.login.view.LoginActivity;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.navigationDrawer.ui.DrawerAccountListFragment;
import com.meltarix.portal.push.FirebasePushPreferences;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * This class is one part of integration of independent modules into the email client.
 * It implements the {@link HostApi} interface of the ModuleIntegrator-Library.
 */

class MailHostApi implements HostApi {

    private final Context context;
    private Directories directories;
    private final CrashReporter crashReporter;
    private final PinLockManager pinlockManager;
    private final ModuleType moduleType;
    private final AttentionMessageSharedPreferences attentionMessageSharedPrefs;

    /**
     * Only one LockScreenImpl exists per host API. It reads pinlockManager and moduleType from the
     * enclosing instance, and the constructor assigns both.
     */
    private final LockScreen lockScreen = new LockScreenImpl();

    MailHostApi(Context context, ModuleType moduleType) {

        this.context = context;
        this.moduleType = moduleType;
        // The module type's toString() is used as the subfolder name, so each module type gets its
        // own folder.
        directories = new MailHostDirectories(context, moduleType.toString());
        crashReporter = new ModuleCrashReporter();

        // The pin lock manager is fetched once here. ComponentProvider's application component
        // must therefore be available before this object is built.
        pinlockManager = ComponentProvider.getApplicationComponent().getPinlockMananger();
        attentionMessageSharedPrefs = new AttentionMessageSharedPreferences(context);
    }



    @Override
    public LockScreen getLockScreen() {
        return lockScreen;
    }

    @Override
    public Directories getDirectories() {
        return directories;
    }

    @Override
    public Intent getLauncherActivityIntent() {
        return new Intent(context, HostActivity.class);
    }

    @Override
    public Intent getLoginActivityIntent() {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    public boolean isAllInOne() {
        return true;
    }

    @Override
    public CrashReporter getCrashReporter() {
        return crashReporter;
    }

    @Override
    public Application getApplication() {
        return ComponentProvider.getApplicationComponent().getMailApplication();
    }

    @Override
    public ModuleAccountEvents getModuleAccountEvents() {
        // Each call returns a new handler. On token expiry it posts a ForceLogoutEvent to the
        // default EventBus with the account's login name and the passed int. The logout itself is
        // left to the event's subscribers.
        return new ModuleAccountEvents() {
            @Override
            public void onTokenExpired(Activity activity, HostAccount hostAccount, int i) {
                EventBus.getDefault().post(new ForceLogoutEvent(hostAccount.getLoginName(), i));
            }

            @Override
            public void deleteAccount(String s) {
                // Not supported in Mail app
            }
        };
    }

    @Override
    public boolean isModuleAllowedToManageAccounts() {
        return false;
    }

    @Override
    public Collection<HostAccount> getAccountsList() {
        // The available accounts are added to a new list, so the caller receives its own
        // collection rather than the one Preferences returned.
        List<HostAccount> hostAccountCollection = new ArrayList<>();
        hostAccountCollection.addAll(ComponentProvider.getApplicationComponent().getPreferences().getAvailableAccounts());
        return hostAccountCollection;
    }

    @Override
    public HostAccount getCurrentSelectedAccount() {
        Preferences prefs = ComponentProvider.getApplicationComponent().getPreferences();
        // The value -333 is passed to getLastUsedAccountId, and it is also one of the two ids that
        // make this method return null.
        long unifiedInboxId = prefs.getLastUsedAccountId(-333L);
        // If the stored id is -333 or -100, the method returns null. Any other id, such as 7, is
        // looked up with prefs.getAccount(7), and that result is returned.
        if (!(unifiedInboxId == -333L) && !(unifiedInboxId == -100L)) {
            return prefs.getAccount(unifiedInboxId);
        }

        return null;
    }

    @Override
    public Fragment getAccountsFragment() {
        return DrawerAccountListFragment.newInstance(false);
    }

    @Override
    public HostTracker getHostTracker() {

        // The tracker is a lambda. It looks up the application tracker on each call and forwards
        // the section and tracking string unchanged.
        return (section, hostTrackingString) ->
                ComponentProvider.getApplicationComponent().getTracker().callTracker(section, hostTrackingString);
    }

    @Override
    public void dismissAttentionMessage(int messageId) {
        attentionMessageSharedPrefs.requireDismissAttentionMessage(messageId);
    }

    @Override
    public void requestInstanceIdRemoval() {
        final AbstractModulesManager manager = ComponentProvider.getApplicationComponent().getMailApplication()
                .getModulesManager();

        boolean isFCMRequired = false;
        // Once any enabled module reports that FCM is required, the flag stays true for the rest
        // of the loop. One such module is enough to skip the removal below. With no enabled
        // modules, the flag stays false.
        for (ModulesAdapter module : manager.getOrderedEnabledModules()) {
            if (isFCMRequired || module.isFCMRequired()) {
                isFCMRequired = true;
            }
        }

        // This runs only when no enabled module needs FCM. It clears the stored token and the REST
        // push registration states, then turns off Firebase auto-init and data collection. After
        // that it deletes the instance id and finally tells every module that the id is now empty.
        if (!isFCMRequired) {
            Timber.i("Removing instance id");
            FirebasePushPreferences firebasePushPreferences = new FirebasePushPreferences();
            firebasePushPreferences.storePushToken("");
            new RESTPushRegistrar().clearAllPushRegistrationStates();

            FirebaseMessaging.getInstance().setAutoInitEnabled(false);
            FirebaseApp.getInstance().setDataCollectionDefaultEnabled(false);

            // deleteInstanceId is a blocking call, so it runs on the command executor. An
            // IOException is only logged, and the local state cleared above stays cleared.
            ComponentProvider.getApplicationComponent().getRxCommandExecutor().execute(() -> {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException exception) {
                    Timber.e(exception, "Deleting instance id failed!");
                }
            });

            // This call is made right after the deletion is handed to the executor. Modules
            // therefore receive the empty id without waiting for the deletion to finish.
            manager.registerAllModulesForPush("");
        }
    }

    @Override
    public void requestFirebaseInitialization() {
        // This method reverses requestInstanceIdRemoval by re-enabling data collection and
        // auto-init. It then fetches the instance id asynchronously. Only on success is the token
        // passed to all enabled modules, and no failure listener is attached here.
        FirebaseApp.getInstance().setDataCollectionDefaultEnabled(true);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        FirebaseInstanceId.getInstance().getInstanceId()
            .addOnSuccessListener(instanceIdResult ->
                ComponentProvider.getApplicationComponent()
                    .getMailApplication().getModulesManager().registerAllModulesForPush(instanceIdResult.getToken()));
    }

    @Override
    public Fragment getFragment(String key, Bundle arguments) {
        // Only the key image_detail_fragment is recognised. It is instantiated from its class name
        // with the given arguments, and any other key throws a RuntimeException.
        switch (key) {
            case "image_detail_fragment":
                return Fragment.instantiate(context, "com.meltarix.portal.android.onlinestorage.mediaviewer.exif.ImageDetailFragment", arguments);
            default:
                throw new RuntimeException("Using an unsupported fragment key");
        }
    }

    private class LockScreenImpl implements LockScreen {

        @Override
        public void callLockScreen(Activity activity) {
            // callLockScreen first sets the shared manager to locked and then asks it to show the
            // pin lock for the given activity.
            pinlockManager.setLocked();
            pinlockManager.showPinLockIfNeeded(activity);
        }

        @Override
        public boolean isLocked() {
            return pinlockManager.isLocked();
        }

        @Override
        public boolean isLockConfigured() {
            return pinlockManager.isLockingEnabled();
        }

        @Override
        public void lockApp() {
            pinlockManager.setLocked();
        }

        @Override
        public void startTimeout() {
            // nothing to do
        }

        @Override
        public boolean isModuleAllowedToConfigureLockScreen() {
            // Only the mail module may configure the lock screen; every other module type gets
            // false.
            return moduleType == ModuleType.MAIL;
        }

    }


}
