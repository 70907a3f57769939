/*
 * Cancellation is polled: a long crypto run stops only at the points where it calls isCancelled.
 */
package com.meltarix.android.pgp.controller.crypto;

/**
 * Asked between the steps of a long crypto run whether the caller gave up.
 */
public interface CancelledInterface {
    boolean isCancelled();
}
