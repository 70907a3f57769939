/*
 * Converts a stored Mail row into the view models the mail detail screen renders: a MailViewItem
 * for a regular message and an InboxAdViewItem for an advertisement shown in the inbox.
 * fromMailToMailViewItem reads each mail field and replaces missing text with localized
 * placeholders. It turns nullable Boolean flags into plain booleans that default to false, parses
 * address headers into display names, and checks both the attachment count and the body file on
 * disk. The contact badge, picture and colour come from ContactBadgeHelper, and the trusted
 * configuration from TrustedDialogRepo. The class holds only its injected collaborators, so one
 * instance can convert any number of mails.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.portal.ads.inboxad.InboxAdResponse;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.helper.AddressWrapper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.ui.maildetails.viewitem.InboxAdViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.MailViewItem;

import dagger.Reusable;

import de.web.mobile.android.mail.R;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;
import javax.inject.Inject;

@Reusable
public class MailViewItemConverter {
    private final AttachmentProviderClient attachmentProviderClient;
    private final Context context;
    private final AddressWrapper addressWrapper;
    private final ContactBadgeHelper contactBadgeHelper;
    private final TrustedDialogRepo trustedDialogRepo;

    @Inject
    public MailViewItemConverter(final AttachmentProviderClient attachmentProviderClient,
                                 final Context context,
                                 final AddressWrapper addressWrapper,
                                 final ContactBadgeHelper contactBadgeHelper,
                                 final TrustedDialogRepo trustedDialogRepo) {
        this.attachmentProviderClient = attachmentProviderClient;
        this.context = context;
        this.addressWrapper = addressWrapper;
        this.contactBadgeHelper = contactBadgeHelper;
        this.trustedDialogRepo = trustedDialogRepo;
    }

    /**
     * Normalises every nullable Mail value before the constructor call: text falls back to
     * placeholders, Boolean flags read as false when null, and optional headers become empty
     * Optionals. The attachment count is queried through AttachmentProviderClient on every call.
     */
    public MailViewItem fromMailToMailViewItem(final Mail mail) {
        // The internal date is read as milliseconds since the epoch and formatted with a long date
        // and a short time in the device's default locale, so the same mail renders differently
        // under other locales.
        final Date date = new Date(mail.getInternalDate());
        final String dateTimeFormatted = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT,
                Locale.getDefault()).format(date);
        final String subject = extractString(mail.getSubject(), context.getString(R.string.general_no_subject));

        final int attachmentsCount = attachmentProviderClient.getAttachmentsCount(mail.getId());

        // && binds tighter than ||, so this reads as (flag set and true) or count above zero. A
        // mail whose flag is null or false still counts as having attachments when the provider
        // reports, say, 2 of them.
        final boolean hasAttachments = mail.hasAttachments() != null && mail.hasAttachments()
                || isAttachmentCountBiggerThanZero(attachmentsCount);

        final long mailId = mail.getId();
        final long folderId = mail.getFolderId();
        // The null check before unboxing prevents a NullPointerException when the Boolean is
        // unset; every flag below follows the same pattern.
        final boolean isTrusted = mail.isTrusted() != null && mail.isTrusted();
        final int mailBodyDownloaded = mail.getBodyDownloaded();
        final boolean hasImages = mail.hasImages() != null && mail.hasImages();
        final String from = extractString(mail.getFrom(), context.getString(R.string.general_no_sender));
        final String sender = extractString(mail.getSender(), context.getString(R.string.general_no_sender));
        // Reply-To is kept only when it differs from From; To, Cc and Bcc are parsed into friendly
        // names, and each is empty when its header is empty.
        final Optional<String> replyToOptional = createReplyToOptional(mail);
        final Optional<String> ccOptional = createOptionalFromAddress(mail.getCc());
        final Optional<String> bccOptional = createOptionalFromAddress(mail.getBcc());
        final Optional<String> toOptional = createOptionalFromAddress(mail.getTo());

        final Optional<Integer> priorityOptional = createPriorityOptional(mail);
        final boolean isUnread = mail.isUnread() != null && mail.isUnread();
        final boolean isStarred = mail.isStarred() != null && mail.isStarred();
        final Optional<String> sealUriOptional = createUrlOptional(mail.getSealUri());
        final Optional<String> trustedLogoOptional = createUrlOptional(mail.getTrustedLogo());
        final String pgpType = mail.getPgpType();
        final String encryptedEnvelope = mail.getBodyUri();
        // The decider and helper are created fresh for each conversion rather than injected;
        // isEncryptedMail below repeats the same decision for callers that need only that flag.
        final EncryptedMailDecider encryptedMailDecider = new EncryptedMailDecider();
        final BodyFileHelper bodyFileHelper = new BodyFileHelper();

        final boolean isEncryptedMail = encryptedMailDecider.isEncryptedMail(bodyFileHelper, pgpType, encryptedEnvelope);
        final boolean isValidMailbody = isMailBodyDownloadedAndValid(mail, encryptedEnvelope);

        final boolean dispositionNotificationExpected = mail.isDispositionNotificationExpected() != null
                && mail.isDispositionNotificationExpected();

        final String badge = contactBadgeHelper.extractBadgeIdentifier(mail);

        // The trusted configuration is built here for the picture lookup and built again for the
        // MailViewItem argument, so the repo is consulted twice per mail.
        final Optional<Uri> contactPictureOptional = contactBadgeHelper
                .createContactPictureOptional(badge, trustedDialogRepo.createTrustedConfiguration(mail));

        // The colour is derived from the raw From header, not from the badge identifier computed
        // above.
        final int contactColor = contactBadgeHelper.generateContactColor(mail.getFrom());

        final boolean hasEncryptedAttachment = false;

        final boolean isReplyAllPrefered = isReplyAllPreferred(mail.getTo(), mail.getCc());

        // Arguments are positional and include several adjacent booleans, so swapping two of them
        // would still compile; keep this order in step with the MailViewItem constructor.
        final MailViewItem mailViewItem = new MailViewItem(
                from,
                sender,
                replyToOptional,
                ccOptional,
                bccOptional,
                toOptional,
                subject,
                dateTimeFormatted,
                hasAttachments,
                attachmentsCount,
                mailId,
                folderId,
                mail.getAccountId(),
                mail.getUid(),
                isTrusted,
                mailBodyDownloaded,
                isValidMailbody,
                hasImages,
                isUnread,
                isStarred,
                isEncryptedMail,
                sealUriOptional,
                trustedLogoOptional,
                priorityOptional,
                dispositionNotificationExpected,
                hasEncryptedAttachment,
                contactPictureOptional,
                contactColor,
                SmartInboxMailTypeConverter.getSmartInboxMailType(mail),
                mail.getEnergyProviderClass(),
                mail.getNewsletterUnsubscribeUri(),
                mail.isOneClickNewsletterUnsubscription(),
                trustedDialogRepo.createTrustedConfiguration(mail),
                isReplyAllPrefered);

        // Writes the source mail and the resulting item side by side at debug level, so a field
        // that renders wrongly can be traced back to its Mail value.
        Timber.d("MailId: " + mailId +
                " MailItem: " + mail.toString() +
                " Converted MailViewItem: " + mailViewItem.toString());

        return mailViewItem;
    }

    /**
     * Counts parsed addresses across To and Cc together, and reply-all is preferred once the total
     * exceeds one. Example: one To address plus one Cc address gives 2, so true; one To address
     * with an empty Cc gives 1, so false. A null parse result counts as zero.
     */
    private boolean isReplyAllPreferred(final String to, final String cc) {
        int addressesCount = 0;
        if (!TextUtils.isEmpty(to)) {
            final Address[] addresses = addressWrapper.parseUnencoded(to);
            addressesCount += addresses != null ? addresses.length : 0;
        }
        if (!TextUtils.isEmpty(cc)) {
            final Address[] addresses = addressWrapper.parseUnencoded(cc);
            addressesCount += addresses != null ? addresses.length : 0;
        }

        return addressesCount > 1;
    }

    /**
     * Decides encryption from the PGP type and the body URI alone, without building a full view
     * item.
     */
    public boolean isEncryptedMail(final Mail mail) {
        final String pgpType = mail.getPgpType();
        final String bodyUri = mail.getBodyUri();

        return new EncryptedMailDecider()
                .isEncryptedMail(new BodyFileHelper(), pgpType, bodyUri);
    }

    private boolean isAttachmentCountBiggerThanZero(int attachmentsCount) {
        return attachmentsCount > 0;
    }

    /**
     * Returns the default whenever StringUtils.isEmpty reports the input empty; otherwise the
     * input is returned unchanged, with no trimming.
     */
    private String extractString(final String inputString, final String defaultString) {
        String fromString = inputString;
        if (StringUtils.isEmpty(fromString)) {
            fromString = defaultString;
        }
        return fromString;
    }

    /**
     * Checks the bodyDownloaded value first: 0 counts as valid without touching the disk, and 5
     * counts as invalid. Any other value is valid only if the body URI is non-empty, parses to a
     * path, and a file exists at that path. Example: a value of 1 with a URI whose path points to
     * a deleted file yields false.
     */
    private boolean isMailBodyDownloadedAndValid(final Mail mail, final String bodyUri) {
        boolean isValid = false;
        if (mail.getBodyDownloaded() == 0) {
            isValid = true;
        } else if (mail.getBodyDownloaded() == 5) {
            isValid = false;
        } else if (!StringUtils.isEmpty(bodyUri)) {
            final Uri bodyParsed = Uri.parse(bodyUri);
            if (bodyParsed != null && bodyParsed.getPath() != null) {
                final File bodyFile = new File(bodyParsed.getPath());
                isValid = bodyFile.exists();
            }
        }
        return isValid;
    }

    /**
     * TextUtils.equals compares exact strings, so a Reply-To that differs from From only in case
     * or display name still produces a present Optional.
     */
    private Optional<String> createReplyToOptional(final Mail mail) {
        Optional<String> replyToOptional = Optional.empty();
        if (!StringUtils.isEmpty(mail.getReplyTo())
                && !TextUtils.equals(mail.getFrom(), mail.getReplyTo())) {
            replyToOptional = Optional.of(mail.getReplyTo());
        }
        return replyToOptional;
    }

    /**
     * Shared wrapper for the seal URI, the trusted logo and the ad icon URI.
     */
    private Optional<String> createUrlOptional(final String sealUrlnString) {
        return Optional.ofNullable(sealUrlnString);
    }

    /**
     * Maps priority 1 to the important icon and 5 to the unimportant one; a null priority or any
     * other value gives an empty Optional.
     */
    private Optional<Integer> createPriorityOptional(final Mail mail) {
        Optional<Integer> priorityOptional = Optional.empty();
        if (mail.getPriority() != null) {
            if (mail.getPriority() == 1) {
                priorityOptional = Optional.of(R.drawable.ic_mail_list_important);
            } else if (mail.getPriority() == 5) {
                priorityOptional = Optional.of(R.drawable.ic_mail_list_unimportant);
            }
        }
        return priorityOptional;
    }

    /**
     * The Optional holds the friendly-name string AddressWrapper builds from all parsed addresses;
     * an empty or null header skips parsing and yields empty.
     */
    private Optional<String> createOptionalFromAddress(final String addressesString) {
        Optional<String> correspondents = Optional.empty();
        if (!TextUtils.isEmpty(addressesString)) {
            final Address[] parsedPeople = addressWrapper.parseUnencoded(addressesString);
            correspondents = Optional.of(
                    addressWrapper.getFriendlyNames(parsedPeople));
        }
        return correspondents;
    }

    /**
     * Takes only the id, folder and mail type from the mail; everything else comes from the ad
     * response. A null subject or HTML body becomes an empty string, an empty sender falls back to
     * the no-sender placeholder, and the label is always the localized advertisement label.
     */
    public InboxAdViewItem fromMailToInboxAdViewItem(final Mail mail,
                                                     final InboxAdResponse inboxAdResponse) {
        final String subject = inboxAdResponse.getSubject();
        final String htmlContent = inboxAdResponse.getHtmlContent();
        final String advertisementLabel = context.getString(R.string.advertisement_label);
        final String sender = !StringUtils.isEmpty(inboxAdResponse.getSender()) ? inboxAdResponse.getSender() :
                context.getString(R.string.general_no_sender);
        final Optional<String> previewIconUrlOptional = handlePreviewIconUri(inboxAdResponse);

        return new InboxAdViewItem(
                mail.getId(),
                mail.getFolderId(),
                subject == null ? "" : subject,
                false,
                advertisementLabel,
                sender,
                previewIconUrlOptional,
                htmlContent == null ? "" : htmlContent,
                inboxAdResponse.getAvatarIconURI(),
                mail.getMailType());
    }

    private Optional<String> handlePreviewIconUri(final InboxAdResponse inboxAdResponse) {
        Optional<String> previewIconUrlOptional = Optional.empty();
        //The icon uri is only used when no avatar icon is set; the avatar icon is passed on separately
        if (StringUtils.isEmpty(inboxAdResponse.getAvatarIconURI())) {
            previewIconUrlOptional = createUrlOptional(inboxAdResponse.getIconURI());
        }
        return previewIconUrlOptional;
    }
}
