/*
 * Drives the compose screen. `start` chooses how the mail is loaded: as a quote of a stored mail,
 * as a draft, or as a new mail that may take a mailto link or the account's own public key. The
 * loading runs on the io scheduler, and the result reaches the screen through LiveData fields it
 * observes. The mail's `ComposeMailData` (account, quoted mail, draft id) is read from the saved
 * state on every use by `send`, `saveDraft`, `deleteDraft` and `changeAccount`. `quotedMail` and
 * `attachments` are filled while loading and passed on when sending or saving. Encrypted sending
 * takes two steps: `send` builds a MIME file, the screen encrypts it, and `sendEncrypted` submits
 * the result.
 */
package com.meltarix.portal.android.mail.compose

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.android.pgp.controller.key.KeyManagerHelper
import com.meltarix.android.pgp.db.PGPProviderClientHelper
import com.meltarix.android.pgp.view.dialogs.EncryptMailTaskData
import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.database.entities.MailEntity
import com.meltarix.portal.android.mail.compose.attachment.AttachmentHandler
import com.meltarix.portal.android.mail.compose.attachment.AttachmentIntentHelper
import com.meltarix.portal.android.mail.compose.data.AttachmentCopyResult
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.data.ComposeMailData
import com.meltarix.portal.android.mail.compose.data.ComposeMailPriority
import com.meltarix.portal.android.mail.compose.data.ComposeMailRepresentation
import com.meltarix.portal.android.mail.compose.data.QuotedMail
import com.meltarix.portal.android.mail.compose.data.QuotedMailAction
import com.meltarix.portal.android.mail.compose.data.SendMailState
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import com.meltarix.portal.android.mail.compose.draft.ComposeIdentityLoader
import com.meltarix.portal.android.mail.compose.draft.ContactLoader
import com.meltarix.portal.android.mail.compose.draft.DraftHandler
import com.meltarix.portal.android.mail.compose.draft.DraftLoader
import com.meltarix.portal.android.mail.compose.draft.MailId
import com.meltarix.portal.android.mail.compose.draft.MailSender
import com.meltarix.portal.android.mail.compose.draft.QuoteMailLoader
import com.meltarix.portal.android.mail.compose.draft.wrapper.MailToWrapper
import com.meltarix.portal.android.mail.compose.draft.wrapper.ResourceWrapper
import com.meltarix.portal.android.mail.compose.helper.EmailAddressValidator
import com.meltarix.portal.android.mail.compose.helper.FileWrapper
import com.meltarix.portal.android.mail.compose.helper.IdentityFilter
import com.meltarix.portal.android.mail.compose.helper.InsertableHtmlContent
import com.meltarix.portal.android.mail.compose.helper.SavedStateHandlerWrapper
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_SEND
import com.meltarix.portal.android.mail.draftsync.helper.Address
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser
import com.meltarix.portal.android.mail.tracking.Tracker
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.net.URI
import kotlinx.coroutines.CoroutineDispatcher
import timber.log.Timber

/**
 * State and actions of the compose screen: opens a new mail, a reply, reply-all or forward of a
 * stored mail, or a draft; sends the mail, saves and deletes its draft. The mail's
 * [ComposeMailData] is kept in the saved state so it survives process death.
 */
