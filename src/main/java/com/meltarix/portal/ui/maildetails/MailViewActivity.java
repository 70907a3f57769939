/*
 * Shows mails one per page in a swipeable pager and keeps the view model, pager and decryption
 * state in step. onCreate injects dependencies and builds the pager adapter. It then fills the
 * view model from saved state or the launch intent and starts loading; each loaded list reaches
 * the adapter through an observer that jumps to the selected mail. Page-change callbacks track
 * user swipes, cancel pending decryption, notify neighbouring fragments and preload the body of a
 * page being dragged into view. onSaveInstanceState writes the same keys initViewModel reads back,
 * and onDestroy deletes cached attachment and body files once the activity finishes.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.meltarix.android.pgp.decrypt.DecryptMailTaskFragment;
import com.meltarix.android.pgp.keychain.PrivateKeyPasswordDelegate;
import com.meltarix.android.pgp.keychain.PrivateKeyPasswordHandler;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.android.lib.util.DeviceUtils;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.maillist.MailComposeStarter;

import de.web.mobile.android.mail.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import timber.log.Timber;

public class MailViewActivity extends BaseActivity implements MailViewFragment.MailViewFragmentCallback,
    PrivateKeyPasswordHandler, ViewPager.OnPageChangeListener {

    /**
     * Each of these key strings names a value read from the launch intent or the saved-state
     * bundle and written back in onSaveInstanceState.
     */
    public static final String CLICKED_MAIL_ID_KEY = "MailViewActivity.ClickedMailId";

    public static final String FOLDER_ID_KEY = "MailViewActivity.FolderId";

    public static final String PAGER_SELECTION_FOLDER_ID_KEY = "MailViewActivity.pagerSelectionFolderId";

    public static final String CLICKED_ACCOUNT_ID_KEY = "MailViewActivity.AccountId";

    public static final String QUERY_KEY = "MailViewActivity.Query";

    public static final String FILTER_KEY = "MailViewActivity.Filters";

    public static final String UUID_LIST_KEY = "MailViewActivity.Uuids";

    public static final String OPENED_FROM_NOTIFICATION_KEY = "MailViewActivity.OpenedFromNotification";

    public static final String PRIVATE_KEY_PASSWORD_KEY = "PRIVATE_KEY_PASSWORD";

    public static final String ANALYTICS_SCREEN_NAME_MAIL_VIEW = "mail_view";

    /**
     * Both thresholds are compared with the pager's positionOffset, a 0..1 fraction of the page
     * width; onPageScrolled shows which share of a neighbour page each one stands for.
     */
    private static final float DISTANCE_HALF_BETWEEN_THRESHOLD=0.25f;

    private static final float DISTANCE_QUARTER_BETWEEN_THRESHOLD=0.75f;


    private MailViewFragmentPagerAdapter adapter;

    private ViewPager pager;

    @SuppressWarnings("SelfAssignment")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ComponentProvider.getApplicationComponent().inject(this);

        setContentView(R.layout.mail_view_activity);
        pager = findViewById(R.id.mail_fragment_pager);
        // The adapter has to exist before initViewModel, because the mail list observer registered
        // there writes into both pager and adapter.
        initFragmentPagerAdapter();
        initViewModel(savedInstanceState);
    }

    private void initFragmentPagerAdapter() {
        pager.setPageMargin(DeviceUtils.dpToPx(this, 20f));
        adapter = new MailViewFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

    }


    @SuppressWarnings("LineLength")
    private void initViewModel(final Bundle savedInstanceState) {
        MailViewActivityViewModelFactory factory = new MailViewActivityViewModelFactory();
        viewModel = new ViewModelProvider(this, factory).get(MailViewActivityViewModel.class);
        Bundle extras;

        // Saved state is preferred over the intent, so after recreation the pager reopens on the
        // last shown mail rather than the one first clicked; absent long keys read as 0.
        if (savedInstanceState != null) {
            extras = savedInstanceState;
            viewModel.setSelectedMailId(extras.getLong(CLICKED_MAIL_ID_KEY));
            viewModel.setAccountId(extras.getLong(CLICKED_ACCOUNT_ID_KEY));
            viewModel.setFolderId(extras.getLong(FOLDER_ID_KEY));
            viewModel.setPagerSelectedFolderId(extras.getLong(PAGER_SELECTION_FOLDER_ID_KEY));
            viewModel.setSearchQuery(extras.getString(QUERY_KEY));
            // The private key password is only restored from saved state; on a fresh launch the
            // view model keeps whatever it already holds.
            viewModel.setPrivateKeyPassword(extras.getString(PRIVATE_KEY_PASSWORD_KEY));
            viewModel.setMailFilters(extras.getStringArrayList(FILTER_KEY));
            viewModel.setMailUuids(extras.getStringArrayList(UUID_LIST_KEY));
        } else {
            extras = getIntent().getExtras();
            // A launch without extras throws NullPointerException here instead of opening an empty
            // pager.
            Objects.requireNonNull(extras);
            viewModel.setSelectedMailId(extras.getLong(CLICKED_MAIL_ID_KEY));
            viewModel.setAccountId(extras.getLong(CLICKED_ACCOUNT_ID_KEY));
            viewModel.setFolderId(extras.getLong(FOLDER_ID_KEY));
            viewModel.setPagerSelectedFolderId(extras.getLong(PAGER_SELECTION_FOLDER_ID_KEY));
            viewModel.setSearchQuery(extras.getString(QUERY_KEY));
            viewModel.setMailFilters(extras.getStringArrayList(FILTER_KEY));
            viewModel.setMailUuids(extras.getStringArrayList(UUID_LIST_KEY));
            // Ad preloading runs only for a fresh notification launch, never when the activity is
            // rebuilt from saved state.
            if (extras.getBoolean(OPENED_FROM_NOTIFICATION_KEY, false)) {
                trackerHelper.callTracker(MailTrackerSections.GOOGLE_ADS_PRELOAD_FROM_MAILVIEW_NOTIFICATION);
                googleInboxAdLoader.preloadGoogleAds(viewModel.getAccountId());
            }
        }

        // The observer is registered before loadMails so the first loaded list reaches the
        // adapter.
        viewModel.getMailList().observe(this, mailListUpdateObserver);
        //noinspection ConstantConditions
        setPrivateKeyPasswordDelegate(new PrivateKeyPasswordDelegate(this, accountId, viewModel.getPrivateKeyPassword()));
        viewModel.loadMails();
    }


    @SuppressWarnings("SameReturnValue")
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.mail_view_options, menu);
        return true;
    }


    @SuppressWarnings({"CatchAndPrintStackTrace", "ConstantConditions"})
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        menu.findItem(R.id.lock_app).setVisible(pinLockManager.isLockingEnabled());
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped on configuration changes, so the cached files stay available to the recreated
        // activity.
        if (isFinishing()) {
            cleanCacheDirectory();
        }
    }

    private void cleanCacheDirectory() {
        Timber.d("cleanCacheDirectory");
        // listFiles returns null when the cache directory cannot be listed, and then nothing is
        // deleted; other cache files are kept, and a failed delete is only logged.
        File[] files = getApplicationContext().getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                if (fileName.startsWith("secure_attachment")
                    || fileName.startsWith("inlined_body_")) {
                    boolean result = file.delete();
                    Timber.v("Clean up file %s, result: %s ", file.toString(), result);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.lock_app:
                pinLockManager.setLocked();
                trackerHelper.callTracker(MailTrackerSections.MAILVIEW_LOCK_APP);
                // The lock flag is set before checkIsLocked runs, so the check sees the locked
                // state.
                checkIsLocked();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                // Returning false leaves unknown menu items to other handlers.
                result = false;
                break;
        }
        return result;
    }


    /**
     * Decryption is cancelled before the fragment is removed; onPageSelected calls this so work
     * started for the page just left does not finish after the switch.
     */
    private void removeDecryptMailTaskFragment() {
        FragmentManager fm = getSupportFragmentManager();
        DecryptMailTaskFragment f = (DecryptMailTaskFragment) fm.findFragmentByTag("DecryptMailTaskFragment");
        if (f != null) {
            f.cancelDecryption();
            fm.beginTransaction().remove(f).commit();
        }
    }


    @Override
    public void onBackPressed() {
        Intent upIntent = createParentActivityIntent();

        // Back behaves like Up. When this activity is the task root, or the parent belongs in
        // another task, a fresh back stack ending in the mail list is built; otherwise the
        // existing parent is resumed.
        if (shouldUpRecreateTask(upIntent) || isTaskRoot()) {
            TaskStackBuilder upTaskStackBuilder = TaskStackBuilder.create(this);
            upTaskStackBuilder.addNextIntentWithParentStack(upIntent);
            upTaskStackBuilder.startActivities();
        } else {
            navigateUpTo(upIntent);
        }
    }

    @NonNull
    private Intent createParentActivityIntent() {
        final Intent intent = getParentActivityIntent();
        // The list opens on the account and folder of the mail shown last, since onMailLoaded
        // keeps these fields current.
        intent.putExtra("MailListFragment.AccountId", accountId);
        intent.putExtra("MailListFragment.FolderId", folderId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // The title is cleared so the action bar shows only its custom view.
        getToolbar().setTitle("");
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    @Override
    public void onMailLoaded(final boolean automaticMarkAsRead, final long mailId, final long accountId,
                             final long folderId, final boolean hasAttachments, final String fromAddress,
                             final boolean isSigned, final boolean isEncrypted) {

        viewModel.setSelectedMailId(mailId);

        // Compared before the fields are overwritten, so a new delegate is made only when a page
        // belongs to another account. Unlike the one made in initViewModel, it gets no stored
        // password.
        if (accountId != this.accountId) {
            setPrivateKeyPasswordDelegate(new PrivateKeyPasswordDelegate(this, accountId));
        }
        this.accountId = accountId;
        this.folderId = folderId;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(CLICKED_MAIL_ID_KEY, viewModel.getSelectedMailId());
        outState.putLong(CLICKED_ACCOUNT_ID_KEY, viewModel.getAccountId());
        outState.putLong(FOLDER_ID_KEY, viewModel.getFolderId());
        outState.putLong(PAGER_SELECTION_FOLDER_ID_KEY, viewModel.getPagerSelectedFolderId());
        outState.putString(QUERY_KEY, viewModel.getSearchQuery());
        outState.putString(PRIVATE_KEY_PASSWORD_KEY, getPrivateKeyPassword());
        outState.putStringArrayList(FILTER_KEY, viewModel.getMailFilterStringList());
        // putStringArrayList needs an ArrayList, so the UUIDs are copied into one.
        outState.putStringArrayList(UUID_LIST_KEY, new ArrayList<>(viewModel.getDatabaseMailUuids()));
    }

    @Override
    public void onPrivateKeyPasswordEntered(final String password, final boolean remember, final boolean keySelect,
                                            final int choice) {
        // The account's delegate records the password first; then the visible page retries
        // decrypting with it. If no current fragment exists, only the delegate is updated.
        getPrivateKeyPasswordDelegate(accountId).onPrivateKeyPasswordEntered(password, remember, keySelect, choice);
        MailViewFragment mailViewFragment = getCurrentFragment();
        if (mailViewFragment != null) {
            mailViewFragment.restartDecrypting(password, remember);
        }
    }

    @Override
    public void onNoPrivateKeyPasswordEntered(final boolean remember) {
        getPrivateKeyPasswordDelegate(accountId).onNoPrivateKeyPasswordEntered(remember);
        MailViewFragment mailViewFragment = getCurrentFragment();
        if (mailViewFragment != null) {
            mailViewFragment.showNoPrivateKeyError();
        }
    }

    /**
     * Returns null while the pager is unset; the adapter may also return null, so callers check.
     */
    MailViewFragment getCurrentFragment() {
        if (pager != null) {
            return adapter.getFragment(pager.getCurrentItem());
        }
        return null;
    }

    private MailViewFragment getNextFragment() {
        if (pager != null) {
            return adapter.getFragment(pager.getCurrentItem() + 1);
        }
        return null;
    }

    private MailViewFragment getPreviousFragment() {
        if (pager != null) {
            return adapter.getFragment(pager.getCurrentItem() - 1);
        }
        return null;
    }

    @Override
    public View getViewForSnackbar() {
        // Snackbars are anchored to the coordinator layout of the page currently shown.
        return getCurrentFragment().getCoordinatorLayout();
    }

    protected void setUserActionPerformer(final UserActionPerformer userActionPerformer) {
        this.userActionPerformer = userActionPerformer;
    }


    // Called when the current page is scrolled
    @Override
    public void onPageScrolled(final int position, final float positionOffset,
                               final int positionOffsetPixels) {
        final int currentPosition = pager.getCurrentItem();
        Timber.v("onPageScrolled(position = %s, positionOffset = %s, positionOffsetPixels = %s), " +
            "currentPosition = %s", position, positionOffset, positionOffsetPixels, currentPosition);

        // Only true while the user is dragging, as set in onPageScrollStateChanged, so settling or
        // programmatic moves trigger no loading.
        if (pagerSwiping) {
            PageToLoad presentedPage = PageToLoad.CURRENT;
            // position is the left-hand page of the two on screen. With current page 3, position 2
            // and offset 0.6, page 2 still fills 40%, at least the 25% that offset <= 0.75 allows,
            // so PREVIOUS is chosen. With position 3 and offset 0.3, page 4 fills 30%, and offset
            // >= 0.25 picks NEXT.
            if (position < currentPosition && positionOffset <= DISTANCE_QUARTER_BETWEEN_THRESHOLD) {
                presentedPage = PageToLoad.PREVIOUS;
            } else if (position == currentPosition && positionOffset >= DISTANCE_HALF_BETWEEN_THRESHOLD) {
                presentedPage = PageToLoad.NEXT;
            }


            MailViewFragment fragment = null;
            switch (presentedPage) {
                case NEXT:
                    fragment = getNextFragment();
                    break;
                case PREVIOUS:
                    fragment = getPreviousFragment();
                    break;
                case CURRENT:
                    Timber.d("Current page - no loading needed");
                    break;
                default:
                    break;
            }

            // Nothing is scheduled when the adapter returns no neighbour fragment.
            if (fragment != null) {
                Timber.v("onPageScrolled %s - mail body not shown, page to load %s", position, presentedPage);
                fragment.scheduleWebViewLoadingUrl();
            }
        }
    }

    private final Observer<List<Mail>> mailListUpdateObserver =
        mailList -> {
            // An empty list is ignored, so the pager keeps showing its previous pages.
            if (mailList.size() > 0) {
                // Every page listener is cleared while the adapter changes, so this activity's
                // callbacks stay silent meanwhile. It is added back before setCurrentItem, so the
                // jump to the selected mail still reaches onPageSelected.
                pager.clearOnPageChangeListeners();
                adapter.setMailList(mailList);
                adapter.setSelectedMail(this.viewModel.getSelectedMailId());
                adapter.notifyDataSetChanged();
                pager.addOnPageChangeListener(this);
                int selectedPosition = adapter.getSelectedPosition();
                Timber.v("updateAdapter, setCurrentItem %s", selectedPosition);
                // false makes the pager jump straight to the selected mail, without a scroll
                // animation.
                pager.setCurrentItem(selectedPosition, false);
            }
        };


    /**
     * previousPage holds the last selected position, to tell swipe direction. userSwiped is true
     * from drag-to-settle until settle-to-idle. pagerSwiping is true only while dragging.
     */
    private int previousPage = 0;
    private boolean userSwiped = false;
    private int previousPagerState;
    private boolean pagerSwiping = false;

    @Override
    public void onPageSelected(final int position) {
        Timber.v("onPageSelected %s", position);
        removeDecryptMailTaskFragment();
        if (userSwiped) {
            // A move from 4 to 5 counts as next; any lower or equal position counts as previous.
            if (previousPage < position) {
                trackerHelper.callTracker(MailTrackerSections.MAILVIEW_SWIPE_TO_NEXT_MAIL);
            } else {
                trackerHelper.callTracker(MailTrackerSections.MAILVIEW_SWIPE_TO_PREVIOUS_MAIL);
            }
        }

        previousPage = position;
        // Both neighbours of the new page get mailScrolledAway, so the page just left is covered
        // whichever way the user moved.
        MailViewFragment nextFragment = getNextFragment();
        if (nextFragment != null) {
            nextFragment.mailScrolledAway();
        }

        MailViewFragment previousFragment = getPreviousFragment();
        if (previousFragment != null) {
            previousFragment.mailScrolledAway();
        }
    }

    // Called when the scroll state changes:
    // ViewPager.SCROLL_STATE_IDLE, ViewPager.SCROLL_STATE_DRAGGING, ViewPager.SCROLL_STATE_SETTLING
    @Override
    public void onPageScrollStateChanged(final int state) {
        // A real swipe passes DRAGGING then SETTLING, which sets userSwiped before onPageSelected
        // fires; SETTLING then IDLE clears it. A setCurrentItem call has no drag, so it is never
        // tracked as a swipe.
        pagerSwiping = state == ViewPager.SCROLL_STATE_DRAGGING;
        if (previousPagerState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
            userSwiped = true;
        } else if (previousPagerState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
            userSwiped = false;
        }
        previousPagerState = state;
    }

    @Override
    public String getScreenName() {
        return ANALYTICS_SCREEN_NAME_MAIL_VIEW;
    }

    /**
     * Chosen in onPageScrolled to decide which neighbour, if any, gets its body loading scheduled.
     */
    private enum PageToLoad {
        CURRENT, NEXT, PREVIOUS
    }

    @Inject
    MailComposeStarter mailComposeStarter;

    @Inject
    PersistentCommandEnqueuer commandEnqueuer;

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    GoogleInboxAdLoader googleInboxAdLoader;

    @Inject
    Tracker trackerHelper;

    /**
     * Assigned in initViewModel during onCreate and scoped to this activity through
     * ViewModelProvider.
     */
    MailViewActivityViewModel viewModel;
}
