/*
 * Abstract base for the app's activities that wires shared lifecycle work: injection, the
 * secure-window flag, a billing client connection, reach tracking, the pin lock and a navigation
 * breadcrumb on each resume. While resumed it is registered on the default EventBus, and its
 * subscribers handle OTT jumps, forced logouts, storage and draft-quota warnings, PGP key sync
 * results and interception pages. The private key password flow runs through one cached
 * PrivateKeyPasswordDelegate that onKeySync, onPasswordEntered and the cancel snackbar share,
 * asking the user through a single EnterPasswordDialogFragment. When billing setup succeeds and
 * the inventory is due, subscription purchases are mapped onto BillingProduct entries in
 * BillingUserInventory and unacknowledged ones are acknowledged.
 */
package com.meltarix.portal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.meltarix.android.pgp.keychain.PrivateKeyPasswordDelegate;
import com.meltarix.android.pgp.keychain.PublicKeySync;
import com.meltarix.android.pgp.view.dialogs.EnterPasswordDialogFragment;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.upselling.UpsellingOttJump;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.android.lib.brand.Brand;
import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.event.ForceLogoutEvent;
import com.meltarix.portal.android.lib.ott.OTTJump;
import com.meltarix.portal.android.lib.ott.OTTJumpProgressFragment;
import com.meltarix.portal.android.mail.dialog.GenericDialogFragment;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.billing.BillingProduct;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.commands.forceupdate.ForceUpdateCommand;
import com.meltarix.portal.consents.ConsentStatusProvider;
import com.meltarix.portal.event.DraftsAreOverLimitEvent;
import com.meltarix.portal.event.NoSpaceLeftEvent;
import com.meltarix.portal.helper.DeviceInfoHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.interception.InterceptionController;
import com.meltarix.portal.interception.InterceptionFetchedEvent;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.service.pgp.PgpIntentService;
import com.meltarix.portal.service.pgp.PgpKeySyncResultEvent;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;
import com.meltarix.portal.trackingcrashes.Level;
import com.meltarix.portal.trackingcrashes.Type;
import com.meltarix.portal.ui.login.legacy.setup.SendToSettingsDialogFragment;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.util.ColoredSnackbar;

import de.web.mobile.android.mail.R;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * This class contains all those functionality which is the same for all activities.
 */
