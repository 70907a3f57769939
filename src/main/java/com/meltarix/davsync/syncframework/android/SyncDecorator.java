/*
 * Declares synced overloads: one takes a function from ContentProviderClient to View and returns a
 * View, and the other returns a Table for a given Table.
 */
package com.meltarix.davsync.syncframework.android;

import android.content.ContentProviderClient;

import org.dmfs.android.contentpal.Table;
import org.dmfs.android.contentpal.View;
import org.dmfs.jems.function.Function;

public interface SyncDecorator {

    <Contract> View<Contract> synced(Function<ContentProviderClient, View<Contract>> viewSupplier);

    <Contract> Table<Contract> synced(Table<Contract> table);
}
