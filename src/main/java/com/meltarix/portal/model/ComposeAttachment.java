/*
 * Models a file to attach to an outgoing message and lets it cross process or component boundaries
 * as a Parcelable. getAttachment reads one database cursor row and picks a subclass from the URI
 * scheme. The parcel constructor and writeToParcel must read and write the same fields in the same
 * order, and the subclasses append their own fields after the base fields.
 */
package com.meltarix.portal.model;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ComposeAttachment implements Parcelable {
    private long id;
    private String name;
    private String contentType;
    private long size;
    /**
     * This is an estimate of the size after base64 encoding, about four thirds of size, and
     * getAttachment fills it in.
     */
    private long base64EncodedSize;
    private Uri uri;
    private Uri localUri;
    /**
     * getAttachment never reads contentID or asLink from the cursor, so attachments loaded from
     * rows keep these defaults: null and false.
     */
    private String contentID = null;
    private boolean asLink = false;
    private long attachmentId;

    public ComposeAttachment() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them (id, name, contentType,
     * size, base64EncodedSize, uri, contentID, asLink, localUri, attachmentId), or every later
     * value is misread.
     */
    protected ComposeAttachment(Parcel in) {
        id = in.readLong();
        name = in.readString();
        contentType = in.readString();
        size = in.readLong();
        base64EncodedSize = in.readLong();
        uri = in.readParcelable(Uri.class.getClassLoader());
        contentID = in.readString();
        // asLink travels as the int 1 or 0 because it is written with writeInt.
        asLink = in.readInt() == 1;
        localUri = in.readParcelable(Uri.class.getClassLoader());
        attachmentId = in.readLong();
    }

    /**
     * This creator always rebuilds the base type. Each subclass declares its own CREATOR so it is
     * restored as that subclass with its extra fields.
     */
    public static final Creator<ComposeAttachment> CREATOR = new Creator<ComposeAttachment>() {
        @Override
        public ComposeAttachment createFromParcel(Parcel in) {
            return new ComposeAttachment(in);
        }

        @Override
        public ComposeAttachment[] newArray(int size) {
            return new ComposeAttachment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(contentType);
        dest.writeLong(size);
        dest.writeLong(base64EncodedSize);
        dest.writeParcelable(uri, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(contentID);
        dest.writeInt(asLink ? 1 : 0);
        dest.writeParcelable(localUri, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeLong(attachmentId);
    }

    /**
     * Returns null when the attachment_uri column is null. Throws IllegalArgumentException when
     * the URI is neither file, content, smartdrive, trinity nor a path beginning with "../../".
     */
    public static ComposeAttachment getAttachment(Cursor cursor) {
        String uriString = cursor.getString(cursor.getColumnIndex("attachment_uri"));
        ComposeAttachment rc = null;
        if (uriString != null) {
            Uri uri = Uri.parse(uriString);
            if ("file".equals(uri.getScheme()) || "content".equals(uri.getScheme())) {
                rc = new GenericComposeAttachment();
            } else if ("smartdrive".equals(uri.getScheme())) {
                rc = new SmartDriveComposeAttachment();
            } else if ("trinity".equals(uri.getScheme()) || uri.toString().startsWith("../../")) {
                rc = new TrinityComposeAttachment();
            }
            if (rc == null) {
                throw new IllegalArgumentException("Could not recognize Uri scheme: " + uri);
            }
            if (uri.toString().startsWith("../../")) {
                rc.uri = Uri.parse("trinity://" + uri.toString());
            } else {
                rc.uri = uri;
            }
            rc.name = cursor.getString(cursor.getColumnIndex("name"));
            String localPathUriString = cursor.getString(cursor.getColumnIndex("local_path_uri"));
            // local_path_uri is optional, and localUri stays null when the column is null.
            if (localPathUriString != null) {
                rc.localUri = Uri.parse(localPathUriString);
            }
            rc.id = cursor.getLong(cursor.getColumnIndex("_id"));
            rc.size = cursor.getLong(cursor.getColumnIndex("size"));
            rc.contentType = cursor.getString(cursor.getColumnIndex("content_type"));
            // Example: a size of 300 times 1.33333333f gives 400.00001 as a float, which the cast
            // truncates to 400.
            rc.base64EncodedSize = (long) (cursor.getLong(cursor.getColumnIndex("size")) * 1.33333333f);
            rc.attachmentId = cursor.getLong(cursor.getColumnIndex("attachment_id"));
        }
        return rc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getBase64EncodedSize() {
        return base64EncodedSize;
    }

    public void setBase64EncodedSize(long base64EncodedSize) {
        this.base64EncodedSize = base64EncodedSize;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }


    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public boolean isAsLink() {
        return asLink;
    }

    public void setAsLink(boolean asLink) {
        this.asLink = asLink;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(final Uri localUri) {
        this.localUri = localUri;
    }

    public long getAttachmentId() {
        return attachmentId;
    }

    public long getId() {
        return id;
    }
}
