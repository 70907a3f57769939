/*
 * Builds a one-click unsubscribe command for the given unsubscribe URI. @Reusable lets Dagger
 * share instances of the provider, while each call still constructs a new command.
 */
package com.meltarix.portal.ui.maildetails

import com.meltarix.portal.commands.mail.rest.OneClickUnsubscribeCommand
import dagger.Reusable
import javax.inject.Inject

@Reusable
class NewsletterUnsubscribeCommandProvider @Inject constructor() {

    fun getNewsletterOneClickUnsubscribeCommand(unsubscribeUri: String): OneClickUnsubscribeCommand {
        return OneClickUnsubscribeCommand(unsubscribeUri)
    }
}
