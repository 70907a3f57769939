/*
 * Builds and drives the settings screen for one mail account. onCreate resolves the account from
 * the ACCOUNT_UUID argument, inflates the preference XML and has each init method read the current
 * value from the Account or its NotificationSetting and attach a listener that writes changes
 * back. Contact and calendar sync toggles go through a background authority check, runtime
 * permission requests with rationale snackbars, and the removal dialogs, whose callbacks end in
 * removeContacts or removeCalendar. A view model created in onViewCreated supplies the PostAvise
 * user state and error messages, while onStart reloads smart inbox permissions through an Rx chain
 * held in a CompositeDisposable that onDestroy disposes. onPause copies checkbox, ringtone, push
 * and poll interval state into the account, saves it and reschedules the push and poll jobs, so
 * push, frequency and external content edits reach storage only when the screen is left.
 */
package com.meltarix.portal.ui.preferences;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.meltarix.davsync.syncservice.SyncSetup;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.ott.OTTJump;
import com.meltarix.portal.android.lib.ott.OTTJumpProgressFragment;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.authorities.AbstractAuthorityAsyncTask;
import com.meltarix.portal.authorities.EnableAuthorityAsyncTask;
import com.meltarix.portal.authorities.JsonAuthorityConfigFactoryFactory;
import com.meltarix.portal.authorities.WipeAuthorityAsyncTask;
import com.meltarix.portal.core.restmail.RESTStore;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.IntentHelper;
import com.meltarix.portal.manager.CalDavConfigBlock;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.modules.di.MailHostApiComponentProvider;
import com.meltarix.portal.notifications.NotificationSetting;
import com.meltarix.portal.poll.PollJobScheduler;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import com.meltarix.portal.push.RestartPushJob;
import com.meltarix.portal.tracking.MailTrackerHelper;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.dialog.ChangeSenderNameProgressFragment;
import com.meltarix.portal.ui.pgp.keychain.PGPKeysListActivity;
import com.meltarix.portal.ui.pgp.setup.PGPSetupActivity;
import com.meltarix.portal.ui.post.PostAviseUserState;
import com.meltarix.portal.ui.post.PostAviseWebviewActivity;
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModel;
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModelFactory;
import com.meltarix.portal.ui.smartinbox.PermissionData;
import com.meltarix.portal.ui.smartinbox.PermissionVersionStringConverter;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsData;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity;
import com.meltarix.portal.util.ColoredSnackbar;

import de.web.mobile.android.mail.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Implements the two removal dialog callbacks and the storage preference listener, so those
 * components report back into this fragment instead of acting on the account themselves.
 */
