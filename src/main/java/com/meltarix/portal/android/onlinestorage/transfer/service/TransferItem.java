/*
 * Base of the items the transfer service runs. It keeps the mutable state that is written back to
 * the queue row: status, error type and counter, name and size. It also links the row to a
 * TransferCanceller. registerCancellingObserver watches the queue URI and re-reads the row's
 * stored status on every change, then cancels or pauses the canceller. The service unregisters the
 * observer when the item's run ends. Subclasses supply the transfer itself, the way state is
 * written back, and the conditions (network type, charging, roaming) that the service checks
 * before running the item.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.transfer.network.TransferCanceller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One entry of the upload or download queue while a transfer service works on it: the state of its
 * queue row, and a canceller that stops the running transfer when the row is cancelled or paused
 * in the queue.
 */
public abstract class TransferItem {

    private final AccountId accountId;
    private final String dbRowId;
    /**
     * One canceller per item, created with it, so a stop always targets this item's transfer only.
     */
    private final TransferCanceller canceller = new TransferCanceller();
    private ErrorType errorType;
    private int errorCounter;
    private String name;
    private long size;
    private Status status;
    /**
     * Non-null only between register and unregister; it also serves as the guard against
     * registering twice.
     */
    private ContentObserver cancellingObserver;

    protected TransferItem(AccountId accountId, String dbRowId, ErrorType errorType, int errorCounter, String name,
                           long size, Status status) {
        this.accountId = accountId;
        this.dbRowId = dbRowId;
        this.errorType = errorType;
        this.errorCounter = errorCounter;
        this.name = name;
        this.size = size;
        this.status = status;
    }

    /**
     * @return the tag of the worker that starts this item's service again later.
     */
    public abstract String getWorkerTag();

    /**
     * Runs the transfer on the calling thread; failures are reported as SmartDriveException so the
     * service can sort them by ErrorType.
     */
    public abstract void execute(Context context, SmartDriveNotifications notifications) throws SmartDriveException;

    public abstract void setStatusFailed(ErrorType errorType);

    /**
     * Writes the item's state back into its queue row.
     */
    public abstract void updateItemState();

    abstract boolean isAutomaticTransfer();

    abstract boolean isExternalResource();

    /**
     * @return the connection type (ConnectivityManager.TYPE_*) the item needs, -1 for any.
     */
    public int requiredConnectionType() {
        // Default: any connection type is enough.
        return -1;
    }

    public boolean isChargingRequired() {
        return false;
    }

    public boolean isAllowedOnRoaming() {
        return true;
    }

    /**
     * Looks the account up on every call, so it always returns the client of the account as it is
     * currently registered.
     */
    protected RestFSClient getSmartDriveClient() {
        return ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().getAccount(accountId)
                .getRestFsClient();
    }

    @SafeVarargs
    protected static <T> List<T> getAsList(T... elements) {
        // Copies into an ArrayList because Arrays.asList is fixed-size; callers get a list they
        // can add to.
        return new ArrayList<>(Arrays.asList(elements));
    }

    /**
     * Watches the queue: once this item's row is cancelled or paused there, the running transfer
     * is stopped. The observer goes away with {@link #unregisterCancellingObserver(Context)}.
     */
    protected void registerCancellingObserver(Context context, final Uri queueUri) {
        // A second call while registered does nothing, so repeated calls never stack observers.
        if (cancellingObserver != null) {
            return;
        }
        // The handler on the main looper makes onChange, and therefore the status query, run on
        // the main thread.
        Looper looper = Looper.getMainLooper();
        cancellingObserver = new ContentObserver(new Handler(looper)) {
            @Override
            public void onChange(boolean selfChange) {
                checkStoredStatus(queueUri);
            }
        };
        // notifyForDescendants is true, so changes to URIs below queueUri, such as a single row's
        // URI, also trigger the check.
        context.getContentResolver().registerContentObserver(queueUri, true, cancellingObserver);
        // An initial check catches a cancel or pause that was stored before the observer was in
        // place.
        checkStoredStatus(queueUri);
    }

    /**
     * Package-private; TransferService.process calls it in its finally block, so the observer ends
     * with each run of the item.
     */
    void unregisterCancellingObserver(Context context) {
        if (cancellingObserver != null) {
            context.getContentResolver().unregisterContentObserver(cancellingObserver);
            cancellingObserver = null;
        }
    }

    private void checkStoredStatus(Uri queueUri) {
        Status stored = ComponentProvider.getApplicationComponent().getTransferQueueHelper()
                .getStoredStatus(queueUri, dbRowId);
        // A missing row (null) is treated like a cancel, so deleting the row from the queue stops
        // its transfer.
        if (stored == null || stored == Status.CANCELLED) {
            canceller.cancel();
        } else if (stored == Status.PAUSED) {
            canceller.pause();
        }
    }

    public AccountId getAccountId() {
        return accountId;
    }

    public String getDbRowId() {
        return dbRowId;
    }

    public TransferCanceller getCanceller() {
        return canceller;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public int getErrorCounter() {
        return errorCounter;
    }

    public void setErrorCounter(int errorCounter) {
        this.errorCounter = errorCounter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
