/*
 * Both overloads set up an Account for a username, from a password or from an authorization code
 * container, and report failure as AutomaticAccountSetupException.
 */
package com.meltarix.portal.commands.login;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;

/**
 * Sets up a new mail account from a login, with a password or with an authorization code.
 */
public interface AccountSetUpInterface {

    Account setUpAccount(String username, String password) throws AutomaticAccountSetupException;

    Account setUpAccount(String username, AuthorizationCodeContainer authorizationCodeContainer)
            throws AutomaticAccountSetupException;
}
