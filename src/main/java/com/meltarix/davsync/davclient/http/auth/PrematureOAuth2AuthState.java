package com.meltarix.davsync.davclient.http.auth;

import java.net.URI;

import org.dmfs.httpessentials.exceptions.UnauthorizedException;
import org.dmfs.httpessentials.executors.authorizing.AuthScope;
import org.dmfs.httpessentials.executors.authorizing.AuthState;
import org.dmfs.httpessentials.executors.authorizing.AuthInfo;
import org.dmfs.httpessentials.executors.authorizing.AuthStrategy;
import org.dmfs.httpessentials.executors.authorizing.Authorization;
import org.dmfs.httpessentials.executors.authorizing.Challenge;
import org.dmfs.httpessentials.executors.authorizing.authscopes.UriScope;
import org.dmfs.jems.fragile.Fragile;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.adapters.SinglePresent;
import org.dmfs.jems.optional.decorators.Frozen;
import org.dmfs.jems.optional.decorators.MapCollapsed;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.single.adapters.Unchecked;
import org.dmfs.jems.single.combined.Backed;
import org.dmfs.oauth2.client.OAuth2AccessToken;

/**
 * AuthState that sends the stored OAuth2 access token for the URI with every request and hands
 * over to the fallback AuthState once the server rejects it.
 */
public final class PrematureOAuth2AuthState implements AuthState
{
    final private InvalidatingCredentialsStore<OAuth2AccessToken> credentialsStore;
    final private URI uri;
    final private AuthState fallback;


    public PrematureOAuth2AuthState(InvalidatingCredentialsStore<OAuth2AccessToken> credentialsStore, URI uri, AuthState fallback)
    {
        super();
        this.credentialsStore = credentialsStore;
        this.uri = uri;
        this.fallback = fallback;
    }


    @Override
    public AuthState withChallenges(Iterable<Challenge> challenges) throws UnauthorizedException
    {
        /**
         * AuthState typically changes after an authentication challenge of the original request. In this case we assume the access token is invalid and throw it
         * away. Hence we return a fallback AuthState the only difference is that we return this AuthState again to recreate a new fallback.
         */
        AuthScope scope = new UriScope(this.uri);
        // When a token is stored it is invalidated and the next stored token, if any, is used;
        // only with no token left is the fallback asked to handle the challenges.
        return new Backed<Fragile<AuthState, UnauthorizedException>>(
            new Mapped<>(
                (token) -> () -> new DelegatingFallbackAuthState(this, token, // the delegate AuthState is needed to create the
                                                                              // next fallback
                    this.fallback),
                new Frozen<>(
                    new MapCollapsed<>(
                        // the token is invalid, so remove it
                        (token) -> {
                            // Invalidation happens before asking the store again, so the same
                            // rejected token cannot be returned a second time.
                            this.credentialsStore.invalidate(token);
                            // try to return another token (may be invalid yet)
                            return this.credentialsStore.credentials(scope);
                        }, this.credentialsStore.credentials(scope)))),
            // we don't have an access token, so we fall back to the fallback AuthState
            () -> this.fallback.withChallenges(challenges)).value().value();
    }


    @Override
    public Optional<Authorization> authorization()
    {
        // create the authorization from the token
        return new Mapped<>(
            (token) -> new Unchecked<>(() -> new BearerAuthorization(token.accessToken().toString())).value(),
            this.credentialsStore.credentials(new UriScope(this.uri)));
    }


    /**
     * The strategy ignores the last error and always returns this state, so authorization() is
     * tried before any challenge arrives.
     */
    @Override
    public AuthStrategy prematureAuthStrategy(Optional<AuthInfo> lastError)
    {
        // this AuthStrategy always sends the token.
        return (method, uri, state) -> this;
    }

    /**
     * A fallback AuthState that creates this fallback again and uses the delegate AuthState for everything else.
     */
    private final static class DelegatingFallbackAuthState implements AuthState
    {
        private final AuthState delegate;
        private final OAuth2AccessToken token;
        private final AuthState fallback;


        DelegatingFallbackAuthState(AuthState delegate, OAuth2AccessToken token, AuthState fallback)
        {
            this.delegate = delegate;
            this.token = token;
            this.fallback = fallback;
        }


        @Override
        public AuthState withChallenges(Iterable<Challenge> challenges) throws UnauthorizedException
        {
            return this.fallback.withChallenges(challenges);
        }


        @Override
        public Optional<Authorization> authorization()
        {
            return new SinglePresent<>(new Unchecked<>(() -> new BearerAuthorization(this.token.accessToken().toString())));
        }


        @Override
        public AuthStrategy prematureAuthStrategy(Optional<AuthInfo> lastError)
        {
            return this.delegate.prematureAuthStrategy(lastError);
        }
    }

}
