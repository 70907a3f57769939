/*
 * Fetches the RFC header of a stored mail from the server and returns it as an ordered
 * header-name-to-value map. It looks up the account and the mail locally, turns the mail's body
 * URI into a server path, and parses the response line by line. A missing account, a missing mail
 * or an unsuccessful response gives an empty map rather than an error.
 */
package com.meltarix.portal.commands.mail.rest

import com.meltarix.portal.account.AccountUnavailableException
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.lib.commands.Command
import com.meltarix.portal.commands.NetworkCommandHelper
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.network.MailCommunicator
import com.meltarix.portal.network.MailCommunicatorProvider

import java.net.URLDecoder

import javax.inject.Inject

class DownloadMessageRFCHeaderCommand(val accountId: Long, val mailId: Long) : Command<Map<String,String>> {

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var mailProviderClient: MailProviderClient

    @Inject
    lateinit var mailCommunicatorProvider: MailCommunicatorProvider

    /**
     * Fields must be injected here before doCommand runs; reading an unset lateinit field throws.
     */
    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun doCommand(): Map<String, String> {
        val result = linkedMapOf<String, String>()
        val account = preferences.getAccount(accountId)?: return result
        // Called outside the try, so an AccountUnavailableException is not caught here and reaches
        // the caller.
        val mailCommunicator = getCommunicator(account.uuid)
        try {
            val mail = mailProviderClient.getMail(mailId) ?: return result

            val headerResponse = mailCommunicator.getMessageRFCHeader(cleanMailBodyUri(mail.mailBodyUri))
            if (headerResponse.isSuccessful) {
                headerResponse.body()?.byteStream()?.bufferedReader()?.use { reader ->
                    val lines = reader.readText()
                    // Each line gives one entry: the key is the text before the first colon, and
                    // the value is the text after the last colon, URL-decoded. For example,
                    // "Subject:Hello%20World" gives "Subject" to "Hello World". A repeated key
                    // overwrites the earlier value but keeps its first position.
                    lines.splitToSequence('\n').forEach {
                        val header = it.split(':')
                        result.put(header.first(), URLDecoder.decode(header.last(), "UTF-8"))
                    }
                }
            }
        }catch (e: RequestException) {
            // After the request error is handled, whatever was parsed so far (usually nothing) is
            // still returned.
            NetworkCommandHelper.handleRequestException(e)
        }
        return result
    }

    @Throws(AccountUnavailableException::class)
    private fun getCommunicator(accountUuid: String): MailCommunicator {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid)
    }

    /**
     * Strips the relative prefix and the body suffix, e.g. "../../Mail/abc/Body" becomes
     * "Mail/abc/Body", then "Mail/abc", then "abc".
     */
    private fun cleanMailBodyUri(mailBodyUri: String): String {
        return mailBodyUri.replace("../", "")
            .replace("/Body", "")
            .replace("Mail/", "")
    }
}
