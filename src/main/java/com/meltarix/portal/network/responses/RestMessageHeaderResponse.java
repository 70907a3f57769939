/*
 * Holds one mail's header data as a Jackson-bound model. The top level carries URIs and boolean
 * flags, while the nested MailHeader, Attribute, Security and Attachments objects mirror the
 * JSON's sub-objects. Jackson fills the model through the public setters, and PgpType maps its
 * strings through JsonValue and JsonCreator. Attachments are the only part guarded against null:
 * both getAttachments and Attachments.setAttachment replace a missing list with an empty one. That
 * lets hasAttachments and hasNonInlineAttachments iterate without null checks.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.ArrayList;
import java.util.List;

/***
 * Rest model of one mail's header data as the mail service lists it. Fields are package-private
 * and filled by the JSON converter through the setters.
 */
public class RestMessageHeaderResponse {

    /**
     * Server links for this mail and its body, kept as raw strings; they stay null unless the JSON
     * carries them.
     */
    String mailURI;
    String mailBodyURI;
    /**
     * Links for sending or refusing a read receipt, stored as given; null when the JSON leaves
     * them out.
     */
    String dispositionNotificationSubmissionUri;
    String denyDispositionNotificationSubmissionUri;
    /**
     * Nested parts stay null when the JSON lacks them. The exception is attachments, which
     * getAttachments fills on first read.
     */
    MailHeader mailHeader;
    Attribute attribute;
    Security security;
    Attachments attachments;

    /**
     * Primitive flags default to false when the JSON omits them, so an absent flag cannot be told
     * apart from an explicit false.
     */
    boolean seen;
    boolean flagged;
    boolean replied;
    boolean forwarded;
    boolean trustedSender;
    boolean shopping;
    boolean newsletter;
    /**
     * Raw unsubscribe link, null unless given. The one-click flag next to it is a separate
     * primitive and reads false when absent.
     */
    String newsletterUnsubscribeUri;
    boolean oneClickNewsletterUnsubscription;
    boolean energyMail;
    /**
     * Plain string as the server sends it; no check ties it to energyMail.
     */
    String energyProviderClass;
    boolean conversationMail;
    boolean socialMediaMail;
    boolean datingMail;

    /**
     * Plain accessors follow; they let Jackson read and write the package-private fields.
     */
    public String getMailURI() {
        return mailURI;
    }

    public void setMailURI(String mailURI) {
        this.mailURI = mailURI;
    }

    public String getMailBodyURI() {
        return mailBodyURI;
    }

    public void setMailBodyURI(String mailBodyURI) {
        this.mailBodyURI = mailBodyURI;
    }

    public String getDispositionNotificationSubmissionUri() {
        return dispositionNotificationSubmissionUri;
    }

    public void setDispositionNotificationSubmissionUri(String uri) {
        this.dispositionNotificationSubmissionUri = uri;
    }

    public String getDenyDispositionNotificationSubmissionUri() {
        return denyDispositionNotificationSubmissionUri;
    }

    public void setDenyDispositionNotificationSubmissionUri(String uri) {
        this.denyDispositionNotificationSubmissionUri = uri;
    }

    /**
     * May return null; unlike getAttachments, this getter never creates a default object.
     */
    public MailHeader getMailHeader() {
        return mailHeader;
    }

    public void setMailHeader(MailHeader mailHeader) {
        this.mailHeader = mailHeader;
    }

