package com.meltarix.portal.android.lib.moduleintegrator.host.model;

import android.accounts.Account;

import java.util.Set;

/**
 * Those are the properties a module may retrieve from a {@code HostAccount} instance.
 */
public interface HostAccount {

    /**
     * Return the Uuid for this account.
     *
     * @return unique id for this account.
     */
    String getUuid();

    /**
     * Return the hashed id of this account.
     *
     * @return the hashed account id.
     */
    String getHashedAccountId();

    /**
     * Return the login id of this account.
     *
     * @return login name.
     */
    String getLoginName();

    /**
     * Return the first name of the user as stored in the account.
     *
     * @return The users first name.
     */
    String getFirstName();

    /**
     * Return the last name of the user as stored in the account.
     *
     * @return The users last name.
     */
    String getLastName();

    /**
     * Return the set of capabilities of this account.
     *
     * @return The set of capabilities.
     */
    Set<Capability> getCapabilities();

    /**
     * Return the brand of this account.
     *
     * @return Brand of this account.
     */
    int getBrand();

    /**
     * Return the mobile context endpoint that should be used for remote api calls.
     *
     * @return The mobile context endpoint.
     */
    String getMobileContextEndpoint();

    /**
     * Return the rest service id for remote api calls.
     *
     * @return The rest service id.
     */
    String getRestServiceId();

    /**
     * @return The token to exchange the access token.
     */
    @Deprecated
    String getLoginToken();

    /**
     * @return The host the app should talk to retrieve an access token.
     */
    @Deprecated
    String getUasHost();

    /**
     * Return the possible opt out screen to be displayed.
     *
     * @return The opt out flag.
     */
    int getOptOutFlag();

    /**
     * @return The {@link Account} belonging to this {@code HostAccount}.
     */
    Account getAndroidAccount();
}
