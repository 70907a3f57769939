package com.meltarix.portal.android.lib.moduleintegrator.host;

import android.app.Activity;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;

/**
 * Account events a module reports to the host.
 */
public interface ModuleAccountEvents {

    /**
     * The account's token can no longer be used; the host logs the account out.
     *
     * @param reason the login failure reason (see LoginException#getReason()).
     */
    void onTokenExpired(Activity activity, HostAccount hostAccount, int reason);

    /**
     * The module asks the host to delete the account with the given id.
     */
    void deleteAccount(String accountId);
}
