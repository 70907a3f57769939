/*
 * Shows the settings screen as a RecyclerView list whose rows are rebuilt from scratch by
 * updateSettingsListView and handed to SettingsAdapter. onCreate injects dependencies and reads
 * once from the host API whether accounts may be added or removed. The list is first built in
 * onViewCreated and rebuilt on each AccountRemovedEvent received while the fragment is subscribed,
 * between onStart and onStop. Some rows are conditional: auto upload needs an account and no
 * active kill switch, add and remove actions need account management, and the debug viewer needs
 * development mode or a debug build.
 */
package com.meltarix.portal.android.onlinestorage.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.account.events.AccountRemovedEvent;
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.fragment.DeleteAccountConfirmationFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutActivity;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.preferences.debugmenu.DebugViewerActivity;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.preferences.help.HelpAndFeedbackActivity;
import com.meltarix.portal.android.onlinestorage.preferences.notifications.NotificationPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SettingsFragment extends Fragment {

    /**
     * Injected fields are package-private so that SettingsFragment_MembersInjector, in the same
     * package, can assign them. They are null until onCreate runs inject.
     */
    @Inject
    OnlineStorageAccountManager accountManager;

    @Inject
    AutobackupConfig autobackupConfig;

    @Inject
    AutoUploadManager autoUploadManager;

    @Inject
    DevelopmentConfig developmentConfig;

    @Inject
    Tracker tracker;

    @Inject
    HostApi hostApi;

    private SettingsAdapter adapter;

    /**
     * Set only in onCreate, so a change in the host's permission shows only after the fragment is
     * recreated.
     */
    private boolean isAccountManagementAllowed;

    public static SettingsFragment newInstance() {
        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before any use of the fields, since onResume, onViewCreated and the
        // event handler all rely on them.
        ComponentProvider.getApplicationComponent().inject(this);
        isAccountManagementAllowed = ComponentProvider.getApplicationComponent().getHostApi().isModuleAllowedToManageAccounts();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The guard prevents a second registration, which EventBus rejects with an exception.
        // Because the subscriber is sticky, registering immediately delivers the most recently
        // posted AccountRemovedEvent, if there is one.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.callTracker(TrackerSection.PI_SETTINGS);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cloud_settings_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView settingsList = view.findViewById(R.id.list_settings);
        settingsList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SettingsAdapter();
        settingsList.setAdapter(adapter);
        // Builds the first list only now that the adapter exists; the event handler checks for
        // that adapter before rebuilding.
        updateSettingsListView();
    }

    /**
     * Creates a new list on each call and replaces the adapter's contents. The order is general,
     * notifications, optional auto upload, divider, accounts, optional add account, divider, help,
     * about, optional debug. For example, two accounts with management allowed, auto upload
     * enabled and no debug gives 3 + 1 + 2 + 1 + 1 + 2 = 10 items.
     */
    private void updateSettingsListView() {
        List<SettingsItem> settingsItems = new ArrayList<>();

        settingsItems.add(new SettingsItem.Setting(R.drawable.cloud_ic_settings, getString(R.string.cloud_preferences_general_settings), view -> {
            Intent intent = new Intent(getActivity(), GeneralPreferencesActivity.class);
            getActivity().startActivity(intent);
        }));

        settingsItems.add(new SettingsItem.Setting(R.drawable.cloud_ic_notification, getString(R.string.cloud_preferences_notifications), view -> {
            NotificationPreferencesActivity.start(getActivity());
        }));

        if (isAutoUploadFeatureEnabled()) {
            settingsItems.add(new SettingsItem.Setting(R.drawable.cloud_ic_upload, getString(R.string.cloud_settings_autoupload_upload_title), view ->  {
                Intent intent = new Intent(getActivity(), AutouploadPreferencesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }));
        }

        settingsItems.add(new SettingsItem.Divider());

        addAccounts(settingsItems);

        if (isAccountManagementAllowed) {
            settingsItems.add(new SettingsItem.Setting(R.drawable.cloud_ic_person_add, getString(R.string.cloud_preferences_add_account_action), view -> {
                Intent intent = ComponentProvider.getApplicationComponent().getHostApi().getLoginActivityIntent();
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing login activity
                // in the task instead of stacking another copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }));
        }

        settingsItems.add(new SettingsItem.Divider());

        settingsItems.add(new SettingsItem.Setting(R.drawable.cloud_ic_help, getString(HelpAndFeedbackActivity.getTitleRes(hostApi.isAllInOne())), view -> {
            Intent intent = new Intent(getActivity(), HelpAndFeedbackActivity.class);
            getActivity().startActivity(intent);
        }));

        settingsItems.add(new SettingsItem.Setting(R.drawable.cloud_ic_info, getString(R.string.cloud_preferences_about_settings), view -> {
            Intent intent = new Intent(getActivity(), AboutActivity.class);
            getActivity().startActivity(intent);
        }));

        if (developmentConfig.isDevelopmentModeOn() || HostBuildConfig.isDebug()) {
            settingsItems.add(new SettingsItem.Setting(R.drawable.cloud_ic_android, getString(R.string.cloud_settings_debug_title), view -> {
                Intent intent = new Intent(getActivity(), DebugViewerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }));
        }

        adapter.updateList(settingsItems);
    }

    /**
     * Adds one row per account, in the order the manager returns them. Clicking a row opens
     * account info. The remove icon and remove action are either both set or both null, depending
     * on isAccountManagementAllowed. Remove opens a confirmation dialog rather than deleting
     * directly.
     */
    private void addAccounts(List<SettingsItem> settingsItems) {
        Collection<OnlineStorageAccount> accounts = accountManager.getListOfAccounts();
        for (OnlineStorageAccount account : accounts) {
            SettingsItem.Setting settingsItem = new SettingsItem.Setting(R.drawable.cloud_ic_account, account.getLoginName(), view -> {
                AccountInfoActivity.openActivity(getActivity(), account.getAccountId());
            },
            isAccountManagementAllowed ? Integer.valueOf(R.drawable.cloud_ic_person_remove) : null,
            isAccountManagementAllowed ? (view) -> {
                DeleteAccountConfirmationFragment.newInstance(account.getAccountId(), account.getLoginName()).show(getActivity().getSupportFragmentManager(), "DeleteAccountConfirmationFragment");
            } : null
            );
            settingsItems.add(settingsItem);
        }
    }


    /**
     * Delivered on the main thread so the list can be rebuilt directly. The null check skips the
     * rebuild while no adapter exists.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AccountRemovedEvent event) {
        if (adapter != null) {
            updateSettingsListView();
        }
    }

    boolean isAutoUploadFeatureEnabled() {
        return isAtLeastOneAccountAutoBackupCapable() && !isKillSwitchActive();
    }

    /**
     * Only counts accounts, so any single account makes this true.
     */
    private boolean isAtLeastOneAccountAutoBackupCapable() {
        return accountManager.getAccountsCount() >= 1;
    }

    /**
     * The hard kill always hides auto upload, while the soft kill hides it only when auto upload
     * is not enabled. With the soft kill on, enabled auto upload returns false here and the row
     * stays, and disabled auto upload returns true and the row is hidden.
     */
    private boolean isKillSwitchActive() {
        return autobackupConfig.isAutoBackupHardKillOn()
                || (autobackupConfig.isAutoBackupSoftKillOn() && !autoUploadManager.isAutoUploadEnabled());
    }
}
