/*
 * Runs the cloud-storage navigation drawer. It builds the drawer's view, tracks which of four
 * sections is highlighted, shows the storage quota bar and toggles the lock-app button. Section
 * indices 0 to 3 (root, trash, shares, photos) are the same numbers passed to
 * SmartDriveFragment.switchFragment, read back in getSelectionFromMainFragment and saved under
 * SELECTED_ITEM_KEY. Quota data flows from an optional server refresh through
 * DownloadUserInfoCommand into a database read on the io scheduler, and the result is applied to
 * the views on the main thread. quotaDefinitionDisposable holds that read and is disposed on pause
 * and before each new read. onAttach must store hostActivityApi before onCreateView uses it, and
 * onCreateView must bind the views before onResume changes their layout.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.LockScreen;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.NavigationDrawerFragmentApi;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.DeviceUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.account.events.GenericAccountEvent;
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.FolderManagerOpener;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.QuotaDefinition;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.preferences.help.HelpAndFeedbackActivity;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import com.meltarix.portal.android.onlinestorage.utils.HostHelper;
import com.meltarix.portal.android.onlinestorage.utils.UserAccountInfoManager;
import com.meltarix.portal.android.onlinestorage.utils.drawing.StorageIndicatorColorProvider;
import com.meltarix.portal.android.onlinestorage.widget.DrawerMenuItem;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class NavigationDrawerFragment extends Fragment implements NavigationDrawerFragmentApi {

    public static final String TAG = NavigationDrawerFragment.class.getCanonicalName();

    /**
     * Bundle key for selectedItem. It is written in onSaveInstanceState and read back in
     * onCreateView, so the highlighted section survives recreation.
     */
    public static final String SELECTED_ITEM_KEY = "SELECTED_ITEM";

    private LinearLayout drawerItemContainer;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    CustomTabsLauncher customTabsLauncher;

    @Inject
    Tracker tracker;

    @Inject
    HostApi hostApi;

    @Inject
    ResourceExplorerProvider resourceExplorerProvider;

    @Inject
    FileModule fileModule;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    FolderManagerOpener folderManagerOpener;

    private Toolbar drawerToolbar;
    private ProgressBar progressBar;
    private TextView textSpaceAvailable;
    private TextView textSpaceTotal;
    private RelativeLayout lockAppButton;
    private DrawerMenuItem rootMenuItem;
    private DrawerMenuItem sharesMenuItem;
    private DrawerMenuItem photosMenuItem;
    private DrawerMenuItem trashMenuItem;
    private DrawerMenuItem downloadsMenuItem;
    private DrawerMenuItem settingsMenuItem;
    private DrawerMenuItem helpMenuItem;
    private RelativeLayout navigationDrawerScrollview;
    private RelativeLayout.LayoutParams containerLayoutParams;
    private View notSupportedView;

    /**
     * Highlighted section index: 0 root, 1 trash, 2 shares, 3 photos. Other values are stored but
     * change no highlight.
     */
    private int selectedItem = 0;
    /**
     * Set in onAttach, which throws if the context does not implement HostActivityApi, so later
     * callbacks can rely on it being non-null.
     */
    private HostActivityApi hostActivityApi;
    /**
     * The pending quota database read, if any. It is kept so a newer read or onPause can cancel it
     * before it touches the views.
     */
    private Disposable quotaDefinitionDisposable;

    public NavigationDrawerFragment() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public static NavigationDrawerFragment newInstance(Bundle args) {
        NavigationDrawerFragment fragment = new NavigationDrawerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A saved index wins over the current main fragment's state. For example, after a rotation
        // while in trash, the bundle holds 1 and trash stays highlighted. On first creation the
        // index is derived from the visible sub-fragment instead.
        if (savedInstanceState != null && savedInstanceState.containsKey(SELECTED_ITEM_KEY)) {
            selectedItem = savedInstanceState.getInt(SELECTED_ITEM_KEY);
        } else {
            selectedItem = getSelectionFromMainFragment();
        }

        View view = inflater.inflate(R.layout.cloud_fragment_navigation_drawer, container, false);
        // bindView must run first, because insetHeader, maybeShowGearIcon and the later setup all
        // use the fields it assigns.
        bindView(view);
        insetHeader();
        maybeShowGearIcon();

        // The host may supply an accounts fragment. It is placed in the child fragment manager;
        // when it is null, the accounts container stays empty.
        Fragment accountsFragment = ComponentProvider.getApplicationComponent().getHostApi().getAccountsFragment();
        if (accountsFragment != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container_accounts, accountsFragment);
            fragmentTransaction.commit();
        }

        loadQuotaDetailsFromServer();

        // Captured once here and changed in place by changeLockAppButtonVisibility on every
        // resume. This must come after bindView, which assigns the scroll container.
        containerLayoutParams =
                (RelativeLayout.LayoutParams) navigationDrawerScrollview.getLayoutParams();

        setSelection(selectedItem);

        // In all-in-one mode the settings row is hidden; settings is reached through the toolbar
        // gear that maybeShowGearIcon adds instead.
        settingsMenuItem.setVisibility(hostApi.isAllInOne() ? View.GONE : View.VISIBLE);

        final int helpAndFeedbackTitleRes = HelpAndFeedbackActivity.getTitleRes(hostApi.isAllInOne());
        helpMenuItem.setText(getResources().getString(helpAndFeedbackTitleRes));

        return view;
    }

    /**
     * Adds the settings gear only in all-in-one mode with at least one account. The click listener
     * returns true only for the settings action, leaving other menu ids unhandled.
     */
    private void maybeShowGearIcon() {
        if (hostApi.isAllInOne()
                && !onlineStorageAccountManager.getListOfAccounts().isEmpty()) {
            drawerToolbar.inflateMenu(R.menu.cloud_menu_drawer);
            drawerToolbar.setOnMenuItemClickListener(item -> {
                int itemId = item.getItemId();
                if (itemId == R.id.drawer_action_settings) {
                    openSettings();
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * Closes the drawer before starting the settings screen supplied by the file module, then
     * records the tracker event. It is reached from both the gear and the settings row.
     */
    private void openSettings() {
        hostActivityApi.closeDrawer();
        getActivity().startActivity(fileModule.getSettings().getIntentToSettingsActivity(getActivity()));
        tracker.callTracker(TrackerSection.SETTINGS_OPEN);
    }

    private void insetHeader() {
        // Pads the toolbar top by the system window inset so the header sits below the status bar.
        // The inset is consumed so it is not applied again further down.
        ViewCompat.setOnApplyWindowInsetsListener(drawerToolbar, (v, insets) -> {
            drawerToolbar.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
            return insets.consumeSystemWindowInsets();
        });
    }

    private void bindView(View view) {
        drawerToolbar = view.findViewById(R.id.drawer_toolbar);
        progressBar = view.findViewById(R.id.drawer_progressbar_spaceused);

        textSpaceAvailable = view.findViewById(R.id.drawer_text_storage_used);
        textSpaceTotal = view.findViewById(R.id.drawer_text_storage_total);

        helpMenuItem = view.findViewById(R.id.drawer_item_help);
        rootMenuItem = view.findViewById(R.id.drawer_item_root);
        photosMenuItem = view.findViewById(R.id.drawer_item_photos);
        downloadsMenuItem = view.findViewById(R.id.drawer_item_downloads);
        settingsMenuItem = view.findViewById(R.id.drawer_item_settings);
        trashMenuItem = view.findViewById(R.id.drawer_item_trash);
        sharesMenuItem = view.findViewById(R.id.drawer_item_shares);

        lockAppButton = view.findViewById(R.id.drawer_lock_app);
        navigationDrawerScrollview = view.findViewById(R.id.drawer_scrollview_container);
        notSupportedView = view.findViewById(R.id.not_supported_view_drawer);
        drawerItemContainer = view.findViewById(R.id.drawer_item_container);

        TextView logoTextView = view.findViewById(R.id.drawer_logo_text);
        // The logo keeps its current typeface; only the style is taken from an integer resource.
        logoTextView.setTypeface(logoTextView.getTypeface(),
                getResources().getInteger(R.integer.cloud_navigation_drawer_logo_text_style));

        view.findViewById(R.id.drawer_storageleft_container).setOnClickListener(v -> {
            onStorageLeftContainerClick();
        });

        lockAppButton.setOnClickListener(v -> {
            onLockAppClicked();
        });

        // Each section row goes through onDrawerItemClicked, which tells the rows apart by view
        // id.
        trashMenuItem.setOnClickListener(v -> {
            onDrawerItemClicked(v);
        });

        helpMenuItem.setOnClickListener(v -> {
            onDrawerItemClicked(v);
        });

        rootMenuItem.setOnClickListener(v -> {
            onDrawerItemClicked(v);
        });

        photosMenuItem.setOnClickListener(v -> {
            onDrawerItemClicked(v);
        });

        downloadsMenuItem.setOnClickListener(v -> {
            onDrawerItemClicked(v);
        });

        sharesMenuItem.setOnClickListener(v -> {
            onDrawerItemClicked(v);
        });

        settingsMenuItem.setOnClickListener(v -> {
            onDrawerItemClicked(v);
        });
    }

    /**
     * Maps the navigation tag of SmartDriveFragment's active child to a section index. The result
     * is 0 when the main fragment is not a SmartDriveFragment, the child is not Tagable, the tag
     * is the resource explorer's, or the tag is unknown. For example, "StableTimelineFragment"
     * gives 3 and "SharesFragment" gives 2.
     */
    private int getSelectionFromMainFragment() {
        Fragment fragment = hostActivityApi.getCurrentMainFragment();
        int selected = 0;
        if (fragment instanceof SmartDriveFragment) {
            SmartDriveFragment smartDriveFragment = (SmartDriveFragment) fragment;
            Fragment currentFragment = smartDriveFragment.getCurrentActiveFragment();
            if (currentFragment instanceof Tagable) {
                Tagable tagable = (Tagable) currentFragment;
                String tag = tagable.getNavigationTag();
                // A match with the resource explorer tag skips all checks, leaving 0 (root).
                if (!StringUtils.areEqual(tag, resourceExplorerProvider.provideResourceExplorerNavigationTag())) {
                    if (StringUtils.areEqual(tag, resourceExplorerProvider.provideTrashExplorerNavigationTag())) {
                        selected = 1;
                    } else if (StringUtils.areEqual(tag, "SharesFragment")) {
                        selected = 2;
                    } else if (StringUtils.areEqual(tag, "TimelineFragment") || StringUtils.areEqual(tag, "StableTimelineFragment")) {
                        selected = 3;
                    }
                }
            }
        }

        return selected;
    }

    @Override
    public void onStart() {
        super.onStart();

        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistering here means account events that arrive while the fragment is stopped are
        // not delivered.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Does nothing when no account is selected. With the cloud tab selected, it first downloads
     * user info through the command executor and reads the database only on completion. Otherwise
     * it reads only what is already stored.
     */
    private void loadQuotaDetailsFromServer() {
        OnlineStorageAccount onlineStorageAccount = onlineStorageAccountManager.getSelectedAccount();
        if (onlineStorageAccount != null) {
            if (HostHelper.isCloudTabSelected(getActivity())) {
                DownloadUserInfoCommand downloadUserInfoCommand = new DownloadUserInfoCommand(onlineStorageAccount);
                rxCommandExecutor.execute(downloadUserInfoCommand, () -> {
                    loadQuotaFromDBForSelectedAccount();
                });
            } else {
                loadQuotaFromDBForSelectedAccount();
            }
        }
    }

    /**
     * Tints the bar by usage, then animates from 0 to the target at 5 ms per percent. For example,
     * 40 takes 200 ms. The animation is skipped when the bar already shows that value, so a repeat
     * load with unchanged usage does not replay it.
     */
    private void setStorageBarValue(int percentage) {
        final Activity context = requireActivity();
        progressBar.setProgressTintList(ColorStateList.valueOf(StorageIndicatorColorProvider.provideStorageUsageColor(context, percentage)));

        if (percentage != progressBar.getProgress()) {
            // With max fixed at 100, the percentage is used directly as the progress value.
            progressBar.setMax(100);
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, percentage);
            valueAnimator.setDuration(percentage * 5L);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(valueAnimator1 -> {
                progressBar.setProgress((int) valueAnimator1.getAnimatedValue());
            });
            valueAnimator.start();
        }
    }

    /**
     * Delivered on the main thread. Any generic account event reruns the full quota load,
     * including the server refresh when the cloud tab is selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GenericAccountEvent event) {
        loadQuotaDetailsFromServer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_ITEM_KEY, selectedItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, since the lock may have been configured while the drawer was
        // not visible.
        boolean isLockConfigured = ComponentProvider.getApplicationComponent().getHostApi().getLockScreen().isLockConfigured();
        changeLockAppButtonVisibility(isLockConfigured);
        loadQuotaFromDBForSelectedAccount();
        HostAccount selectedHostAccount = ComponentProvider.getApplicationComponent().getHostApi().getCurrentSelectedAccount();
        // A missing account or one without the CLOUD capability replaces the section rows with the
        // not-supported view.
        if (selectedHostAccount == null || !selectedHostAccount.getCapabilities().contains(Capability.CLOUD)) {
            showCloudNotSupportedView(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HostActivityApi) {
            hostActivityApi = (HostActivityApi) context;
        } else {
            throw new IllegalArgumentException("Activity needs to implement HostActivityApi");
        }
    }

    /**
     * When the lock button is shown, the scroll container gets a 48dp bottom margin so the last
     * rows are not covered by it. Otherwise the margin is 0. The changed params are reapplied with
     * setLayoutParams.
     */
    private void changeLockAppButtonVisibility(boolean lockEnabled) {
        if (lockEnabled) {
            containerLayoutParams.setMargins(
                    containerLayoutParams.leftMargin,
                    containerLayoutParams.topMargin,
                    containerLayoutParams.rightMargin,
                    DeviceUtils.dpToPx(getActivity(), 48f));
        } else {
            containerLayoutParams.setMargins(
                    containerLayoutParams.leftMargin,
                    containerLayoutParams.topMargin,
                    containerLayoutParams.rightMargin,
                    0);
        }
        lockAppButton.setVisibility(lockEnabled ? View.VISIBLE : View.GONE);
        navigationDrawerScrollview.setLayoutParams(containerLayoutParams);
    }

    /**
     * The drawer is closed before the account info screen starts, and the click is then tracked.
     */
    private void onStorageLeftContainerClick() {
        Intent intent = new Intent(getContext(), AccountInfoActivity.class);
        hostActivityApi.closeDrawer();
        getActivity().startActivity(intent);
        tracker.callTracker(TrackerSection.DRAWER_SPACE_LEFT_CLICK);
    }

    private void onLockAppClicked() {
        FragmentActivity activity = getActivity();
        // The activity is null once the fragment is detached, and both the lock call and
        // callLockScreen are skipped in that case.
        if (activity != null) {
            LockScreen lockScreen = hostApi.getLockScreen();
            lockScreen.lockApp();
            lockScreen.callLockScreen(activity);
        }
    }

    /**
     * Always closes the drawer. Section switching happens only when the host's main fragment is a
     * SmartDriveFragment. Trash, root, shares and photos switch the fragment and move the
     * highlight to the same index. Downloads, settings and help open other screens and leave the
     * highlight unchanged.
     */
    private void onDrawerItemClicked(View v) {
        hostActivityApi.closeDrawer();

        if (!(getActivity() instanceof HostActivityApi)) {
            return;
        }

        // Shadows the field and re-reads the host from the current activity.
        HostActivityApi hostActivityApi = (HostActivityApi) getActivity();
        if (!(hostActivityApi.getCurrentMainFragment() instanceof SmartDriveFragment)) {
            return;
        }

        SmartDriveFragment smartDriveFragment = (SmartDriveFragment) hostActivityApi.getCurrentMainFragment();
        int id = v.getId();

        if (id == R.id.drawer_item_trash) {
            smartDriveFragment.switchFragment(1);
            tracker.callTracker(TrackerSection.DRAWER_TRASH_CLICK);
            setSelection(1);
        } else if (id == R.id.drawer_item_root) {
            smartDriveFragment.switchFragment(0);
            tracker.callTracker(TrackerSection.DRAWER_ROOT_CLICK);
            setSelection(0);
        } else if (id == R.id.drawer_item_shares) {
            smartDriveFragment.switchFragment(2);
            setSelection(2);
        } else if (id == R.id.drawer_item_photos) {
            smartDriveFragment.switchFragment(3);
            setSelection(3);
        } else if (id == R.id.drawer_item_downloads) {
            tracker.callTracker(TrackerSection.DRAWER_DOWNLOADS_CLICK);
            launchExternalDownloads();
        } else if (id == R.id.drawer_item_settings) {
            openSettings();
        } else if (id == R.id.drawer_item_help) {
            Intent intent = new Intent(getActivity(), HelpAndFeedbackActivity.class);
            getActivity().startActivity(intent);
        }
    }

    private void launchExternalDownloads() {
        // Builds the path <public Downloads>/<sync folder name>/ and hands it to the folder
        // manager opener.
        File externalDownloads = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + getString(R.string.cloud_sync_folder_name) + File.separator);
        folderManagerOpener.openFolderManager(externalDownloads);
    }

    /**
     * Clears exactly five items and then selects the given one. Settings and help are never
     * highlighted.
     */
    private void setSelection(DrawerMenuItem item) {
        downloadsMenuItem.setSelected(false);
        trashMenuItem.setSelected(false);
        rootMenuItem.setSelected(false);
        sharesMenuItem.setSelected(false);
        photosMenuItem.setSelected(false);
        item.setSelected(true);
    }

    /**
     * Stores the position even when no branch matches, so an out-of-range value is saved and
     * restored without any row being highlighted.
     */
    public void setSelection(int position) {
        this.selectedItem = position;
        if (position == 0) {
            setSelection(rootMenuItem);
        } else if (1 == position) {
            setSelection(trashMenuItem);
        } else if (2 == position) {
            setSelection(sharesMenuItem);
        } else if (3 == position) {
            setSelection(photosMenuItem);
        }
    }

    /**
     * Shows either the section rows or the not-supported placeholder, never both.
     */
    void showCloudNotSupportedView(boolean show) {
        if (show) {
            drawerItemContainer.setVisibility(View.GONE);
            notSupportedView.setVisibility(View.VISIBLE);
        } else {
            drawerItemContainer.setVisibility(View.VISIBLE);
            notSupportedView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs both a selected account and an attached fragment. Any earlier read is disposed first,
     * so only the latest result reaches the views.
     */
    private void loadQuotaFromDBForSelectedAccount() {
        OnlineStorageAccount onlineStorageAccount = onlineStorageAccountManager.getSelectedAccount();
        if (onlineStorageAccount != null && isAdded()) {
            UserAccountInfoManager userAccountInfoManager = onlineStorageAccount.getUserAccountInfoManager();
            if (null != quotaDefinitionDisposable) {
                quotaDefinitionDisposable.dispose();
            }
            // The CONTENT_SIZE quota is read on the io scheduler and delivered on the main thread.
            quotaDefinitionDisposable = Single.create((SingleOnSubscribe<QuotaDefinition>) e ->
                    e.onSuccess(userAccountInfoManager.getQuotaDefinition(Contract.QUOTA_TYPES.CONTENT_SIZE, false)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(quotaDefinition -> {
                        // Checked again because the fragment can be detached while the read runs.
                        // A null definition resets the bar to "calculating". Errors are only
                        // logged at debug level.
                        if (isAdded()) {
                            if (null != quotaDefinition) {
                                updateQuotaView(quotaDefinition);
                            } else {
                                resetQuotaViewWithInitialValues();
                            }
                        }
                    }, Timber::d);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels an unfinished read so its result is not applied while the fragment is paused.
        if (null != quotaDefinitionDisposable && !quotaDefinitionDisposable.isDisposed()) {
            quotaDefinitionDisposable.dispose();
        }
    }

    /**
     * Shows an empty bar in the 0-percent color and the "calculating" text, and leaves the total
     * text unchanged.
     */
    private void resetQuotaViewWithInitialValues() {
        progressBar.setMax(100);
        progressBar.setProgress(0);
        final Activity context = requireActivity();
        progressBar.setProgressTintList(ColorStateList.valueOf(StorageIndicatorColorProvider.provideStorageUsageColor(context, 0)));
        textSpaceAvailable.setText(R.string.cloud_drawer_text_storage_calculating);
        textSpaceAvailable.setVisibility(View.VISIBLE);
    }

    private void updateQuotaView(QuotaDefinition quotaDefinition) {
        // The maximum is formatted with the extra true flag, while the remaining size uses the
        // default formatting. The two texts show total and available space, and the bar shows the
        // stored percentage.
        String maxQuota = FileSizeFormatter.formatSize(quotaDefinition.getMax(), true);
        String assignedQuota = FileSizeFormatter.formatSize(quotaDefinition.getRemaining());

        textSpaceTotal.setText(getString(R.string.cloud_dialog_account_info_storage_overall_text, maxQuota));
        textSpaceAvailable.setText(getString(R.string.cloud_dialog_account_info_storage_available_text, assignedQuota));

        textSpaceAvailable.setVisibility(View.VISIBLE);
        textSpaceTotal.setVisibility(View.VISIBLE);

        setStorageBarValue(quotaDefinition.getPercentage());
    }

    /**
     * Wraps the account for the command executor. doCommand downloads the user info and system
     * folders, and the completion callback in loadQuotaDetailsFromServer then reads the refreshed
     * quota from the database.
     */
    private static class DownloadUserInfoCommand implements CompletableCommand {

        private final OnlineStorageAccount account;

        public DownloadUserInfoCommand(OnlineStorageAccount account) {
            this.account = account;
        }

        @Override
        public void doCommand() {
            account.getSmartDriveCommunicator().downloadUserInfosAndSystemFolders();
        }
    }
}
