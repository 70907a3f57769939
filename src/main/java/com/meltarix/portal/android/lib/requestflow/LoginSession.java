/*
 * Lets a request flow load an account's mobile context only once across threads and report token
 * failures. RequestFlow checks availability and reads getVersion outside the lock, then checks
 * both again inside synchronized(getLock()) before calling requestMobileContext. For that second
 * check to notice a load by another thread, the version must change on every successful load.
 */
package com.meltarix.portal.android.lib.requestflow;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;

/**
 * The login state of one account: its mobile context (the service endpoints and scopes), which the
 * request flows load when it is missing.
 */
public interface LoginSession {

    boolean isMobileContextAvailable();

    /**
     * @return the number of successful mobile context loads, to tell whether another thread has
     * loaded it meanwhile.
     */
    int getVersion();

    /**
     * @return the monitor that serialises mobile context loads.
     */
    Object getLock();

    /**
     * Loads the mobile context.
     *
     * @return the new version.
     */
    int requestMobileContext() throws LoginException, RequestException;

    /**
     * Told about an exception while getting an access token, so that a revoked grant logs the
     * account out.
     */
    void handleTokenInvalidException(Exception exception);
}
