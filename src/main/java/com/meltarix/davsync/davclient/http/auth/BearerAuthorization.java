/*
 * Supplies an Authorization with the scheme "Bearer", the access token as its token and no
 * parameters, for the authorizing executor to format.
 */
package com.meltarix.davsync.davclient.http.auth;

import java.util.Collections;

import org.dmfs.httpessentials.executors.authorizing.Authorization;
import org.dmfs.httpessentials.types.StringToken;
import org.dmfs.httpessentials.types.Token;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Present;
import org.dmfs.jems.pair.Pair;

/**
 * An OAuth2 Bearer authorization (RFC 6750).
 */
public final class BearerAuthorization implements Authorization
{
    private final static Token BEARER = new StringToken("Bearer");

    private final CharSequence accessToken;


    public BearerAuthorization(CharSequence accessToken)
    {
        // The token is kept as the CharSequence it was given.
        this.accessToken = accessToken;
    }


    @Override
    public Token scheme()
    {
        return BEARER;
    }


    @Override
    public Optional<CharSequence> token()
    {
        return new Present<>(accessToken);
    }


    @Override
    public Iterable<Pair<Token, CharSequence>> parameters()
    {
        // A bearer credential is the token alone, so there are no auth-params.
        return Collections.emptyList();
    }
}
