/*
 * Displays one storage account's full name, login name and content-size quota, and lets the user
 * open an account details page or an upselling flow. onCreate binds views, injects dependencies,
 * restores two flags from saved state and resolves the account. If no account is found, the screen
 * finishes at once. For a found account, updateUserInfo fetches user info on an IO thread and
 * hands it to updateSpaceStats on the main thread, which fills the two text views and the progress
 * bar from the quota numbers. onSaveInstanceState writes the loaded flag, the upselling-opened
 * flag and the account id, so a recreated screen can reuse the last user info and does not reopen
 * upselling.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.QuotaDefinition;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import com.meltarix.portal.android.onlinestorage.utils.drawing.StorageIndicatorColorProvider;
import com.meltarix.portal.android.onlinestorage.widget.AccountInfoView;

import javax.inject.Inject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Shows the user's name, login name and used storage space.
 */
public class AccountInfoActivity extends AccountStateAwareActivity {

    /**
     * Used both as the intent extra read in onCreate and as the key the account id is saved under
     * in onSaveInstanceState.
     */
    public static final String ACCOUNT_ID_KEY = "account_id";
    /**
     * Only the presence of this extra is checked, never its value; when it is present, the
     * upselling screen is opened once from onCreate.
     */
    public static final String SHOULD_SHOW_UPSELLING_KEY = "upselling_key";
    /**
     * Saved-state key for upsellingScreenWasOpened.
     */
    public static final String UPSELLING_SCREEN_WAS_OPENED_KEY = "upsellingScreenWasOpened";

    /**
     * Saved-state key for userInfoWasLoaded, which lets a recreated screen try the last user info
     * before downloading.
     */
    private static final String USER_INFO_WAS_LOADED = "user_info_loaded";

    @Inject
    CustomTabsLauncher customTabsLauncher;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    Tracker tracker;

    @Inject
    UpsellingPerformer upsellingPerformer;

    @Inject
    QuotaNotificationBuilder quotaNotificationBuilder;

    /**
     * Holds the user-info subscription so that onDestroy can dispose it, which stops the result
     * callback from reaching the views of a destroyed screen.
     */
    Disposable getUserInfoDisposable;

    private AccountInfoView accountInfoView;
    private TextView spaceUsed;
    private TextView spaceAll;
    private ProgressBar progressSpaceUsed;

    /**
     * Becomes true once a fetch returns user info; it is restored on recreation and set back to
     * false if a later fetch returns none.
     */
    private boolean userInfoWasLoaded = false;
    /**
     * Keeps upselling from opening a second time when the activity is recreated with the same
     * intent.
     */
    private boolean upsellingScreenWasOpened;

    /**
     * Resolved in onCreate; it stays null only when no account matches, and in that case the
     * activity finishes.
     */
    private OnlineStorageAccount account;

    /**
     * Starts this screen for the given account. The id goes in as a Parcelable extra, which
     * onCreate prefers over saved state and over the selected account.
     */
    public static void openActivity(
            final Activity startingActivity,
            final AccountId accountId) {

        final Intent myAccountInfoIntent = new Intent(startingActivity, AccountInfoActivity.class);
        myAccountInfoIntent.putExtra(ACCOUNT_ID_KEY, accountId);
        startingActivity.startActivity(myAccountInfoIntent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_activity_accountinfo);

        // Views are bound before anything below uses them, and injection must come before the
        // account manager is asked for an account.
        bindView();
        ComponentProvider.getApplicationComponent().inject(this);
        setupToolbar();

        // The flags are restored before setupUpselling and updateUserInfo read them.
        if (savedInstanceState != null) {
            userInfoWasLoaded = savedInstanceState.getBoolean(USER_INFO_WAS_LOADED);
            upsellingScreenWasOpened = savedInstanceState.getBoolean(UPSELLING_SCREEN_WAS_OPENED_KEY, false);
        }

        // Account lookup order: the intent extra first, then saved state, then the currently
        // selected account.
        if (getIntent().hasExtra(ACCOUNT_ID_KEY)) {
            AccountId id = getIntent().getExtras().getParcelable(ACCOUNT_ID_KEY);
            this.account = onlineStorageAccountManager.getAccount(id);
        } else if (savedInstanceState != null && savedInstanceState.containsKey(ACCOUNT_ID_KEY)) {
            AccountId id = savedInstanceState.getParcelable(ACCOUNT_ID_KEY);
            this.account = onlineStorageAccountManager.getAccount(id);
        } else {
            this.account = onlineStorageAccountManager.getSelectedAccount();
        }

        // Without an account there is nothing to show, so the screen closes instead of setting up
        // its views.
        if (account != null) {
            setupUpselling();
            accountInfoView.setText(account.getFullName(), account.getLoginName());
            accountInfoView.setRightIcon(R.drawable.cloud_ic_arrow_right);
            updateUserInfo();
            initAccountDetailsButton();
        } else {
            finish();
        }
    }

