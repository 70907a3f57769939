/*
 * Holds one in-app message as a plain record whose fields map one-to-one to columns of the pcl
 * table through the @Column annotations, so MicroOrm can turn a cursor row into an instance and an
 * instance into ContentValues. The same fields are flattened into a Parcel in a fixed order and
 * rebuilt from it by the protected constructor, which lets instances pass between Android
 * components. Getters and setters only read and write fields, and no method here validates
 * anything. The storage class decides which messages are shown, using validFrom, validUntil and
 * userAction.
 */
package com.meltarix.android.pcl.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.chalup.microorm.annotations.Column;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PCLMessage implements Parcelable {

    // Android looks up this public static field to rebuild instances from a Parcel.
    // createFromParcel hands the parcel to the protected constructor, and newArray only allocates
    // an empty array of the requested size.
    public static final Creator<PCLMessage> CREATOR = new Creator<PCLMessage>() {
        @Override
        public PCLMessage createFromParcel(Parcel in) {
            return new PCLMessage(in);
        }

        @Override
        public PCLMessage[] newArray(int size) {
            return new PCLMessage[size];
        }
    };

    // Only these two values are listed in PCLType, so lint warns when setType receives any other
    // int. The stored column itself accepts any integer.
    public static final int TYPE_FULLSCREEN = 1;
    public static final int TYPE_LIST_ITEM = 3;

    // Column _id is declared unique with ON CONFLICT REPLACE, so saving a second message with the
    // same id replaces the first row instead of adding one. Deletes, updates and single lookups
    // all match on this value.
    @Column(PCLSQLiteDatabase.Contract.COLUMN_ID)
    private String id;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_TYPE)
    private int type;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_CAMPAIGN)
    private String campaign;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_VARIANT)
    private String variant;

    // With validUntil this forms an inclusive window. getMessagesToDisplay returns the row only
    // when the passed time lies between the two: validFrom 1000 and validUntil 2000 match times
    // 1000 to 2000 but not 2001. Both must use the same unit as that time argument, milliseconds.
    @Column(PCLSQLiteDatabase.Contract.COLUMN_VALIDFROM)
    private long validFrom;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_VALIDUNTIL)
    private long validUntil;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_FIRSTACTION)
    private String firstAction;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_SECONDACTION)
    private String secondAction;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_FIRSTACTIONTEXT)
    private String firstActionText;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_SECONDACTIONTEXT)
    private String secondActionText;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_FIRSTACTIONHIGHLIGHT)
    private boolean firstActionHighlight;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_SECONDACTIONHIGHLIGHT)
    private boolean secondActionHighlight;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_IMPORTANT)
    private boolean important;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_HEADLINETEXT)
    private String headline;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_SUBTITLETEXT)
    private String subtitle;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_TEXT)
    private String text;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_IMAGE)
    private String imageUrl;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_ICON)
    private String iconUrl;

    // updateShownAt writes a millisecond timestamp into the row but leaves this object's field as
    // it was, so an instance read earlier keeps its old value.
    @Column(PCLSQLiteDatabase.Contract.COLUMN_SHOWNAT)
    private long shownAt;

    // Null or empty means no reaction has been recorded. getMessagesToDisplay skips any row where
    // this column holds a non-empty string, and updateUserAction writes only this column.
    @Column(PCLSQLiteDatabase.Contract.COLUMN_USERACTION)
    private String userAction;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_DISPLAY_FILTER)
    private String displayFilter;

    // incrementDisplayCount adds one in the database row without touching this field. After an
    // increment from 2 to 3 the object still holds 2 until the row is read again, and a later
    // saveMessage writes that stale value back over the row.
    @Column(PCLSQLiteDatabase.Contract.COLUMN_DISPLAYED_COUNTER)
    private int displayCounter;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_SHOW_NEW_BADGE)
    private boolean showNewBadge;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_TRACKER_SECTION_PREFIX)
    private String trackerSectionPrefix;

    // getMessagesByTag selects rows whose tag equals the given string exactly.
    @Column(PCLSQLiteDatabase.Contract.COLUMN_TAG)
    private String tag;

    // Changed in the row by updateActiveState. getMessagesToDisplay does not look at it, so
    // inactive rows inside their time window are still returned.
    @Column(PCLSQLiteDatabase.Contract.COLUMN_IS_ACTIVE)
    private boolean active;

    /**
     * Initialize with defaults.
     */
    public PCLMessage() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    // The @PCLType annotation only guides lint at compile time and has no runtime check, so an
    // unlisted value is stored as given.
    public void setType(@PCLType int type) {
        this.type = type;
    }

    public long getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(long validFrom) {
        this.validFrom = validFrom;
    }

    public long getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(long validUntil) {
        this.validUntil = validUntil;
    }

    public String getFirstAction() {
        return firstAction;
    }

    public void setFirstAction(String firstAction) {
        this.firstAction = firstAction;
    }

    public String getSecondAction() {
        return secondAction;
    }

    public void setSecondAction(String secondAction) {
        this.secondAction = secondAction;
    }

    public String getFirstActionText() {
        return firstActionText;
    }

    public void setFirstActionText(String firstActionText) {
        this.firstActionText = firstActionText;
    }

    public String getSecondActionText() {
        return secondActionText;
    }

    public void setSecondActionText(String secondActionText) {
        this.secondActionText = secondActionText;
    }

    public boolean isFirstActionHighlight() {
        return firstActionHighlight;
    }

    public void setFirstActionHighlight(boolean firstActionHighlight) {
        this.firstActionHighlight = firstActionHighlight;
    }

    public boolean isSecondActionHighlight() {
        return secondActionHighlight;
    }

    public void setSecondActionHighlight(boolean secondActionHighlight) {
        this.secondActionHighlight = secondActionHighlight;
    }

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getShownAt() {
        return shownAt;
    }

    public void setShownAt(long shownAt) {
        this.shownAt = shownAt;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getUserAction() {
        return userAction;
    }

    public void setUserAction(String userAction) {
        this.userAction = userAction;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDisplayFilter() {
        return displayFilter;
    }

    public void setDisplayFilter(String displayFilter) {
        this.displayFilter = displayFilter;
    }

    public int getDisplayCounter() {
        return displayCounter;
    }

    public void setDisplayCounter(int displayCounter) {
        this.displayCounter = displayCounter;
    }

    public boolean isShowNewBadge() {
        return showNewBadge;
    }

    public void setShowNewBadge(boolean showNewBadge) {
        this.showNewBadge = showNewBadge;
    }

    public String getTrackerSectionPrefix() {
        return trackerSectionPrefix;
    }

    public void setTrackerSectionPrefix(String trackerSectionPrefix) {
        this.trackerSectionPrefix = trackerSectionPrefix;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    // Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
    // names, so reordering a field or adding one on only one side shifts every later value, for
    // example a string read where an int was written.
    protected PCLMessage(Parcel in) {
        id = in.readString();
        type = in.readInt();
        campaign = in.readString();
        variant = in.readString();
        validFrom = in.readLong();
        validUntil = in.readLong();
        firstAction = in.readString();
        secondAction = in.readString();
        firstActionText = in.readString();
        secondActionText = in.readString();
        // Booleans travel as single bytes: writeToParcel writes 1 for true and 0 for false, and
        // any non-zero byte reads back as true.
        firstActionHighlight = in.readByte() != 0;
        secondActionHighlight = in.readByte() != 0;
        important = in.readByte() != 0;
        headline = in.readString();
        subtitle = in.readString();
        text = in.readString();
        imageUrl = in.readString();
        iconUrl = in.readString();
        shownAt = in.readLong();
        userAction = in.readString();
        displayFilter = in.readString();
        displayCounter = in.readInt();
        showNewBadge = in.readByte() != 0;
        trackerSectionPrefix = in.readString();
        tag = in.readString();
        active = in.readByte() != 0; //active == true if byte != 0
    }

    // Zero declares that the parcel holds no file descriptors, since every field is a string or a
    // primitive.
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.campaign);
        dest.writeString(this.variant);
        dest.writeLong(this.validFrom);
        dest.writeLong(this.validUntil);
        dest.writeString(this.firstAction);
        dest.writeString(this.secondAction);
        dest.writeString(this.firstActionText);
        dest.writeString(this.secondActionText);
        dest.writeByte((byte) (firstActionHighlight ? 1 : 0));
        dest.writeByte((byte) (secondActionHighlight ? 1 : 0));
        dest.writeByte((byte) (important ? 1 : 0));
        dest.writeString(this.headline);
        dest.writeString(this.subtitle);
        dest.writeString(this.text);
        dest.writeString(this.imageUrl);
        dest.writeString(this.iconUrl);
        dest.writeLong(this.shownAt);
        dest.writeString(this.userAction);
        dest.writeString(this.displayFilter);
        dest.writeInt(this.displayCounter);
        dest.writeByte((byte) (showNewBadge ? 1 : 0));
        dest.writeString(this.trackerSectionPrefix);
        dest.writeString(this.tag);
        dest.writeByte((byte) (active ? 1 : 0)); //if active == true, byte == 1
    }

    // SOURCE retention drops this annotation from the class files, so it is compile-time only. It
    // limits annotated int parameters to TYPE_FULLSCREEN and TYPE_LIST_ITEM for lint.
    @SuppressWarnings("SpellCheckingInspection")
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {TYPE_FULLSCREEN, TYPE_LIST_ITEM})
    public @interface PCLType {
    }
}
