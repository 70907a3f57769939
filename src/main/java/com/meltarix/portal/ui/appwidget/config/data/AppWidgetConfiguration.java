/*
 * Holds one widget's settings (widget id, account id, folder id and compact flag) and carries them
 * between components as a Parcelable. The fields are package-private so the converter in this
 * package can set them directly from database rows. The Parcel constructor reads the fields in the
 * same order that writeToParcel writes them.
 */
package com.meltarix.portal.ui.appwidget.config.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AppWidgetConfiguration implements Parcelable {

    /**
     * Used as the table key; AppWidgetDatabase looks a row up by this value, which the controller
     * passes in as appWidgetId.
     */
    int id;

    int accountId;

    int folderId;

    boolean isCompact;

    public AppWidgetConfiguration() {

    }

    public AppWidgetConfiguration(int id, int accountId, int folderId, boolean isCompact) {
        this.id = id;
        this.accountId = accountId;
        this.folderId = folderId;
        this.isCompact = isCompact;
    }

    /**
     * Reads id, accountId, folderId, compact in the order writeToParcel writes them; changing the
     * order on one side only would shift every later value.
     */
    protected AppWidgetConfiguration(Parcel in) {
        id = in.readInt();
        accountId = in.readInt();
        folderId = in.readInt();
        // The flag travels as an int, and only 1 reads back as true.
        isCompact = in.readInt() == 1;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public boolean isCompact() {
        return isCompact;
    }

    public void setCompact(boolean compact) {
        isCompact = compact;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<AppWidgetConfiguration> CREATOR
            = new Parcelable.Creator<AppWidgetConfiguration>() {
        @Override
        public AppWidgetConfiguration createFromParcel(Parcel in) {
            return new AppWidgetConfiguration(in);
        }

        @Override
        public AppWidgetConfiguration[] newArray(int size) {
            return new AppWidgetConfiguration[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(accountId);
        dest.writeInt(folderId);
        dest.writeInt(isCompact ? 1 : 0);
    }
}
