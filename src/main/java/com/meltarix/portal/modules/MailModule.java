/*
 * Implements the ModuleApi contract for the mail module, so the host can treat mail like any other
 * module. onCreate must run first: it initialises the mail module component from the host API and
 * then injects stepFactory, which getLoginWizardSteps depends on. Settings, account events and
 * most push hooks do nothing or return empty values. The navigation drawer and main fragments come
 * from NavigationDrawerFragment and MailListFragment.
 */
package com.meltarix.portal.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.Fragments;
import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver;
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardHostCallback;
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardStep;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.Push;
import com.meltarix.portal.android.lib.moduleintegrator.module.Settings;
import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.di.MailHostApiComponentProvider;
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFragment;
import com.meltarix.portal.ui.maillist.view.MailListFragment;

import java.util.List;

import javax.inject.Inject;

public class MailModule implements ModuleApi {

    /**
     * This field stays null until onCreate injects it. It is package-visible so that
     * MailModule_MembersInjector can assign it.
     */
    @Inject
    MailLoginWizardStepFactory stepFactory;

    @Override
    public void onCreate(Context context, HostApi hostApi, boolean isAllInOne) {
        // The mail module component is initialised from the host API before the application
        // component injects this instance.
        MailHostApiComponentProvider.initMailModuleComponent(hostApi);

        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public Push getPush() {
        return new Push() {
            @Override
            public boolean isFCMRequired() {
                // Push is required if at least one stored account uses it. For example, accounts
                // whose isUsingPush values are false, true and false give true. With no accounts,
                // the result is false.
                Account[] accounts = ComponentProvider.getApplicationComponent().getPreferences().getAccounts();
                boolean isFCMRequired = false;

                for (Account account : accounts) {
                    isFCMRequired = isFCMRequired || account.isUsingPush();
                }

                return isFCMRequired;
            }

            @Override
            public String getSupportedFCMType() {
                return "";
            }

            @Override
            public void handlePushMessage(Intent intent) {
                // not used in Mail module
            }

            @Override
            public void registerPush(String instanceId) {
                // not used in Mail module
            }
        };
    }

    @Override
    public Settings getSettings() {
        // The settings lambda returns an empty Intent for any context, so it points to no settings
        // screen.
        return context -> new Intent();
    }

    @Override
    public Fragments getFragments() {
        // Each call returns a new Fragments object. Every method in it builds its fragment from
        // the saved state passed in.
        return new Fragments() {
            @Override
            public Fragment getNavigationDrawerFragment(Bundle savedInstance) {
                return NavigationDrawerFragment.newInstance(savedInstance);
            }

            @Override
            public String getNavigationDrawerFragmentTag() {
                return NavigationDrawerFragment.Companion.getTAG();
            }

            @Override
            public ModuleFragmentApi getMainFragment(Bundle savedInstance) {
                return MailListFragment.newInstance(savedInstance);
            }
        };
    }

    @Override
    public AccountEvents getAccountEventsHandler() {
        // Each call returns a new handler. Account added, deleted, selected and token-refreshed
        // events reach the mail module but have no effect.
        return new EmptyAccountEventHandler();
    }

    @Override
    public IntentResolver getIntentResolver() {
        return new MailIntentResolver();
    }

    @Override
    public boolean shouldModuleBeEnabled(Context context) {
        //always true for the Mail Module
        return true;
    }

    @Override
    public boolean isPushSupported() {
        return false;
    }

    @Override
    public List<LoginWizardStep> getLoginWizardSteps(HostAccount hostAccount, LoginWizardHostCallback loginWizardHostCallback) {
        // Delegates to the injected factory, passing the account and callback unchanged. It relies
        // on onCreate having already set stepFactory.
        return stepFactory.getEnabledLoginWizardSteps(hostAccount, loginWizardHostCallback);
    }

    @Override
    public AttentionMessage getAttentionMessage(HostAccount hostAccount) {
        // The mail module never supplies an attention message, so this method always returns null.
        return null;
    }

    @Override
    public void onAttentionMessageDisplayed(int messageId) {
        // mail module does not care about this
    }

    private static class EmptyAccountEventHandler implements AccountEvents {

        @Override
        public void onAccountDeleted(HostAccount hostAccount) {
            //not used in the Mail
        }

        @Override
        public void onTokenRefreshed(HostAccount hostAccount) {
            //not used in the Mail
        }

        @Override
        public void onAccountSelected(HostAccount hostAccount) {
            //not used in the Mail
        }

        @Override
        public void onAccountAdded(HostAccount hostAccount) {
            //not used in the Mail
        }
    }
}
