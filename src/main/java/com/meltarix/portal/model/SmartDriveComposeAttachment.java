/*
 * Attachment that adds a downloadUri to the base fields. The extra value is written to the parcel
 * after all base fields and read back in the same position. getAttachment creates it for the
 * smartdrive scheme but does not set downloadUri, which stays null until setDownloadUri is called.
 */
package com.meltarix.portal.model;

import android.os.Parcel;

public class SmartDriveComposeAttachment extends ComposeAttachment {

    private String downloadUri;

    /**
     * downloadUri must be read after super(in) has consumed the base fields, in the same order as
     * writeToParcel.
     */
    private SmartDriveComposeAttachment(Parcel in) {
        super(in);
        downloadUri = in.readString();
    }

    public SmartDriveComposeAttachment() {
        super();
    }

    public void setDownloadUri(String downloadUri) {
        this.downloadUri = downloadUri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(downloadUri);
    }

    public static final Creator<SmartDriveComposeAttachment> CREATOR = new Creator<SmartDriveComposeAttachment>() {
        @Override
        public SmartDriveComposeAttachment createFromParcel(Parcel in) {
            return new SmartDriveComposeAttachment(in);
        }

        @Override
        public SmartDriveComposeAttachment[] newArray(int size) {
            return new SmartDriveComposeAttachment[size];
        }
    };

    public String getDownloadUri() {
        return downloadUri;
    }
}
