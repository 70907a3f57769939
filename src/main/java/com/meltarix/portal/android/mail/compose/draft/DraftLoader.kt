/*
 * Rebuilds everything compose needs to reopen a draft from the draft sync store, inside a Single
 * that does the work when subscribed. The draft is found among all of the account's drafts, and
 * IdentityFilter picks its sending identity. DraftRepresentationConverter then turns its fields,
 * its quote file and its attachments into compose types.
 */
package com.meltarix.portal.android.mail.compose.draft

import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.data.ComposeMailRepresentation
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import com.meltarix.portal.android.mail.compose.helper.IdentityFilter
import com.meltarix.portal.android.mail.draftsync.DraftRepo
import io.reactivex.Single
import javax.inject.Inject

/**
 * Opens a draft of the draft sync module in compose: its mail, its quote and its attachments, sent
 * from the identity the draft was written with.
 */
class DraftLoader @Inject constructor(
    private val draftRepo: DraftRepo,
    private val draftRepresentationConverter: DraftRepresentationConverter,
    private val identityFilter: IdentityFilter
) {

    /**
     * Holds the mail, the quote text (empty when the draft saved none) and the attachments, each
     * attachment with a new uuid.
     */
    data class LoadedDraft(
        val mail: ComposeMailRepresentation,
        val quote: String,
        val attachments: List<ComposeAttachmentRepresentation>
    )

    /**
     * Reads every draft of the account and keeps the first with a matching id; when none matches,
     * the Single fails with NoSuchElementException.
     */
    fun loadDraft(accountId: Long, draftId: Long, identities: List<ComposeIdentity>): Single<LoadedDraft> =
        Single.fromCallable {
            val draft = draftRepo.getDrafts(accountId).firstOrNull { it.draftRepresentation.draftId == draftId }
                ?: throw NoSuchElementException("No draft $draftId in account $accountId")
            val representation = draft.draftRepresentation
            val identity = identityFilter.getCorrectIdentityForDraft(representation, identities)
            LoadedDraft(
                draftRepresentationConverter.toComposeMailRepresentation(representation, identity),
                draftRepresentationConverter.loadQuote(representation),
                draft.attachmentRepresentation.map { draftRepresentationConverter.toComposeAttachment(it) }
            )
        }
}
