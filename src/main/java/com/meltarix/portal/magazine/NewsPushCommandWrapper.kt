/*
 * Injectable wrapper that builds a RegisterNewsPushCommand for an account and subscription type,
 * returns what its doCommand reports, and lets CommandException pass to the caller.
 */
package com.meltarix.portal.magazine

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.magazine.push.RegisterNewsPushCommand
import com.meltarix.portal.magazine.push.SubscriptionType
import javax.inject.Inject

class NewsPushCommandWrapper @Inject constructor() {

    @Throws(CommandException::class)
    fun registerForNewsPush(account: Account, subscriptionType: SubscriptionType): Boolean {
        // A new command object is created on every call.
        return RegisterNewsPushCommand(account, subscriptionType).doCommand()
    }
}
