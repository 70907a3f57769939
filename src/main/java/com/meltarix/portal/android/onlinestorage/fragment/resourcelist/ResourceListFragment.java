/*
 * Shows a cloud storage folder listing with a main floating button that opens a bottom sheet for a
 * new folder or a document import, a quick-share button that appears only while exactly one item
 * is selected, a PCL message view, and share create and edit menu entries. The Android lifecycle
 * drives it: onCreate injects dependencies and restores navigation and the saved orientation,
 * onCreateView wires the buttons, onViewCreated builds the content and file-action managers,
 * onStart fetches the PCL message, and onStop disposes both Rx subscriptions. Background lookups
 * run on the io scheduler and deliver on the main thread. Resource lookups share one subscription
 * slot, so a newer lookup cancels an unfinished one.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.ui.PCLActionExecutorProvider;
import com.meltarix.android.pcl.ui.PCLItemView;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.OnlineStoragePclActionExecutor;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PCLDisplayFilterValidator;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclLocation;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.fragment.HostTabSelectionListener;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.Tagable;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.bottomsheet.ActionBottomSheetDialogFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.HostHelper;

import javax.inject.Inject;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class ResourceListFragment
        extends ResourceListWithOptionsMenuFragment
        implements
        ActionBottomSheetDialogFragment.OnEntryClickListener,
        PCLActionExecutorProvider,
        HostTabSelectionListener,
        Tagable {

    public static final String TAG = "ResourceListFragment";
    /**
     * Wildcard MIME type, so the document picker offers files of every type.
     */
    private static final String MIME_TYPE_GENERIC = "*/*";
    /**
     * Bundle key that onSaveInstanceState writes the orientation under and onCreate reads it back
     * from.
     */
    private static final String LAST_KNOWN_ORIENTATION = "LAST_KNOWN_ORIENTATION";

    @Inject
    PCLProvider pclProvider;

    @Inject
    PclDisplayer pclDisplayer;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    OnlineStoragePclActionExecutor onlineStoragePclActionExecutor;

    @Inject
    ResourceHelper resourceHelper;

    /**
     * Subscription for the PCL lookup started in onStart; onStop disposes it.
     */
    private Disposable pclDisposable;
    /**
     * Subscription for the one resource lookup allowed at a time; fetchCurrentResource disposes
     * the old one before replacing it, and onStop disposes it too.
     */
    private Disposable resourceDisposable;

    private FloatingActionButton fab;
    private FloatingActionButton fabQuickShare;
    private PCLItemView pclItemView;
    /**
     * Orientation when state was last saved, or at first creation;
     * isResumedWithoutOrientationChange compares it with the current one.
     */
    private int lastKnownOrientation;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before anything else here, so every @Inject field is set before later
        // lifecycle methods read it.
        ComponentProvider.getApplicationComponent().inject(this);
        setHasOptionsMenu(true);
        // Navigation is rebuilt from savedInstanceState, which is null on first creation.
        setNavigationManager(new NavigationManagerFactory().restoreOrCreateRoot(savedInstanceState));
        // After recreation the saved value is kept so a rotation can be detected; on first
        // creation the current orientation is used, so no change is reported.
        if (savedInstanceState != null && savedInstanceState.containsKey(LAST_KNOWN_ORIENTATION)) {
            lastKnownOrientation = savedInstanceState.getInt(LAST_KNOWN_ORIENTATION);
        } else {
            lastKnownOrientation = getResources().getConfiguration().orientation;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(R.layout.cloud_fragment_resource_list, container, false);
        fab = rootView.findViewById(R.id.fab);
        fabQuickShare = rootView.findViewById(R.id.fab_quick_share);
        // The sheet is shown as a child fragment under its TAG, and onClickBottomSheet finds it by
        // that same tag to remove it.
        fab.setOnClickListener(view -> {
            final ActionBottomSheetDialogFragment actionBottomSheetDialogFragment =
                    ActionBottomSheetDialogFragment.newInstance();

            actionBottomSheetDialogFragment.show(
                    getChildFragmentManager(),
                    ActionBottomSheetDialogFragment.TAG);
        });
        fabQuickShare.setOnClickListener(view -> quickShareSelectedItem());

        pclItemView = rootView.findViewById(R.id.pcl_item_view);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the PCL message is fetched again after each stop.
        displayPcl();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking fires only while the cloud tab is the selected host tab, so resuming behind
        // another tab sends nothing.
        sendPixelIfCloudTabSelected();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // Create and edit are consumed here; every other id goes to the superclass.
        if (R.id.menu_create_share == itemId) {
            createShare();
            return true;
        } else if (R.id.menu_edit_share == itemId) {
            editShare();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onThisTabSelected() {
        super.onThisTabSelected();
        tracker.callTracker(TrackerSection.PI_FILE_LIST);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposing keeps pending callbacks from touching views after the fragment stops; the null
        // checks cover a stop before any subscription was made.
        if (pclDisposable != null && !pclDisposable.isDisposed()) {
            pclDisposable.dispose();
        }
        if (resourceDisposable != null && !resourceDisposable.isDisposed()) {
            resourceDisposable.dispose();
        }
    }

    private void sendPixelIfCloudTabSelected() {
        if (HostHelper.isCloudTabSelected(getActivity())) {
            tracker.callTracker(TrackerSection.PI_FILE_LIST);
        }
    }

    private void displayPcl() {
        // The filter drops the result if the fragment is no longer added, so nothing is shown
        // then. An empty optional hides the view. An error is logged and reported, and the view is
        // left as it was.
        pclDisposable = Maybe.fromCallable(
                () -> pclProvider.getMessageToDisplay(new PCLDisplayFilterValidator(PclLocation.RESOURCE_LIST)))

                .filter(optionalPcl -> isAdded())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pclMessageOptional -> {
                    if (pclMessageOptional.isPresent()) {
                        // The last argument is true only when the orientation is unchanged since
                        // state was saved.
                        pclDisplayer.displayPcl(pclMessageOptional.getValue(),
                                getPCLActionExecutor(),
                                getChildFragmentManager(),
                                pclItemView,
                                isResumedWithoutOrientationChange());
                    } else {
                        pclItemView.hide();
                    }
                }, throwable -> {
                    Timber.w(throwable, "Failed to fetch the pcl to display it");
                    CrashInfo.submitHandledCrash(throwable, "Failed to fetch the pcl to display");
                });
    }

    /**
     * Example: state was saved in portrait (1) and the fragment is recreated in landscape (2), so
     * 1 != 2 and this returns false; on a first creation both values match.
     */
    private boolean isResumedWithoutOrientationChange() {
        return (lastKnownOrientation == getResources().getConfiguration().orientation);
    }

    private void resetFab() {
        // Any running view Animation is cancelled before the property animation slides the button
        // back to translationY 0, decelerating with factor 2.
        final Animation currentAnimation = fab.getAnimation();
        if (currentAnimation != null) {
            currentAnimation.cancel();
        }
        final ViewPropertyAnimator animator = fab.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(2));

        // A view's ViewPropertyAnimator is shared, so setting this no-op listener replaces any
        // listener left by an earlier animation of the button.
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    @Override
    public void onClickBottomSheet(int itemId) {

        // Only these two ids act; any other id still closes the sheet below.
        if (itemId == R.id.menu_new_folder) {
            tracker.callTracker(TrackerSection.UPLOAD_NEW_MANUAL_FOLDER);
            getFileActionsManager().showNewFolderDialog();
        } else if (itemId == R.id.menu_import_document) {
            tracker.callTracker(TrackerSection.UPLOAD_NEW_MANUAL_DOCUMENT);
            startPickerIntent();
        }

        // Removing the sheet through the child fragment manager closes it after every click,
        // whatever the item was.
        final Fragment fragment = getChildFragmentManager().findFragmentByTag(ActionBottomSheetDialogFragment.TAG);
        getChildFragmentManager()
                .beginTransaction()
                .remove(fragment)
                .commit();
    }

    private void startPickerIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(MIME_TYPE_GENERIC);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Lets the user pick several documents in one go.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        // The pick result comes back under FileActionsManager.CODE_PICK_FILE.
        startActivityForResult(
                Intent.createChooser(intent, getString(R.string.cloud_get_content_chooser_title)),
                FileActionsManager.CODE_PICK_FILE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The content manager must be set first, because FileActionsManager receives
        // getContentManager().
        setContentManager(new ContentManager(
                getRecyclerView(),
                getNavigationManager(),
                getLoaderManager(),
                getUiManager(),
                new EmptyStateViewManager(getEmptyView()),
                getAdapter(),
                this,
                false));

        setFileActionsManager(new FileActionsManager(
                getNavigationManager(),
                getUiManager(),
                getContentManager()));
    }

    @Override
    public void onStartActionMode() {
        super.onStartActionMode();
        // The main button stays hidden for the whole action mode.
        fab.hide();
    }

    @Override
    public void onFinishActionMode(boolean cancelMode) {
        super.onFinishActionMode(cancelMode);
        // Ending action mode restores the main button and always hides quick share, whatever the
        // selection was.
        fab.show();
        fabQuickShare.hide();
    }

    @Override
    protected void onLoadPerformed() {
        super.onLoadPerformed();
        // After each load the main button slides back to its resting position.
        resetFab();
    }

    @Override
    public OnlineStoragePclActionExecutor getPCLActionExecutor() {
        return onlineStoragePclActionExecutor;
    }

    @Override
    protected void setActionMenuItemsVisibility(Menu menu) {
        super.setActionMenuItemsVisibility(menu);

        final MenuItem searchItem = menu.findItem(R.id.menu_search);
        // Search is shown in every folder.
        searchItem.setVisible(true);

        final MenuItem createShareMenuItem = menu.findItem(R.id.menu_create_share);
        final MenuItem editShareMenuItem = menu.findItem(R.id.menu_edit_share);

        // The share items are decided asynchronously and keep their previous visibility until the
        // lookup completes.
        decideOnShareMenuOptionItems(createShareMenuItem, editShareMenuItem);
    }

    private void createShare() {
        // Looks up the folder of the current breadcrumb segment, then starts the sharing picker
        // with request code 27.
        fetchCurrentResource(getNavigationManager().getCurrentBreadcrumbSegment().resourceId, resource -> {
            tracker.callTracker(TrackerSection.CREATE_SHARE_CLICKED);
            SharingPickerActivity.start(ResourceListFragment.this, resource, 27);
        });
    }

    private void editShare() {
        // Same lookup as createShare, but opens the share details of the current folder.
        fetchCurrentResource(getNavigationManager().getCurrentBreadcrumbSegment().resourceId, resource -> {
            tracker.callTracker(TrackerSection.SHARE_EDIT_SHARE_CLICKED);
            ShareDetailActivity.startShareDetailActivity(context, resource);
        });
    }

    private void decideOnShareMenuOptionItems(final MenuItem createShareMenuItem, final MenuItem editShareMenuItem) {
        final String currentResourceId = getNavigationManager().getCurrentBreadcrumbSegment().resourceId;
        // Compares the current id with the root alias to tell whether the user is at the top
        // level.
        final boolean currentFolderIsRoot =
                StringUtils.areEqual(currentResourceId, SmartDriveCommunicator.getAliases().getRoot());

        // Root hides both items; otherwise a shared folder shows only edit and an unshared one
        // shows only create.
        fetchCurrentResource(currentResourceId, resource -> {
            createShareMenuItem.setVisible(!currentFolderIsRoot && !resource.isShared());
            editShareMenuItem.setVisible(!currentFolderIsRoot && resource.isShared());
        });
    }

    private void fetchCurrentResource(String currentResourceId, Consumer<Resource> onSuccess) {
        // Disposing the previous lookup means only the latest caller's onSuccess runs; an earlier
        // create, edit or menu lookup still pending is dropped.
        if (resourceDisposable != null && !resourceDisposable.isDisposed()) {
            resourceDisposable.dispose();
        }

        // In RxJava 2, emitting a null resource becomes an error; errors only reach Timber::e, and
        // onSuccess is not called.
        resourceDisposable = Single.<Resource>create(emitter -> emitter.onSuccess(resourceHelper.getResourceById(
                currentResourceId,
                onlineStorageAccountManager.getSelectedAccountId()
        )))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, Timber::e);
    }

    @Override
    public void onSelectionChanged() {
        // Example: a count of 1 shows quick share; 0 or 2 hides it. The isOrWillBe checks avoid
        // restarting an animation already heading that way.
        int countSelectedResources = getSelectionTracker().getSelectedResourcesCount();
        if (countSelectedResources == 1) {
            if (fabQuickShare.isOrWillBeHidden()) {
                fabQuickShare.show();
            }
        } else {
            if (fabQuickShare.isOrWillBeShown()) {
                fabQuickShare.hide();
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The current orientation is stored so that onCreate can tell after recreation whether the
        // device rotated.
        outState.putInt(LAST_KNOWN_ORIENTATION, getResources().getConfiguration().orientation);
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getNavigationTag() {
        return TAG;
    }
}