@Suppress("LongParameterList")
class ComposeViewModelCompose(
    private val savedState: SavedStateHandlerWrapper,
    private val composeIdentityLoader: ComposeIdentityLoader,
    private val ioScheduler: Scheduler,
    private val addressParser: AddressParser,
    private val emailAddressValidator: EmailAddressValidator,
    private val mailSender: MailSender,
    private val quoteMailLoader: QuoteMailLoader,
    private val mailDao: MailDao,
    private val resourceWrapper: ResourceWrapper,
    private val contactLoader: ContactLoader,
    private val attachmentHandler: AttachmentHandler,
    private val composeModulePlugin: ComposeModule.ComposeModulePlugin,
    private val draftHandler: DraftHandler,
    private val attachmentIntentHelper: AttachmentIntentHelper,
    private val mailToWrapper: MailToWrapper,
    private val identityFilter: IdentityFilter,
    private val draftLoader: DraftLoader,
    private val composeRepo: ComposeRepo,
    private val fileWrapper: FileWrapper,
    private val ioDispatcher: CoroutineDispatcher,
    private val tracker: Tracker,
    private val pgpProviderClientHelper: PGPProviderClientHelper,
    private val keyManagerHelper: KeyManagerHelper
) : ViewModel() {

    /** What the screen shows: set once the mail to compose is loaded. */
    val mail = MutableLiveData<ComposeMailRepresentation>()
    /**
     * Holds the identities of every account, posted by `loadIdentities`. Only the loaded account's
     * own identities are used to pick the sender and to filter reply recipients.
     */
    val identities = MutableLiveData<List<ComposeIdentity>>()
    /**
     * Starts as an empty list. Every reader still falls back to `emptyList()`, because `postValue`
     * callbacks may replace the list at any time.
     */
    val attachments = MutableLiveData<List<ComposeAttachmentRepresentation>>(emptyList())
    /**
     * Set to `Success` or `Error` only by `submit`, or by a failed MIME build in `send`.
     */
    val sendMailState = MutableLiveData<SendMailState>()
    /**
     * Holds the recipients that failed validation. An empty list means the To, Cc and Bcc fields
     * together held no address at all.
     */
    val invalidAddresses = MutableLiveData<List<String>>()
    /**
     * Gets the id of the draft `saveDraft` stored, which is also kept in `composeMailData`.
     */
    val draftSaved = MutableLiveData<Long>()
    /** The quoted mail's HTML shown below the text. */
    val quote = MutableLiveData<String>()
    /** A picked contact's address, with the request code of the picker (To, Cc or Bcc) that asked. */
    val pickedContact = MutableLiveData<Pair<Int, String>>()
    /** The addresses of a picked contact that has several, to choose one from, with the request code of the picker. */
    val addressesToChoose = MutableLiveData<Pair<Int, List<Address>>>()
    /** The built MIME file of a mail to encrypt and its recipients: the screen encrypts it, then [sendEncrypted]. */
    val mailToEncrypt = MutableLiveData<EncryptMailTaskData>()
    /** The recipients of a mail to encrypt whose public key the app lacks: the screen asks to remove them first. */
    val recipientsWithoutKey = MutableLiveData<List<String>>()
    /**
     * Holds the mail that `send` prepared for encryption, plus whether it had attachments.
     * `sendEncrypted` reads it after the screen has encrypted the MIME file.
     */
    private var encryptedMail: Pair<ComposeMailRepresentation, Boolean>? = null

    /**
     * Set by `loadQuote`, or by `loadDraft` when the draft carries a quote. It is passed unchanged
     * to sending, to saving the draft, and to building the MIME file; null means the mail quotes
     * nothing.
     */
    private var quotedMail: QuotedMail? = null
    /**
     * Holds every subscription made here so `onCleared` can drop them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Reads the saved state on each access and falls back to a fresh `ComposeMailData` when
     * nothing is stored yet. Only this class writes it, through the private setter.
     */
    var composeMailData: ComposeMailData
        get() = savedState.get<ComposeMailData>(STATE_COMPOSE_MAIL_DATA) ?: ComposeMailData()
        /**
         * Writing through the saved-state wrapper is what lets the account, the quoted mail id and
         * the draft id survive process death.
         */
        private set(value) {
            savedState[STATE_COMPOSE_MAIL_DATA] = value
        }

    /**
     * Loads what the intent's action asks for: "reply", "reply_all" and "forward" quote the mail
     * quoteMailId, "open_draft" opens draftId, anything else starts a new mail of accountId to the
     * given recipients with the given subject and text, or with those of the mailTo link; "share_public_key"
     * attaches the account's own public key to it.
     */
    fun start(action: String?, accountId: Long, quoteMailId: Long, draftId: Long, subject: String? = null, text: String? = null,
              to: String? = null, mailTo: String? = null) {
        // A non-null quote action means the mail to compose is a reply, a reply-all or a forward
        // of `quoteMailId`. `accountId` and `draftId` are then unused.
        val quoteAction = when (action) {
            ACTION_REPLY -> QuotedMailAction.REPLY
            ACTION_REPLY_ALL -> QuotedMailAction.REPLY_ALL
            ACTION_FORWARD -> QuotedMailAction.FORWARD
            else -> null
        }
        // Only one source of the mail is used, checked in order. An action matching none of the
        // branches, including null, yields a new mail.
        val load: Single<ComposeMailRepresentation> = when {
            quoteAction != null -> loadQuote(quoteMailId, quoteAction)
            action == ACTION_OPEN_DRAFT -> loadDraft(accountId, draftId)
            // The key is attached inside the callable, so it runs on the io scheduler with the new
            // mail. The mailTo link is not parsed on this path.
            action == ACTION_SHARE_PUBLIC_KEY -> Single.fromCallable {
                newMail(accountId, subject, text, to).also { attachOwnPublicKey(it.composeMailData.accountId) }
            }
            else -> Single.fromCallable { newMail(accountId, subject, text, to, mailTo) }
        }
        // There is no `observeOn`, so the callbacks run on the io thread; that is why `postValue`
        // is used here. `composeMailData` is stored before the mail is posted, so the screen
        // reacting to `mail` already sees the right account and ids.
        disposables.add(load.subscribeOn(ioScheduler).subscribe({
            composeMailData = it.composeMailData
            mail.postValue(it)
        }, { Timber.e(it, "Could not open the mail to compose") }))
    }

    /** The senders to pick from are the identities of all accounts; returns those of the account. */
    private fun loadIdentities(accountId: Long): List<ComposeIdentity> =
        composeIdentityLoader.getIdentityList()
            .also { identities.postValue(it) }
            .filter { it.accountId == accountId }

    /**
     * Builds an empty or pre-filled mail for the account's default identity. Its `ComposeMailData`
     * carries that identity's account id.
     */
    private fun newMail(accountId: Long, subject: String?, text: String?, to: String?, mailTo: String? = null): ComposeMailRepresentation {
        // Every following step uses this identity's `accountId` rather than the `accountId`
        // parameter.
        val identity = composeIdentityLoader.getDefaultIdentity(accountId)
        loadIdentities(identity.accountId)
        // A link is used only when `mailToWrapper` recognises it. Otherwise, and also when mailTo
        // is null, the `to`, `subject` and `text` parameters fill the fields.
        val link = mailTo?.takeIf { mailToWrapper.isMailTo(it) }?.let { mailToWrapper.parse(it) }
        // Each field prefers the link's value, then the parameter, then "". For example, a link
        // with only a subject keeps the `to` parameter and an empty Cc.
        return representation(
            identity, link?.to ?: to ?: "", link?.cc ?: "", link?.bcc ?: "", link?.subject ?: subject ?: "",
            link?.body ?: text ?: "", ComposeMailData(accountId = identity.accountId)
        )
    }

    /** The account's own public key file (there once a key pair is set up) as the mail's attachment. */
    private fun attachOwnPublicKey(accountId: Long) {
        // With no key file, null, nothing is attached. Otherwise the attachment list is replaced
        // by the single key attachment.
        keyManagerHelper.getOwnPublicKeyFileUri(accountId)?.let {
            attachments.postValue(listOf(attachmentHandler.getInternalAttachment(it)))
        }
    }

    /**
     * Quotes the stored mail `mailId`. The sender, recipients and subject are derived from it, and
     * its attachments are taken along only on a forward.
     */
    private fun loadQuote(mailId: Long, action: QuotedMailAction): Single<ComposeMailRepresentation> =
        quoteMailLoader.loadMailEntity(mailId).map { original ->
            val accountId = requireNotNull(original.accountId)
            // Own identities are needed twice: to pick the sender, and to drop the user's own
            // addresses from the reply recipients.
            val ownIdentities = loadIdentities(accountId)
            val identity = identityFilter.getCorrectIdentity(original, ownIdentities)
            // Kept for sending and saving; the quoted HTML is shown below the text.
            quotedMail = quoteMailLoader.quoteMail(original, mailId, action).also { quote.postValue(it.content.toString()) }
            if (action == QuotedMailAction.FORWARD) {
                // Blocks on the io thread this map runs on, so the forwarded attachments are
                // posted before the mail itself.
                attachments.postValue(attachmentHandler.loadAttachments(mailId).blockingGet())
            }
            val to = replyRecipients(original, action, ownIdentities)
            // Only reply-all keeps the original Cc recipients, again without the user's own
            // addresses.
            val cc = if (action == QuotedMailAction.REPLY_ALL) {
                otherAddresses(original.cc, ownIdentities).joinToString(", ")
            } else {
                ""
            }
            // Bcc and body start empty. The quoted mail id is stored so it survives in the saved
            // state.
            representation(
                identity, to, cc, "", quoteSubject(original.subject ?: "", action), "",
                ComposeMailData(accountId = accountId, quotedMailId = mailId)
            )
        }

    /**
     * `defer` postpones loading identities and the DAO read until subscription, so both happen on
     * the io scheduler that `start` subscribes on.
     */
    private fun loadDraft(accountId: Long, draftId: Long): Single<ComposeMailRepresentation> = Single.defer<ComposeMailRepresentation> {
        // The identity list is loaded first so either draft path can match the draft's sender
        // against it.
        val identityList = loadIdentities(accountId)
        // The plugin decides which of the two draft formats to load from.
        if (composeModulePlugin.isNewDraftSyncEnabled()) {
            draftLoader.loadDraft(accountId, draftId, identityList).map { draft ->
                if (draft.quote.isNotEmpty()) {
                    // The draft stores only the quote's HTML, so the quote is rebuilt with no
                    // original mail. Later saves and sends then include it again.
                    quotedMail = QuotedMail(null, InsertableHtmlContent().apply { insertIntoQuotedHeader(draft.quote) })
                    quote.postValue(draft.quote)
                }
                // The draft's attachments replace the whole list, even when that list is empty.
                attachments.postValue(draft.attachments)
                draft.mail
            }
        } else {
            // A missing draft throws here, inside `defer`, so it fails the Single and is logged by
            // `start`.
            val draftMail = requireNotNull(mailDao.getMail(draftId)) { "No draft $draftId" }
            // The draft's identity is resolved from the stored mail and the account's identities
            // before the draft's content is loaded.
            draftHandler.loadDraftMail(draftId, identityFilter.getCorrectIdentityForDraft(draftMail, identityList))
                .map { (representation, draftAttachments) ->
                    attachments.postValue(draftAttachments)
                    // The representation carries the draft's `ComposeMailData`, which `start` then
                    // stores in the saved state.
                    representation
                }
        }
    }

    /**
     * Checks the recipients and puts the mail into the outbox to be sent; [sendMailState] tells the
     * outcome. Nothing is sent while [invalidAddresses] names recipients that are not addresses,
     * or while there is no recipient at all. An encrypted mail is built as a MIME file first, which
     * [mailToEncrypt] hands to the screen to encrypt; nothing is encrypted while [recipientsWithoutKey]
     * names recipients without a public key.
     */
    fun send(from: ComposeIdentity, to: String, cc: String, bcc: String, subject: String, body: String,
             priority: ComposeMailPriority = ComposeMailPriority.NORMAL, readReceipt: Boolean = false,
             encrypt: Boolean = false) {
        // Each field is parsed separately, and every parsed entry whose address the validator
        // rejects is collected. A null address is checked and reported as "".
        val invalid = listOf(to, cc, bcc).flatMap { addressParser.parseUnencoded(it) }
            .filter { !emailAddressValidator.isValid(it.address ?: "") }
            .map { it.address ?: "" }
        // `parseUnencoded` gives nothing for three empty fields, so a mail without recipients
        // stops here with an empty `invalid` list.
        if (invalid.isNotEmpty() || addressParser.parseUnencoded(to + "," + cc + "," + bcc).isEmpty()) {
            // Uses `setValue`, so `send` must be called on the main thread.
            invalidAddresses.value = invalid
            return
        }
        // Tracking happens only once the addresses have passed the checks.
        tracker.callTracker(COMPOSE_CLICK_SEND)
        // The mail is built from the fields the user entered, together with the account and ids
        // kept in `composeMailData`.
        val representation = representation(from, to, cc, bcc, subject, body, composeMailData, priority, readReceipt, encrypt)
        // The current list is read once, so later changes do not affect this send.
        val attachmentList = attachments.value ?: emptyList()
        // Encryption takes another route: recipients without a key stop it, otherwise a MIME file
        // is built for the screen to encrypt.
        if (encrypt) {
            // Recipients without an address are dropped. The same list later goes into
            // `EncryptMailTaskData`.
            val recipients = addressParser.parseUnencoded("$to,$cc,$bcc").mapNotNull { it.address }
            val withoutKey = pgpProviderClientHelper.getEmailAddressesInvalidForEncryption(composeMailData.accountId, HashSet(recipients))
            if (withoutKey.isNotEmpty()) {
                // Nothing is built or encrypted. The screen is expected to let the user remove
                // these recipients and send again.
                recipientsWithoutKey.value = withoutKey.toList()
                return
            }
            // Stored before building so `sendEncrypted` can later send the same mail, with its
            // attachment flag.
            encryptedMail = representation to attachmentList.isNotEmpty()
            disposables.add(
                Single.fromCallable {
                    // The MIME file is built off the main thread from the sender, the attachments,
                    // the text and the quote; an empty `InsertableHtmlContent` stands in when
                    // nothing is quoted.
                    composeModulePlugin.saveAndGetMimeMessageFile(
                        composeMailData.accountId, from, attachmentList, subject, body,
                        quotedMail?.content ?: InsertableHtmlContent()
                    )
                }
                    .subscribeOn(ioScheduler)
                    .subscribe(
                        { mailToEncrypt.postValue(EncryptMailTaskData(composeMailData.accountId, recipients, from.address, it)) },
                        {
                            // A failed build is reported like a failed send.
                            Timber.e(it, "Could not build the mail to encrypt")
                            // The screen gets `Error`, and `mailToEncrypt` is not posted.
                            sendMailState.postValue(SendMailState.Error)
                        }
                    )
            )
        } else {
            // A plain mail goes straight to the sender, together with its attachments and the
            // quote.
            submit(mailSender.sendMail(representation, attachmentList, quotedMail))
        }
    }

    /** Puts the mail that [mailToEncrypt] asked for, encrypted into the file at dataUri, into the outbox as PGP/MIME. */
    fun sendEncrypted(dataUri: URI) {
        // Without a mail prepared by `send`, the call does nothing.
        val (representation, hasAttachments) = encryptedMail ?: return
        // The encrypted file replaces the body. Only the attachment flag is passed, not the
        // attachments themselves.
        submit(mailSender.sendPgpMail(dataUri, representation, hasAttachments))
    }

    /**
     * Runs a send on the io scheduler and maps the outcome to `sendMailState`. The returned
     * `MailId` is not used.
     */
    private fun submit(sending: Single<MailId>) {
        disposables.add(
            sending
                .subscribeOn(ioScheduler)
                .subscribe(
                    { sendMailState.postValue(SendMailState.Success) },
                    {
                        // Sending errors are logged before the screen is told.
                        Timber.e(it, "Could not send the mail")
                        // Posted from the io thread, since there is no `observeOn`.
                        sendMailState.postValue(SendMailState.Error)
                    }
                )
        )
    }

    /** Saves the mail as a draft; [draftSaved] gets the draft's id. */
    fun saveDraft(from: ComposeIdentity, to: String, cc: String, bcc: String, subject: String, body: String) {
        // The draft keeps the current `composeMailData`, so the quoted mail id and any earlier
        // draft id go with it.
        val representation = representation(from, to, cc, bcc, subject, body, composeMailData)
        // Saves on the io scheduler, with the current attachments and the quote.
        disposables.add(
            draftHandler.saveDraft(representation, attachments.value ?: emptyList(), quotedMail)
                .subscribeOn(ioScheduler)
                .subscribe({ draftId ->
                    composeMailData = composeMailData.copy(draftMailId = draftId)
                    // The screen gets the id once it is stored.
                    draftSaved.postValue(draftId)
                }, { Timber.e(it, "Could not save the draft") })
        )
    }

    /** Deletes the opened draft (if any) and the attachment copies compose made. */
    fun deleteDraft(from: ComposeIdentity) {
        // Only the sender and `composeMailData` matter here; the text fields are left empty.
        val representation = representation(from, "", "", "", "", "", composeMailData)
        // Read now, before `changeAccount` clears the list.
        val attachmentList = attachments.value ?: emptyList()
        // Deletes on the io scheduler; success needs no further step, and failures are only
        // logged.
        disposables.add(
            Single.fromCallable { draftHandler.deleteDraft(representation, attachmentList, true) }
                .subscribeOn(ioScheduler)
                .subscribe({ }, { Timber.e(it, "Could not delete the draft") })
        )
    }

    /** Copies the picked files into the attachment folder and adds them to the mail. */
    fun addAttachments(uris: List<Uri>) {
        // Copies the picked files on the io scheduler.
        disposables.add(
            attachmentHandler.copyAttachments(uris)
                .subscribeOn(ioScheduler)
                .subscribe({ result: AttachmentCopyResult ->
                    result.composeAttachmentRepresentation?.let { attachments.postValue((attachments.value ?: emptyList()) + it) }
                }, { Timber.e(it, "Could not copy the attachments") })
        )
    }

    /** Reads the addresses of the contact that the picker of requestCode returned: one is added, several are to choose from. */
    fun addPickedContact(requestCode: Int, data: Intent) {
        // Reads the picked contact on the io scheduler.
        disposables.add(
            contactLoader.getEmailsFromIntentData(data)
                .subscribeOn(ioScheduler)
                .subscribe({ addresses ->
                    val picked = addresses.filter { it.address != null }
                    // With several addresses the user chooses one, and the choice comes back
                    // through `addChosenAddress`.
                    if (picked.size > 1) {
                        addressesToChoose.postValue(requestCode to picked)
                    } else {
                        // With exactly one address it is added directly. With none, nothing is
                        // posted.
                        picked.firstOrNull()?.let { pickedContact.postValue(requestCode to format(it.address, it.personal)) }
                    }
                }, { Timber.e(it, "Could not read the picked contact") })
        )
    }

    /** Adds the address chosen of a picked contact's addresses to the field of the picker of requestCode. */
    fun addChosenAddress(requestCode: Int, address: Address) {
        // Uses `setValue`, so this must be called on the main thread.
        pickedContact.value = requestCode to format(address.address, address.personal)
    }

    /**
     * Moves the mail to the account of identity, without its attachments: the draft it was opened
     * from and the attachment copies are deleted, and it is sent or saved from that account.
     */
    fun changeAccount(identity: ComposeIdentity) {
        // Runs before `composeMailData` is replaced, so the draft deleted is the one of the old
        // account.
        deleteDraft(identity)
        // The copies were deleted in the step above; emptying the list keeps them out of later
        // sends.
        attachments.value = emptyList()
        // Only the quoted mail id carries over. Dropping the draft id means the next save creates
        // a new draft.
        composeMailData = ComposeMailData(accountId = identity.accountId, quotedMailId = composeMailData.quotedMailId)
    }

    /** Takes the attachment off the mail, deleting the copy compose made of a picked file. */
    fun removeAttachment(uuid: String) {
        // Main-thread call, since the list is set with `setValue`.
        val list = attachments.value ?: emptyList()
        // Deletes the local copy of each attachment with this uuid. Duplicates of the same uuid
        // are all removed.
        list.filter { it.uuid == uuid }.forEach { attachmentHandler.removeLocalAttachment(it) }
        // Keeps every attachment except those with this uuid. An unknown uuid leaves the list
        // unchanged.
        attachments.value = list.filter { it.uuid != uuid }
    }

    /**
     * Runs when the screen's scope ends.
     */
    override fun onCleared() {
        // Disposes running loads, sends and saves; their results are no longer posted.
        disposables.clear()
    }

    /**
     * Reply goes to the reply-to address (else the sender); reply-all adds the other To
     * recipients; the user's own addresses are left out; a forward has no recipients.
     */
    private fun replyRecipients(original: MailEntity, action: QuotedMailAction, own: List<ComposeIdentity>): String {
        // A forward starts with no recipients.
        if (action == QuotedMailAction.FORWARD) return ""
        // A blank Reply-To counts as missing, so the reply goes to the sender.
        val replyTo = original.replyTo?.takeIf { it.isNotBlank() } ?: original.from
        // For reply-all, the other To recipients are appended after the reply address.
        val recipients = addressParser.parseUnencoded(replyTo).map { format(it.address, it.personal) } +
            if (action == QuotedMailAction.REPLY_ALL) otherAddresses(original.to, own) else emptyList()
        // `distinct` removes only entries that format to the same string. For example, a sender
        // who is also in To is added once.
        return recipients.distinct().joinToString(", ")
    }

    /**
     * Returns the addresses in the field that are not the user's own, formatted with their display
     * names.
     */
    private fun otherAddresses(field: String?, own: List<ComposeIdentity>): List<String> {
        val ownAddresses = own.map { it.address.lowercase() }
        return addressParser.parseUnencoded(field)
            .filter { it.address != null && it.address.lowercase() !in ownAddresses }
            .map { format(it.address, it.personal) }
    }

    /**
     * Without a display name the bare address is used. With one, `addressParser` joins the two,
     * falling back to the address and then to "".
     */
    private fun format(address: String?, personal: String?) =
        if (personal.isNullOrBlank()) address ?: "" else addressParser.parseToString(address ?: "", personal) ?: address ?: ""

    /**
     * Gathers the field values and the `ComposeMailData` into one representation. Priority, read
     * receipt and encryption default to off or normal, as in drafts.
     */
    private fun representation(
        from: ComposeIdentity, to: String, cc: String, bcc: String, subject: String, body: String,
        data: ComposeMailData, priority: ComposeMailPriority = ComposeMailPriority.NORMAL, readReceipt: Boolean = false,
        encrypted: Boolean = false
    ) = ComposeMailRepresentation(from, to, cc, bcc, subject, encrypted, priority, readReceipt, body, data)

    /**
     * Holds the saved-state key, the intent actions that `start` accepts, and the subject helper.
     */
    companion object {
        // The saved-state key under which `composeMailData` is stored.
        const val STATE_COMPOSE_MAIL_DATA = "state_compose_mail_data"
        // Reply to the sender.
        const val ACTION_REPLY = "reply"
        // Reply to the sender and the other recipients.
        const val ACTION_REPLY_ALL = "reply_all"
        // Forward with the attachments.
        const val ACTION_FORWARD = "forward"
        // Open a stored draft.
        const val ACTION_OPEN_DRAFT = "open_draft"
        // Start a new mail with the account's own public key attached.
        const val ACTION_SHARE_PUBLIC_KEY = "share_public_key"

        /** "Re: " / "Fwd: " before the original subject, unless it starts with that prefix already. */
        @JvmStatic
        fun quoteSubject(subject: String, action: QuotedMailAction): String {
            // Reply and reply-all both use "Re: ".
            val prefix = if (action == QuotedMailAction.FORWARD) "Fwd: " else "Re: "
            // The prefix is matched without its space and case-insensitively. So "re:Hi" stays
            // unchanged, "Hello" becomes "Fwd: Hello", and "Fw: x" becomes "Fwd: Fw: x".
            return if (subject.startsWith(prefix.trim(), ignoreCase = true)) subject else prefix + subject
        }
    }
}
