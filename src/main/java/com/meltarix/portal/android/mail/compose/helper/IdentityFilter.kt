/*
 * Picks which compose identity a mail should be sent from. For replies it collects the addresses
 * in the mail's to, cc and bcc. For drafts it uses the sender address instead. It then returns the
 * first identity whose own parsed address is among those addresses. If none matches, it falls back
 * to the first identity of the mail's account. @Reusable lets Dagger share instances.
 */
package com.meltarix.portal.android.mail.compose.helper

import com.meltarix.portal.android.database.entities.MailEntity
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.draftsync.DraftRepresentation
import com.meltarix.portal.android.mail.draftsync.helper.Address
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser
import dagger.Reusable
import javax.inject.Inject

@Reusable
class IdentityFilter @Inject constructor(private val addressParser: AddressParser) {

    fun getCorrectIdentity(mailEntity: MailEntity, identities: List<ComposeIdentity>): ComposeIdentity {
        // Joins the three recipient fields with commas so that one parse yields every address.
        val fields = "${mailEntity.to},${mailEntity.cc},${mailEntity.bcc}"
        val addresses = addressParser.parseUnencoded(fields)
        return findCorrectIdentity(mailEntity.accountId, identities, addresses)
    }

    fun getCorrectIdentityForDraft(mailEntity: MailEntity, identities: List<ComposeIdentity>): ComposeIdentity {
        val addresses = addressParser.parseUnencoded(mailEntity.from)
        return findCorrectIdentity(mailEntity.accountId, identities, addresses)
    }

    fun getCorrectIdentityForDraft(draftRepresentation: DraftRepresentation, identities: List<ComposeIdentity>): ComposeIdentity {
        val addresses = addressParser.parseUnencoded(draftRepresentation.from)
        return findCorrectIdentity(draftRepresentation.accountId, identities, addresses)
    }

    /**
     * Only the first parsed address of each identity string is compared, and the identities' list
     * order breaks ties.
     */
    private fun findCorrectIdentity(accountId: Long?, identities: List<ComposeIdentity>, fields: List<Address>): ComposeIdentity {
        val identitiesIn = identities
            .map { Pair(it, addressParser.parseUnencoded(it.identity).first()) }
            .filter { fields.contains(it.second) }

        return if (identitiesIn.isEmpty()) {
            // first with a predicate throws NoSuchElementException when no identity has this
            // account id.
            identities.first { identity -> identity.accountId == accountId }
        } else {
            identitiesIn.first().first
        }
    }
}
