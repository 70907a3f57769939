/*
 * Gives a bound service's interface once its connection arrives, within a timeout, and ends the
 * binding on disconnect.
 */
package com.meltarix.davsync.syncservice.utils;

import java.util.concurrent.TimeoutException;

/**
 * A connection to a bound service that becomes available some time after binding.
 */
public interface FutureServiceConnection<T>
{
    /**
     * Returns the service interface, waiting at most the given number of milliseconds for the connection.
     */
    T service(long timeout) throws TimeoutException, InterruptedException;

    void disconnect();
}
