/*
 * Holds one mail row as a mutable object and moves it between a database cursor, Java code and
 * Android parcels. fromCursor and readFrom fill only columns that are projected and not NULL, so a
 * partial query leaves the other fields at Java defaults (null, false, 0) and bodyDownloaded at
 * BODY_NOT_DOWNLOADED. Subclasses such as ExtendedMail extend readFrom to read extra columns after
 * the base ones. Parcelling uses Java serialization of the whole object, so every field travels
 * without field-by-field parcel code.
 */
package com.meltarix.portal.database.orm;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.mail.trusteddialog.TrustedMail;

import java.io.Serializable;

/**
 * One row of the mail provider's mail table. {@link #fromCursor(Cursor)} reads whichever columns a
 * query projected; the others keep their defaults.
 */
public class Mail implements Serializable, Parcelable, TrustedMail {

    /** The whole body is stored. */
    public static final int BODY_DOWNLOADED_FULL = 0;
    /** Only the parts to display are stored, the attachments are not. */
    public static final int BODY_DOWNLOADED_ONLY_DISPLAY_PARTS = 1;
    /** No body is stored yet. */
    public static final int BODY_NOT_DOWNLOADED = 5;

    /**
     * Boxed fields can be null, which tells a column that was not read apart from a stored value.
     * Primitive fields cannot, so a missing column and a stored 0 or false look the same.
     */
    Long id;
    String uid;
    Long folderId;
    Long accountId;
    String subject;
    String sender;
    String from;
    String replyTo;
    String to;
    String cc;
    String bcc;
    Long date;
    /**
     * A primitive long, so an absent or NULL internal_date reads as 0, whereas date stays null in
     * that case.
     */
    long internalDate;
    Integer priority;
    /**
     * Plain booleans like the other flags below: false both when the column held 0 and when it was
     * never read.
     */
    boolean dispositionNotificationRequested;
    boolean dispositionNotificationExpected;
    /**
     * Preformatted date and time strings, read from the row as stored; nothing here derives them
     * from date.
     */
    String dateDateFormatted;
    String dateTimeFormatted;
    /**
     * Filled from the body column; it is a separate field from mailBodyUri, which comes from
     * mailBodyURI.
     */
    String bodyUri;
    String signature;
    String quotedBody;
    String preview;
    boolean hasAttachments;
    boolean unread;
    boolean forwarded;
    boolean answered;
    boolean starred;
    /**
     * Nullable and read from sync_status; synced below comes from the separate is_synced column,
     * and nothing here keeps the two in step.
     */
    Integer syncStatus;
    boolean synced;
    /**
     * An Integer rather than a boolean, so isHidden returns the stored number or null, not a truth
     * value.
     */
    Integer hidden;
    String sealUri;
    String trustedLogo;
    /**
     * Has three states: null when the trusted column was absent or NULL, otherwise true for any
     * nonzero value and false for 0.
     */
    Boolean trusted;
    String trustedLogoId;
    String trustedCheckId;
    /**
     * Has three states like trusted: null means the row gave no value, and shouldShowPictures
     * passes that null on to its caller.
     */
    Boolean showPictures;
    /**
     * Starts at BODY_NOT_DOWNLOADED, so a mail built with the no-argument constructor, or from a
     * cursor without body_downloaded, counts as having no stored body until a value is read or
     * set.
     */
    Integer bodyDownloaded = BODY_NOT_DOWNLOADED;
    String mailBodyUri;
    String pgpType;
    boolean hasImages;
    boolean hasHtmlDisplayPart;
    boolean hasDisplayParts;
    String mailType;
    /**
     * The category flags below each come from their own is_ column and are independent of each
     * other, so one mail may carry several.
     */
    boolean shoppingMail;
    boolean newsletter;
    /**
     * Read as stored; nothing here ties it to oneClickNewsletterUnsubscription, so either may be
     * set without the other.
     */
    String newsletterUnsubscribeUri;
    boolean oneClickNewsletterUnsubscription;
    boolean energyMail;
    String energyProviderClass;
    boolean socialMediaMail;
    boolean datingMail;
    boolean conversationMail;

