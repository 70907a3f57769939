/*
 * Callers hand over the Account to be filled in; the login name and password path and the
 * authorization code path share it.
 */
package com.meltarix.portal.commands.login;

import androidx.annotation.NonNull;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * Logs an account in to the mail REST service and stores the credentials it gets in the account.
 */
public interface RestLoginController {

    void login(@NonNull Account account, @NonNull String loginName, @NonNull String password)
            throws IOException, URISyntaxException, LoginException, AutomaticAccountSetupException;

    /**
     * Unlike the password overload, declares no LoginException; failures reach callers as
     * IOException, URISyntaxException or AutomaticAccountSetupException.
     */
    void login(@NonNull Account account, @NonNull AuthorizationCodeContainer container)
            throws IOException, URISyntaxException, AutomaticAccountSetupException;
}
