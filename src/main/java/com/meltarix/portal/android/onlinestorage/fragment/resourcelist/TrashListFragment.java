/*
 * Shows the trash as a resource list and lets the user empty it after confirming. onCreate injects
 * dependencies and subscribes to confirmation events under EMPTY_TRASH_CONFIRMATION_EVENT_TAG. The
 * options menu opens a ConfirmationDialogFragment with that same tag, and a CONFIRMED event leads
 * to requestEmptyTrash on the client. onCreateView sets the navigation manager, and onViewCreated
 * builds the content and file action managers from it, so the view steps depend on that order. The
 * subscription lives in a CompositeDisposable that is disposed in onDestroy.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.Tagable;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * The class for the trash fragment view.
 */
public class TrashListFragment extends ResourceListWithOptionsMenuFragment implements Tagable {

    public static final String TAG = "TrashListFragment";
    /**
     * Routing key shared by the dialog and the event-bus subscription. A dialog created with
     * another tag would not reach observeEmptyTrashConfirmationDialog.
     * UiManager.showEmptyTrashDialog uses the same key.
     */
    public static final String EMPTY_TRASH_CONFIRMATION_EVENT_TAG = "EMPTY_TRASH_CONFIRMATION_TAG";

    @Inject
    ConfirmationDialogEventBus confirmationDialogEventBus;

    /**
     * Holds the confirmation subscription made in onCreate. It is created when the field is
     * initialized, so it exists before onCreate adds to it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public TrashListFragment() {
        // Required empty public constructor.
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before observeEmptyTrashConfirmationDialog, which reads the injected
        // confirmationDialogEventBus. Subscribing first would dereference a null field.
        ComponentProvider.getApplicationComponent().inject(this);
        setHasOptionsMenu(true);

        // onCreate runs once per fragment instance, so there is one subscription per instance,
        // released in onDestroy.
        observeEmptyTrashConfirmationDialog();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.cloud_no_fab_fragment, container, false);

        // ContentManager and FileActionsManager take this navigation manager in onViewCreated, so
        // it must be set here, before the view is created.
        setNavigationManager(new NavigationManagerFactory().restoreOrCreateTrash(getContext(), savedInstanceState));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // FileActionsManager on the next statement takes getContentManager(), so the content
        // manager must be set first.
        setContentManager(new ContentManager(getRecyclerView(),
                getNavigationManager(),
                getLoaderManager(),
                getUiManager(),
                new EmptyStateViewManager(getEmptyView()),
                getAdapter(),
                this,
                true));
        setFileActionsManager(new FileActionsManager(getNavigationManager(), getUiManager(), getContentManager()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the trash section every time the fragment resumes, including returns from other
        // screens.
        tracker.callTracker(TrackerSection.PI_TRASH);
    }

    @Override
    protected void setActionMenuItemsVisibility(Menu menu) {
        super.setActionMenuItemsVisibility(menu);

        MenuItem item = menu.findItem(R.id.menu_empty_trash);
        // Empty trash is offered only where isRoot is true. In subfolders of the trash the item is
        // hidden.
        item.setVisible(getNavigationManager().isRoot());

        // Search is always hidden here, whatever the parent made visible.
        menu.findItem(R.id.menu_search).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;

        // Showing the dialog empties nothing. The request is only sent when the CONFIRMED event
        // arrives in the subscription.
        if (item.getItemId() == R.id.menu_empty_trash) {
            ConfirmationDialogFragment
                    .newInstance(getResources().getString(R.string.cloud_confirm_trash_delete_title),
                                 getResources().getString(R.string.cloud_confirm_trash_delete_message),
                                 getResources().getString(R.string.cloud_alert_okay),
                                 getResources().getString(R.string.cloud_alert_abort),
                                 EMPTY_TRASH_CONFIRMATION_EVENT_TAG)
                    .show(getChildFragmentManager(), TAG);

            result = true;
        } else {
            // Other items go to the parent handler, and its result is returned.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy stops confirmation events from reaching a fragment that
        // is being destroyed.
        disposables.dispose();
        super.onDestroy();
    }

    private void observeEmptyTrashConfirmationDialog() {
        // Subscribes on the io scheduler and delivers events on the main thread, so the handler
        // can use fragment state. The error handler only logs, and in RxJava an error ends the
        // stream, so later confirmations would no longer be handled.
        disposables.add(confirmationDialogEventBus
                                .getEvents(EMPTY_TRASH_CONFIRMATION_EVENT_TAG)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(event -> {
                                    // Other events, such as a cancel, are ignored.
                                    if (ConfirmationDialogFragment.ConfirmationDialogEvent.CONFIRMED == event) {
                                        RestFSClient client = getClient();
                                        // When getClient returns null, no request is sent and only
                                        // a warning is logged.
                                        if (client != null) {
                                            client.requestEmptyTrash();
                                        } else {
                                            Timber.w("No RestFsClient -> Cannot empty trash");
                                        }
                                    }
                                }, e -> Timber.w(e, "Failed to empty the trash")));
    }

    @NonNull
    @Override
    public String getNavigationTag() {
        // Returns the same TAG string that names the dialog fragment in onOptionsItemSelected.
        return TrashListFragment.TAG;
    }

}
