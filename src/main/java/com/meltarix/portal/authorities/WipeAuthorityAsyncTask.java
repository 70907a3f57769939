/*
 * Task that wipes the synced data of the given authorities for one account.
 */
package com.meltarix.portal.authorities;

import android.accounts.Account;
import android.content.Context;

import com.meltarix.davsync.syncservice.SyncSetup;
import com.meltarix.davsync.syncservice.utils.ServiceOperation;
import com.meltarix.portal.helper.Lazy;

import timber.log.Timber;

public final class WipeAuthorityAsyncTask extends AbstractAuthorityAsyncTask {

    //CHECKSTYLE:OFF
    public WipeAuthorityAsyncTask(Context context, Lazy<Account> lazyAccount) {
        // The cast sets the lambda's target type to ServiceOperation<SyncSetup>. The account is
        // resolved lazily when the operation runs on the background thread, and then each setup is
        // logged and wiped.
        super(context, (ServiceOperation<SyncSetup>) setup -> {
            Account account = lazyAccount.get();
            Timber.i("Wiping authority %s of account %s.", setup.authority(), account.name);
            setup.wipe(account);
        });
    }
    //CHECKSTYLE:ON
}
