package com.meltarix.portal.android.lib.moduleintegrator.module;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;

/**
 * Interface to propagate actions taken in the Host Account Manager so modules can react.
 */
public interface AccountEvents {

    /**
     * Account was added.
     *
     * @param account The newly added account.
     */
    void onAccountAdded(final HostAccount account);

    /**
     * Called when an account is selected (refers to "active", not "signed in").
     *
     * @param account The selected account.
     */
    void onAccountSelected(final HostAccount account);

    /**
     * Account was deleted.
     *
     * @param account account that is/was about to get deleted
     */
    void onAccountDeleted(final HostAccount account);

    /**
     * Called when the token of an account was refreshed.
     *
     * @param account the updated account
     */
    void onTokenRefreshed(final HostAccount account);
}
