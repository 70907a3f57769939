package com.meltarix.portal.helper;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.auth.LegacyTokenAuthenticator;

import java.io.IOException;

/**
 * Login logic helper to login the user.
 */
public class LoginLogicHelper {

    private LoginLogicHelper() { }

    /**
     * Creates a mobile token for the user.
     * @param  account the account
     * @param username the user name
     * @param decryptedPassword the decrypted password
     * @return the token
     * @throws java.io.IOException if an I/O error occurs
     */
    public static String createToken(Account account, String username, String decryptedPassword) throws IOException{
        // The authenticator is chosen per account, so a token is always created against that
        // account's backend.
        LegacyTokenAuthenticator legacyTokenAuthenticator = ComponentProvider.getApplicationComponent().getTokenAuthenticatorProvider().provideTokenAuthenticator(account);
        return createToken(legacyTokenAuthenticator, username, decryptedPassword);
    }

    private static String createToken(LegacyTokenAuthenticator legacyTokenAuthenticator, String username, String decryptedPassword) throws IOException{
        String stringToken = legacyTokenAuthenticator.authenticate(username, decryptedPassword); // throws IOException
        // Strips the URN prefix so only the bare token remains, e.g.
        // "urn:password:mobiletoken:abc" becomes "abc". A null result from authentication is
        // passed on as null.
        return stringToken == null ? null : stringToken.replace("urn:password:mobiletoken:", "");
    }
}
