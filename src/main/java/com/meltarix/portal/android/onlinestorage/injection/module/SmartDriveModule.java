/*
 * Declares how the component builds the transfer and sync database helpers, the PCL provider, the
 * header provider and the data cleaner, each from a Context or from another binding of this
 * module. The sync helper is built on top of the transfer helper, so both resolve to the same
 * scoped database object within one component. Header provider and data cleaner carry no scope, so
 * each request makes a new one.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.data.CloudCoreDataCleaner;
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger module for storage and database bindings; the databases and the PCL store are one per
 * component.
 */
@dagger.Module
public class SmartDriveModule implements SmartDriveModuleInterface {

    /**
     * Scoped as a singleton because provideSyncDatabaseAccessor takes this helper as input; a
     * second instance would give the sync helper a separate database object.
     */
    @Override
    @Singleton
    @Provides
    public TransferDatabaseHelper provideTransferDatabaseHelper(final Context context) {
        return new TransferDatabaseHelper(context);
    }

    @Override
    @Singleton
    @Provides
    public SyncDatabaseHelper provideSyncDatabaseAccessor(final TransferDatabaseHelper transferDatabaseHelper) {
        return new SyncDatabaseHelper(transferDatabaseHelper);
    }

    /**
     * Opens the database named OnlineStoragePcl.db through the shared PclDatabaseProvider instance
     * and wraps it, so every PCLProvider built here points at that one file.
     */
    @Override
    @Singleton
    @Provides
    public PCLProvider providePCLProvider(final Context context) {
        return new PCLProvider(PclDatabaseProvider.getInstance().getPclDatabase(context, "OnlineStoragePcl.db"));
    }

    /**
     * Unscoped: each injection builds a new HeaderProvider from the Context.
     */
    @Override
    @Provides
    public HeaderProvider provideHeaderProvider(final Context context) {
        return new HeaderProvider(context);
    }

    @Override
    @Provides
    public CloudCoreDataCleaner provideCloudCoreDataCleaner(final Context context) {
        return new CloudCoreDataCleaner(context);
    }
}
