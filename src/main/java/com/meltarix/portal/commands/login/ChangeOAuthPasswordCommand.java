package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.injection.ComponentProvider;

import java.net.URISyntaxException;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Runs a re-login for an existing account and reports the outcome as an integer code: 0 on
 * success, 1 by default on any handled failure.
 */
public class ChangeOAuthPasswordCommand implements Command<Integer> {

    @Inject
    CorrectLoginIdentityVerifier correctLoginIdentityVerifier;
    @Inject
    Context context;
    @Inject
    OAuth2LoginController loginController;
    private final Account account;
    private String password;
    private AuthorizationCodeContainer authorizationCodeContainer;

    @Override
    public Integer doCommand() throws CommandException {
        // Starts as the generic failure code so every caught exception not mapped below still
        // returns 1.
        int result = 1;
        try {
            // A container is only set by the authorization-code constructor, so its presence
            // selects the flow; otherwise the password constructor supplied the password.
            boolean isAuthCodeGrantLogin = authorizationCodeContainer != null;
            if (isAuthCodeGrantLogin) {
                loginController.login(account, authorizationCodeContainer);
                // Identity is checked only after a successful code-grant login; the password path
                // skips this check.
                correctLoginIdentityVerifier.verifyCorrectIdentity(account);
            } else {
                loginController.login(account, account.getLoginName(), password);
            }
            result = 0;
        } catch (URISyntaxException e) {
            Timber.e(e, "Could not change password");
        } catch (AutomaticAccountSetupException e) {
            Timber.e(e, "Error setting up account.");
            // maps setup error types to the command's result codes
            if (e.getErrorType() == 4) {
                result = 2;
            } else if (e.getErrorType() == 8) {
                result = 3;
            } else if (e.getErrorType() == 0) {
                result = 5;
            }
        }
        return result;
    }

    /**
     * Initiates the Change Password command.
     *
     * @param account     the account to change the password on.
     * @param newPassword the new password for the account.
     */
    public ChangeOAuthPasswordCommand(Account account, String newPassword) {
        this.account = account;
        this.password = newPassword;
        // Injection runs in the constructor, so the injected fields are set before doCommand can
        // be called.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Initiates the Change Password command.
     *
     * @param account the account to change the password on.
     * @param container Container with Authorization code grant relevant Information.
     */
    public ChangeOAuthPasswordCommand(Account account, AuthorizationCodeContainer container) {
        this.account = account;
        authorizationCodeContainer = container;
        ComponentProvider.getApplicationComponent().inject(this);
    }
}
