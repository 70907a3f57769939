/*
 * Shows the magazine settings: an about entry and a breaking-news push switch. On creation it
 * loads the settings XML and hides the switch when Google Play services are missing. Otherwise it
 * wires the switch to the account that MagazinePushAccountManager picks. Switch changes run
 * register or unregister commands on RxCommandExecutor. Their callbacks lead into
 * handlePushResult, which sets both the switch and the flag stored in MagazinePreferenceManager to
 * the outcome and sends a tracking event. The injected fields are filled in the constructor, so
 * they are ready before onCreate reads them.
 */
package com.meltarix.portal.magazine.preferences;

import android.app.Activity;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.magazine.push.RegisterNewsPushCommand;
import com.meltarix.portal.magazine.push.SubscriptionType;
import com.meltarix.portal.magazine.push.UnregisterNewsPushCommand;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.preferences.BasePreferenceFragment;
import com.meltarix.portal.util.ColoredSnackbar;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

import timber.log.Timber;

public class MagazinePreferenceFragment extends BasePreferenceFragment {

    private static final String MAGAZINE_SETTINGS_ABOUT = "magazine_settings_about";
    private static final String MAGAZINE_SETTINGS_PUSH_ENABLE = "magazine_settings_push_enabled";

    private Preference aboutPreference;
    private SwitchPreference breakingNewsNotificationSwitch;
    /**
     * Each fragment instance has its own manager. The callbacks read and write the breaking-news
     * flag through it and reset the push account id through it.
     */
    private final MagazinePreferenceManager magazinePreferenceManager = new MagazinePreferenceManager();

    @Inject
    Tracker trackerHelper;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    MagazinePushAccountManager magazinePushAccountManager;

    @Inject
    PlayStoreAvailabilityHelper playStoreAvailabilityHelper;

    @Inject
    FeatureManager featureManager;

    public static MagazinePreferenceFragment newInstance() {
        return new MagazinePreferenceFragment();
    }

