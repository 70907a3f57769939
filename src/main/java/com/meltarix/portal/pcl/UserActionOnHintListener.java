package com.meltarix.portal.pcl;

/**
 * Connects a Hint with the User Actions on it.
 */
public interface UserActionOnHintListener {

    /**
     * Called when the user closed a Hint.
     */
    void onUserClosedHint();
}
