/*
 * Holds one process-wide switch for the login logic behind static accessors; the class cannot be
 * instantiated.
 */
package com.meltarix.portal.android.lib;

/**
 * Settings of the login logic that the app sets once at start.
 */
public final class LoginLogicConfig {

    /**
     * volatile, so a value set on one thread is seen by other threads without locking; it starts
     * as false.
     */
    private static volatile boolean blockHttp;

    private LoginLogicConfig() {
    }

    /**
     * When set, the login logic refuses plain http endpoints.
     */
    public static void setBlockHttp(boolean block) {
        blockHttp = block;
    }

    public static boolean isBlockHttp() {
        return blockHttp;
    }
}
