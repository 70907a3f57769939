/*
 * Task that turns on sync for the given authorities for one account.
 */
package com.meltarix.portal.authorities;

import android.accounts.Account;
import android.content.Context;

import com.meltarix.portal.helper.Lazy;

import timber.log.Timber;

public final class EnableAuthorityAsyncTask extends AbstractAuthorityAsyncTask {

    public EnableAuthorityAsyncTask(Context context, Lazy<Account> lazyAccount) {
        // The account is resolved only when the operation runs on the background thread. Each
        // setup it is given is logged and marked sync-enabled.
        super(context, setup -> {
            Account account = lazyAccount.get();
            Timber.i("Enabling authority %s of account %s.", setup.authority(), account.name);
            setup.updateSyncEnabled(account, true);
        });
    }

}