public class AccountSettingsFragment extends BasePreferenceFragment

    implements DisableContactSyncRemoveContactsDialog.Callback, DisableContactSyncRemoveCalendarDialog.Callback, StoragePreference.Listener {

    /**
     * Argument key for the account UUID. newInstance writes it and onCreate reads it back, falling
     * back to an empty string when it is absent or null.
     */
    public static final String ACCOUNT_UUID = "ACCOUNT_UUID";

    /**
     * Key of the push checkbox. initPushPreference and savePush both use the accountSyncPreference
     * field that onCreate finds with this key.
     */
    public static final String PREFERENCE_ACCOUNT_SYNC_PUSH = "account_rest_push";

    /**
     * Fragment tag for the contact removal dialog; the calendar removal dialog is tagged with its
     * class's simple name instead.
     */
    private static final String POP_UP_TAG = "sync_settings_pop_up";

    /**
     * Read and write are requested together. isContactPermissionAvailable needs both granted, and
     * onRequestPermissionsResult decides from the first grant result.
     */
    private static final String[] PERMISSIONS_CONTACT = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    private static final String[] PERMISSIONS_CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    /**
     * Request codes for onRequestPermissionsResult. The plain codes enable sync after a grant, the
     * REMOVAL codes wipe synced data after a grant, and the rationale snackbars pick their text by
     * comparing against the plain codes.
     */
    private static final int REQUEST_CONTACTS = 1;

    private static final int REQUEST_CONTACTS_REMOVAL = 2;

    private static final int REQUEST_CALENDAR = 3;

    private static final int REQUEST_CALENDAR_REMOVAL = 4;

    /**
     * Number of whitespace-separated words that shortenSignatureToSummary keeps before it appends
     * " ...".
     */
    private static final int WORD_COUNT_IN_SIGNATURE_PREVIEW = 7;

    /**
     * Activity result code for PGPSetupActivity; it is kept apart from the permission codes 1 to
     * 4, and onActivityResult rebuilds the PGP entries when it comes back.
     */
    private static final int REQ_PGP_SETUP = 1001;

    /**
     * Campaign value shared by the OTT jump and by the storage upgrade view and click tracking
     * calls, so all three events carry the same campaign.
     */
    private static final String OTT_JUMP_CAMPAIGN = "premium_accountsettings_mailstorage";

    /**
     * The injected fields are filled by the component inject call in onCreate, so none of them can
     * be used before that call has run.
     */
    @Inject
    FeatureManager featureManager;

    @Inject
    Preferences preferences;

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    PlayStoreAvailabilityHelper playStoreAvailabilityHelper;
    @Inject
    SmartInboxPermissionStore smartInboxPermissionStore;

    @Inject
    AccountSettingsViewModelFactory viewModelFactory;

    @Inject
    HostApi hostApi;

    @Inject
    PayMailManager payMailManager;

    @Inject
    CardDavConfigBlock cardDavConfigBlock;

    @Inject
    CalDavConfigBlock calDavConfigBlock;

    @Inject
    Tracker trackerHelper;

    /**
     * Resolved in onCreate from the UUID argument. It stays null when no account matches, which is
     * why persistAccount and the onPause save helpers check it.
     */
    private Account account;

    /**
     * Taken once from the account in onCreate; the notification change listeners and the onPause
     * save helpers mutate this object in place.
     */
    private NotificationSetting notificationSetting;

    /**
     * These preference references are looked up once in onCreate and reused later by the async
     * sync callbacks, the permission result handler and the removal callbacks.
     */
    private CheckBoxPreference contactSyncPreference;

    private CheckBoxPreference calendarSyncPreferencePreference;

    private CheckBoxPreference accountSyncPreference;

    private PreferenceCategory servicesCategory;

    private PreferenceCategory accountSyncCategory;

    /**
     * Holds the smart inbox download subscription so onDestroy can dispose it and stop a late
     * result from touching the screen.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Created in onViewCreated. updatePostAviseUserState in onStart relies on it, which works
     * because onStart runs after the view has been created.
     */
    private AccountSettingsViewModel viewModel;

    /**
     * Last downloaded smart inbox permissions. It stays null until the first download succeeds,
     * and a click on the smart inbox entry does nothing while it is null.
     */
    private ArrayList<PermissionData> permissionDataList;

    /**
     * These keys must match the keys in the account_settings XML; findPreference returns null for
     * a missing key, and the casts and calls in the init methods use the results directly.
     */
    private static final String PREFERENCE_NAME = "account_settings_name";

    private static final String PREFERENCE_MY_EMAIL_SETTINGS = "my_email_settings";

    private static final String PREFERENCE_SIGNATURE = "account_settings_signature";

    private static final String PREFERENCE_FREQUENCY = "account_check_frequency";

    private static final String PREFERENCE_STORAGE = "account_settings_storage";

    private static final String PREFERENCE_PERSONAL_SETTINGS_CATEGORY = "account_settings_personal";

    private static final String PREFERENCE_SERVICES_CATEGORY = "services_settings_category";

    private static final String PREFERENCE_SYNC_CONTACTS = "create_sync_service";

    private static final String PREFERENCE_ACTIVATE_CAL_DAV = "activate_cal_dav";

    private static final String PREFERENCE_SYNC_CATEGORY = "account_settings_sync";

    private static final String PREFERENCE_REST_PUSH_ERROR = "account_rest_push_error";

    private static final String PREFERENCE_PGP_LIST_KEYS = "account_security_list_keys";

    private static final String PREFERENCE_PGP_SETUP = "account_security_setup_pgp";

    private static final String PREFERENCE_NOTIFY = "account_notify";

    private static final String PREFERENCE_VIBRATE = "account_vibrate";

    private static final String PREFERENCE_RINGTONE = "account_ringtone";

    private static final String PREFERENCE_ACCOUNT_DEFAULT = "account_default";

    private static final String PREFERENCE_LOAD_EXTERNAL_CONTENT = "account_load_external_images";

    private static final String PREFERENCE_SMART_INBOX_SETTINGS = "smart_inbox_settings";

    private static final String PREFERENCE_POST_AVISE_SETTINGS = "post_avise_settings";

    private static final String PREFERENCE_NOTIFICATION_SETTINGS = "android_notification_settings";

    /**
     * Wraps the UUID in the argument bundle. A null UUID is read back in onCreate as the empty
     * string, which then goes through the account lookup like any other value.
     */
    public static AccountSettingsFragment newInstance(@Nullable String accountUid) {
        final Bundle bundle = new Bundle();
        bundle.putString(ACCOUNT_UUID, accountUid);
        AccountSettingsFragment frag = new AccountSettingsFragment();
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Resolves the account, inflates the preferences and wires every entry. Without arguments or
     * without a matching account it navigates away and inflates nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen before the argument handling below, because preferences is read
        // right after it.
        MailHostApiComponentProvider.getMailHostApiComponent().inject(this);

        if (getArguments() != null) {

            // getString with a default returns the empty string when the key is missing or
            // explicitly holds null.
            final String accountUuid = getArguments().getString(ACCOUNT_UUID, "");
            account = preferences.getAccount(accountUuid);
            if (account == null) {
                // Returning here leaves the preference fields unset, so nothing below this point
                // runs for an unknown account.
                handleNoAccountFound();
                return;
            }

            notificationSetting = account.getNotificationSetting();
            // The XML must be inflated before any findPreference lookup that follows.
            addPreferencesFromResource(R.xml.account_settings);

            // Read before the init calls so initDefaultAccountPreference can tell whether there is
            // more than one account to choose from.
            final Account[] accounts = preferences.getAccounts();

            // These lookups must come first: initPostAvisePreference and initPGPPreference make
            // servicesCategory visible, and the sync inits remove entries from
            // accountSyncCategory.
            accountSyncCategory = (PreferenceCategory) findPreference(PREFERENCE_SYNC_CATEGORY);
            contactSyncPreference = (CheckBoxPreference) findPreference(PREFERENCE_SYNC_CONTACTS);
            calendarSyncPreferencePreference = (CheckBoxPreference) findPreference(PREFERENCE_ACTIVATE_CAL_DAV);
            accountSyncPreference = (CheckBoxPreference) findPreference(PREFERENCE_ACCOUNT_SYNC_PUSH);
            servicesCategory = (PreferenceCategory) findPreference(PREFERENCE_SERVICES_CATEGORY);

            // initPushPreference also calls initPollingFreqPreference, so the frequency entry is
            // configured as part of the push setup rather than on its own.
            initStoragePreference();
            initUserNamePreference();
            initSignaturePreference();
            initMyEmailPreference();
            initPostAvisePreference();
            initNotificationPreferences();
            initExternalContentPreference();
            initPGPPreference();
            initPushPreference();
            initContactSyncPreference();
            initCalendarSyncPreference();
            initDefaultAccountPreference(accounts);
        } else {
            handleNoAccountFound();
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // not needed as preferences are loaded in onCreate
    }

    /**
     * The title is set only when the host is AccountSettingsActivity and it has an action bar; any
     * other host keeps its own title.
     */
    private void setToolbarTitle() {
        if (requireActivity() instanceof AccountSettingsActivity) {
            final ActionBar supportActionBar = ((AccountSettingsActivity) requireActivity()).getSupportActionBar();
            if (supportActionBar != null && account != null) {
                supportActionBar.setTitle(account.getLoginName());
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to this fragment and built with the injected factory; it has to
        // exist before onStart calls updatePostAviseUserState.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(AccountSettingsViewModel.class);
        viewModel.initLiveData(account);

        setToolbarTitle();
        // Observers are bound to the view lifecycle, so they stop with the view and are registered
        // again when the view is recreated.
        observePostAviseUserState();

    }

    /**
     * Leaves the screen when the account can't be resolved by going to the parent activity with a
     * no_matching_account extra set to true. If the parent must be recreated or this activity is
     * the task root, a fresh back stack is built and started; otherwise it navigates up within the
     * current task. Nothing happens when the activity declares no parent.
     */
    private void handleNoAccountFound() {
        final Intent launchIntent = requireActivity().getParentActivityIntent();
        if (launchIntent != null) {
            launchIntent.putExtra("no_matching_account", true);
            if (requireActivity().shouldUpRecreateTask(launchIntent) || requireActivity().isTaskRoot()) {
                TaskStackBuilder builder = TaskStackBuilder.create(requireActivity());
                builder.addNextIntentWithParentStack(launchIntent);
                builder.startActivities();
            } else {
                requireActivity().navigateUpTo(launchIntent);
            }
        }
    }

    /**
     * The storage preference reports its load, view and click events through the
     * StoragePreference.Listener methods at the end of this class.
     */
    private void initStoragePreference() {
        final StoragePreference pref = (StoragePreference) findPreference(PREFERENCE_STORAGE);
        pref.setListener(this);
    }

    /**
     * Shows the current sender name as text and summary and hands accepted changes to
     * ChangeSenderNameProgressFragment, which gets the account and the new name.
     */
    public void initUserNamePreference() {
        final EditTextPreference userName = (EditTextPreference) findPreference(PREFERENCE_NAME);

        String name = account.getName();
        userName.setText(name);
        userName.setSummary(name);
        userName.setOnPreferenceChangeListener((preference, newValue) -> {
            final String newUserName = (String) newValue;
            boolean ok = true;
            // An empty name is rejected with a toast, and returning false keeps the old text. Any
            // non-empty name, including whitespace only, is accepted.
            if (newUserName.length() < 1) {
                ok = false;
                Toast.makeText(getActivity(), R.string.account_settings_sent_name_too_short, Toast.LENGTH_LONG).show();
            } else {
                ChangeSenderNameProgressFragment.newInstance(account, newUserName).show(getFragmentManager(), "ChangeSender");
                // The summary shows the new name immediately, without waiting for the progress
                // fragment to finish.
                userName.setSummary(newUserName);
            }

            return ok;

        });
    }

    /**
     * Signature edits are saved at once through persistAccount, unlike most other settings, which
     * wait for onPause.
     */
    private void initSignaturePreference() {
        final EditTextPreference accountSignature = (EditTextPreference) findPreference(PREFERENCE_SIGNATURE);
        accountSignature.setText(account.getSignature());
        // The initial summary is the full signature; after an edit it is shortened by
        // shortenSignatureToSummary.
        accountSignature.setSummary(account.getSignature());
        accountSignature.setOnPreferenceChangeListener((preference, newValue) -> {
            final String signature = newValue.toString();
            account.setSignature(signature);
            // Signature use is switched on only when the trimmed text is not empty, so a
            // whitespace-only signature is stored but not used.
            account.setSignatureUse(signature.trim().length() > 0);
            persistAccount();
            // For example the signature "Best regards from the whole team here at home" has nine
            // words, so the summary becomes "Best regards from the whole team here ...".
            accountSignature.setSummary(shortenSignatureToSummary(account.getSignature()));
            return true;
        });
    }

    private void initMyEmailPreference() {
        final PreferenceCategory listPreferenceCategory = (PreferenceCategory) findPreference(PREFERENCE_PERSONAL_SETTINGS_CATEGORY);
        final Preference myEmailPref = findPreference(PREFERENCE_MY_EMAIL_SETTINGS);

        // The entry shows only for accounts that support it. The brand checks are tried in order,
        // and the last branch is the fallback title and URL for any other account.
        if (account.supportsMyAccount()) {
            String title;
            String myAccountUrl;


            if (account.isGMXNet()) {
                title = getString(R.string.account_settings_my_mail_title_gmx);
                myAccountUrl = requireContext().getString(R.string.my_account_url_gmx);
            } else if (account.isGMXCom()) {
                title = getString(R.string.account_settings_my_mail_title_gmx);
                myAccountUrl = getString(R.string.my_account_url_gmx_com);
            } else if (account.isWEBDE()) {
                title = getString(R.string.account_settings_my_mail_title_webde);
                myAccountUrl = getString(R.string.my_account_url_web);
            } else {
                title = getString(R.string.account_settings_my_mail_title_mailcom);
                myAccountUrl = getString(R.string.my_account_url_mail_com);
            }
            myEmailPref.setTitle(title);
            myEmailPref.setSummary(getString(R.string.account_settings_my_mail_summary));
            // Copied into an effectively final local because myAccountUrl is assigned in several
            // branches and the click lambda can only capture a final value.
            final String localMyAccountUrl = myAccountUrl;
            myEmailPref.setOnPreferenceClickListener((preference -> {
                IntentHelper.openInBrowser(getActivity(), Uri.parse(localMyAccountUrl));
                return true;
            }));

        } else {
            // The entry is removed from its category rather than hidden, so it is gone for the
            // rest of this screen.
            listPreferenceCategory.removePreference(myEmailPref);
        }
    }

    /**
     * Called only from the smart inbox download result, not from onCreate. The entry is visible
     * only when the passed flag and the account feature toggle are both true, and the click
     * listener is set either way but opens the overview only once permissionDataList has loaded.
     */
    private void initSmartInboxPreference(boolean isFeatureActivated) {
        final Preference smartInboxPreference = findPreference(PREFERENCE_SMART_INBOX_SETTINGS);
        if (!isFeatureActivated || !featureManager.isFeatureActivatedForAccount(account, FeatureEnum.SMART_INBOX_SETUP)) {
            smartInboxPreference.setVisible(false);
        } else {
            // This loading summary is overwritten right after by the caller with the on or off
            // text.
            smartInboxPreference.setSummary(requireContext().getString(R.string.account_settings_smart_inbox_loading));
            smartInboxPreference.setVisible(true);
            servicesCategory.setVisible(true);
        }

        smartInboxPreference.setOnPreferenceClickListener(preference -> {
            if (permissionDataList != null) {
                startActivity(SmartInboxSettingsOverviewActivity.getIntent(
                    requireContext(),
                    account.getUuid(),
                    permissionDataList)
                );
            }
            return true;
        });
    }

    /**
     * Shown only when the POST_AVISE feature is on for the account. Showing the entry sends a
     * shown event, and clicking it opens the web view and sends a click event, both with the same
     * campaign and variant.
     */
    private void initPostAvisePreference() {
        final Preference postAvisePreference = findPreference(PREFERENCE_POST_AVISE_SETTINGS);
        if (featureManager.isFeatureActivatedForAccount(account, FeatureEnum.POST_AVISE)) {
            postAvisePreference.setVisible(true);

            servicesCategory.setVisible(true);
            String campaign = "postavise_mailsettings";
            String variant = "PostAvise_Sunrise";
            // Tracker parameters are a query-style string, here
            // campaign=postavise_mailsettings&variant=PostAvise_Sunrise.
            trackerHelper.callTracker(MailTrackerSections.POST_AVISE_SETTINGS_ENTRY_SHOWN, "campaign=" + campaign + "&variant=" + variant);

            postAvisePreference.setOnPreferenceClickListener((preference) -> {

                startActivity(PostAviseWebviewActivity.getIntent(requireContext(), account.getId(), "postavise_mailsettings"));

                String campaign1 = "postavise_mailsettings";
                String variant1 = "PostAvise_Sunrise";
                trackerHelper.callTracker(MailTrackerSections.POST_AVISE_SETTINGS_ENTRY_CLICK, "campaign=" + campaign1 + "&variant=" + variant1);
                return true;
            });
        } else {
            postAvisePreference.setVisible(false);
        }

    }

    /**
     * Runs on every start, so smart inbox data and the PostAvise state are refreshed each time the
     * screen comes back to the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadSmartInboxPermissions();
        updatePostAviseUserState();
    }

    private void updatePostAviseUserState() {
        // This only requests the state; the result arrives through the LiveData observed in
        // observePostAviseUserState.
        if (featureManager.isFeatureActivatedForAccount(account, FeatureEnum.POST_AVISE))
            viewModel.getPostAviseUserState(account);
    }

    private void observePostAviseUserState() {
        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), integer -> {
            // Values above -1 are used as the string resource for the snackbar, and -1 or below
            // shows nothing.
            if (integer > -1) {
                ColoredSnackbar.make(
                        requireView(),
                        integer,
                        BaseTransientBottomBar.LENGTH_LONG
                ).show();
            }
        });
        viewModel.getPostAviseUserStateLiveData().observe(getViewLifecycleOwner(), postAviseUserState -> {
            final Preference postAvisePreference = findPreference(PREFERENCE_POST_AVISE_SETTINGS);

            // Both TAN request states share the waiting summary, and UNKNOWN gets the inactive
            // text with the app label filled in. Any other state leaves the summary as it was.
            switch (postAviseUserState) {
                case TAN_REQUESTED:
                case TAN_REQUESTED_SHOW_REMINDER:
                    postAvisePreference.setSummary(getString(R.string.account_settings_post_avise_subtitle_waiting));
                    break;
                case TAN_VERIFIED:
                    postAvisePreference.setSummary(getString(R.string.account_settings_post_avise_subtitle_active));
                    break;
                case UNKNOWN:
                    postAvisePreference.setSummary(getString(R.string.account_settings_post_avise_subtitle_inactive, getString(R.string.label)));
                    break;
            }
        });
    }

    /**
     * Downloads the permissions on the io scheduler, collects them into one list and handles the
     * result on the main thread. Nothing is loaded when the feature toggle is off, so the entry
     * keeps the visibility set in the XML.
     */
    private void loadSmartInboxPermissions() {
        if (featureManager.isFeatureActivatedForAccount(account, FeatureEnum.SMART_INBOX_SETUP)) {
            final Preference smartInboxPreference = findPreference(PREFERENCE_SMART_INBOX_SETTINGS);
            compositeDisposable.add(
                smartInboxPermissionStore.downloadPermissions(account.getUuid())
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        permissionDataTypes -> {
                            permissionDataList = new ArrayList<>(permissionDataTypes);
                            // The version string taken from the permissions is turned into an int
                            // so it can be compared with 101000 below.
                            final int versionInt = PermissionVersionStringConverter
                                .computeVersionNameInt(SmartInboxSettingsData.getSmartInboxPermissionVersion(permissionDataTypes));
                            final SmartInboxSettingsData smartInboxSettingsData = SmartInboxSettingsData.fromPermissionsList(permissionDataTypes);
                            // The entry is hidden only when both hold: the feature is disabled and
                            // the version is below 101000. A disabled feature at version 101000 or
                            // higher still shows the entry, with the off summary.
                            if (!smartInboxSettingsData.isSmartInboxFeatureEnabled() && (versionInt < 101000)) {
                                initSmartInboxPreference(false);
                            } else {
                                initSmartInboxPreference(true);
                                if (smartInboxSettingsData.isSmartInboxFeatureEnabled()) {
                                    smartInboxPreference
                                        .setSummary(requireContext().getString(R.string.account_settings_smart_inbox_on));
                                } else {
                                    smartInboxPreference
                                        .setSummary(requireContext().getString(R.string.account_settings_smart_inbox_off));
                                }
                            }
                        },
                        throwable -> {
                            // On error the entry keeps whatever visibility it had, and only its
                            // summary changes to the error text.
                            smartInboxPreference
                                .setSummary(requireContext().getString(R.string.account_settings_smart_inbox_error));
                            new RxCommandExecutor.LogErrorAction(this);
                        }
                    ));
        }
    }


    /**
     * From Android O on, notification sound and vibration belong to the system channel, so the
     * three per-app controls are hidden and a jump to the channel settings is shown. Below O the
     * per-app controls are wired and the jump is hidden.
     */
    private void initNotificationPreferences() {
        final CheckBoxPreference accountNotify = (CheckBoxPreference) findPreference(PREFERENCE_NOTIFY);
        final CheckBoxPreference accountVibrate = (CheckBoxPreference) findPreference(PREFERENCE_VIBRATE);
        final MaterialRingtonePreference accountRinger = (MaterialRingtonePreference) findPreference(PREFERENCE_RINGTONE);

        final Preference androidNotificationSettings = findPreference(PREFERENCE_NOTIFICATION_SETTINGS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            initAndroidSystemNotificationSettingJump(androidNotificationSettings);

            accountNotify.setVisible(false);
            accountVibrate.setVisible(false);
            accountRinger.setVisible(false);
        } else {

            initNewMailNotification(accountNotify);
            initRingtone(accountRinger);
            initVibrate(accountVibrate);
            androidNotificationSettings.setVisible(false);
        }
    }

    /**
     * Opens the system settings page for this account's notification channel, found by the app
     * package name and the account's channel id, and tracks that it was opened.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void initAndroidSystemNotificationSettingJump(Preference androidNotificationSettings) {
        androidNotificationSettings.setOnPreferenceClickListener(preference -> {

            trackerHelper.callTracker(MailTrackerSections.PUSH_NOTIFICATION_OS_SETTINGS_OPENED);

            final Intent openSettingsIntent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            openSettingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().getApplicationContext().getPackageName());
            openSettingsIntent.putExtra(Settings.EXTRA_CHANNEL_ID, account.getNotificationChannelId());
            startActivity(openSettingsIntent);

            return true;
        });
    }

    /**
     * The checkbox starts from the notification setting, and a change is written to it and saved
     * right away.
     */
    private void initNewMailNotification(CheckBoxPreference accountNotify) {
        accountNotify.setChecked(notificationSetting.isMailNotificationEnabled());
        accountNotify.setOnPreferenceChangeListener((preference, newValue) -> {
            notificationSetting.setMailNotificationEnabled((Boolean) newValue);
            persistAccount();
            return true;
        });
    }

    /**
     * The ringtone preference keeps its value in the shared preferences under PREFERENCE_RINGTONE,
     * so the account value is copied there, with null meaning no ringing. setFragment lets the
     * preference work from this fragment, and onActivityResult forwards picker results to it;
     * saveRingtone reads the stored value back on pause.
     */
    private void initRingtone(MaterialRingtonePreference accountRinger) {
        accountRinger.setFragment(this);
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        String ringtone = notificationSetting.shouldRing() ? notificationSetting.getRingtone() : null;

        prefs.edit().putString(PREFERENCE_RINGTONE, ringtone).apply();
    }

    /**
     * The checkbox starts from the notification setting, and a change is written to it and saved
     * right away.
     */
    private void initVibrate(CheckBoxPreference accountVibrate) {
        accountVibrate.setChecked(notificationSetting.shouldVibrate());
        accountVibrate.setOnPreferenceChangeListener((preference, newValue) -> {
            notificationSetting.setVibrate((Boolean) newValue);
            persistAccount();
            return true;
        });
    }

    /**
     * The change is kept only in the account object here; persistAccount in onPause writes it to
     * storage.
     */
    private void initExternalContentPreference() {
        final CheckBoxPreference externalImages = (CheckBoxPreference) findPreference(PREFERENCE_LOAD_EXTERNAL_CONTENT);
        externalImages.setChecked(account.isLoadExternalImagesEnabled());
        externalImages.setOnPreferenceChangeListener((preference, newValue) -> {
            account.setLoadExternalContentEnabled((Boolean) newValue);
            return true;
        });
    }

    /**
     * PGP entries are hidden for accounts that match none of the three brand checks, and for the
     * brand tested by the middle check when setup isn't possible. Otherwise setup is shown, the
     * key list appears only when PGP is enabled for the account, and the setup summary tells
     * whether setup is possible.
     */
    private void initPGPPreference() {
        final Preference setupPgpPreference = findPreference(PREFERENCE_PGP_SETUP);
        final Preference listKeyPreference = findPreference(PREFERENCE_PGP_LIST_KEYS);
        final boolean isPgpAccount = account.isGMXNet() || account.isGMXCom() || account.isWEBDE();
        final boolean isPgpSetupPresent = accountProviderClient.isPGPSetupPossible(account.getId());
        if (!isPgpAccount || (account.isGMXCom() && !isPgpSetupPresent)) {
            setupPgpPreference.setVisible(false);
            listKeyPreference.setVisible(false);
        } else {
            servicesCategory.setVisible(true);
            setupPgpPreference.setVisible(true);
            final boolean accountPgpEnabled = accountProviderClient.isAccountPGPEnabled(account.getId());
            // Visibility is changed only when it differs, so running this again from
            // onActivityResult after setup just brings the key list in line with the new state.
            if (listKeyPreference.isVisible() != accountPgpEnabled) {
                listKeyPreference.setVisible(accountPgpEnabled);
            }

            if (accountProviderClient.isPGPSetupPossible(account.getId())) {
                setupPgpPreference.setSummary(R.string.account_settings_pgp_setup_summary_possible);
            } else {
                setupPgpPreference.setSummary(R.string.account_settings_pgp_setup_summary_not_possible);
            }
            setupPgpPreference.setOnPreferenceClickListener(preference -> {
                final Intent setupPgpKey = new Intent(requireContext(), PGPSetupActivity.class);
                setupPgpKey.putExtra("accountIDKey", account.getId());
                // Started for a result so onActivityResult can run this method again with
                // REQ_PGP_SETUP.
                startActivityForResult(setupPgpKey, REQ_PGP_SETUP);
                return true;
            });

            listKeyPreference.setOnPreferenceClickListener(preference -> {
                final Intent listKeysIntent = new Intent(requireContext(), PGPKeysListActivity.class);
                listKeysIntent.putExtra("account_id", account.getId());
                startActivity(listKeysIntent);
                return true;
            });
        }
    }

    /**
     * Combines the Play services state with whether the account's REST store supports push, and
     * configures the error entry, the push checkbox and the polling frequency from them.
     */
    private void initPushPreference() {
        final PreferenceScreen googlePlayServiceErrorPreference = (PreferenceScreen) findPreference(PREFERENCE_REST_PUSH_ERROR);

        final boolean googlePlayServiceAvailable = playStoreAvailabilityHelper.isGooglePlayServiceAvailable();
        final boolean googlePlayServiceMissing = playStoreAvailabilityHelper.isGooglePlayServiceMissing();
        // The error entry shows only when services are unavailable and the problem can be resolved
        // by the user; clicking it starts the resolving intent.
        googlePlayServiceErrorPreference.setVisible(!googlePlayServiceAvailable && playStoreAvailabilityHelper.isUserResolvableError());

        googlePlayServiceErrorPreference.setOnPreferenceClickListener(preference -> {
            playStoreAvailabilityHelper.startErrorResolvingIntent(requireActivity());
            return true;
        });

        boolean isPushAvailable;
        // Any failure creating the store or asking it counts as push not available, which leaves
        // the checkbox unchecked.
        try {
            final RESTStore remoteStore = new RESTStore(account);
            isPushAvailable = remoteStore.isPushCapable();
        } catch (Exception e) {
            Timber.e(e, "Could not get remote store");
            isPushAvailable = false;
        }

        // The checkbox is hidden only when Play services are missing; when they are present but
        // not available it stays shown but disabled.
        accountSyncPreference.setVisible(!googlePlayServiceMissing);
        accountSyncPreference.setEnabled(googlePlayServiceAvailable);
        accountSyncPreference.setChecked(isPushAvailable && account.isUsingPush());
        accountSyncPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            final boolean pushState = (Boolean) newValue;
            trackerHelper.callTracker(pushState ? MailTrackerSections.PUSH_NOTIFICATION_ENABLED : MailTrackerSections.PUSH_NOTIFICATION_DISABLED);
            account.setUsingPush(pushState);

            // Enabling push sets a 180-minute check interval and disabling sets 0;
            // savePollInterval computes the interval again on pause from the push state.
            if (pushState) {
                account.setAutomaticCheckIntervalMinutes(180);
            } else {
                account.setAutomaticCheckIntervalMinutes(0);
            }

            return true;
        });

        // The frequency entry is visible only when Play services are not available, which is when
        // the push checkbox is disabled.
        initPollingFreqPreference(googlePlayServiceAvailable);

    }

    /**
     * Always uses the no-push entries and values, and selects the current interval in minutes by
     * its string form.
     */
    private void initPollingFreqPreference(final boolean googlePlayServicesAvailable) {
        final ListPreference accountFrequency = (ListPreference) findPreference(PREFERENCE_FREQUENCY);
        accountFrequency.setEntries(R.array.account_settings_check_frequency_entries_no_push);
        accountFrequency.setEntryValues(R.array.account_settings_check_frequency_values_no_push);
        accountFrequency.setValue(String.valueOf(account.getAutomaticCheckIntervalMinutes()));
        accountFrequency.setOnPreferenceChangeListener((preference, newValue) -> {
            // Entry values are integer strings of minutes; the parsed value goes straight into the
            // account and is saved on pause.
            final int interval = Integer.parseInt(newValue.toString());
            account.setAutomaticCheckIntervalMinutes(interval);
            return true;
        });

        accountFrequency.setVisible(!googlePlayServicesAvailable);
    }

    /**
     * Calendar sync is offered only when the brand's authority config lists the calendar authority
     * and the account may use calendar sync. An AbstractAuthorityAsyncTask then reads the sync
     * setup in the background, and on the UI thread the entry is removed if neither the CalDAV
     * config block is on nor sync is enabled for the account; otherwise its check shows the system
     * sync state.
     */
    @SuppressLint("StaticFieldLeak")
    private void initCalendarSyncPreference() {

        String calendarSyncPrefSummary = getString(R.string.account_settings_activate_cal_dav_summary, getString(R.string.label));
        calendarSyncPreferencePreference.setSummary(calendarSyncPrefSummary);
        // The change listener is attached before the availability checks, so it is in place even
        // while the async task is still running.
        calendarSyncPreferencePreference.setOnPreferenceChangeListener((pref, value) -> handleCalendarSyncPrefChanged((Boolean) value));

        final boolean isMailComOrDmEnabled = calDavConfigBlock.isCalDavEnabled();
        final boolean calendarSyncEnabledInEUEBrand = hasCalendarSyncAuthority();
        final boolean calendarEnabledInFeatureToggles = account.canUseCalendarSync();

        if (calendarSyncEnabledInEUEBrand && calendarEnabledInFeatureToggles) {
            final AbstractAuthorityAsyncTask asyncTask = new AbstractAuthorityAsyncTask(requireContext(), syncSetup -> {
                // The fragment may be detached by the time the background result arrives;
                // returning early avoids requireActivity throwing.
                if (!isAdded()) {
                    return;
                }

                requireActivity().runOnUiThread(() -> {
                    final boolean syncEnable = syncSetup.isSyncEnabled(account.getShallowAndroidAccount(requireContext()));
                    if (!isMailComOrDmEnabled && !syncEnable) {
                        calendarSyncPreferencePreference.setEnabled(false);
                        accountSyncCategory.removePreference(calendarSyncPreferencePreference);
                    } else {
                        calendarSyncPreferencePreference.setChecked(syncEnable);
                    }
                });

            }) {
            };

            asyncTask.execute(CalendarContract.AUTHORITY);
        } else {
            calendarSyncPreferencePreference.setEnabled(false);
            accountSyncCategory.removePreference(calendarSyncPreferencePreference);
        }
    }

    /**
     * Contact sync is offered only when all three hold: the brand's authority config lists the
     * contacts authority, the CardDAV config block is on and the account may use contact sync. An
     * async task then sets the checkbox from the system sync state on the UI thread; otherwise the
     * entry is disabled and removed.
     */
    @SuppressLint("StaticFieldLeak")
    private void initContactSyncPreference() {
        contactSyncPreference.setOnPreferenceChangeListener((pref, value) -> handleContactSyncPrefChanged((Boolean) value));

        final boolean isMailComOrDmEnabled = cardDavConfigBlock.isCardDavEnabled();
        final boolean contactSyncEnabledInEUEBrand = hasContactSyncAuthority();
        final boolean syncFeatureEnabledInFeatureToggles = account.canUseContactSync();

        if (contactSyncEnabledInEUEBrand && isMailComOrDmEnabled && syncFeatureEnabledInFeatureToggles) {

            final AbstractAuthorityAsyncTask asyncTask = new AbstractAuthorityAsyncTask(requireContext(), syncSetup -> {
                if (!isAdded()) {
                    return;
                }
                requireActivity().runOnUiThread(() -> {
                    final boolean syncEnable = syncSetup.isSyncEnabled(account.getShallowAndroidAccount(requireContext()));
                    if (!isMailComOrDmEnabled && !syncEnable) {
                        contactSyncPreference.setEnabled(false);
                        accountSyncCategory.removePreference(contactSyncPreference);
                    } else {
                        contactSyncPreference.setChecked(syncEnable);
                    }
                });

            }) {
            };

            asyncTask.execute(ContactsContract.AUTHORITY);
        } else {
            contactSyncPreference.setEnabled(false);
            accountSyncCategory.removePreference(contactSyncPreference);
        }
    }

    /**
     * Checks the entry when this account is the current default and lets a check make it the
     * default.
     */
    private void initDefaultAccountPreference(Account[] accounts) {
        //noinspection ConstantConditions
        final CheckBoxPreference defaultAccount = (CheckBoxPreference) findPreference(PREFERENCE_ACCOUNT_DEFAULT);
        defaultAccount.setChecked(account.equals(preferences.getDefaultAccount()));

        // With zero or one account the choice means nothing, so the entry is disabled and removed;
        // its checked state was still set above.
        if (accounts == null || accounts.length < 2) {
            defaultAccount.setEnabled(false);
            accountSyncCategory.removePreference(defaultAccount);
        }

        defaultAccount.setOnPreferenceChangeListener((preference, newValue) -> {
            // Unchecking doesn't clear the default; only checking makes this account the default.
            if ((Boolean) newValue) {
                preferences.setDefaultAccount(account);
            }

            return true;
        });
    }

    /**
     * Returns whether the checkbox may change now. Enabling with both permissions starts the
     * contacts enable task and accepts, while without them it requests permissions and rejects,
     * leaving onRequestPermissionsResult to check the box later. Disabling always rejects and
     * shows the removal dialog, whose callback updates the box; any exception is logged and the
     * change is rejected.
     */
    private boolean handleContactSyncPrefChanged(Boolean value) {
        boolean preferencedChanged = false;
        try {
            if (value) {
                if (isContactPermissionAvailable()) {
                    new EnableAuthorityAsyncTask(requireContext(), account.getLazyAndroidAccount(requireContext())).execute(ContactsContract.AUTHORITY);
                    preferencedChanged = true;
                } else {
                    requestContactsPermissions(REQUEST_CONTACTS);
                }
            } else {
                final DisableContactSyncRemoveContactsDialog dialog = DisableContactSyncRemoveContactsDialog.newInstance(account.getUuid(), getContext());
                dialog.show(getChildFragmentManager(), POP_UP_TAG);
            }
        } catch (Exception e) {
            Timber.e(e, "Cannot setup syncing");
        }

        return preferencedChanged;
    }

    /**
     * Same flow as for contacts, with the calendar authority and permissions, plus a tracking
     * event when sync is enabled directly.
     */
    private boolean handleCalendarSyncPrefChanged(Boolean value) {
        boolean preferencedChanged = false;
        try {
            if (value) {
                if (isCalendarPermissionAvailable()) {
                    new EnableAuthorityAsyncTask(requireContext(), account.getLazyAndroidAccount(requireContext())).execute(CalendarContract.AUTHORITY);
                    trackerHelper.callTracker(MailTrackerSections.ACCOUNT_SETTINGS_CAL_DAV_ENABLE);
                    preferencedChanged = true;
                } else {
                    requestCalendarPermissions(REQUEST_CALENDAR);
                }
            } else {
                final DisableContactSyncRemoveCalendarDialog dialog = DisableContactSyncRemoveCalendarDialog.newInstance(account.getUuid(), getContext());
                dialog.show(getChildFragmentManager(), DisableContactSyncRemoveCalendarDialog.class.getSimpleName());
            }
        } catch (Exception e) {
            Timber.e(e, "Cannot setup syncing");
        }

        return preferencedChanged;
    }

    /**
     * When the system says a rationale should be shown for either permission, a snackbar explains
     * first and its OK action makes the request. The snackbar needs a view, so without one nothing
     * is requested in that case.
     */
    private void requestContactsPermissions(int requestCode) {
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)
            || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS)) {
            if (getView() != null) {
                showContactPermissionRequestSnackBar(requestCode);
            }
        } else {
            requestPermissions(PERMISSIONS_CONTACT, requestCode);
        }

    }

    /**
     * Same rationale handling as for contacts, using the calendar permissions and snackbar.
     */
    private void requestCalendarPermissions(int requestCode) {
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR)
            || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR)) {
            if (getView() != null) {
                showCalendarPermissionRequestSnackBar(requestCode);
            }
        } else {
            requestPermissions(PERMISSIONS_CALENDAR, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each case decides from the first grant result: a denial goes to the snackbar path,
        // anything else runs the enable or wipe task for the matching authority and updates the
        // checkbox.
        switch (requestCode) {

            case REQUEST_CONTACTS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    showNoContactPermissionSnackBar(requestCode, R.string.contactsync_read_write_contacts_permission_not_granted_goto_settings);
                    trackerHelper.callTracker(MailTrackerSections.PERMISSION_CONTACT_SETTINGS_DENIED);
                } else {
                    // The box is checked here because the change listener rejected the change
                    // while the permissions were missing.
                    contactSyncPreference.setChecked(true);
                    new EnableAuthorityAsyncTask(requireContext(), account.getLazyAndroidAccount(requireContext())).execute(ContactsContract.AUTHORITY);
                    trackerHelper.callTracker(MailTrackerSections.PERMISSION_CONTACT_SETTINGS_GRANTED);
                }
                break;

            case REQUEST_CONTACTS_REMOVAL:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    showNoContactPermissionSnackBar(requestCode, R.string.contactsync_contacts_removal_read_write_contacts_permission_not_granted_goto_settings);
                } else {
                    new WipeAuthorityAsyncTask(requireContext(), account.getLazyAndroidAccount(requireContext())).execute(ContactsContract.AUTHORITY);
                    // After the wipe the contact checkbox is unchecked, and removed when the
                    // CardDAV config block is off.
                    carDavSettingsChangedInPopUp(false);
                }
                break;

            case REQUEST_CALENDAR:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    showNoCalendarPermissionSnackBar(requestCode, R.string.calendarsync_read_write_calendar_permission_not_granted_goto_settings);
                    trackerHelper.callTracker(MailTrackerSections.PERMISSION_CALENDAR_SETTINGS_DENIED);
                } else {
                    calendarSyncPreferencePreference.setChecked(true);
                    new EnableAuthorityAsyncTask(requireContext(), account.getLazyAndroidAccount(requireContext())).execute(CalendarContract.AUTHORITY);
                    trackerHelper.callTracker(MailTrackerSections.PERMISSION_CALENDAR_SETTINGS_GRANTED);
                }
                break;

            case REQUEST_CALENDAR_REMOVAL:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    showNoCalendarPermissionSnackBar(requestCode, R.string.calendarsync_calendar_removal_read_write_calendar_permission_not_granted_goto_settings);
                } else {
                    new WipeAuthorityAsyncTask(requireContext(), account.getLazyAndroidAccount(requireContext())).execute(CalendarContract.AUTHORITY);
                    // After the wipe the calendar checkbox is unchecked, and removed when the
                    // CalDAV config block is off.
                    calDavSettingsChangedInPopUp(false);
                }
                break;
        }
    }

    /**
     * After a denial it asks again with a rationale if the system still allows that; otherwise it
     * shows the given text, which points the user to the system settings.
     */
    private void showNoContactPermissionSnackBar(int requestCode, int permissionNotGrantedText) {
        if (getView() != null) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)
                || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS)) {
                showContactPermissionRequestSnackBar(requestCode);
            } else {
                ColoredSnackbar.make(getView(), permissionNotGrantedText, BaseTransientBottomBar.LENGTH_LONG).show();
            }
        }
    }

    private void showNoCalendarPermissionSnackBar(int requestCode, int permissionNotGrantedText) {
        if (getView() != null) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR)
                || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR)) {
                showCalendarPermissionRequestSnackBar(requestCode);
            } else {
                ColoredSnackbar.make(getView(), permissionNotGrantedText, BaseTransientBottomBar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * REQUEST_CONTACTS gets the enable rationale and any other code the removal rationale. The
     * snackbar stays until acted on, and OK repeats the request with the same code.
     */
    private void showContactPermissionRequestSnackBar(int requestCode) {
        final int rationalText = (requestCode == REQUEST_CONTACTS) ? R.string.contactsync_read_write_contacts_permission_rational :
            R.string.contactsync_contacts_removal_read_write_contacts_permission_rational;
        Snackbar snackbar = ColoredSnackbar.make(requireView(), rationalText, BaseTransientBottomBar.LENGTH_INDEFINITE);
        snackbar.setAction(android.R.string.ok, (view) -> requestPermissions(PERMISSIONS_CONTACT, requestCode));
        snackbar.show();
    }

    /**
     * REQUEST_CALENDAR gets the enable rationale and any other code the removal rationale; OK
     * repeats the request with the same code.
     */
    private void showCalendarPermissionRequestSnackBar(int requestCode) {
        final int rationalText = (requestCode == REQUEST_CALENDAR) ? R.string.calendarsync_read_write_calendar_permission_rational :
            R.string.calendarsync_calendar_removal_read_write_calendar_permission_rational;
        Snackbar snackbar = ColoredSnackbar.make(requireView(), rationalText, BaseTransientBottomBar.LENGTH_INDEFINITE);
        snackbar.setAction(android.R.string.ok, (view) -> requestPermissions(PERMISSIONS_CALENDAR, requestCode));
        snackbar.show();
    }

    /**
     * Called after contacts are removed. The entry is removed only when sync ended and the CardDAV
     * config block is off; otherwise it stays, with its check set to the new state.
     */
    void carDavSettingsChangedInPopUp(boolean isSyncEnabled) {
        if (!isSyncEnabled && !cardDavConfigBlock.isCardDavEnabled()) {
            accountSyncCategory.removePreference(contactSyncPreference);
        }

        contactSyncPreference.setChecked(isSyncEnabled);
    }

    /**
     * Called after the calendar is removed. The entry is removed only when sync ended and the
     * CalDAV config block is off; otherwise it stays, with its check set to the new state.
     */
    void calDavSettingsChangedInPopUp(boolean isSyncEnabled) {
        if (!isSyncEnabled && !calDavConfigBlock.isCalDavEnabled()) {
            accountSyncCategory.removePreference(calendarSyncPreferencePreference);
        }

        calendarSyncPreferencePreference.setChecked(isSyncEnabled);
    }

    /**
     * Null or empty input gives an empty summary. Otherwise the words are split on whitespace and
     * joined with single spaces, so line breaks in the signature do not show in the summary.
     */
    private static String shortenSignatureToSummary(String signature) {
        if (signature == null || signature.length() <= 0) {
            return "";
        }
        StringTokenizer token = new StringTokenizer(signature);
        StringBuilder stringBuilder = new StringBuilder();
        // Loops a fixed seven times; once the tokens run out, the remaining iterations append
        // nothing.
        for (int index = 0; index < WORD_COUNT_IN_SIGNATURE_PREVIEW; index++) {
            if (token.hasMoreTokens()) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(" ");
                }
                stringBuilder.append(token.nextToken());
            }
        }
        // Any word left after the seventh adds " ..."; a signature of seven words or fewer comes
        // back without it.
        if (token.hasMoreTokens()) {
            stringBuilder.append(" ...");
        }
        return stringBuilder.toString();
    }

    /**
     * Builds a factory from the JSON authority config and asks whether the account's EUEBrand
     * lists the calendar authority; a new factory is built on each call.
     */
    private boolean hasCalendarSyncAuthority() {
        final JsonAuthorityConfigFactoryFactory authorityConfigFactoryFactory = new JsonAuthorityConfigFactoryFactory(requireContext());
        return authorityConfigFactoryFactory.authorityConfigFactory(account.getEuebrand()).hasAuthority(CalendarContract.AUTHORITY);
    }

    /**
     * Same lookup as for the calendar, for the contacts authority.
     */
    private boolean hasContactSyncAuthority() {
        final JsonAuthorityConfigFactoryFactory authorityConfigFactoryFactory = new JsonAuthorityConfigFactoryFactory(requireContext());
        return authorityConfigFactoryFactory.authorityConfigFactory(account.getEuebrand()).hasAuthority(ContactsContract.AUTHORITY);
    }

    /**
     * Order matters: the save helpers copy screen state into the account and its notification
     * setting first, then persistAccount writes everything. savePollInterval has to follow
     * savePush because it reads isUsingPush.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveDefaultAccount();
        saveNotifyNewMail();
        saveVibration();
        saveRingtone();
        savePush();
        savePollInterval();
        persistAccount();
    }

    private void persistAccount() {
        if (account != null) {
            account.save(preferences);
        }
    }

    /**
     * Makes this account the default when its checkbox is checked, covering the case where the
     * change listener never ran.
     */
    private void saveDefaultAccount() {
        final CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference(PREFERENCE_ACCOUNT_DEFAULT);
        //noinspection ConstantConditions
        if (preferences != null && checkBoxPreference != null && checkBoxPreference.isChecked()) {
            preferences.setDefaultAccount(account);
        }
    }

    private void saveNotifyNewMail() {
        final CheckBoxPreference notifyNewMail = (CheckBoxPreference) findPreference(PREFERENCE_NOTIFY);
        // Only writes when the box is checked, so only true is copied here; an unchecked box
        // relies on the change listener having already saved false.
        if (account != null && notifyNewMail != null && notifyNewMail.isChecked()) {
            notificationSetting.setMailNotificationEnabled(notifyNewMail.isChecked());
        }
    }

    /**
     * A stored ringtone turns ringing on with that tone; an absent one clears the tone but leaves
     * the ring flag unchanged.
     */
    private void saveRingtone() {
        final MaterialRingtonePreference ringToneSelectPreference = (MaterialRingtonePreference) findPreference(PREFERENCE_RINGTONE);
        if (account != null && ringToneSelectPreference != null) {
            String ringtone = getPreferenceManager().getSharedPreferences().getString(PREFERENCE_RINGTONE, null);
            if (ringtone != null) {
                notificationSetting.setRing(true);
                notificationSetting.setRingtone(ringtone);
            } else if (notificationSetting.shouldRing()) {
                notificationSetting.setRingtone(null);
            }
        }
    }

    /**
     * Push state comes from the checkbox. Checked requests push initialization through the host
     * API and schedules RestartPushJob, unchecked requests instance id removal; this runs on every
     * pause, so the requests are repeated each time.
     */
    private void savePush() {
        if (account != null) {
            final boolean isAccountPushChecked = accountSyncPreference != null && accountSyncPreference.isChecked();
            account.setUsingPush(isAccountPushChecked);
            if (isAccountPushChecked) {
                hostApi.requestFirebaseInitialization();
            } else {
                hostApi.requestInstanceIdRemoval();
            }
            if (isAccountPushChecked) {
                schedulePushJob();
            }
        }
    }


    private void saveVibration() {
        final CheckBoxPreference accountVibrateCheckBox = (CheckBoxPreference) findPreference(PREFERENCE_VIBRATE);
        // Only writes when the box is checked, so only true is copied here; unchecking is saved by
        // the change listener.
        if (account != null && accountVibrateCheckBox != null && accountVibrateCheckBox.isChecked()) {
            notificationSetting.setVibrate(accountVibrateCheckBox.isChecked());
        }
    }

    private void schedulePushJob() {
        RestartPushJob.schedule(true);
    }

    /**
     * Push gives 180 minutes. Without push, a visible frequency entry gives its value, so a value
     * such as "60" becomes 60 minutes; without push and with the entry hidden, polling is 0. The
     * poll job is rescheduled afterwards.
     */
    private void savePollInterval() {
        if (account != null) {
            final ListPreference accountInterval = (ListPreference) findPreference(PREFERENCE_FREQUENCY);
            final int pollingAutoMinutes;
            if (account.isUsingPush()) {
                pollingAutoMinutes = 180;
            } else if (accountInterval.isVisible() && !account.isUsingPush()) {
                pollingAutoMinutes = Integer.parseInt(accountInterval.getValue());
            } else {
                pollingAutoMinutes = 0;
            }
            account.setAutomaticCheckIntervalMinutes(pollingAutoMinutes);
            schedulePollJob();
        }
    }

    private void schedulePollJob() {
        PollJobScheduler pollJobScheduler = new PollJobScheduler();
        pollJobScheduler.requestReschedulePollJob();
    }

    /**
     * Opens the storage upgrade link as an OTT jump. The progress fragment gets the Android
     * account, the account's OTT login URL and the jump, and is shown on the activity's fragment
     * manager.
     */
    private void upsellStorage() {
        final OTTJump jump = new OTTJump(getString(R.string.account_settings_storage_up_selling_link), OTT_JUMP_CAMPAIGN, null);
        OTTJumpProgressFragment fragment = OTTJumpProgressFragment.newInstance(account.getAndroidAccount(requireActivity()), account.getOTTLoginUrl(),
            jump, R.color.statusBarColor, R.string.txtLoading, R.string.txtLoading);
        fragment.show(requireActivity().getSupportFragmentManager(), "OTTJumpProgress");
    }

    /**
     * Every result is first forwarded to the ringtone preference so it can pick up its own picker
     * result. A PGP setup result rebuilds the PGP entries, and the push entries are rebuilt after
     * any result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final MaterialRingtonePreference ringToneSelectPreference = (MaterialRingtonePreference) findPreference(PREFERENCE_RINGTONE);
        ringToneSelectPreference.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_PGP_SETUP) {
            initPGPPreference();
        }
        initPushPreference();

    }

    /**
     * Dialog callback. With both permissions the contacts are wiped and the checkbox updated;
     * otherwise permissions are requested with the removal code, so onRequestPermissionsResult
     * finishes the wipe.
     */
    @Override
    public void removeContacts() {
        if (isContactPermissionAvailable()) {
            new WipeAuthorityAsyncTask(requireContext(), account.getLazyAndroidAccount(requireContext())).execute(ContactsContract.AUTHORITY);
            carDavSettingsChangedInPopUp(false);
        } else {
            requestContactsPermissions(REQUEST_CONTACTS_REMOVAL);
        }
    }

    /**
     * Dialog callback. With both permissions the calendar data is wiped, tracked and the checkbox
     * updated; otherwise permissions are requested with the removal code.
     */
    @Override
    public void removeCalendar() {
        if (isCalendarPermissionAvailable()) {
            new WipeAuthorityAsyncTask(requireContext(), account.getLazyAndroidAccount(requireContext())).execute(CalendarContract.AUTHORITY);
            trackerHelper.callTracker(MailTrackerSections.ACCOUNT_SETTINGS_CAL_DAV_DISABLE);
            calDavSettingsChangedInPopUp(false);
        } else {
            requestCalendarPermissions(REQUEST_CALENDAR_REMOVAL);
        }
    }

    @Override
    public void onDestroy() {
        // Disposing stops the smart inbox download from calling back into a destroyed fragment.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Read is checked first and a missing read permission returns at once; both read and write
     * must be granted.
     */
    private boolean isContactPermissionAvailable() {
        final boolean readContactPermissions = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS)
            == PackageManager.PERMISSION_GRANTED;
        if (!readContactPermissions) {
            return false;
        }
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_CONTACTS)
            == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Read is checked first and a missing read permission returns at once; both read and write
     * must be granted.
     */
    private boolean isCalendarPermissionAvailable() {
        final boolean readCalendarPermissions = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CALENDAR)
            == PackageManager.PERMISSION_GRANTED;
        if (!readCalendarPermissions) {
            return false;
        }
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_CALENDAR)
            == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Called by the storage preference once it has loaded. The account quota drives the storage
     * calculation, and upgrade options appear only when storage upselling is possible for the
     * account.
     */
    @Override
    public void onUpgradePreferenceLoaded(StoragePreference pref) {
        pref.calculateStorage(account.getMailaccountQuota());
        pref.showUpgradeOptions(payMailManager.isStorageUpsellingPossible(account));
    }

    /**
     * Tracks the upgrade view with the shared campaign and a variant derived from the storage
     * indicator status.
     */
    @Override
    public void onUpgradeOptionsShown(final StoragePreference.Status storageIndicatorStatus) {

        trackerHelper.callTracker(
            account.getId(),
            MailTrackerSections.ACCOUNT_SETTINGS_UPGRADE_VIEW,
            "campaign=" + OTT_JUMP_CAMPAIGN + "&variant=" + MailTrackerHelper.getVariantFromStorageIndicator(storageIndicatorStatus)
        );
    }

    /**
     * Tracks the click with the same campaign and variant, then opens the upsell flow.
     */
    @Override
    public void onUpgradeClicked(final StoragePreference.Status storageIndicatorStatus) {

        trackerHelper.callTracker(
            account.getId(), MailTrackerSections.ACCOUNT_SETTINGS_UPGRADE_CLICK,
            "campaign=" + OTT_JUMP_CAMPAIGN + "&variant=" + MailTrackerHelper.getVariantFromStorageIndicator(storageIndicatorStatus)
        );

        upsellStorage();
    }
}
