/*
 * Decides whether the module must send the user to sign in: with no stored accounts it either
 * shows onboarding or starts the host's login screen. Onboarding appears only when the host is not
 * all-in-one and onboarding has not yet been shown. The login intent takes the incoming intent's
 * action. An ACTION_MAIN launch replaces the current activity, while any other launch starts login
 * for a result under REQUESTCODE_LOGIN.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.app.Activity;
import android.content.Intent;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingActivity;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationStore;

import timber.log.Timber;
import javax.inject.Inject;

public class LoginHelper {
    private final HostApi hostApi;
    private final OnlineStorageAccountManager onlineStorageAccountManager;
    private final NavigationStore navigationStore;

    @Inject
    LoginHelper(HostApi hostApi, OnlineStorageAccountManager onlineStorageAccountManager, NavigationStore navigationStore) {
        this.navigationStore = navigationStore;
        this.onlineStorageAccountManager = onlineStorageAccountManager;
        this.hostApi = hostApi;
    }

    /**
     * Returns true when there are no accounts, which tells the caller a redirect has started and
     * it should stop its own flow. It returns false without any side effect when an account
     * exists.
     */
    public boolean startLoginActivityIfNoAccountAvailable(Activity activity, Intent inputIntent) {
        boolean hasNoAccounts = onlineStorageAccountManager.getListOfAccounts().isEmpty();
        Timber.w("Found no accounts? %s", hasNoAccounts);

        if (hasNoAccounts) {
            // Onboarding finishes the current activity and does not start login here.
            if (!hostApi.isAllInOne() && !navigationStore.getHasShowedOnboarding()) {
                OnboardingActivity.show(activity);
                activity.finish();
            } else {
                launchLoginActivity(activity, inputIntent);
            }
        }

        return hasNoAccounts;
    }

    private void launchLoginActivity(Activity activity, Intent intentToForward) {
        Intent loginIntent = hostApi.getLoginActivityIntent();
        // With a null intent no action is copied, and the code goes straight to the for-result
        // path.
        if (intentToForward != null) {
            loginIntent.setAction(intentToForward.getAction());

            // Received an app launch from Host
            if (Intent.ACTION_MAIN.equals(intentToForward.getAction())) {
                activity.startActivity(loginIntent);
                activity.finish();
                return;
            }
        }

        // setFlags replaces any flags the host put on the intent with CLEAR_TOP alone. The result
        // arrives in the calling activity's onActivityResult with REQUESTCODE_LOGIN.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(loginIntent, TargetOperationActivity.REQUESTCODE_LOGIN);
    }
}
