/*
 * Adapts the Android AccountManager to a credentials store of OAuth2 tokens. credentials() asks
 * the account manager for the account's token, using the authority's scope as the token type, and
 * wraps it in an AccountToken. invalidate() drops a rejected token from the account manager's
 * cache, so the next credentials() call gets a new one from the authenticator. The AuthScope is
 * ignored, so every request gets the same token.
 */
package com.meltarix.davsync.davclient.http.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import com.meltarix.davsync.syncservice.setup.AuthorityConfig;

import java.io.IOException;

import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.executors.authorizing.AuthScope;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Present;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.OAuth2Scope;
import org.dmfs.rfc5545.DateTime;

/**
 * The OAuth2 access tokens of an account, as the {@link AccountManager} hands them out for the scope of the authority.
 */
public final class OAuth2CredentialsStore implements InvalidatingCredentialsStore<OAuth2AccessToken>
{
    private final AccountManager accountManager;
    private final Account account;
    private final AuthorityConfig authorityConfig;


    public OAuth2CredentialsStore(AccountManager accountManager, Account account, AuthorityConfig authorityConfig)
    {
        this.accountManager = accountManager;
        this.account = account;
        this.authorityConfig = authorityConfig;
    }


    @Override
    public Optional<OAuth2AccessToken> credentials(AuthScope authScope)
    {
        try
        {
            // blockingGetAuthToken blocks until the authenticator answers, so it must not run on
            // the main thread. With notifyAuthFailure set to true, the account manager posts a
            // notification when the user has to sign in again.
            String token = accountManager.blockingGetAuthToken(account, authorityConfig.scope(), true /* notifyAuthFailure */);
            // A null token becomes Absent, so the strategy sees that no credentials exist rather
            // than an empty token.
            return token == null ? org.dmfs.jems.optional.elementary.Absent.absent() : new Present<>(new AccountToken(token));
        }
        catch (OperationCanceledException | IOException | AuthenticatorException e)
        {
            // Cancellation, I/O and authenticator failures are all reported as no credentials
            // instead of being thrown.
            return org.dmfs.jems.optional.elementary.Absent.absent();
        }
    }


    @Override
    public void invalidate(OAuth2AccessToken credentials)
    {
        try
        {
            // Invalidation works by account type and token string, so the same token cached for
            // other accounts of this type is dropped too.
            accountManager.invalidateAuthToken(account.type, credentials.accessToken().toString());
        }
        catch (ProtocolException e)
        {
            // a token without access token can't be stored, so there is nothing to invalidate
        }
    }


    /**
     * A bearer token held by the account manager; refreshing is the authenticator's business.
     */
    private static final class AccountToken implements OAuth2AccessToken
    {
        private final String token;


        AccountToken(String token)
        {
            this.token = token;
        }


        @Override
        public CharSequence accessToken()
        {
            return token;
        }


        @Override
        public CharSequence tokenType()
        {
            return "bearer";
        }


        @Override
        public boolean hasRefreshToken()
        {
            return false;
        }


        @Override
        public CharSequence refreshToken()
        {
            throw new UnsupportedOperationException("The account manager keeps the refresh token");
        }


        @Override
        public DateTime expirationDate()
        {
            throw new UnsupportedOperationException("The account manager keeps the expiry");
        }


        @Override
        public OAuth2Scope scope()
        {
            throw new UnsupportedOperationException("The scope is the authority's");
        }


        @Override
        public org.dmfs.jems.optional.Optional<CharSequence> extraParameter(String name)
        {
            return org.dmfs.jems.optional.elementary.Absent.absent();
        }
    }
}
