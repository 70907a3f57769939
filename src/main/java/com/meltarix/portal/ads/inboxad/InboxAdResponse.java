/*
 * Holds one inbox ad as parsed from JSON by Jackson, together with local state: read and deleted
 * flags, a UUID, the account, the last tracking time and the downloaded HTML. It also carries the
 * ad between Android components as a Parcelable. The nested Tracking and Icons classes map the
 * "tracking" and "icons" JSON objects, and several outer accessors delegate to them. writeToParcel
 * and InboxAdResponseCreator.createFromParcel must handle fields in the same order. The validity
 * checks decide which ads InboxAdRepo keeps.
 */
package com.meltarix.portal.ads.inboxad;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.model.MessageType;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class InboxAdResponse implements Parcelable {

    @JsonProperty("sender")
    private String sender;

    @JsonProperty("subject")
    private String subject;

    @JsonProperty("preview")
    private String previewText;

    @JsonProperty("promotext")
    private String promotext;

    @JsonProperty("contentUrl")
    private String contentUrl;

    @JsonProperty("optoutUrl")
    private String optoutUrl;

    /**
     * Not mapped from JSON. It starts as "" and InboxAdRepo fills it only for ads that are not
     * external.
     */
    private String htmlContent = "";

    /**
     * 1-based, as getListPosition shows by subtracting one.
     */
    @JsonProperty("position")
    private int position;

    /**
     * Final and initialised at construction, so the tracking delegates on this class never meet a
     * null holder.
     */
    @JsonProperty("tracking")
    private final Tracking tracking = new Tracking();

    /**
     * Not final: after setIcons(null), getIconURI, getAvatarIconURI and writeToParcel would throw
     * NullPointerException.
     */
    @JsonProperty("icons")
    private Icons icons = new Icons();

    /**
     * May stay null after JSON parsing. getTargeting substitutes an empty map, and
     * createFromParcel always assigns a HashMap.
     */
    @JsonProperty("targeting")
    private Map<String, String> targeting;

    /**
     * isDeleted, isRead and accountUuid are not written by writeToParcel, so a parcelled copy has
     * them false or null.
     */
    private boolean isDeleted;

    private boolean isRead;

    private String uuid;

    @SuppressWarnings("squid:S1068")
    private String accountUuid;

    /**
     * Stored in seconds, as shouldCallTracker compares it against currentTimeMillis divided by
     * 1000.
     */
    private long lastTracked;

    @JsonProperty("type")
    private String type;

    /**
     * The default of epoch 0 keeps this non-null when the JSON omits expiresAt. Only an explicit
     * null makes isValidInboxAd reject the ad, and that null would also make getExpiresAt and
     * writeToParcel throw.
     */
    @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ssZ", shape = JsonFormat.Shape.STRING)
    @JsonProperty("expiresAt")
    private Date expiresAt = new Date(0);

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * Generates a random UUID on the first call when the field is null or empty and stores it, so
     * later calls return the same value. writeToParcel reads the raw field, so if this was never
     * called a null is parcelled and the copy generates its own, different UUID.
     */
    public String getUuid() {
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(final String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getSender() {
        return sender;
    }

    public String getSubject() {
        return subject;
    }

    public String getPreviewText() {
        return previewText;
    }

    public Icons getIcons() {
        return icons;
    }

    public void setIcons(Icons icons) {
        this.icons = icons;
    }

    public void setPromotext(String promotext) {
        this.promotext = promotext;
    }

    public String getPromotext() {
        return promotext;
    }

    /**
     * Reads and writes the high-resolution icon slot, the same slot setIconURI fills; the low slot
     * has no outer accessor.
     */
    @SuppressWarnings("squid:S1452")
    public String getIconURI() {
        return icons.getHighUri();
    }

    @SuppressWarnings("squid:S1452")
    public String getAvatarIconURI() {
        return icons.getAvatarIconUri();
    }

    public void setAvatarIconURI(String avatarIconUri) {
        icons.setAvatarIconUri(avatarIconUri);
    }

    public void setIconURI(String iconUri) {
        icons.setHighUri(iconUri);
    }

    /**
     * Converts the raw string on every call. The raw string is what JSON parsing, the parcel and
     * setType store.
     */
    @JsonIgnore
    public MessageType getType() {
        return MessageType.fromInboxAdResponse(type);
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Example: position 3 gives list index 2. A position of 0 or below, including the int default
     * when the JSON lacks one, clamps to 0.
     */
    public int getListPosition() {
        // List items are 0-based, position starts at 1.
        return Math.max(0,position-1);
    }

    /**
     * Stores the enum's text form, so a null argument throws NullPointerException.
     */
    @JsonIgnore
    public void setType(MessageType type) {
        this.type = type.getText();
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setPreviewText(String previewText) {
        this.previewText = previewText;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getTrackingDelete() {
        return tracking.getDeleteUrl();
    }

    public void setTrackingDelete(String trackingDelete) {
        tracking.setDeleteUrl(trackingDelete);
    }

    /**
     * Returns a copy of the array, so changes by the caller don't reach the stored URLs. A null
     * array passes through as null.
     */
    public String[] getTrackingDisplay() {
        return tracking.getDisplayUrls();
    }

    public void setTrackingDisplay(String[] trackingDisplay) {
        tracking.setDisplayUrls(trackingDisplay);
    }

    public String getTrackingClick() {
        return tracking.getClickUrl();
    }

    public void setTrackingClick(String trackingClick) {
        tracking.setClickUrl(trackingClick);
    }

    public void setLastTracked(final long timestamp) {
        this.lastTracked = timestamp;
    }

    public long getLastTracked() {
        return lastTracked;
    }

    public void setOptOutUrl(String optoutUrl) {
        this.optoutUrl = optoutUrl;
    }

    public String getOptOutUrl() {
        return optoutUrl;
    }

    public Map<String, String> getTargeting() {
        return targeting == null ? Collections.<String, String>emptyMap() : targeting;
    }

    public void setTargeting(Map<String, String> targeting) {
        this.targeting = targeting;
    }

    @JsonIgnore
    public long getExpiresAt() {
        return expiresAt.getTime();
    }

    @JsonIgnore
    public void setExpiresAt(long expiresAt) {
        this.expiresAt = new Date(expiresAt);
    }

    /**
     * The write order must match the read order in InboxAdResponseCreator exactly; adding or
     * moving a field means changing both.
     */
    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(sender);
        out.writeString(subject);
        out.writeString(previewText);
        out.writeString(icons.getHighUri());
        out.writeString(icons.getLowUri());
        out.writeString(icons.getAvatarIconUri());
        out.writeString(type);
        out.writeString(contentUrl);
        out.writeString(htmlContent);
        out.writeInt(position);
        out.writeString(uuid);
        out.writeString(tracking.clickUrl);
        out.writeString(tracking.deleteUrl);
        out.writeStringArray(tracking.displayUrls);
        out.writeMap(targeting);
        out.writeString(promotext);
        out.writeLong(lastTracked);
        out.writeString(optoutUrl);
        out.writeLong(expiresAt.getTime());
    }

    /**
     * Example: lastTracked 1000 and a current time of 87401 s gives 87400 < 87401, so it returns
     * true. With the default of 0 it returns true at once.
     */
    public boolean shouldCallTracker() {
        // lastTracked is in seconds; track again after one day
        return lastTracked + 86400L < System.currentTimeMillis() /1000;
    }

    /**
     * A true result makes InboxAdRepo skip downloading the HTML body.
     */
    public boolean isExternalInboxAd() {
        MessageType type = MessageType.fromInboxAdResponse(this.type);
        return type == MessageType.CHROMETAB || type == MessageType.EMAIL_NEWS;
    }

    /**
     * an inbox ad cannot be valid without these values
     */
    public boolean isValidInboxAd() {
        return !StringUtils.isEmpty(contentUrl)
                && !StringUtils.isEmpty(sender)
                && !StringUtils.isEmpty(subject)
                && expiresAt != null;
    }

    /**
     * Requires only contentUrl and the GOOGLE type, not sender or subject, which is why
     * InboxAdRepo fills those with a placeholder.
     */
    public boolean isValidGoogleIBA() {
        return !StringUtils.isEmpty(contentUrl) &&
                MessageType.GOOGLE == (MessageType.fromInboxAdResponse(type));
    }

    /**
     * htmlContent and type are left out of this output.
     */
    @Override
    public String toString() {
        return "InboxAdResponse{" +
                "position=" + position +
                ", sender='" + sender + '\'' +
                ", subject='" + subject + '\'' +
                ", previewText='" + previewText + '\'' +
                ", icons=" + icons +
                ", promotext='" + promotext + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", optoutUrl='" + optoutUrl + '\'' +
                ", tracking=" + tracking +
                ", targeting=" + targeting +
                ", isDeleted=" + isDeleted +
                ", isRead=" + isRead +
                ", uuid='" + uuid + '\'' +
                ", accountUuid='" + accountUuid + '\'' +
                ", lastTracked=" + lastTracked +
                ", expiresAt=" + expiresAt +
                '}';
    }

    /**
     * 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild parcelled instances.
     */
    public static final Creator<InboxAdResponse> CREATOR = new InboxAdResponseCreator();

    public static final class InboxAdResponseCreator implements Creator<InboxAdResponse> {
        @Override
        public InboxAdResponse createFromParcel(final Parcel in) {
            final InboxAdResponse inboxAdResponse = new InboxAdResponse();
            inboxAdResponse.sender = in.readString();
            inboxAdResponse.subject = in.readString();
            inboxAdResponse.previewText = in.readString();
            inboxAdResponse.icons.highUri = in.readString();
            inboxAdResponse.icons.lowUri = in.readString();
            inboxAdResponse.icons.avatarIconUri  = in.readString();
            inboxAdResponse.type = in.readString();
            inboxAdResponse.contentUrl = in.readString();
            inboxAdResponse.htmlContent = in.readString();
            inboxAdResponse.position = in.readInt();
            inboxAdResponse.uuid = in.readString();
            inboxAdResponse.tracking.clickUrl = in.readString();
            inboxAdResponse.tracking.deleteUrl = in.readString();
            // Produces null if a null array was written, which bypasses the empty-array default of
            // Tracking.
            inboxAdResponse.tracking.displayUrls = in.createStringArray();
            final Map<String, String> targeting = new HashMap<>();
            // Reads entries back into a fresh HashMap; a null map written out comes back as an
            // empty one here.
            in.readMap(targeting, String.class.getClassLoader());
            inboxAdResponse.targeting = targeting;
            inboxAdResponse.promotext = in.readString();
            inboxAdResponse.lastTracked = in.readLong();
            inboxAdResponse.optoutUrl = in.readString();
            inboxAdResponse.expiresAt = new Date(in.readLong());
            return inboxAdResponse;
        }

        @Override
        public InboxAdResponse[] newArray(final int size) {
            return new InboxAdResponse[size];
        }
    }

    /**
     * Maps the "tracking" JSON object; the outer class reaches into its fields directly when
     * parcelling.
     */
    public static class Tracking {

        @JsonProperty("display")
        private String[] displayUrls = {};

        @JsonProperty("delete")
        private String deleteUrl;

        @JsonProperty("click")
        private String clickUrl;

        public String getDeleteUrl() {
            return deleteUrl;
        }

        public void setDeleteUrl(String deleteUrl) {
            this.deleteUrl = deleteUrl;
        }

        public String[] getDisplayUrls() {
            return displayUrls != null ? displayUrls.clone() : null;
        }

        /**
         * Copies the input so later changes by the caller don't reach the stored URLs; a null
         * argument throws NullPointerException.
         */
        public void setDisplayUrls(String[] displayUrls) {
            this.displayUrls = displayUrls.clone();
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }
    }

    /**
     * Maps the "icons" JSON object with low, high and avatar URIs, all of which may be null.
     */
    public static class Icons {
        @JsonProperty("low")
        private String lowUri;

        @JsonProperty("high")
        private String highUri;

        @JsonProperty(value = "avatar")
        private String avatarIconUri;

        public String getLowUri() {
            return lowUri;
        }

        public String getHighUri() {
            return highUri;
        }

        public String getAvatarIconUri() {
            return avatarIconUri;
        }

        public void setLowUri(String lowUri) {
            this.lowUri = lowUri;
        }

        public void setHighUri(String highUri) {
            this.highUri = highUri;
        }

        public void setAvatarIconUri(String avatarIconUri) {
            this.avatarIconUri = avatarIconUri;
        }
    }
}