public abstract class BaseActivity extends AppCompatActivity implements SendToSettingsDialogFragment.SendToSettingsDialogInterface,
    PublicKeySync, BillingClientStateListener, UpsellingOttJump {

    /**
     * Request code for the interception screen; onActivityResult matches it to clear the
     * in-progress flag.
     */
    private static final int INTERCEPTION_ACTIVITY_REQUEST_CODE = 6666;

    /**
     * Bundle key under which onSaveInstanceState stores the interception flag so onCreate can
     * restore it after recreation.
     */
    public static final String INTERCEPTION_IN_PROGRESS_KEY = "INTERCEPTION_IN_PROGRESS";

    @Inject
    protected RxCommandExecutor rxCommandExecutor;

    @Inject
    protected PinLockManager pinLockManager;

    @Inject
    Preferences preferences;

    @Inject
    PayMailManager payMailManager;

    @Inject
    ReachTracker reachTracker;

    @Inject
    ConsentStatusProvider consentStatusProvider;

    @Inject
    LauncherBadge launcherBadge;

    @Inject
    DeviceInfoHelper deviceInfoHelper;

    @Inject
    CrashManager crashManager;

    @Inject
    protected Tracker trackerHelper;

    // -333 means that no account is set
    protected long accountId = -333L;

    protected long folderId = -300L;

    /**
     * True from showInterception until the interception activity returns a result; it survives
     * recreation through the saved instance state.
     */
    private boolean interceptionHandlingInProgress;

    /**
     * Created in onCreate; used for account entry, force logout handling and resetting the
     * wrong-password dialog.
     */
    protected UserActionPerformer userActionPerformer;

    /**
     * Set by setupToolbar after onPostCreate; it stays null when the layout has no view with the
     * toolbar id, so every use checks for null.
     */
    private MaterialToolbar toolbar;

    /**
     * Cached password delegate bound to one account id; it is replaced when a key sync or password
     * entry targets a different account.
     */
    private PrivateKeyPasswordDelegate mPassHandlerDelegate;

    /**
     * Built and connected in onCreate, ended and set to null in onDestroy; this activity is its
     * connection state listener.
     */
    protected BillingClient billingClient;

    @Inject
    protected BillingUserInventory billingUserInventory;

    /**
     * Set to true only by a successful setup callback and reset to false when the service
     * disconnects.
     */
    protected boolean isBillingSupported;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A fresh start with a null bundle, or a bundle without the key, gives false.
        this.interceptionHandlingInProgress = savedInstanceState != null
               && savedInstanceState.getBoolean(INTERCEPTION_IN_PROGRESS_KEY, false);

        super.onCreate(savedInstanceState);
        // Injection has to follow super.onCreate and come before any injected field is used below,
        // such as deviceInfoHelper.
        ComponentProvider.getApplicationComponent().inject(this);

        if (!MailApplication.isScreenshotsEnabled()) {
            // FLAG_SECURE keeps the window content out of screenshots and non-secure displays
            // unless screenshots are enabled for the app.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        var billingClientBuilder = BillingClient.newBuilder(getApplicationContext());
        billingClientBuilder.enablePendingPurchases();
        // The listener comes from an overridable hook; the base version ignores every purchase
        // update.
        billingClientBuilder.setListener(getPurchaseUpdateListener());
        this.billingClient = billingClientBuilder.build();
        // Connecting is asynchronous; the outcome arrives later in onBillingSetupFinished or
        // onBillingServiceDisconnected.
        this.billingClient.startConnection(this);

        userActionPerformer = new UserActionPerformer();

        deviceInfoHelper.calculateDeviceInfo(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toolbar lookup waits for onPostCreate so that the content view set in a subclass's
        // onCreate is already in place.
        setupToolbar();
    }

    /**
     * @return toolbar of the activity
     *          May be null.
     */
    public MaterialToolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reach tracking runs only when the feature flag is on and no user has opted out; onStop
        // applies the same check before its stop call.
        if (useAGOFTracking()) {
            reachTracker.onActivityStart();
        }
    }

    protected void setupToolbar() {
        toolbar = findViewById(R.id.toolbar); // toolbar hasn't always to exist in a view
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // setSupportActionBar was just called with a non-null toolbar, so getSupportActionBar
            // returns an action bar here.
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check avoids a second registration, which EventBus rejects; registering here and
        // unregistering in onPause limit delivery to the resumed state.
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registering delivers pending sticky events to the sticky subscribers below at once,
            // on the main thread.
            EventBus.getDefault().register(this);
        }

        enterAccount();

        trackerHelper.callIndexPixel(this);
        // The pin lock is checked on each resume; whether it is shown is decided by
        // PinLockManager.
        checkIsLocked();
        launcherBadge.resetShortcutBadgeCount();

        // The sticky interception event is also checked here; if its OTT is still alive it is
        // passed to the subscriber, which again checks permission and finishing state before
        // showing anything.
        final InterceptionFetchedEvent interceptionEvent = EventBus.getDefault().getStickyEvent(InterceptionFetchedEvent.class);

        if (interceptionEvent != null && InterceptionController.isInterceptionOttAlive(interceptionEvent.getOttTimestamp())) {
            onEventMainThread(interceptionEvent);
        }

        rxCommandExecutor.execute(new ForceUpdateCommand(false));
        addBreadcrumb();
    }

    /**
     * Records an INFO navigation breadcrumb with the subclass's screen name for each resume.
     */
    private void addBreadcrumb() {
        final GenericBreadcrumb breadcrumb = new GenericBreadcrumb(Level.INFO,
                                                                   new Date(),
                                                                   Type.NAVIGATION,
                                                                   getScreenName(),
                                                                   "Activity#onResume()");


        crashManager.addBreadcrumb(breadcrumb);
    }

    protected void enterAccount() {
        // -333 marks that no account is set, so activities without an account skip the call.
        if (accountId != -333L) {
            userActionPerformer.accountEntered(this.accountId);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Events posted while paused are not delivered here; sticky ones stay on the bus and
        // arrive on the next resume, non-sticky ones are missed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (useAGOFTracking()) {
            reachTracker.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is set to null after its connection ends, so methods using billingClient must
        // not run after onDestroy.
        billingClient.endConnection();
        billingClient = null;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(INTERCEPTION_IN_PROGRESS_KEY, interceptionHandlingInProgress);
    }

    public boolean useAGOFTracking() {
        // Example: with the feature flag true and one user opted out this returns false, and both
        // reach tracker calls are skipped.
        return hasAgofFeature() && !consentStatusProvider.hasAnyUserTgpOptedOut();
    }

    public boolean hasAgofFeature() {
        return getResources().getBoolean(R.bool.feature_reach_tracking);
    }

    protected void checkIsLocked() {
        pinLockManager.showPinLockIfNeeded(BaseActivity.this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OTTJump event) {
        // Removing the sticky event first keeps it from being delivered again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
        final Account defaultAccount = preferences.getDefaultAccount();

        // The jump is shown only when the default account's brand maps to the same app brand name
        // as the brand detected for the installed app; otherwise the event is simply dropped,
        // since it was already removed.
        if (defaultAccount != null && TextUtils.equals(Brand.getAppBrandName(defaultAccount.getBrand()),
                Brand.getAppBrandName(BrandHelper.detectBrand(getApplication())))) {
            payMailManager.setAdvertisementStatus(2, defaultAccount);
            OTTJumpProgressFragment.newInstance(
                defaultAccount.getAndroidAccount(this), defaultAccount.getOTTLoginUrl(), event,
                R.color.statusBarColor, R.string.txtLoading, R.string.txtLoading
            ).show(getSupportFragmentManager(), "OTTJumpProgress");
        }

    }

    /**
     * Opens the upselling page of the OTT jump, signed in as the given account; without an account
     * nothing happens.
     */
    @Override
    public void ottJump(@Nullable Account account, @NonNull OTTJump ottJump) {
        // Unlike the event subscriber, this path makes no brand check and uses the given account,
        // not the default one.
        if (account != null) {
            OTTJumpProgressFragment.newInstance(
                account.getAndroidAccount(this), account.getOTTLoginUrl(), ottJump,
                R.color.statusBarColor, R.string.txtLoading, R.string.txtLoading
            ).show(getSupportFragmentManager(), "OTTJumpProgress");
        }
    }

    /**
     * Called when ForceLogoutEvent is posted on the EventBus.
     *
     * The sticky event is removed first, so that it is not delivered again.
     *
     * @param event the force logout event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ForceLogoutEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        reactOnForceLogoutEvent(event);
    }

    public void reactOnForceLogoutEvent(final ForceLogoutEvent event) {
        // The force logout handling is delegated to UserActionPerformer with this activity as
        // context.
        userActionPerformer.reactOnForceLogout(event, this);
    }

    @Override
    public void resetWrongPasswordDialogInstance() {
        userActionPerformer.resetWrongPasswordInstance();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoSpaceLeftEvent event) {
        // Removed before the snackbar is shown so a later resume does not show the same warning
        // again.
        EventBus.getDefault().removeStickyEvent(event);

        final View viewForSnackbar = getViewForSnackbar();
        // if null the app is probably stopped or goes to background.
        if (viewForSnackbar != null) {
            // Indefinite length keeps the warning on screen until it is dismissed or replaced.
            ColoredSnackbar.make(viewForSnackbar, R.string.yourDeviceHasNoStorageLeft, Snackbar.LENGTH_INDEFINITE).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DraftsAreOverLimitEvent event) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The dialog is shown through a transaction placed on the back stack, so popping the back
        // stack removes it.
        transaction.addToBackStack(null);

        GenericDialogFragment.newInstance(
            R.string.over_quota,
            R.string.drafts_over_mailbox_freespace,
            android.R.string.ok,
            0,
            true,
            getApplicationContext()).show(transaction, "GenericDialogFragment");
    }

    /**
     * Name used in every resume breadcrumb; each concrete activity supplies it.
     */
    public abstract String getScreenName();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PgpKeySyncResultEvent event) {
        performKeySyncEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InterceptionFetchedEvent event) {
        Timber.d("InterceptionFetchedEvent is triggered");

        // All three must hold: the event's account allows interception, its OTT is still alive and
        // the activity is not finishing. If any fails the sticky event stays on the bus, so a
        // later resume or another activity can still show it.
        if (InterceptionController.isInterceptionAllowed(preferences.getAccount(event.getAccountUuid())) &&
                InterceptionController.isInterceptionOttAlive(event.getOttTimestamp()) && !isFinishing()) {
            Timber.d("Showing the interception");
            showInterception(event.getInterceptionUrl(), event.getAccountUuid());
            // The event is removed only after the interception activity has been started.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    private void showInterception(final String url, final String accountUuid) {
        // Set before launching so interceptionHandlingInProgress() reports true until the matching
        // result arrives.
        interceptionHandlingInProgress = true;
        final Intent intent = new Intent(this, InterceptionDialogActivity.class);
        intent.putExtra("com.meltarix.portal.ui.WebViewDialogActivity.EXTRA_URL", url);
        intent.putExtra("com.meltarix.portal.ui.WebViewDialogActivity.ACCOUNT_UUID", accountUuid);
        // The result code and data are not read; only the request code matters in
        // onActivityResult.
        this.startActivityForResult(intent, INTERCEPTION_ACTIVITY_REQUEST_CODE);
        // Zero enter and exit animations make the interception screen appear without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTERCEPTION_ACTIVITY_REQUEST_CODE) {
            interceptionHandlingInProgress = false;
        }
    }

    /**
     * Example: with the local flag false but a sticky interception event whose OTT is still alive,
     * this returns true; with no event and the flag false it returns false.
     */
    protected boolean interceptionHandlingInProgress() {
        final InterceptionFetchedEvent interceptionEvent = EventBus.getDefault().getStickyEvent(InterceptionFetchedEvent.class);
        final boolean currentlyShowingInterception = interceptionEvent != null &&
                InterceptionController.isInterceptionOttAlive(interceptionEvent.getOttTimestamp());

        return interceptionHandlingInProgress || currentlyShowingInterception;
    }


    /**
     * Performs the action which depends on the result of syncing the pgp keys.
     * @param event which holds the result of the key sync.
     */
    protected void performKeySyncEvent(final PgpKeySyncResultEvent event) {
        // Action 1 opens the password dialog with the wrong-password highlight and action 3
        // without it, both requesting feedback; any other action falls through to the error check.
        if (1 == event.getAction()) {
            onAskForPrivateKeyPassword(true, true);
        } else if (3 == event.getAction()) {
            onAskForPrivateKeyPassword(false, true);
        } else if (showError(event)) {
            showErrorSnackbar(null, event.getMessage());
        }
    }

    private boolean showError(final PgpKeySyncResultEvent event) {
        // Example: message -1 never shows; message 1 shows even when no feedback was requested;
        // any other message shows only when feedback was requested.
        return -1 != event.getMessage() && (event.getFeedbackRequested() || 1 == event.getMessage());
    }

    /**
     * With a listener a retry action is added; performKeySyncEvent passes null, so its error
     * snackbar has no action.
     */
    private void showErrorSnackbar(@Nullable final View.OnClickListener listener, @StringRes final int stringRes) {
        final View viewForSnackbar = getViewForSnackbar();
        // if null the app is probably stopped or goes to background.
        if (viewForSnackbar != null) {
            Snackbar snackbar = ColoredSnackbar.make( viewForSnackbar, stringRes, Snackbar.LENGTH_LONG);
            if (listener != null) {
                snackbar.setAction(R.string.retry_action, listener);
            }
            snackbar.show();
        }
    }

    public View getViewForSnackbar() {
        // Uses the focused view, which is null when nothing in the window has focus; every
        // snackbar caller checks for that.
        return this.getCurrentFocus();
    }


    public long getAccountId() {
        return this.accountId;
    }


    /**
     * Asks the user to enter the private key password in an EnterPasswordDialogFragment.
     * @param showWrongPassword flag to highlight the password as wrong.
     * @param requestFeedback flag whether feedback is requested.
     */
    public void onAskForPrivateKeyPassword(final boolean showWrongPassword, final boolean requestFeedback) {
        // The tag lookup keeps a second password dialog from opening while one is already showing,
        // for example when sync events and retries arrive together.
        if (getSupportFragmentManager().findFragmentByTag("EnterPasswordDialogFragment") == null) {
            final EnterPasswordDialogFragment enterPasswordDialogFragment =
                    EnterPasswordDialogFragment.newInstance(accountId, showWrongPassword, true, requestFeedback);

            enterPasswordDialogFragment.show(getSupportFragmentManager(), "EnterPasswordDialogFragment");
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key toggles the toolbar's overflow menu and the event is consumed;
        // without a toolbar it goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && toolbar != null) {
            if (toolbar.isOverflowMenuShowing()) {
                toolbar.hideOverflowMenu();
            } else {
                toolbar.showOverflowMenu();
            }

            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onKeySync(long accountId, boolean requestFeedback) {
        // The delegate is reused while it belongs to the requested account; a call with another
        // account id gets that account's delegate.
        if (mPassHandlerDelegate == null || mPassHandlerDelegate.getAccountId() != accountId) {
            mPassHandlerDelegate = getPrivateKeyPasswordDelegate(accountId);
        }

        // With no stored password the user is asked first; onPasswordEntered then calls back into
        // this method, which starts the sync with the new password.
        if (mPassHandlerDelegate.getPrivateKeyPassword() == null) {
            onAskForPrivateKeyPassword(false, requestFeedback);
        } else {
            // The stored password is handed to PgpIntentService together with the account id and
            // the feedback flag.
            PgpIntentService.startActionSync(this,
                    mPassHandlerDelegate.getPrivateKeyPassword(), accountId, requestFeedback);
        }
    }

    /**
     * A password has been entered. Continue with the interrupted sync process.
     * @param enteredPrivateKeyPassword the entered password, may be null.
     * @param rememberKeyPassword flag if the private key password should be stored.
     * @param requestFeedback flag whether feedback is requested.
     */
    @Override
    public void onPasswordEntered(final String enteredPrivateKeyPassword,
                                  final boolean rememberKeyPassword, final boolean requestFeedback) {
        if (enteredPrivateKeyPassword == null) {
            // no password given, ask again
            onAskForPrivateKeyPassword(false, requestFeedback);
        } else {
            // The delegate is looked up for this activity's accountId, so the entered password is
            // stored for the current account.
            if (mPassHandlerDelegate == null || mPassHandlerDelegate.getAccountId() != accountId) {
                mPassHandlerDelegate = getPrivateKeyPasswordDelegate(accountId);
            }

            mPassHandlerDelegate.onPrivateKeyPasswordEntered(enteredPrivateKeyPassword,
                    rememberKeyPassword, requestFeedback, -1);

            // continue with the interrupted process
            onKeySync(getAccountId(), requestFeedback);
        }
    }

    @Override
    public void onCancelPrivateKeyPassword(final boolean requestFeedback) {
        // the user has canceled the password dialog on a password-protected key
        Timber.w("showNoPasswordSnackbar");

        final View viewForSnackbar = getViewForSnackbar();
        // if null the app is probably stopped or goes to background.
        if (viewForSnackbar != null) {
            final Snackbar snackbar =
                    ColoredSnackbar.make(viewForSnackbar, R.string.pgp_error_wrong_password, Snackbar.LENGTH_INDEFINITE);
            // Retry clears the delegate's password, if there is a delegate, and reopens the dialog
            // without the wrong-password highlight.
            snackbar.setAction(R.string.retry_action, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (mPassHandlerDelegate != null) {
                        mPassHandlerDelegate.setPrivateKeyPassword(null);
                    }
                    onAskForPrivateKeyPassword(false, requestFeedback);
                }
            });
            snackbar.show();
        }
    }

    /**
     * Get the PrivateKeyPasswordDelegate.
     *
     * The existing delegate is returned if no account id is set or if its account id matches,
     * otherwise a new one is created.
     *
     * @param sendingAccountId of the mail, that needs the private key password to be decrypted.
     * @return the most matching PrivateKeyPasswordDelegate.
     */
    protected PrivateKeyPasswordDelegate getPrivateKeyPasswordDelegate(final long sendingAccountId) {
        // Example: with a cached delegate for account 5, a request for 5 or -333 returns it, while
        // a request for 7 returns a new delegate that this method does not cache; callers assign
        // it themselves.
        if (mPassHandlerDelegate != null && (sendingAccountId == -333L
            || mPassHandlerDelegate.getAccountId() == sendingAccountId)) {
                return mPassHandlerDelegate;
            } else {
            return new PrivateKeyPasswordDelegate(this, sendingAccountId);
        }
    }

    public String getPrivateKeyPassword() {
        // Null both when no delegate exists and when the delegate holds no password.
        return mPassHandlerDelegate == null ? null : mPassHandlerDelegate.getPrivateKeyPassword();
    }

    public void setPrivateKeyPassword(final String password) {
        // Without a delegate the password is dropped; this method never creates one.
        if (mPassHandlerDelegate != null) {
            mPassHandlerDelegate.setPrivateKeyPassword(password);
        }
    }

    protected void setPrivateKeyPasswordDelegate(final PrivateKeyPasswordDelegate delegate) {
        mPassHandlerDelegate = delegate;
    }

    @NonNull
    protected PurchasesUpdatedListener getPurchaseUpdateListener() {
        return (billingResult, list) -> { };
    }

    @Override
    public void onBillingSetupFinished(@NonNull final BillingResult billingResult) {
        // A non-OK setup leaves isBillingSupported as it was and skips the inventory refresh.
        if (billingResult.getResponseCode() != BillingResponseCode.OK) {
            return;
        }

        this.isBillingSupported = true;

        // The refresh runs only when the inventory reports it is due, and the update time is set
        // right after; acknowledgements complete later in their own callbacks.
        if (billingUserInventory.needsUpdate()) {
            updateBillingUserInventory();
            billingUserInventory.setUpdatedNow();
        }
    }

    private void updateBillingUserInventory() {
        final List<Purchase> purchases = getPurchases();
        // A null or empty purchase list clears every product from the inventory.
        if (purchases != null && !purchases.isEmpty()) {
            // Each product is checked against every purchase, and a product with no matching
            // purchase in PURCHASED state is removed. Example: if the purchases match only one
            // product, that product is added and each of the others removed.
            for (BillingProduct product :BillingProduct.values()) {
                boolean purchased = false;
                for (Purchase purchase : purchases) {
                    // billing 4 lists the products of a purchase; this app sells one per purchase
                    final String sku = purchase.getSkus().isEmpty() ? "" : purchase.getSkus().get(0);
                    // A purchase without SKUs is compared using an empty string; pending purchases
                    // never count, because the state must be PURCHASED.
                    if (product.matches(sku)
                            && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        billingUserInventory.addProduct(product);
                        billingUserInventory.setPurchasedSku(sku);
                        acknowledgePurchaseIfNeeded(purchase);
                        purchased = true;
                    }
                }

                if (!purchased) {
                    billingUserInventory.removeProduct(product);
                }
            }
        } else {
            billingUserInventory.removeAllProducts();
        }
    }

    private List<Purchase> getPurchases() {
        // Only subscription purchases are queried; the result is returned directly rather than
        // through a callback.
        final Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        return purchasesResult.getPurchasesList();
    }

    private void acknowledgePurchaseIfNeeded(Purchase purchase) {
        // Only unacknowledged purchases get a request; the purchase token identifies the purchase
        // to acknowledge.
        if (!purchase.isAcknowledged()) {
            Timber.d("acknowledgePurchaseIfNeeded - not acknowledged yet");
            final var acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            // The callback runs asynchronously; only an OK response marks the acknowledgement done
            // in the inventory, other responses are only logged.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                Timber.d("Purchase acknowledgement result: %s - %s", billingResult.getResponseCode(), billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    billingUserInventory.setAcknowledgementDone();
                }
            });
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only a later onBillingSetupFinished with an OK result sets the flag back to true.
        isBillingSupported = false;
    }

}
