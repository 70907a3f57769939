/*
 * Builds one LegacyTokenAuthenticator per account from that account's UAS host and REST service
 * id. Every authenticator it returns shares the single OkHttpClient held here.
 */
package com.meltarix.portal.network.auth;

import com.meltarix.portal.account.Account;

import okhttp3.OkHttpClient;

/**
 * Hands out the {@link LegacyTokenAuthenticator} for an account's own UAS host and service id.
 */
public class TokenAuthenticatorProvider {

    /**
     * Created once per provider and passed into every authenticator it makes, so they all share
     * one client instead of each building its own.
     */
    private final OkHttpClient client = new OkHttpClient();

    public LegacyTokenAuthenticator provideTokenAuthenticator(Account account) {
        return new LegacyTokenAuthenticator(client, account.getUasHost(), account.getRestServiceId());
    }
}
