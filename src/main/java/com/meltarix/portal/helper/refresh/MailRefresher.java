package com.meltarix.portal.helper.refresh;

/**
 * Starts refreshing a mail list (a folder, an account or the unified inbox) from the server.
 */
public interface MailRefresher {

    /**
     * @return whether a refresh was started
     */
    boolean refresh();
}