    public MagazinePreferenceFragment() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Preferences are loaded in onCreate rather than here, so this override adds nothing.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey ) {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.magazine_settings);

        aboutPreference = findPreference(MAGAZINE_SETTINGS_ABOUT);

        // The cast assumes the key maps to a SwitchPreference in magazine_settings; any other
        // preference type there would throw ClassCastException.
        breakingNewsNotificationSwitch = (SwitchPreference) findPreference(MAGAZINE_SETTINGS_PUSH_ENABLE);

        boolean gcmDetected = playStoreAvailabilityHelper.isGooglePlayServiceAvailable();

        if (gcmDetected) {
            final long magazinePushAccountId = magazinePushAccountManager.getMagazinePushAccountId(magazinePreferenceManager);
            final Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(magazinePushAccountId);
            // With no matching account the switch is only unchecked. No change listener is
            // attached, so toggling it starts no registration.
            if (account != null) {
                initPushSettings(account);
            } else {
                breakingNewsNotificationSwitch.setChecked(false);
            }
        } else {
            breakingNewsNotificationSwitch.setVisible(false);
        }

        initAboutSetting();
    }

    private void initAboutSetting() {
        aboutPreference.setOnPreferenceClickListener(preference -> {
            final Activity activity = getActivity();
            // Returning false when the fragment has no activity tells the preference that the
            // click was not handled.
            if (activity != null) {
                Interactions.startAboutScreen(activity);
                return true;
            }
            return false;
        });
    }

    private void initPushSettings(final Account account) {
        breakingNewsNotificationSwitch.setEnabled(true);
        breakingNewsNotificationSwitch.setChecked(magazinePreferenceManager.isBreakingNewsNotificationEnabled());
        // The listener always returns true, so the switch flips at once; the command callbacks set
        // its final checked state later. Example: turning the switch off with
        // BREAKING_NEWS_ALWAYS_SUBSCRIBED enabled stores false and registers NEWS_BADGE. On
        // success, handlePushResult leaves the switch off and tracks NEWS_PUSH_ON_AUTO.
        breakingNewsNotificationSwitch.setOnPreferenceChangeListener((Preference preference, Object newValue) -> {
            if (newValue.equals(Boolean.TRUE)) {
                registerForNewsPush(account, SubscriptionType.NOTIFICATION);
            } else {
                // The flag is stored as off before either command starts, so it already reads
                // false while the command runs.
                magazinePreferenceManager.setBreakingNewsNotificationEnabled(false);
                if (featureManager.isFeatureEnabled(FeatureEnum.BREAKING_NEWS_ALWAYS_SUBSCRIBED)) {
                    registerForNewsPush(account, SubscriptionType.NEWS_BADGE);
                } else {
                    unregisterForNewsPush(account);
                }
            }
            return true;
        });
    }

    private void unregisterForNewsPush(final Account account) {
        rxCommandExecutor.execute(
                new UnregisterNewsPushCommand(account),
                result -> {
                    // The push account id is reset even when result is false. Only the error
                    // callback puts the switch and the flag back to on.
                    magazinePreferenceManager.resetPushUserAccountId();
                    handlePushResult(SubscriptionType.NOT_SUBSCRIBED);
                    if (!result) {
                        // requireView needs the fragment's view to still exist when this callback
                        // runs.
                        ColoredSnackbar.make(requireView(), R.string.magazine_unregister_news_push_error, Snackbar.LENGTH_LONG).show();
                    }
                },
                throwable -> {
                    breakingNewsNotificationSwitch.setChecked(true);
                    magazinePreferenceManager.setBreakingNewsNotificationEnabled(true);
                    ColoredSnackbar.make(requireView(), R.string.magazine_unregister_news_push_error, Snackbar.LENGTH_LONG).show();
                }
        );
    }

    private void registerForNewsPush(final Account account, final SubscriptionType subscriptionType) {
        rxCommandExecutor.execute(
                new RegisterNewsPushCommand(account, subscriptionType),
                result -> {
                    handlePushResult(subscriptionType);
                    if (!result) {
                        ColoredSnackbar.make(requireView(), R.string.magazine_register_news_push_error, Snackbar.LENGTH_LONG).show();
                    }
                },
                throwable -> {
                    // After an error the switch and the flag are forced off, whichever
                    // subscription type was requested.
                    breakingNewsNotificationSwitch.setChecked(false);
                    magazinePreferenceManager.setBreakingNewsNotificationEnabled(false);
                    ColoredSnackbar.make(requireView(), R.string.magazine_register_news_push_error, Snackbar.LENGTH_LONG).show();
                }
        );
    }

    /**
     * Only NOTIFICATION counts as switched on; NEWS_BADGE and NOT_SUBSCRIBED both leave the switch
     * off. Tracking fires for the two registered types: NOTIFICATION as NEWS_PUSH_ON and
     * NEWS_BADGE as NEWS_PUSH_ON_AUTO.
     */
    private void handlePushResult(SubscriptionType subscriptionType) {
        logPushResult(subscriptionType);

        breakingNewsNotificationSwitch.setChecked(subscriptionType == SubscriptionType.NOTIFICATION);
        magazinePreferenceManager.setBreakingNewsNotificationEnabled(subscriptionType == SubscriptionType.NOTIFICATION);

        if (subscriptionType != SubscriptionType.NOT_SUBSCRIBED) {
            TrackerSection trackerSection = subscriptionType == SubscriptionType.NOTIFICATION ?
                    MailTrackerSections.NEWS_PUSH_ON : MailTrackerSections.NEWS_PUSH_ON_AUTO;
            trackerHelper.callTracker(trackerSection);
        }
    }

    /**
     * Writes a debug line naming the outcome, for example "registeredAuto" for NEWS_BADGE. Any
     * other enum value is logged as "unknown".
     */
    private void logPushResult(SubscriptionType subscriptionType) {
        String resultString;
        switch (subscriptionType) {
            case NOTIFICATION:
                resultString = "registeredManually";
                break;
            case NEWS_BADGE:
                resultString = "registeredAuto";
                break;
            case NOT_SUBSCRIBED:
                resultString = "unregistered";
                break;
            default:
                resultString= "unknown";
        }
        Timber.d("User is now %s for newsPush", resultString);
    }
}
