package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.data.CloudCoreDataCleaner;
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper;

import dagger.Provides;

/**
 * Dagger module for storage and database bindings; none of its methods are scoped, so each
 * injection builds a new object.
 */
@dagger.Module
public class SmartDriveModule implements SmartDriveModuleInterface {

    @Override
    @Provides
    public TransferDatabaseHelper provideTransferDatabaseHelper(final Context context) {
        return new TransferDatabaseHelper(context);
    }

    @Override
    @Provides
    public SyncDatabaseHelper provideSyncDatabaseAccessor(final TransferDatabaseHelper transferDatabaseHelper) {
        return new SyncDatabaseHelper(transferDatabaseHelper);
    }

    @Override
    @Provides
    public PCLProvider providePCLProvider(final Context context) {
        // The database file name is fixed; changing it points the PCL storage at a different file,
        // and existing data under the old name is no longer read.
        return new PCLProvider(PclDatabaseProvider.getInstance().getPclDatabase(context, "OnlineStoragePcl.db"));
    }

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
