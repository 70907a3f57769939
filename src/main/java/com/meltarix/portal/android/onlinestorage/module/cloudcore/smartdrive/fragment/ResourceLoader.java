/*
 * Queries a folder's children on a background thread and turns the list and two server-fetch flags
 * into a LoaderResult with a ContentState. While started, it watches the content URI and the event
 * bus. A database change, a finished fetch or a failed fetch marks the content changed, which
 * reloads. Callers set the fetch flag through setDoingServerRequest; a matching
 * OperationFinishedEvent or any SmartDriveException clears it. The last result is cached and
 * delivered again on each restart.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.loader.content.AsyncTaskLoader;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.OperationFinishedEvent;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Loads a folder's stored children in the folder's sort order and loads again whenever they
 * change. While the folder is being fetched from the server an empty folder shows as refreshing;
 * a failed fetch of an empty folder shows as failure.
 */
public class ResourceLoader extends AsyncTaskLoader<LoaderResult> {

    /**
     * Tells the loader the folder's sort order and display mode at load time.
     */
    public interface ContainerSettings {
        SortOrder getSortOrder(String containerId);

        int getDisplayMode(String containerId);
    }

    private final String containerId;
    private final AccountId accountId;
    private final Uri containerContentUri;
    private final ContainerSettings settings;
    /**
     * Runs on the main looper. onContentChanged forces a load while started, or otherwise
     * remembers the change for the next onStartLoading.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    };
    /**
     * Volatile because loadInBackground reads these two flags on a worker thread while the main
     * thread changes them.
     */
    private volatile boolean doingServerRequest;
    private volatile boolean failed;
    private boolean observing;
    private LoaderResult lastResult;

    public ResourceLoader(Context context, AccountId accountId, String containerId, Uri containerContentUri,
                          ContainerSettings settings) {
        super(context);
        this.accountId = accountId;
        this.containerId = containerId;
        this.containerContentUri = containerContentUri;
        this.settings = settings;
    }

    /**
     * Starting a fetch clears an earlier failure, so an empty folder shows as refreshing rather
     * than failed. Ending a fetch leaves failed as it is. Either way the list reloads so the new
     * state appears.
     */
    public void setDoingServerRequest(boolean doingServerRequest) {
        this.doingServerRequest = doingServerRequest;
        if (doingServerRequest) {
            failed = false;
        }
        onContentChanged();
    }

    @Override
    public LoaderResult loadInBackground() {
        List<Resource> resources = new ResourceHelper(getContext())
                .getChildrenResources(containerId, accountId, settings.getSortOrder(containerId));
        // Stored children always win. An empty folder shows REFRESH_FROM_SERVER during a fetch,
        // FAILURE after a failed one, and EMPTY otherwise. For example, zero children with
        // doingServerRequest false and failed true gives FAILURE.
        ContentState state;
        if (!resources.isEmpty()) {
            state = ContentState.HAS_CONTENT;
        } else if (doingServerRequest) {
            state = ContentState.REFRESH_FROM_SERVER;
        } else if (failed) {
            state = ContentState.FAILURE;
        } else {
            state = ContentState.EMPTY;
        }
        return new LoaderResult(resources, state, null, settings.getDisplayMode(containerId));
    }

    @Override
    public void deliverResult(LoaderResult data) {
        // Results finishing after reset are dropped. Results arriving while stopped are kept in
        // lastResult and delivered on the next start.
        if (isReset()) {
            return;
        }
        lastResult = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        // Registers once per start-reset cycle; onReset unregisters, so the observer and the bus
        // subscription stay paired.
        if (!observing) {
            getContext().getContentResolver().registerContentObserver(containerContentUri, true, observer);
            EventBus.getDefault().register(this);
            observing = true;
        }
        if (lastResult != null) {
            deliverResult(lastResult);
        }
        // Reloads when a change arrived while stopped or when nothing has been loaded yet;
        // otherwise the cached result delivered above is enough.
        if (takeContentChanged() || lastResult == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (observing) {
            getContext().getContentResolver().unregisterContentObserver(observer);
            EventBus.getDefault().unregister(this);
            observing = false;
        }
        lastResult = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OperationFinishedEvent event) {
        // Only a finished single operation on this very folder ends the fetch; compound operations
        // and other resources are ignored.
        if (doingServerRequest && event.getOperation() != null && containerId.equals(event.getOperation().getResourceId())) {
            doingServerRequest = false;
            onContentChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SmartDriveException exception) {
        // Any SmartDriveException on the bus counts, with no check of its resource. A running
        // fetch ends, and an empty folder then shows FAILURE.
        if (doingServerRequest) {
            doingServerRequest = false;
            failed = true;
            onContentChanged();
        }
    }
}