    public Mail() {
    }

    /** A mail of the values of one mail row, in the table's column order. */
    public Mail(
            Long id,
            String uid,
            Long folderId,
            Long accountId,
            String subject,
            String sender,
            String from,
            String replyTo,
            String to,
            String cc,
            String bcc,
            Long date,
            long internalDate,
            Integer priority,
            boolean dispositionNotificationRequested,
            boolean dispositionNotificationExpected,
            String dateDateFormatted,
            String dateTimeFormatted,
            String bodyUri,
            String signature,
            String quotedBody,
            String preview,
            boolean hasAttachments,
            boolean unread,
            boolean forwarded,
            boolean answered,
            boolean starred,
            Integer syncStatus,
            boolean synced,
            Integer hidden,
            String sealUri,
            String trustedLogo,
            Boolean trusted,
            String trustedLogoId,
            String trustedCheckId,
            Boolean showPictures,
            Integer bodyDownloaded,
            String mailBodyUri,
            String pgpType,
            boolean hasImages,
            boolean hasHtmlDisplayPart,
            boolean hasDisplayParts,
            String mailType,
            boolean shoppingMail,
            boolean newsletter,
            String newsletterUnsubscribeUri,
            boolean oneClickNewsletterUnsubscription,
            boolean energyMail,
            String energyProviderClass,
            boolean socialMediaMail,
            boolean datingMail) {
        // Assigns each argument to the field of the same name, in parameter order. The list has
        // long runs of String and boolean parameters, so swapping two neighbours still compiles
        // and quietly stores the values in the wrong fields.
        this.id = id;
        this.uid = uid;
        this.folderId = folderId;
        this.accountId = accountId;
        this.subject = subject;
        this.sender = sender;
        this.from = from;
        this.replyTo = replyTo;
        this.to = to;
        this.cc = cc;
        this.bcc = bcc;
        this.date = date;
        this.internalDate = internalDate;
        this.priority = priority;
        this.dispositionNotificationRequested = dispositionNotificationRequested;
        this.dispositionNotificationExpected = dispositionNotificationExpected;
        this.dateDateFormatted = dateDateFormatted;
        this.dateTimeFormatted = dateTimeFormatted;
        this.bodyUri = bodyUri;
        this.signature = signature;
        this.quotedBody = quotedBody;
        this.preview = preview;
        this.hasAttachments = hasAttachments;
        this.unread = unread;
        this.forwarded = forwarded;
        this.answered = answered;
        this.starred = starred;
        this.syncStatus = syncStatus;
        this.synced = synced;
        this.hidden = hidden;
        this.sealUri = sealUri;
        this.trustedLogo = trustedLogo;
        this.trusted = trusted;
        this.trustedLogoId = trustedLogoId;
        this.trustedCheckId = trustedCheckId;
        this.showPictures = showPictures;
        // A null argument replaces the BODY_NOT_DOWNLOADED default with null, so getBodyDownloaded
        // can then return null.
        this.bodyDownloaded = bodyDownloaded;
        this.mailBodyUri = mailBodyUri;
        this.pgpType = pgpType;
        this.hasImages = hasImages;
        this.hasHtmlDisplayPart = hasHtmlDisplayPart;
        this.hasDisplayParts = hasDisplayParts;
        this.mailType = mailType;
        this.shoppingMail = shoppingMail;
        this.newsletter = newsletter;
        this.newsletterUnsubscribeUri = newsletterUnsubscribeUri;
        this.oneClickNewsletterUnsubscription = oneClickNewsletterUnsubscription;
        this.energyMail = energyMail;
        this.energyProviderClass = energyProviderClass;
        this.socialMediaMail = socialMediaMail;
        this.datingMail = datingMail;
    }

    /**
     * A mail of the given cursor row; columns missing from the projection keep their defaults.
     */
    public static Mail fromCursor(Cursor cursor) {
        // Starts from a new Mail so every skipped column keeps its default value; reading into an
        // object already in use would keep that object's old values for those columns.
        final Mail mail = new Mail();
        mail.readFrom(cursor);
        return mail;
    }

