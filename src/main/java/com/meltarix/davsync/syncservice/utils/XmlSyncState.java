/*
 * Stores the serialized sync state as one string in a private preferences file, under a key made
 * from the authority, account type and account name.
 */
package com.meltarix.davsync.syncservice.utils;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;

import org.dmfs.android.syncstate.BaseXmlSyncState;

/**
 * The sync state of an account and authority, kept in the app's private preferences.
 */
public final class XmlSyncState extends BaseXmlSyncState
{
    private final SharedPreferences preferences;
    private final String key;


    public XmlSyncState(Context context, Account account, String authority)
    {
        this.preferences = context.getSharedPreferences("com.meltarix.davsync.syncstate", Context.MODE_PRIVATE);
        // Example: authority a, type t and name n give the key a/t/n.
        this.key = authority + "/" + account.type + "/" + account.name;
    }


    @Override
    protected String read()
    {
        return preferences.getString(key, null);
    }


    @Override
    protected void write(String state)
    {
        // commit writes synchronously, so the state is on disk when write returns.
        preferences.edit().putString(key, state).commit();
    }
}
