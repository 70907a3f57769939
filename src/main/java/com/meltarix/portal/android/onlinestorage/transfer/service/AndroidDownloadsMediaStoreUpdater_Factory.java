/*
 * Dagger factory for AndroidDownloadsMediaStoreUpdater, which takes no constructor arguments: get
 * and newInstance each build a new updater, while create returns one shared factory.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import dagger.internal.Factory;

public final class AndroidDownloadsMediaStoreUpdater_Factory implements Factory<AndroidDownloadsMediaStoreUpdater> {
    /**
     * One instance is enough because the factory keeps no state of its own.
     */
    private static final AndroidDownloadsMediaStoreUpdater_Factory INSTANCE = new AndroidDownloadsMediaStoreUpdater_Factory();

    @Override 
    public AndroidDownloadsMediaStoreUpdater get() {
        return new AndroidDownloadsMediaStoreUpdater();
    }

    public static AndroidDownloadsMediaStoreUpdater_Factory create() {
        return INSTANCE;
    }

    public static AndroidDownloadsMediaStoreUpdater newInstance() {
        return new AndroidDownloadsMediaStoreUpdater();
    }
}
