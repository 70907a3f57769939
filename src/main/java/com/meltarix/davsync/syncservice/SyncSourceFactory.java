package com.meltarix.davsync.syncservice;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.Context;

import com.meltarix.davsync.syncservice.setup.AuthorityConfig;

/**
 * Creates the {@link SyncSource} of one side of a sync run.
 */
public interface SyncSourceFactory<T>
{
    /**
     * The sync source of the given account and authority.
     *
     * @param context
     *         A context.
     * @param provider
     *         The client of the content provider the sync was started for.
     * @param authorityConfig
     *         How to sync the authority.
     * @param account
     *         The account to sync.
     */
    SyncSource<T> syncSource(Context context, ContentProviderClient provider, AuthorityConfig authorityConfig, Account account);
}