    /**
     * May return null when the JSON has no attribute object.
     */
    public Attribute getAttribute() {
        return attribute;
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    /**
     * May return null when the JSON has no security object.
     */
    public Security getSecurity() {
        return security;
    }

    public void setSecurity(Security security) {
        this.security = security;
    }

    /**
     * Never null: a mail the server lists without attachments gets an empty list.
     */
    public Attachments getAttachments() {
        // Creates an empty Attachments once and keeps it, so repeated calls return the same object
        // and later list changes stay on this header. Because of this, JSON written through the
        // getters always has an attachments object, never null.
        if (attachments == null) {
            attachments = new Attachments();
        }
        return attachments;
    }

    /**
     * A null passed here is stored as is; the next getAttachments call replaces it with a fresh
     * empty object.
     */
    public void setAttachments(Attachments attachments) {
        this.attachments = attachments;
    }

    public boolean hasAttachments() {
        // Goes through getAttachments, so a mail whose JSON has no attachments part reports false
        // instead of throwing.
        return !getAttachments().getAttachment().isEmpty();
    }

    /**
     * True when at least one attachment is not shown inline in the body.
     */
    public boolean hasNonInlineAttachments() {
        // Stops at the first attachment whose inline flag is false. One inline and one non-inline
        // attachment give true, only inline ones give false, and an empty list gives false.
        for (MessageAttachment attachment : getAttachments().getAttachment()) {
            if (!attachment.getInline()) {
                return true;
            }
        }
        return false;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isReplied() {
        return replied;
    }

    public void setReplied(boolean replied) {
        this.replied = replied;
    }

    public boolean isForwarded() {
        return forwarded;
    }

    public void setForwarded(boolean forwarded) {
        this.forwarded = forwarded;
    }

    public boolean isTrustedSender() {
        return trustedSender;
    }

    public void setTrustedSender(boolean trustedSender) {
        this.trustedSender = trustedSender;
    }

    public boolean isShopping() {
        return shopping;
    }

    public void setShopping(boolean shopping) {
        this.shopping = shopping;
    }

    public boolean isNewsletter() {
        return newsletter;
    }

    public void setNewsletter(boolean newsletter) {
        this.newsletter = newsletter;
    }

    public String getNewsletterUnsubscribeUri() {
        return newsletterUnsubscribeUri;
    }

    public void setNewsletterUnsubscribeUri(String newsletterUnsubscribeUri) {
        this.newsletterUnsubscribeUri = newsletterUnsubscribeUri;
    }

    public boolean isOneClickNewsletterUnsubscription() {
        return oneClickNewsletterUnsubscription;
    }

    /**
     * Reads false when the JSON omits it, even when an unsubscribe URI is present.
     */
    public void setOneClickNewsletterUnsubscription(boolean oneClick) {
        this.oneClickNewsletterUnsubscription = oneClick;
    }

    public boolean isEnergyMail() {
        return energyMail;
    }

    public void setEnergyMail(boolean energyMail) {
        this.energyMail = energyMail;
    }

    public String getEnergyProviderClass() {
        return energyProviderClass;
    }

    public void setEnergyProviderClass(String energyProviderClass) {
        this.energyProviderClass = energyProviderClass;
    }

    public boolean isConversationMail() {
        return conversationMail;
    }

    public void setConversationMail(boolean conversationMail) {
        this.conversationMail = conversationMail;
    }

    public boolean isSocialMediaMail() {
        return socialMediaMail;
    }

    public void setSocialMediaMail(boolean socialMediaMail) {
        this.socialMediaMail = socialMediaMail;
    }

    public boolean isDatingMail() {
        return datingMail;
    }

    public void setDatingMail(boolean datingMail) {
        this.datingMail = datingMail;
    }

    /**
     * The RFC header values of a mail; addresses are kept as their RFC 822 strings.
     */
    public static class MailHeader {
        /**
         * from is a single address string, while each recipient field is a list of them; any of
         * these may be null when absent.
         */
        String from;
        List<String> to;
        List<String> cc;
        List<String> bcc;
        List<String> replyTo;
        String subject;
        /**
         * Boxed, so a header without priority or date stays null instead of reading as 0.
         */
        Integer priority;
        Long date;

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public List<String> getTo() {
            return to;
        }

        public void setTo(List<String> to) {
            this.to = to;
        }

        public List<String> getCc() {
            return cc;
        }

        public void setCc(List<String> cc) {
            this.cc = cc;
        }

        public List<String> getBcc() {
            return bcc;
        }

        public void setBcc(List<String> bcc) {
            this.bcc = bcc;
        }

        public List<String> getReplyTo() {
            return replyTo;
        }

        public void setReplyTo(List<String> replyTo) {
            this.replyTo = replyTo;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public Integer getPriority() {
            return priority;
        }

        public void setPriority(Integer priority) {
            this.priority = priority;
        }

        public Long getDate() {
            return date;
        }

        public void setDate(Long date) {
            this.date = date;
        }
    }

    /**
     * Server side attributes of a mail: where it lies, when it arrived and what it holds.
     */
    public static class Attribute {
        /**
         * All boxed: null means the server sent nothing, which stays distinct from false or 0.
         */
        Long internalDate;
        String folderIdentifier;
        /**
         * Filled from the JSON string through PgpType.fromValue; an unknown string ends up null,
         * the same as a missing one.
         */
        PgpType pgpType;
        Boolean hasHtmlDisplayPart;
        Boolean hasDisplayParts;

        public Long getInternalDate() {
            return internalDate;
        }

        public void setInternalDate(Long internalDate) {
            this.internalDate = internalDate;
        }

        public String getFolderIdentifier() {
            return folderIdentifier;
        }

        public void setFolderIdentifier(String folderIdentifier) {
            this.folderIdentifier = folderIdentifier;
        }

        public PgpType getPgpType() {
            return pgpType;
        }

        public void setPgpType(PgpType pgpType) {
            this.pgpType = pgpType;
        }

        public Boolean getHasHtmlDisplayPart() {
            return hasHtmlDisplayPart;
        }

        public void setHasHtmlDisplayPart(Boolean hasHtmlDisplayPart) {
            this.hasHtmlDisplayPart = hasHtmlDisplayPart;
        }

        public Boolean getHasDisplayParts() {
            return hasDisplayParts;
        }

        public void setHasDisplayParts(Boolean hasDisplayParts) {
            this.hasDisplayParts = hasDisplayParts;
        }
    }

    /**
     * How a mail is PGP protected; the value is what the mail table stores.
     */
    public enum PgpType {
        /**
         * Each constant's string is used both when reading and when writing JSON.
         */
        INLINE("pgp/inline"), MIME("pgp/mime"), KEYS("pgp/keys");

        private final String value;

        PgpType(String value) {
            this.value = value;
        }

        /**
         * Jackson writes a constant as its value string, for example MIME as pgp/mime, not as the
         * constant name.
         */
        @JsonValue
        public String getValue() {
            return value;
        }

        @JsonCreator
        public static PgpType fromValue(String value) {
            for (PgpType type : values()) {
                if (type.value.equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Trusted sender information of a mail.
     */
    public static class Security {
        /**
         * Strings and the boxed brandLogo stay null when the JSON omits them; no field here is
         * given a default.
         */
        String logoId;
        String checkId;
        String trustedSenderInboxMailSealURI;
        String trustedSenderInboxMailBrandURI;
        Boolean brandLogo;

        public String getLogoId() {
            return logoId;
        }

        public void setLogoId(String logoId) {
            this.logoId = logoId;
        }

        public String getCheckId() {
            return checkId;
        }

        public void setCheckId(String checkId) {
            this.checkId = checkId;
        }

        public String getTrustedSenderInboxMailSealURI() {
            return trustedSenderInboxMailSealURI;
        }

        public void setTrustedSenderInboxMailSealURI(String uri) {
            this.trustedSenderInboxMailSealURI = uri;
        }

        public String getTrustedSenderInboxMailBrandURI() {
            return trustedSenderInboxMailBrandURI;
        }

        public void setTrustedSenderInboxMailBrandURI(String uri) {
            this.trustedSenderInboxMailBrandURI = uri;
        }

        public Boolean getBrandLogo() {
            return brandLogo;
        }

        public void setBrandLogo(Boolean brandLogo) {
            this.brandLogo = brandLogo;
        }
    }

    /**
     * The attachment list of a mail.
     */
    public static class Attachments {
        /**
         * Starts as an empty list, so a newly built Attachments can be iterated straight away.
         */
        List<MessageAttachment> attachment = new ArrayList<>();

        public List<MessageAttachment> getAttachment() {
            return attachment;
        }

        public void setAttachment(List<MessageAttachment> attachment) {
            // A JSON null (attachment: null) is replaced by an empty list, keeping the loops of
            // the outer class free of null checks.
            this.attachment = attachment == null ? new ArrayList<>() : attachment;
        }
    }

    /**
     * One attachment of a mail.
     */
    public static class MessageAttachment {
        /**
         * Link strings stored as the server gives them, without parsing.
         */
        String attachmentURI;
        String temporaryURIfactoryURI;
        String filename;
        String contentType;
        String contentId;
        /**
         * Primitive: a missing size reads as 0 and a missing inline flag as false, so such an
         * attachment counts as non-inline in hasNonInlineAttachments.
         */
        long estimatedSize;
        boolean inline;

        public String getAttachmentURI() {
            return attachmentURI;
        }

        public void setAttachmentURI(String attachmentURI) {
            this.attachmentURI = attachmentURI;
        }

        public String getTemporaryURIfactoryURI() {
            return temporaryURIfactoryURI;
        }

        public void setTemporaryURIfactoryURI(String temporaryURIfactoryURI) {
            this.temporaryURIfactoryURI = temporaryURIfactoryURI;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public long getEstimatedSize() {
            return estimatedSize;
        }

        public void setEstimatedSize(long estimatedSize) {
            this.estimatedSize = estimatedSize;
        }

        /**
         * Named getInline instead of isInline; Jackson still maps it to the property inline,
         * matching setInline.
         */
        public boolean getInline() {
            return inline;
        }

        public void setInline(boolean inline) {
            this.inline = inline;
        }
    }
}
