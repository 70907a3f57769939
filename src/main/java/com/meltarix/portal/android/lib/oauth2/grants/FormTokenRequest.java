/*
 * Token request for the dmfs OAuth2 client, built from a list of name-value pairs. The grants in
 * this package pass their parameters and scope, and withScope adds the scope as one more
 * parameter.
 */
package com.meltarix.portal.android.lib.oauth2.grants;

import org.dmfs.jems.pair.Pair;
import org.dmfs.oauth2.client.OAuth2Scope;
import org.dmfs.oauth2.client.http.requests.AbstractAccessTokenRequest;
import org.dmfs.oauth2.client.http.requests.parameters.DelegatingPair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A token request whose form holds the given parameters and, unless the scope is empty, the scope.
 */
final class FormTokenRequest extends AbstractAccessTokenRequest {

    @SafeVarargs
    FormTokenRequest(OAuth2Scope scope, Pair<CharSequence, CharSequence>... parameters) {
        super(scope, withScope(scope, parameters));
    }

    private static List<Pair<CharSequence, CharSequence>> withScope(OAuth2Scope scope, Pair<CharSequence, CharSequence>[] parameters) {
        // Copied into an ArrayList because the list from Arrays.asList cannot grow.
        List<Pair<CharSequence, CharSequence>> result = new ArrayList<>(Arrays.asList(parameters));
        if (!scope.isEmpty()) {
            result.add(new Param("scope", scope.toString()));
        }
        return result;
    }

    /**
     * Name-value pair for parameters the library has no class for, such as redirect_uri.
     */
    static final class Param extends DelegatingPair<CharSequence, CharSequence> {

        Param(CharSequence name, CharSequence value) {
            super(name, value);
        }
    }
}