    /** Takes the values of the cursor's current row that the query projected. */
    protected void readFrom(Cursor cursor) {
        // Each line looks its column up by name and skips it when the projection lacks it (index
        // -1) or the value is SQL NULL; otherwise it converts the value. The order of the lines
        // does not matter, because each one writes a different field.
        final Mail mail = this;
        int index;
        // The _id column, the usual row id name in Android cursors, goes into id.
        if ((index = cursor.getColumnIndex("_id")) >= 0 && !cursor.isNull(index)) mail.id = cursor.getLong(index);
        if ((index = cursor.getColumnIndex("uid")) >= 0 && !cursor.isNull(index)) mail.uid = cursor.getString(index);
        if ((index = cursor.getColumnIndex("folder_id")) >= 0 && !cursor.isNull(index)) mail.folderId = cursor.getLong(index);
        if ((index = cursor.getColumnIndex("account_id")) >= 0 && !cursor.isNull(index)) mail.accountId = cursor.getLong(index);
        if ((index = cursor.getColumnIndex("subject")) >= 0 && !cursor.isNull(index)) mail.subject = cursor.getString(index);
        if ((index = cursor.getColumnIndex("sender")) >= 0 && !cursor.isNull(index)) mail.sender = cursor.getString(index);
        // from, reply-to and to are looked up under names ending in _column; cc and bcc use bare
        // names.
        if ((index = cursor.getColumnIndex("from_column")) >= 0 && !cursor.isNull(index)) mail.from = cursor.getString(index);
        if ((index = cursor.getColumnIndex("reply_to_column")) >= 0 && !cursor.isNull(index)) mail.replyTo = cursor.getString(index);
        if ((index = cursor.getColumnIndex("to_column")) >= 0 && !cursor.isNull(index)) mail.to = cursor.getString(index);
        if ((index = cursor.getColumnIndex("cc")) >= 0 && !cursor.isNull(index)) mail.cc = cursor.getString(index);
        if ((index = cursor.getColumnIndex("bcc")) >= 0 && !cursor.isNull(index)) mail.bcc = cursor.getString(index);
        if ((index = cursor.getColumnIndex("date")) >= 0 && !cursor.isNull(index)) mail.date = cursor.getLong(index);
        if ((index = cursor.getColumnIndex("internal_date")) >= 0 && !cursor.isNull(index)) mail.internalDate = cursor.getLong(index);
        if ((index = cursor.getColumnIndex("priority")) >= 0 && !cursor.isNull(index)) mail.priority = cursor.getInt(index);
        // Integer flags become booleans through != 0, so 1, 2 or -1 all read as true; example:
        // disposition_notification_requested 0 gives false.
        if ((index = cursor.getColumnIndex("disposition_notification_requested")) >= 0 && !cursor.isNull(index)) mail.dispositionNotificationRequested = cursor.getInt(index) != 0;
        if ((index = cursor.getColumnIndex("disposition_notification_expected")) >= 0 && !cursor.isNull(index)) mail.dispositionNotificationExpected = cursor.getInt(index) != 0;
        if ((index = cursor.getColumnIndex("date_date_formatted")) >= 0 && !cursor.isNull(index)) mail.dateDateFormatted = cursor.getString(index);
        if ((index = cursor.getColumnIndex("date_time_formatted")) >= 0 && !cursor.isNull(index)) mail.dateTimeFormatted = cursor.getString(index);
        if ((index = cursor.getColumnIndex("body")) >= 0 && !cursor.isNull(index)) mail.bodyUri = cursor.getString(index);
        if ((index = cursor.getColumnIndex("signature")) >= 0 && !cursor.isNull(index)) mail.signature = cursor.getString(index);
        // Column names here mix camel case (quotedBody, mailBodyURI, pgpType) with snake case;
        // each string is the name the query's projection has to supply.
        if ((index = cursor.getColumnIndex("quotedBody")) >= 0 && !cursor.isNull(index)) mail.quotedBody = cursor.getString(index);
        if ((index = cursor.getColumnIndex("preview")) >= 0 && !cursor.isNull(index)) mail.preview = cursor.getString(index);
        if ((index = cursor.getColumnIndex("has_attachments")) >= 0 && !cursor.isNull(index)) mail.hasAttachments = cursor.getInt(index) != 0;
        if ((index = cursor.getColumnIndex("unread")) >= 0 && !cursor.isNull(index)) mail.unread = cursor.getInt(index) != 0;
        if ((index = cursor.getColumnIndex("forwarded")) >= 0 && !cursor.isNull(index)) mail.forwarded = cursor.getInt(index) != 0;
        if ((index = cursor.getColumnIndex("answered")) >= 0 && !cursor.isNull(index)) mail.answered = cursor.getInt(index) != 0;
        if ((index = cursor.getColumnIndex("starred")) >= 0 && !cursor.isNull(index)) mail.starred = cursor.getInt(index) != 0;
        if ((index = cursor.getColumnIndex("sync_status")) >= 0 && !cursor.isNull(index)) mail.syncStatus = cursor.getInt(index);
        // synced comes from is_synced, not from sync_status.
        if ((index = cursor.getColumnIndex("is_synced")) >= 0 && !cursor.isNull(index)) mail.synced = cursor.getInt(index) != 0;
        if ((index = cursor.getColumnIndex("hidden")) >= 0 && !cursor.isNull(index)) mail.hidden = cursor.getInt(index);
        if ((index = cursor.getColumnIndex("seal_uri")) >= 0 && !cursor.isNull(index)) mail.sealUri = cursor.getString(index);
        if ((index = cursor.getColumnIndex("trusted_logo")) >= 0 && !cursor.isNull(index)) mail.trustedLogo = cursor.getString(index);
        if ((index = cursor.getColumnIndex("trusted")) >= 0 && !cursor.isNull(index)) mail.trusted = cursor.getInt(index) != 0;
        if ((index = cursor.getColumnIndex("trusted_logo_id")) >= 0 && !cursor.isNull(index)) mail.trustedLogoId = cursor.getString(index);
        if ((index = cursor.getColumnIndex("trusted_check_id")) >= 0 && !cursor.isNull(index)) mail.trustedCheckId = cursor.getString(index);
        if ((index = cursor.getColumnIndex("show_pictures")) >= 0 && !cursor.isNull(index)) mail.showPictures = cursor.getInt(index) != 0;
        // A NULL body_downloaded is skipped, so the field keeps BODY_NOT_DOWNLOADED rather than
        // becoming null.
        if ((index = cursor.getColumnIndex("body_downloaded")) >= 0 && !cursor.isNull(index)) mail.bodyDownloaded = cursor.getInt(index);
        if ((index = cursor.getColumnIndex("mailBodyURI")) >= 0 && !cursor.isNull(index)) mail.mailBodyUri = cursor.getString(index);
        if ((index = cursor.getColumnIndex("pgpType")) >= 0 && !cursor.isNull(index)) mail.pgpType = cursor.getString(index);
        if ((index = cursor.getColumnIndex("has_images")) >= 0 && !cursor.isNull(index)) mail.hasImages = cursor.getInt(index) != 0;
        if ((index = cursor.getColumnIndex("has_html_display_part")) >= 0 && !cursor.isNull(index)) mail.hasHtmlDisplayPart = cursor.getInt(index) != 0;
        if ((index = cursor.getColumnIndex("has_display_parts")) >= 0 && !cursor.isNull(index)) mail.hasDisplayParts = cursor.getInt(index) != 0;
        if ((index = cursor.getColumnIndex("mail_type")) >= 0 && !cursor.isNull(index)) mail.mailType = cursor.getString(index);
        if ((index = cursor.getColumnIndex("is_shopping")) >= 0 && !cursor.isNull(index)) mail.shoppingMail = cursor.getInt(index) != 0;
        if ((index = cursor.getColumnIndex("is_newsletter")) >= 0 && !cursor.isNull(index)) mail.newsletter = cursor.getInt(index) != 0;
        if ((index = cursor.getColumnIndex("newsletter_unsubscribe_uri")) >= 0 && !cursor.isNull(index)) mail.newsletterUnsubscribeUri = cursor.getString(index);
        if ((index = cursor.getColumnIndex("is_newsletter_one_click_unsubscription")) >= 0 && !cursor.isNull(index)) mail.oneClickNewsletterUnsubscription = cursor.getInt(index) != 0;
        if ((index = cursor.getColumnIndex("is_energy")) >= 0 && !cursor.isNull(index)) mail.energyMail = cursor.getInt(index) != 0;
        if ((index = cursor.getColumnIndex("energy_provider_class")) >= 0 && !cursor.isNull(index)) mail.energyProviderClass = cursor.getString(index);
        if ((index = cursor.getColumnIndex("is_social_media")) >= 0 && !cursor.isNull(index)) mail.socialMediaMail = cursor.getInt(index) != 0;
        if ((index = cursor.getColumnIndex("is_dating")) >= 0 && !cursor.isNull(index)) mail.datingMail = cursor.getInt(index) != 0;
        // The last column read; a subclass that overrides readFrom calls super first, so its own
        // columns are read after this one.
        if ((index = cursor.getColumnIndex("is_conversation")) >= 0 && !cursor.isNull(index)) mail.conversationMail = cursor.getInt(index) != 0;
    }

