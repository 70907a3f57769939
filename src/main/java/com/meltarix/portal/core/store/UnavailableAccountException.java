/*
 * Unchecked, so it can pass through code that declares no exceptions; the cause keeps the failure
 * that made the store unreachable.
 */
package com.meltarix.portal.core.store;

/**
 * The account's mail store cannot be reached right now (e.g. the account is being removed); the
 * caller tries again later.
 */
public class UnavailableAccountException extends RuntimeException {

    public UnavailableAccountException(Throwable cause) {
        super(cause);
    }
}
