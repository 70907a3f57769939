/*
 * Attachment for trinity URIs and for relative "../../" paths, with an extra downloadUri carried
 * through the parcel after the base fields. The constructor and writeToParcel handle that string
 * in the same position. getAttachment does not fill in downloadUri, so it stays null unless
 * setDownloadUri is called.
 */
package com.meltarix.portal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TrinityComposeAttachment extends ComposeAttachment {

    private String downloadUri;

    /**
     * The base fields must be read first so the parcel position reaches downloadUri, which
     * writeToParcel writes last.
     */
    protected TrinityComposeAttachment(Parcel in) {
        super(in);
        downloadUri = in.readString();
    }

    public TrinityComposeAttachment() {
        super();
    }

    public void setDownloadUri(final String downloadUri) {
        this.downloadUri = downloadUri;
    }

    public static final Parcelable.Creator<TrinityComposeAttachment> CREATOR = new Parcelable.Creator<TrinityComposeAttachment>() {
        @Override
        public TrinityComposeAttachment createFromParcel(final Parcel in) {
            return new TrinityComposeAttachment(in);
        }

        @Override
        public TrinityComposeAttachment[] newArray(final int size) {
            return new TrinityComposeAttachment[size];
        }
    };

    public String getDownloadUri() {
        return downloadUri;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(downloadUri);
    }
}
