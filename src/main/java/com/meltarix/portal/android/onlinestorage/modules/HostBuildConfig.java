/*
 * A process-wide debug flag; it is false until setIsDebug is called.
 */
package com.meltarix.portal.android.onlinestorage.modules;

/**
 * Whether the host app is a debug build; the host sets it when it starts the cloud module.
 */
public final class HostBuildConfig {

    /**
     * volatile, so a value set on one thread is seen by reads on any other thread.
     */
    private static volatile boolean debug;

    private HostBuildConfig() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setIsDebug(boolean isDebug) {
        debug = isDebug;
    }
}