    public Long getId() {
        return id;
    }

    /**
     * Setters store values as given, with no checks and no effect on any other field.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getFolderId() {
        return folderId;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getBcc() {
        return bcc;
    }

    public void setBcc(String bcc) {
        this.bcc = bcc;
    }

    /**
     * Null when the date column was absent or NULL.
     */
    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    /**
     * 0 when internal_date was absent or NULL.
     */
    public long getInternalDate() {
        return internalDate;
    }

    public void setInternalDate(long internalDate) {
        this.internalDate = internalDate;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /**
     * Returns a primitive field as a boxed Boolean, so it is never null despite its type; the same
     * holds for hasAttachments, isUnread, isStarred and hasImages.
     */
    public Boolean isDispositionNotificationRequested() {
        return dispositionNotificationRequested;
    }

    public void setDispositionNotificationRequested(boolean dispositionNotificationRequested) {
        this.dispositionNotificationRequested = dispositionNotificationRequested;
    }

    public Boolean isDispositionNotificationExpected() {
        return dispositionNotificationExpected;
    }

    public void setDispositionNotificationExpected(boolean dispositionNotificationExpected) {
        this.dispositionNotificationExpected = dispositionNotificationExpected;
    }

    public String getDateDateFormatted() {
        return dateDateFormatted;
    }

    public void setDateDateFormatted(String dateDateFormatted) {
        this.dateDateFormatted = dateDateFormatted;
    }

    public String getDateTimeFormatted() {
        return dateTimeFormatted;
    }

    public void setDateTimeFormatted(String dateTimeFormatted) {
        this.dateTimeFormatted = dateTimeFormatted;
    }

    public String getBodyUri() {
        return bodyUri;
    }

    public void setBodyUri(String bodyUri) {
        this.bodyUri = bodyUri;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getQuotedBody() {
        return quotedBody;
    }

    public void setQuotedBody(String quotedBody) {
        this.quotedBody = quotedBody;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public Boolean hasAttachments() {
        return hasAttachments;
    }

    public void setHasAttachments(boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    public Boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isForwarded() {
        return forwarded;
    }

    public void setForwarded(boolean forwarded) {
        this.forwarded = forwarded;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public Boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public Integer getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(Integer syncStatus) {
        this.syncStatus = syncStatus;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /**
     * Despite its name, returns the stored Integer; it is null when hidden was never read or set,
     * and unboxing it then throws NullPointerException.
     */
    public Integer isHidden() {
        return hidden;
    }

    public void setHidden(Integer hidden) {
        this.hidden = hidden;
    }

    public String getSealUri() {
        return sealUri;
    }

    public void setSealUri(String sealUri) {
        this.sealUri = sealUri;
    }

    public String getTrustedLogo() {
        return trustedLogo;
    }

    public void setTrustedLogo(String trustedLogo) {
        this.trustedLogo = trustedLogo;
    }

    /**
     * Null when the value is unknown; using it straight in a condition unboxes it and throws
     * NullPointerException in that case.
     */
    public Boolean isTrusted() {
        return trusted;
    }

    public void setTrusted(Boolean trusted) {
        this.trusted = trusted;
    }

    public String getTrustedLogoId() {
        return trustedLogoId;
    }

    public void setTrustedLogoId(String trustedLogoId) {
        this.trustedLogoId = trustedLogoId;
    }

    public String getTrustedCheckId() {
        return trustedCheckId;
    }

    public void setTrustedCheckId(String trustedCheckId) {
        this.trustedCheckId = trustedCheckId;
    }

    /**
     * May be null like isTrusted, so unboxing it without a null check can throw.
     */
    public Boolean shouldShowPictures() {
        return showPictures;
    }

    public void setShowPictures(Boolean showPictures) {
        this.showPictures = showPictures;
    }

    /**
     * Null only after a null was passed to the setter or constructor; readFrom never stores null
     * here.
     */
    public Integer getBodyDownloaded() {
        return bodyDownloaded;
    }

    public void setBodyDownloaded(Integer bodyDownloaded) {
        this.bodyDownloaded = bodyDownloaded;
    }

    public String getMailBodyUri() {
        return mailBodyUri;
    }

    public void setMailBodyUri(String mailBodyUri) {
        this.mailBodyUri = mailBodyUri;
    }

    public String getPgpType() {
        return pgpType;
    }

    public void setPgpType(String pgpType) {
        this.pgpType = pgpType;
    }

    public Boolean hasImages() {
        return hasImages;
    }

    public void setHasImages(boolean hasImages) {
        this.hasImages = hasImages;
    }

    public boolean hasHtmlDisplayPart() {
        return hasHtmlDisplayPart;
    }

    public void setHasHtmlDisplayPart(boolean hasHtmlDisplayPart) {
        this.hasHtmlDisplayPart = hasHtmlDisplayPart;
    }

    public boolean hasDisplayParts() {
        return hasDisplayParts;
    }

    public void setHasDisplayParts(boolean hasDisplayParts) {
        this.hasDisplayParts = hasDisplayParts;
    }

    public String getMailType() {
        return mailType;
    }

    public void setMailType(String mailType) {
        this.mailType = mailType;
    }

    public boolean isShoppingMail() {
        return shoppingMail;
    }

    public void setShoppingMail(boolean shoppingMail) {
        this.shoppingMail = shoppingMail;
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

    public void setOneClickNewsletterUnsubscription(boolean oneClickNewsletterUnsubscription) {
        this.oneClickNewsletterUnsubscription = oneClickNewsletterUnsubscription;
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

    public boolean isConversationMail() {
        return conversationMail;
    }

    public void setConversationMail(boolean conversationMail) {
        this.conversationMail = conversationMail;
    }

    @Override
    public String toString() {
        // Prints only id and uid, e.g. Mail{42, abc}; subject, addresses and the other fields stay
        // out of the string.
        return "Mail{" + id + ", " + uid + "}";
    }

    /** Travels in a Bundle as its serialized form. */
    public static final Parcelable.Creator<Mail> CREATOR = new Parcelable.Creator<Mail>() {
        @Override
        public Mail createFromParcel(final Parcel in) {
            // Reads back what writeToParcel wrote with writeSerializable. The cast holds because
            // the object written was a Mail or a subclass such as ExtendedMail, whose accountUid
            // travels with it.
            return (Mail) in.readSerializable();
        }

        @Override
        public Mail[] newArray(final int size) {
            // The array factory Android's parcel code calls for typed arrays; its elements start
            // as null.
            return new Mail[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, because the parcel written by writeToParcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Sends the whole object through Java serialization, so every non-transient field must be
        // Serializable; all fields here are strings, boxed values or primitives, and a subclass's
        // own fields travel as well.
        dest.writeSerializable(this);
    }
}
