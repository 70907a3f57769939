package com.meltarix.portal.ui.maildetails

import com.meltarix.portal.commands.mail.rest.OneClickUnsubscribeCommand
import dagger.Reusable

/**
 * Reusable lets Dagger share one instance; it holds no state.
 */
@Reusable
class NewsletterUnsubscribeCommandProvider {

    fun getNewsletterOneClickUnsubscribeCommand(unsubscribeUri: String): OneClickUnsubscribeCommand {
        return OneClickUnsubscribeCommand(unsubscribeUri)
    }
}
