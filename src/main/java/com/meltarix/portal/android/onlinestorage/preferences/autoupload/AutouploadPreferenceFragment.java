/*
 * Shows the automatic backup settings screen and passes every user change to an
 * AutouploadPreferencesPresenter, while the presenter pushes state back through the
 * AutouploadPreferencesView setters. onCreate loads the preference XML, reads the arguments set by
 * newInstance, caches the preferences by key, obtains the presenter and wires the listeners.
 * onResume attaches this view to the presenter and onPause detaches it. Storage permission prompts
 * and their results are handled here and reported to the presenter. The presenter is kept in a
 * PresenterProvider under getPresenterId, is killed when the activity finishes, and is left in
 * place across configuration changes.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.DropDownPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.injection.PresenterProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.mvp.PresenterId;
import com.meltarix.portal.android.onlinestorage.shares.account.AccountPickerFragment;
import com.meltarix.portal.android.onlinestorage.shares.account.AccountPickerFragment.AccountItemModel;
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar;
import com.meltarix.portal.android.onlinestorage.utils.SnackbarModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AutouploadPreferenceFragment extends PreferenceFragmentCompat implements AutouploadPreferencesView,
        AccountPickerFragment.Callback {
    /**
     * Tag under which the hosting activity adds this fragment and later finds it again.
     */
    public static final String TAG = "AutouploadPreferenceFragment";

    private static final String PREF_AUTOUPLOAD_BACKUPFOLDER_LIST = "autoupload_backupfolder";
    private static final String PREF_AUTOUPLOAD_CONNECTION_DROPDOWN = "autoupload_connection_selection";
    private static final String PREF_AUTOUPLOAD_ACCOUNT_CATEGORY = "autoupload_account_category";
    private static final String PREF_AUTOUPLOAD_CONDITION_CATEGORY = "autoupload_condition_category";

    /**
     * The cellular photo and video keys are each looked up twice in onCreate, so each switch field
     * and its matching category field hold the same preference object.
     */
    private static final String PREFS_AUTOUPLOAD_CELLULAR_PHOTO = "autoupload_photo_cellular";
    private static final String PREFS_AUTOUPLOAD_CELLULAR_VIDEO = "autoupload_video_cellular";

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String EXTRAS_ADVERTISING_ID = "EXTRAS_ADVERTISING_ID";
    private static final String EXTRAS_ADVERTISING_CAMPAIGN = "EXTRAS_ADVERTISING_CAMPAIGN";
    private static final String EXTRAS_AUTOBACKUP_PERMISSION_REVOKED = "EXTRAS_AUTOBACKUP_PERMISSION_REVOKED";

    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    public static final int REQUEST_EXTERNAL_STORAGE_FOR_AUTOUPLOAD = 10;

    private Preference backupFolderListPref;
    private SwitchPreference autoUpload;
    private SwitchPreference photoCellularUpload;
    private SwitchPreference videoCellularUpload;
    private SwitchPreference autoUploadChargingPref;
    private SwitchPreference autoUploadRoamingPref;
    private Preference accountPreference;
    private Preference categoryCellularPhoto;
    private Preference categoryCellularVideo;

    private DropDownPreference connectionDropDownPref;

    /**
     * Set from the arguments in onCreate; when true, onViewCreated asks for the storage permission
     * at once.
     */
    private Boolean storagePermissionRevoked;

    private AutouploadPreferencesPresenter presenter;

    /**
     * advertisingId and advertisingCampaign come from the arguments and are used only to build the
     * presenter in createPresenter.
     */
    private String advertisingId;

    private String advertisingCampaign;

    @Inject
    PresenterProvider presenterProvider;

    @Inject
    CloudSnackbar cloudSnackbar;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    public AutouploadPreferenceFragment() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Puts the three values in the fragment arguments, which onCreate reads without a null check,
     * so the fragment must be created here rather than with the bare constructor.
     * autobackupPermissionRevoked is unboxed by putBoolean and must not be null.
     */
    public static AutouploadPreferenceFragment newInstance(final String advertisingId,
                                                           final String advertisingCampaignId,
                                                           final Boolean autobackupPermissionRevoked) {
        final AutouploadPreferenceFragment autouploadPreferenceFragment = new AutouploadPreferenceFragment();

        final Bundle bundle = new Bundle();
        bundle.putString(EXTRAS_ADVERTISING_ID, advertisingId);
        bundle.putString(EXTRAS_ADVERTISING_CAMPAIGN, advertisingCampaignId);
        bundle.putBoolean(EXTRAS_AUTOBACKUP_PERMISSION_REVOKED, autobackupPermissionRevoked);

        autouploadPreferenceFragment.setArguments(bundle);

        return autouploadPreferenceFragment;
    }

    /**
     * Left empty; the XML is loaded in onCreate instead, after the superclass has set up the
     * preference manager.
     */
    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        // do nothing
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.cloud_autoupload_screen_preferences);

        // A missing key gives null for the two strings and false for the boolean.
        final Bundle arguments = getArguments();
        advertisingId = arguments.getString(EXTRAS_ADVERTISING_ID);
        advertisingCampaign = arguments.getString(EXTRAS_ADVERTISING_CAMPAIGN);
        storagePermissionRevoked = arguments.getBoolean(EXTRAS_AUTOBACKUP_PERMISSION_REVOKED);

        autoUpload = (SwitchPreference) findPreference("autoupload_enabled");
        photoCellularUpload = (SwitchPreference) findPreference(PREFS_AUTOUPLOAD_CELLULAR_PHOTO);
        videoCellularUpload = (SwitchPreference) findPreference(PREFS_AUTOUPLOAD_CELLULAR_VIDEO);
        backupFolderListPref = findPreference(PREF_AUTOUPLOAD_BACKUPFOLDER_LIST);
        autoUploadChargingPref = (SwitchPreference) findPreference("autoupload_condition_charging");
        autoUploadRoamingPref = (SwitchPreference) findPreference("autoupload_condition_roaming");
        accountPreference = findPreference("autoupload_account_account");
        connectionDropDownPref = (DropDownPreference) findPreference(PREF_AUTOUPLOAD_CONNECTION_DROPDOWN);
        // Same keys as the switches above, so showCorrectDropDownAndCellularGroup hides and shows
        // the cellular switches themselves.
        categoryCellularPhoto = findPreference(PREFS_AUTOUPLOAD_CELLULAR_PHOTO);
        categoryCellularVideo = findPreference(PREFS_AUTOUPLOAD_CELLULAR_VIDEO);

        // The presenter must exist before initListeners, because every listener forwards to it.
        // The advertising fields are assigned first because createPresenter reads them.
        presenter = (AutouploadPreferencesPresenter) presenterProvider.getPresenter(this);

        initListeners();
    }

    @Override
    public RecyclerView onCreateRecyclerView(final LayoutInflater inflater, final ViewGroup parent,
                                             final Bundle savedInstanceState) {
        // Item and layout animations are switched off, so rows change and change visibility
        // without animating.
        final RecyclerView recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(null);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dropdown listener is installed in a posted runnable, so it only starts receiving
        // changes after the current main-thread work has finished. Only the wifi-and-mobile key
        // turns cellular backup on; the wifi key, or any other value, gives false. Returning true
        // lets the dropdown keep the new value.
        view.post(() -> connectionDropDownPref.setOnPreferenceChangeListener((preference, newValue) -> {
            final boolean enableCellularBackup = newValue.equals(getString(
                    R.string.cloud_autoupload_key_network_wifi_and_mobile));
            presenter.setCellularBackupEnabled(enableCellularBackup);
            return true;
        }));

        // When the screen is opened with this flag it prompts straight away, skipping the
        // rationale check that requestReadPermission makes. The answer arrives in
        // onRequestPermissionsResult with code 10.
        if (storagePermissionRevoked) {
            requestPermissions(new String[]{ permission.READ_EXTERNAL_STORAGE }, REQUEST_EXTERNAL_STORAGE_FOR_AUTOUPLOAD);
        }
    }

    private void initListeners() {
        backupFolderListPref.setOnPreferenceClickListener(preference -> {
            presenter.backupFolderListPrefClicked();
            return true;
        });

        // The returned value decides whether the switch keeps the change. Switching on is kept,
        // but switching off is refused here, so the switch stays on until the presenter calls
        // setAutoUploadChecked(false).
        autoUpload.setOnPreferenceChangeListener((preference, newValue) -> {
            final Boolean enabled = (Boolean) newValue;
            presenter.autoUploadPreferenceChanged(enabled);
            return enabled;
        });

        // For these four switches the presenter's return value decides whether the new state is
        // kept.
        photoCellularUpload.setOnPreferenceChangeListener((preference, newValue) -> presenter
                .cellularPhotoUploadPreferenceChanged((Boolean) newValue));

        videoCellularUpload.setOnPreferenceChangeListener((preference, newValue) -> presenter
                .cellularVideoUploadPreferenceChanged((Boolean) newValue));

        autoUploadChargingPref.setOnPreferenceChangeListener((preference, newValue) -> presenter
                .autoBackupWhileChargingOnlyPreferenceChanged((Boolean) newValue));

        autoUploadRoamingPref.setOnPreferenceChangeListener((preference, newValue) -> presenter
                .autoBackupWhileRoamingPreferenceChanged((Boolean) newValue));

        // The presenter's result is reported as whether the click was handled.
        accountPreference.setOnPreferenceClickListener(preference -> presenter.autoBackupAccountPreferenceClicked());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching here and detaching in onPause limits the time the presenter holds this
        // fragment as its view to the resumed state.
        presenter.attachView(this);
        presenter.trackPageImpression();
    }

    @Override
    public void onPause() {
        super.onPause();
        final Activity activity = getActivity();
        // The view is detached first in every case. A finishing activity discards the presenter.
        // Going to the background or to another activity calls toggleAutoBackup. A configuration
        // change does neither, so the presenter stays in the provider.
        presenter.detachView();
        if (activity != null) {
            if (activity.isFinishing()) {
                presenterProvider.killPresenter(this);
            } else if (!activity.isChangingConfigurations()) {
                presenter.toggleAutoBackup();
            }
        }
    }

    /**
     * Both branches lead to onRequestPermissionsResult once the system prompt is answered, the
     * snackbar branch only after the user taps it.
     */
    private void requestReadPermission(final int requestCode) {
        // Explain the need for the permission first if the user has refused it before
        if (shouldShowRequestPermissionRationale(permission.READ_EXTERNAL_STORAGE)) {
            showReadPermissionRequestSnackbar(requestCode);
        } else {
            requestPermissions(new String[]{ permission.READ_EXTERNAL_STORAGE }, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        // Only a denied first result counts as a refusal, and the presenter hears of a denial only
        // while the view still exists.
        if (requestCode == REQUEST_EXTERNAL_STORAGE_FOR_AUTOUPLOAD) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // Check if user selected 'Never show again'
                final View view = getView();
                if (view != null) {
                    // A true rationale flag after a denial means the user can still be asked
                    // again, so the retry snackbar is shown. False means the prompt will not come
                    // back, so the user is pointed to the system settings.
                    if (shouldShowRequestPermissionRationale(permission.READ_EXTERNAL_STORAGE)) {
                        showReadPermissionRequestSnackbar(requestCode);
                    } else {
                        //permission denied (PERMISSION_DENIED)
                        cloudSnackbar.show(
                                view,
                                R.string.cloud_upload_other_file_permission_snackbar_goto_settings);
                    }
                    presenter.onStoragePermissionDenied();
                }
            } else {
                //granted (PERMISSION_GRANTED)
                presenter.enableAutoBackupAfterGrantingPermission();
            }
        }
    }

    /**
     * The snackbar stays until dismissed, and a tap on it asks for the permission again with the
     * same request code. Without a view nothing is shown.
     */
    private void showReadPermissionRequestSnackbar(final int requestCode) {
        final View view = getView();
        if (view != null) {
            cloudSnackbar.show(new SnackbarModel.Builder()
                    .view(view)
                    .text(R.string.cloud_upload_other_file_permission_rational)
                    .onClickListener(view1 -> requestPermissions(
                            new String[]{ permission.READ_EXTERNAL_STORAGE },
                            requestCode))
                    .persistent(true)
                    .build());
        }
    }

    @Override
    public void showBackupFolderList() {
        // isAdded guards the call, because startActivity needs a host activity.
        if (isAdded()) {
            startActivity(new Intent(getActivity(), BackupFolderListActivity.class));
        }
    }

    @Override
    public void showAccountSelection() {
        if (isAdded()) {
            // The picker is a child of this fragment, and its choice comes back through
            // onAccountSelected or onAccountSelectionCanceled.
            AccountPickerFragment
                    .newInstance(getListOfAccounts())
                    .show(getChildFragmentManager(), AccountPickerFragment.class.getSimpleName());
        }
    }

    /**
     * Maps each account the manager returns to a picker row of full name, login name and id, in
     * the manager's order. No accounts gives an empty list.
     */
    private List<AccountItemModel> getListOfAccounts() {
        final List<AccountItemModel> accounts = new ArrayList<>();
        for (final OnlineStorageAccount account : onlineStorageAccountManager.getListOfAccounts()) {
            accounts.add(new AccountItemModel(
                    account.getFullName(),
                    account.getLoginName(),
                    account.getAccountId()));
        }
        return accounts;
    }

    @Override
    public void setAutoUploadChecked(final boolean checked) {
        autoUpload.setChecked(checked);
    }

    /**
     * These two-flag setters apply checked and then enabled. A switch can therefore be disabled
     * while checked, showing a setting the user cannot change here.
     */
    @Override
    public void setCellularPhotoSwitchState(final boolean enabled, final boolean checked) {
        photoCellularUpload.setChecked(checked);
        photoCellularUpload.setEnabled(enabled);
    }

    @Override
    public void setCellularVideoSwitchState(final boolean enabled, final boolean checked) {
        videoCellularUpload.setChecked(checked);
        videoCellularUpload.setEnabled(enabled);
    }

    @Override
    public void setUploadWhenChargingOnly(final boolean enabled, final boolean checked) {
        autoUploadChargingPref.setChecked(checked);
        autoUploadChargingPref.setEnabled(enabled);
    }

    @Override
    public void setUploadWhenRoaming(final boolean enabled, final boolean checked) {
        autoUploadRoamingPref.setChecked(checked);
        autoUploadRoamingPref.setEnabled(enabled);
    }

    @Override
    public void setBackupFolderPrefEnabled(final boolean enabled) {
        backupFolderListPref.setEnabled(enabled);
    }

    @Override
    public void showProgress() {
        // The tag lookup keeps a second loading dialog from being stacked on one that is already
        // showing; hideProgress finds the dialog by the same tag.
        if (getFragmentManager().findFragmentByTag("InitBackupFolderLoadingFragment") == null) {
            InitBackupFolderLoadingFragment.newInstance().show(
                    getFragmentManager(),
                    "InitBackupFolderLoadingFragment");
        }
    }

    @Override
    public void requestReadPermission() {
        requestReadPermission(REQUEST_EXTERNAL_STORAGE_FOR_AUTOUPLOAD);
    }

    @Override
    public void hideProgress() {
        // Dismisses at most one dialog, and does nothing if none is showing.
        final InitBackupFolderLoadingFragment progressDialogFragment =
                (InitBackupFolderLoadingFragment) getFragmentManager().findFragmentByTag(
                        "InitBackupFolderLoadingFragment");

        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
        }
    }

    @Override
    public void setAccount(final String accountName, final String accountFullname) {
        accountPreference.setTitle(accountName);
        accountPreference.setSummary(accountFullname);
    }

    @Override
    public void setPreferencesVisibility(final boolean visibility) {
        // Hides or shows the account and condition categories together with every preference
        // inside them.
        findPreference(PREF_AUTOUPLOAD_ACCOUNT_CATEGORY).setVisible(visibility);
        findPreference(PREF_AUTOUPLOAD_CONDITION_CATEGORY).setVisible(visibility);
    }

    @Override
    public void refreshCellularState() {
        // Always passes true, so the cellular switches follow the presenter's cellular setting.
        showCorrectDropDownAndCellularGroup(true);
    }

    /**
     * Matches the dropdown's value and title to the presenter's cellular setting. Setting the
     * value from code does not call the change listener, so this does not loop back into
     * setCellularBackupEnabled. Example: with cellular backup on and showCellularGroup true, the
     * value becomes the wifi-and-mobile key, the title becomes the wifi-and-mobile label, and both
     * cellular switches are shown; with it off, it shows wifi only and hides both.
     */
    private void showCorrectDropDownAndCellularGroup(final boolean showCellularGroup) {
        final boolean isUsingCellularBackup = presenter.isUsingCellularBackup();

        connectionDropDownPref.setValue(getString(isUsingCellularBackup
                ? R.string.cloud_autoupload_key_network_wifi_and_mobile
                : R.string.cloud_autoupload_key_network_wifi));
        connectionDropDownPref.setTitle(getString(isUsingCellularBackup
                ? R.string.cloud_settings_autoupload_wifi_and_mobile
                : R.string.cloud_settings_autoupload_wifi_only));

        categoryCellularPhoto.setVisible(showCellularGroup && isUsingCellularBackup);
        categoryCellularVideo.setVisible(showCellularGroup && isUsingCellularBackup);
    }

    @Override
    public void setupBackUpFoldersSubtext(final int totalFolderCount, final int backupFolderCount) {

        // Needs a host activity. The first part's plural form is chosen by totalFolderCount and
        // the second part's by backupFolderCount, and both format with backupFolderCount and then
        // totalFolderCount. For 3 of 10 folders, the first part uses the form for 10 and the
        // second the form for 3, joined by a space.
        final Resources res = getActivity().getResources();
        final String part1 = res.getQuantityString(R.plurals.cloud_backup_folder_preference_full_summary_first_part,
                totalFolderCount, backupFolderCount, totalFolderCount);
        final String part2 = res.getQuantityString(R.plurals.cloud_backup_folder_preference_full_summary_second_part,
                backupFolderCount, backupFolderCount, totalFolderCount);
        final String subText = part1 + " " + part2;

        backupFolderListPref.setSummary(subText);

    }

    @Override
    public PresenterId getPresenterId() {
        // The id depends only on the view interface, so every instance of this fragment maps to
        // the same key in the PresenterProvider.
        return PresenterId.fromClass(AutouploadPreferencesView.class);
    }

    @Override
    public AutouploadPreferencesPresenter createPresenter() {
        // Uses the advertising values that onCreate assigned from the arguments.
        return new AutouploadPreferencesPresenter(
                advertisingId,
                advertisingCampaign);
    }

    @Override
    public void onAccountSelected(final AccountId accountId) {
        // The account picker's callbacks are passed to the presenter unchanged.
        presenter.onAutoUploadAccountSelected(accountId);
    }

    @Override
    public void onAccountSelectionCanceled() {
        presenter.onAccountSelectionCanceled();
    }
}
