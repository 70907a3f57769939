/*
 * Wraps contentpal views and tables so every access through them happens as the sync adapter of
 * one account, using the account and client given once.
 */
package com.meltarix.davsync.syncservice.utils;

import android.accounts.Account;
import android.content.ContentProviderClient;

import com.meltarix.davsync.syncframework.android.SyncDecorator;

import org.dmfs.android.contentpal.Table;
import org.dmfs.android.contentpal.View;
import org.dmfs.android.contentpal.tables.Synced;
import org.dmfs.jems.function.Function;

/**
 * A {@link SyncDecorator} that accesses views and tables as the sync adapter of the given account.
 */
public final class AndroidSyncDecorator implements SyncDecorator
{
    private final Account account;
    private final ContentProviderClient client;


    public AndroidSyncDecorator(Account account, ContentProviderClient client)
    {
        this.account = account;
        this.client = client;
    }


    @Override
    public <Contract> View<Contract> synced(Function<ContentProviderClient, View<Contract>> viewSupplier)
    {
        // Fully qualified because the table variant of Synced is the one imported; the view is
        // first built from the stored client.
        return new org.dmfs.android.contentpal.views.Synced<>(account, viewSupplier.value(client));
    }


    @Override
    public <Contract> Table<Contract> synced(Table<Contract> table)
    {
        // Wraps the given table directly; no client is needed here.
        return new Synced<>(account, table);
    }
}
