/*
 * OnCommit adapts two procedures to the callback interface and forwards each call to them
 * unchanged: onCommit passes the committed id and a possibly null etag to the first, and onError
 * passes the failure to the second.
 */
package com.meltarix.davsync.syncframework.model;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.defaults.FragileBiProcedure;
import com.meltarix.davsync.syncframework.defaults.FragileProcedure;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A callback that's notified when an operation has been committed or has failed.
 */
public interface OnCommitCallback<T>
{
    void onCommit(@Nonnull Id<T> id, @Nullable String etag) throws RemoteException, OperationApplicationException;

    /**
     * Declared to throw Throwable so an implementation may rethrow the error it receives.
     */
    void onError(@Nonnull Throwable throwable) throws Throwable;

    final class OnCommit<T> implements OnCommitCallback<T>
    {
        private final FragileBiProcedure<? super Id<T>, String, RemoteException, OperationApplicationException>
                onCommitDelegate;

        private final FragileProcedure<Throwable, Throwable> onErrorDelegate;


        public OnCommit(
                FragileBiProcedure<? super Id<T>, String, RemoteException, OperationApplicationException> onCommit)
        {
            // The default error handler does nothing, so with this constructor every failure
            // reaching onError is dropped.
            this(onCommit, throwable -> {
            });
        }


        public OnCommit(
                FragileBiProcedure<? super Id<T>, String, RemoteException, OperationApplicationException> onCommit,
                FragileProcedure<Throwable, Throwable> onError)
        {
            onCommitDelegate = onCommit;
            onErrorDelegate = onError;
        }


        @Override
        public void onCommit(@Nonnull Id<T> id, @Nullable String etag)
                throws RemoteException, OperationApplicationException
        {
            // The etag may be null and is passed on as given.
            onCommitDelegate.process(id, etag);
        }


        @Override
        public void onError(@Nonnull Throwable throwable) throws Throwable
        {
            onErrorDelegate.process(throwable);
        }
    }
}
