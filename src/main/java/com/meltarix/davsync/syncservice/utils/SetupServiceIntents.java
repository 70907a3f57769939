/*
 * On every iteration, resolves the services of this app that answer the setup action for each
 * authority, and yields one explicit intent per service found.
 */
package com.meltarix.davsync.syncservice.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.meltarix.davsync.syncservice.SyncSetup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The intents that bind the {@link SyncSetup} services of the given authorities in this app: {@link SyncSetup#ACTION}
 * with the data {@code content://<authority>}, made explicit with the service that declares it.
 */
public final class SetupServiceIntents implements Iterable<Intent>
{
    private final Context context;
    private final Iterable<String> authorities;


    public SetupServiceIntents(Context context, Iterable<String> authorities)
    {
        this.context = context;
        this.authorities = authorities;
    }


    @Override
    public Iterator<Intent> iterator()
    {
        // Built eagerly, so the package manager is queried for all authorities before the first
        // intent is returned.
        List<Intent> intents = new ArrayList<>();
        for (String authority : authorities)
        {
            Intent intent = new Intent(SyncSetup.ACTION, Uri.parse("content://" + authority)).setPackage(context.getPackageName());
            for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0))
            {
                // Copies the base intent so each result names its own service; an authority with
                // no matching service adds nothing.
                intents.add(new Intent(intent).setClassName(info.serviceInfo.packageName, info.serviceInfo.name));
            }
        }
        return intents.iterator();
    }
}
