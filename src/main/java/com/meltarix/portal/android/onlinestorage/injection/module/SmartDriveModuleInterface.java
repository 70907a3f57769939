/*
 * Declares the provider methods a module must implement to supply the transfer and sync databases,
 * the PCL provider, the REST header provider and the cloud core data cleaner, all but one built
 * from the application Context.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.data.CloudCoreDataCleaner;
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper;

/**
 * The storage and database objects that the cloud module's Dagger graph provides.
 */
public interface SmartDriveModuleInterface {

    TransferDatabaseHelper provideTransferDatabaseHelper(Context context);

    /**
     * Built from the transfer database helper, so that helper must be provided first.
     */
    SyncDatabaseHelper provideSyncDatabaseAccessor(TransferDatabaseHelper transferDatabaseHelper);

    PCLProvider providePCLProvider(Context context);

    HeaderProvider provideHeaderProvider(Context context);

    CloudCoreDataCleaner provideCloudCoreDataCleaner(Context context);
}
