/*
 * Entry point the module host uses for the news tab. It is enabled when ConfigHandler reports the
 * magazine as enabled, and it gets its fields injected from the application component in onCreate.
 * It returns the magazine and drawer fragments, the settings intent, a lazily created push handler
 * and the injected account handler. The tab badge comes from getAttentionMessage, which reuses the
 * message stored in AttentionMessageSharedPreferences while it is unexpired and otherwise promotes
 * a breaking news item held by MagazinePreferenceManager. onAttentionMessageDisplayed tracks the
 * badge and removes that breaking news item.
 */
package com.meltarix.portal.magazine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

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
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceActivity;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.magazine.push.MagazinePushHandler;
import com.meltarix.portal.manager.ConfigHandler;
import com.meltarix.portal.modules.AttentionMessageSharedPreferences;
import com.meltarix.portal.tracking.MailTrackerSections;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Module API of the news tab: a web magazine with a category drawer, breaking news push and a
 * badge on the tab while a breaking news item is unread.
 */
public class MagazineModule implements ModuleApi {

    /**
     * Null until onCreate injects them; getAttentionMessage, onAttentionMessageDisplayed and
     * getAccountEventsHandler need onCreate to have run first.
     */
    @Inject
    AttentionMessageSharedPreferences attentionMessageSharedPreferences;

    @Inject
    Tracker tracker;

    @Inject
    AccountEventHandler accountEventHandler;

    private MagazinePushHandler pushHandler;

    @Override
    public boolean shouldModuleBeEnabled(Context context) {
        return ConfigHandler.isMagazineEnabled();
    }

    @Override
    public void onCreate(Context context, HostApi hostApi, boolean isDebugVersion) {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public Fragments getFragments() {
        return new Fragments() {
            @Override
            public ModuleFragmentApi getMainFragment(Bundle bundle) {
                return MagazineFragment.newInstance();
            }

            @Override
            public Fragment getNavigationDrawerFragment(Bundle bundle) {
                return MagazineDrawerFragment.newInstance();
            }

            @Override
            public String getNavigationDrawerFragmentTag() {
                return MagazineDrawerFragment.TAG;
            }
        };
    }

    @Override
    public Settings getSettings() {
        // Settings open MagazinePreferenceActivity through an explicit intent built for the given
        // context.
        return context -> new Intent(context, MagazinePreferenceActivity.class);
    }

    @Override
    public IntentResolver getIntentResolver() {
        // No intents are resolved here; the empty anonymous class keeps the interface's default
        // behaviour.
        return new IntentResolver() {
        };
    }

    @Override
    public boolean isPushSupported() {
        return true;
    }

    /**
     * One handler for the module's lifetime; it is made on first use, when the application
     * component exists.
     */
    @Override
    public Push getPush() {
        if (pushHandler == null) {
            pushHandler = new MagazinePushHandler();
        }
        return pushHandler;
    }

    @Override
    public AccountEvents getAccountEventsHandler() {
        return accountEventHandler;
    }

    @Override
    public List<LoginWizardStep> getLoginWizardSteps(HostAccount hostAccount, LoginWizardHostCallback callback) {
        // The module adds no steps to the login wizard.
        return Collections.emptyList();
    }

    /**
     * A message already handed out is returned again until the host drops it (the tab is opened) or it
     * expires, so its id stays the same; otherwise a stored breaking news item becomes the new message.
     */
    @Override
    public AttentionMessage getAttentionMessage(HostAccount hostAccount) {
        AttentionMessage current = attentionMessageSharedPreferences.getAttentionMessage();
        // Compared with the current time in milliseconds: a message expiring at T is returned
        // while now is before T, and from T onward it counts as expired.
        if (current != null && current.getExpirationDate() > System.currentTimeMillis()) {
            return current;
        }
        // Reached when nothing is stored or the stored message has expired; clearing it means an
        // expired message is never returned again.
        attentionMessageSharedPreferences.clearAttentionMessage();

        // A new preference manager is made on each call. A valid breaking news item is saved as
        // the current message, so later calls return it from the branch above until it expires or
        // is cleared.
        AttentionMessage breakingNews = new MagazinePreferenceManager().getBreakingNewsAttentionMessage();
        if (breakingNews != null && breakingNews.getExpirationDate() > System.currentTimeMillis()) {
            attentionMessageSharedPreferences.saveAttentionMessage(breakingNews);
            return breakingNews;
        }
        return null;
    }

    @Override
    public void onAttentionMessageDisplayed(int messageId) {
        // Every display is tracked. The breaking news source is then removed, while the saved
        // attention message stays in place, so the badge can still be returned until it expires or
        // the host clears it.
        tracker.callTracker(MailTrackerSections.NEWS_BADGE_SHOWN);
        new MagazinePreferenceManager().clearBreakingNewsAttentionMessage();
    }
}
