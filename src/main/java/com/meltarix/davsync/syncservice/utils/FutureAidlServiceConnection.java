/*
 * Binds a service in the constructor and lets callers block until the binding delivers a binder,
 * then turns it into the AIDL interface through StubProxy. The connection callbacks and service()
 * share the binder field under the instance lock. onServiceConnected sets it and wakes the
 * waiters; onServiceDisconnected clears it, so a later service() waits again.
 */
package com.meltarix.davsync.syncservice.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import java.util.concurrent.TimeoutException;

/**
 * A {@link FutureServiceConnection} that binds the service given by an intent on creation and returns its binder as
 * the AIDL interface made by a {@link StubProxy}.
 */
public final class FutureAidlServiceConnection<T extends IInterface> implements FutureServiceConnection<T>
{
    public interface StubProxy<T>
    {
        T asInterface(IBinder iBinder);
    }


    private final Context context;
    private final StubProxy<T> stubProxy;
    private final ServiceConnection connection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            synchronized (FutureAidlServiceConnection.this)
            {
                binder = service;
                FutureAidlServiceConnection.this.notifyAll();
            }
        }


        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            synchronized (FutureAidlServiceConnection.this)
            {
                binder = null;
            }
        }
    };
    private final boolean bound;
    private IBinder binder;


    public FutureAidlServiceConnection(Context context, Intent intent, StubProxy<T> stubProxy)
    {
        // Uses the application context when there is one, so the binding is not tied to a
        // shorter-lived context.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.stubProxy = stubProxy;
        this.bound = this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }


    @Override
    public synchronized T service(long timeout) throws TimeoutException, InterruptedException
    {
        // A failed bindService never connects, so this fails at once instead of waiting out the
        // timeout.
        if (!bound)
        {
            throw new TimeoutException("Service could not be bound");
        }
        // The deadline is fixed once and each wake-up waits only for what is left. Example:
        // timeout 5000, woken after 2000 with no binder, the next wait is about 3000 ms.
        long end = System.currentTimeMillis() + timeout;
        while (binder == null)
        {
            long wait = end - System.currentTimeMillis();
            if (wait <= 0)
            {
                throw new TimeoutException("Service not connected after " + timeout + " ms");
            }
            wait(wait);
        }
        return stubProxy.asInterface(binder);
    }


    @Override
    public void disconnect()
    {
        // Only a successful bind is undone.
        if (bound)
        {
            context.unbindService(connection);
        }
    }
}