    /**
     * Opens upselling from a notification only when the intent carries SHOULD_SHOW_UPSELLING_KEY
     * and upselling has not been opened yet, and cancels the quota notifications for
     * getAccountId() at the same time. Setting the flag afterwards keeps a recreation from
     * repeating this.
     */
    private void setupUpselling() {
        if (getIntent().hasExtra(SHOULD_SHOW_UPSELLING_KEY) && !upsellingScreenWasOpened) {
            upsellingPerformer.startUpsellingFromNotification(this);
            quotaNotificationBuilder.cancelNotifications(getAccountId());
            upsellingScreenWasOpened = true;
        }

        // When the account's capabilities disable upselling, the upgrade container and its divider
        // are hidden; the button listener below is set in either case.
        if (!account.getModuleAccountCapabilities().upsellEnabled()) {
            findViewById(R.id.ctr_upgrade).setVisibility(View.GONE);
            findViewById(R.id.divider_below_progressbar).setVisibility(View.GONE);
        }

        findViewById(R.id.button_upselling).setOnClickListener((view) -> startUpselling());
    }

    /**
     * setSupportActionBar runs first so that getSupportActionBar returns this toolbar's action
     * bar; the navigation icon closes the screen.
     */
    protected void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.cloud_storage_info_title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    /*
     *
     * LifeCycle Methods
     */

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, so returning from upselling or from the details page counts
        // again.
        tracker.callTracker(TrackerSection.PI_ACCOUNT_INFORMATION);
    }


    /*
     * Private Helpers
     */


    private void bindView() {
        progressSpaceUsed = findViewById(R.id.progressBar_Space);
        spaceUsed = findViewById(R.id.TextView_storage_used_number);
        spaceAll = findViewById(R.id.TextView_storage_overall_number);
        accountInfoView = findViewById(R.id.account_info);
    }

    /**
     * Maps the account's brand code to a string resource that holds the account details URL. Codes
     * 0 and 5 share one resource, and any code other than 0, 1, 3, 5 or 6 throws
     * IllegalArgumentException out of onCreate. The URL string is resolved only when the view is
     * clicked.
     */
    private void initAccountDetailsButton() {
        final @StringRes int urlRes;
        switch (account.getBrand()) {
            case 0:
                urlRes = R.string.cloud_my_account_url_gmx;
                break;
            case 1:
                urlRes = R.string.cloud_my_account_url_web;
                break;
            case 3:
                urlRes = R.string.cloud_my_account_url_eue;
                break;
            case 5:
                urlRes = R.string.cloud_my_account_url_gmx;
                break;
            case 6:
                urlRes = R.string.cloud_my_account_url_gmx_com;
                break;
            default:
                throw new IllegalArgumentException("Brand has no account details defined");
        }
        accountInfoView.setOnClickListener((view) ->
                customTabsLauncher.launch(getResources().getString(urlRes), this)
        );
    }

    /**
     * Opens upselling from this info screen and tracks the action with a campaign label built from
     * a string resource.
     */
    private void startUpselling() {
        upsellingPerformer.startUpsellingFromInfoScreen(this);
        final String label = "campaign=" + getString(R.string.cloud_ott_upsell_campaign_account_info);
        tracker.callTracker(TrackerSection.ACTION_STATIC_UPSELLING, label);
    }

    /**
     * Loads the user info, reusing the last loaded one if it was already loaded, and updates the storage stats.
     */
    private void updateUserInfo() {
        // The callable runs on an IO thread and its result is delivered on the main thread; errors
        // go to CrashInfo::submitHandledCrash. When userInfoWasLoaded is true, it first tries the
        // last user info; if that is null, or on a first load, it downloads. Example: after a
        // rotation with the flag true and a cached value, no download happens; with a null cache,
        // it downloads anyway.
        getUserInfoDisposable =
                Single.fromCallable(() -> {
                    final SmartDriveCommunicator smartDriveCommunicator = account.getSmartDriveCommunicator();
                    Userinfo userInfo = null;

                    if (userInfoWasLoaded) {
                        userInfo = smartDriveCommunicator.getLastUserInfo();
                    }

                    if (userInfo == null) {
                        userInfo = smartDriveCommunicator.downloadUserInfosAndSystemFolders();
                    }
                    // Wrapped in Optional because an RxJava 2 Single may not emit null; a bare
                    // null result would go to the error handler instead of the success callback.
                    return Optional.ofNullable(userInfo);
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((userInfoOpt) -> {
                            // Missing info resets the flag, so a later recreation downloads
                            // instead of reading the cache.
                            userInfoWasLoaded = userInfoOpt.isPresent();

                            if (userInfoWasLoaded) {
                                updateSpaceStats(userInfoOpt.getValue());
                            } else {
                                Timber.w("userInfo is null. That should only happen if application is used with wrong credentials");
                            }
                        }, CrashInfo::submitHandledCrash);
    }

    /**
     * Uses only the CONTENT_SIZE quota: the overall text comes from its max, the available text
     * from its remaining amount, and the bar progress from its percentage on a 0 to 100 scale.
     */
    private void updateSpaceStats(Userinfo userInfo) {
        final Userinfo.Quotas quotas = userInfo.getQuotas();
        final QuotaDefinition quota = quotas.get(Contract.QUOTA_TYPES.CONTENT_SIZE);

        final long maxDefMaxLong = quota.getMax();
        final String overallText = getString(R.string.cloud_dialog_account_info_storage_overall_text,
                FileSizeFormatter.formatSize(maxDefMaxLong, true));
        spaceAll.setText(overallText);

        final String availableText = getString(R.string.cloud_dialog_account_info_storage_available_text,
                FileSizeFormatter.formatSize(quota.getRemaining()));
        spaceUsed.setText(availableText);

        // Switches the bar to determinate mode so that the percentage is drawn.
        progressSpaceUsed.setIndeterminate(false);
        progressSpaceUsed.setMax(100);

        // Example: a percentage of 80 fills the bar to 80 of 100, and the same 80 selects the tint
        // color.
        final int percent = quotas.get(Contract.QUOTA_TYPES.CONTENT_SIZE).getPercentage();
        progressSpaceUsed.setProgress(percent);

        int baseColor = StorageIndicatorColorProvider.provideStorageUsageColor(this, percent);
        progressSpaceUsed.setProgressTintList(ColorStateList.valueOf(baseColor));
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(USER_INFO_WAS_LOADED, userInfoWasLoaded);
        // Saved as a fallback for when the intent has no account id extra.
        outState.putParcelable(ACCOUNT_ID_KEY, account.getAccountId());
        outState.putBoolean(UPSELLING_SCREEN_WAS_OPENED_KEY, upsellingScreenWasOpened);
    }

    @Override
    protected void onDestroy() {
        // Stays null when onCreate finished early because no account was found, since
        // updateUserInfo never ran.
        if (getUserInfoDisposable != null) {
            getUserInfoDisposable.dispose();
        }
        super.onDestroy();
    }
}
