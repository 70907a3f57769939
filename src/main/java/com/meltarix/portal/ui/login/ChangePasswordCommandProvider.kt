/*
 * Builds the password-change commands for an account: two OAuth variants, one from a typed
 * password and one from a parsed authorization-code redirect, and one legacy-token variant from a
 * password. Each call constructs a new command, which ChangePasswordViewModel then runs through
 * RxCommandExecutor.
 */
package com.meltarix.portal.ui.login

import com.meltarix.portal.account.Account
import com.meltarix.portal.commands.login.ChangeLegacyTokenPasswordCommand
import com.meltarix.portal.commands.login.ChangeOAuthPasswordCommand
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer

import dagger.Reusable

@Reusable
class ChangePasswordCommandProvider {

    fun provideOAuthCommand(account: Account, password: String): ChangeOAuthPasswordCommand {
        return ChangeOAuthPasswordCommand(account, password)
    }

    fun provideOAuthCommand(account: Account, authorizationCodeContainer: AuthorizationCodeContainer): ChangeOAuthPasswordCommand {
        return ChangeOAuthPasswordCommand(account, authorizationCodeContainer)
    }

    fun provideLegacyTokenCommand(account: Account, password: String): ChangeLegacyTokenPasswordCommand {
        return ChangeLegacyTokenPasswordCommand(account, password)
    }
}
