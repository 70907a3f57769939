/*
 * Represents a file or folder with one set of fields that three constructors fill: from explicit
 * arguments, from a provider cursor, or from a Parcel. writeToParcel writes the fields back in the
 * order the Parcel constructor reads them. The cursor constructor accepts missing columns and
 * NULLs by falling back to defaults, and derives the ETag, normalized name and parent from what it
 * finds. Type tests and the system-folder lookup work from the type and id. Only downloadUri can
 * change after construction.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;

import java.util.Objects;

/**
 * A file or folder of the cloud storage as the app shows it: built from a server response
 * (ToResourceConverter), from a row of the resource provider, or from a parcel.
 */
public class Resource extends ResourceBasic {

    private final String resourceId;
    private final String name;
    private final String normalizedName;
    private final String mimeType;
    private final ResourceType resourceType;
    /**
     * From a cursor: the meta ETag for folders and the content ETag for files, each falling back
     * to the meta ETag.
     */
    private final String eTag;
    private final String syncedETag;
    private final long size;
    private final boolean keepOffline;
    private final String thumbnailUri;
    private String downloadUri;
    private final long creationMillis;
    private final Integer displayMode;
    /**
     * Never null when read from a cursor: a resource without a parent row gets "".
     */
    private final String parentResourceId;
    private final boolean shared;
    /**
     * -1 when the cursor has no expiration; the share queries treat 0 or below as never expiring.
     */
    private final long shareExpirationDateMillis;
    private final boolean sharePin;
    private final String description;
    private final long modificationMillis;
    private final long serverCreationMillis;

    /**
     * Stores every argument as given, without defaults or checks. Only here can
     * serverCreationMillis differ from creationMillis; a parcel carries whatever value was set.
     */
    public Resource(String resourceId, String name, String normalizedName, String mimeType, ResourceType resourceType,
                    String eTag, String syncedETag, long size, boolean keepOffline, String thumbnailUri,
                    String downloadUri, long creationMillis, Integer displayMode, String parentResourceId,
                    boolean shared, long shareExpirationDateMillis, boolean sharePin, String description,
                    long modificationMillis, long serverCreationMillis) {
        this.resourceId = resourceId;
        this.name = name;
        this.normalizedName = normalizedName;
        this.mimeType = mimeType;
        this.resourceType = resourceType;
        this.eTag = eTag;
        this.syncedETag = syncedETag;
        this.size = size;
        this.keepOffline = keepOffline;
        this.thumbnailUri = thumbnailUri;
        this.downloadUri = downloadUri;
        this.creationMillis = creationMillis;
        this.displayMode = displayMode;
        this.parentResourceId = parentResourceId;
        this.shared = shared;
        this.shareExpirationDateMillis = shareExpirationDateMillis;
        this.sharePin = sharePin;
        this.description = description;
        this.modificationMillis = modificationMillis;
        this.serverCreationMillis = serverCreationMillis;
    }

    /**
     * Without a server creation time: the creation time stands for it.
     */
    public Resource(String resourceId, String name, String normalizedName, String mimeType, ResourceType resourceType,
                    String eTag, String syncedETag, long size, boolean keepOffline, String thumbnailUri,
                    String downloadUri, long creationMillis, Integer displayMode, String parentResourceId,
                    boolean shared, long shareExpirationDateMillis, boolean sharePin, String description,
                    long modificationMillis) {
        // Passes creationMillis twice, so both creation times hold the same value.
        this(resourceId, name, normalizedName, mimeType, resourceType, eTag, syncedETag, size, keepOffline,
                thumbnailUri, downloadUri, creationMillis, displayMode, parentResourceId, shared,
                shareExpirationDateMillis, sharePin, description, modificationMillis, creationMillis);
    }

    /**
     * Reads the current row of a resource provider cursor; columns the query left out keep their
     * defaults.
     */
    public Resource(Cursor cursor) {
        this.resourceId = string(cursor, "resourceURI");
        this.name = string(cursor, "name");
        String normalized = string(cursor, "name_normalized");
        // Falls back to the raw name, so the normalized name is null only when the name is.
        this.normalizedName = normalized != null ? normalized : name;
        this.mimeType = string(cursor, "mimetype");
        this.resourceType = ResourceType.getEnum(string(cursor, "resourceType"));
        // Example: a folder with metaETag "m" gets "m". A file with no contentETag but metaETag
        // "m" also gets "m".
        String ownETag = isContainerType(resourceType) ? string(cursor, "metaETag") : string(cursor, "contentETag");
        this.eTag = ownETag != null ? ownETag : string(cursor, "metaETag");
        this.syncedETag = string(cursor, "synced_etag");
        this.size = number(cursor, "size", 0L);
        this.keepOffline = number(cursor, "keep_offline", 0L) != 0;
        this.thumbnailUri = string(cursor, "thumbnailURI");
        this.downloadUri = string(cursor, "downloadURI");
        this.creationMillis = number(cursor, "creationMillis", 0L);
        int displayModeIndex = cursor.getColumnIndex("display_mode");
        // Stays null, not 0, when the column is missing or NULL, so "not set" stays distinct from
        // mode 0.
        this.displayMode = displayModeIndex >= 0 && !cursor.isNull(displayModeIndex) ? cursor.getInt(displayModeIndex) : null;
        String parent = string(cursor, "parent_id");
        this.parentResourceId = parent != null ? parent : "";
        int shareIndex = cursor.getColumnIndex("resource_share_id");
        // True only when the joined share id column is present and not NULL, meaning a share row
        // matched.
        this.shared = shareIndex >= 0 && !cursor.isNull(shareIndex);
        this.shareExpirationDateMillis = number(cursor, "expirationMillis", -1L);
        this.sharePin = number(cursor, "hasPin", 0L) != 0;
        this.description = string(cursor, "description");
        this.modificationMillis = number(cursor, "modificationMillis", 0L);
        // A row carries no separate server creation time.
        this.serverCreationMillis = creationMillis;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field
     * needs both sides changed.
     */
    protected Resource(Parcel in) {
        resourceId = in.readString();
        name = in.readString();
        normalizedName = in.readString();
        mimeType = in.readString();
        // The type travels as its ordinal, so writer and reader need the same ResourceType
        // constant order.
        resourceType = ResourceType.values()[in.readInt()];
        eTag = in.readString();
        syncedETag = in.readString();
        size = in.readLong();
        keepOffline = in.readInt() != 0;
        thumbnailUri = in.readString();
        downloadUri = in.readString();
        creationMillis = in.readLong();
        // writeValue stores a type marker, so a null displayMode comes back as null.
        displayMode = (Integer) in.readValue(Integer.class.getClassLoader());
        parentResourceId = in.readString();
        shared = in.readInt() != 0;
        shareExpirationDateMillis = in.readLong();
        sharePin = in.readInt() != 0;
        description = in.readString();
        modificationMillis = in.readLong();
        serverCreationMillis = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resourceId);
        dest.writeString(name);
        dest.writeString(normalizedName);
        dest.writeString(mimeType);
        // resourceType must be non-null here, since its ordinal is written.
        dest.writeInt(resourceType.ordinal());
        dest.writeString(eTag);
        dest.writeString(syncedETag);
        dest.writeLong(size);
        dest.writeInt(keepOffline ? 1 : 0);
        dest.writeString(thumbnailUri);
        dest.writeString(downloadUri);
        dest.writeLong(creationMillis);
        dest.writeValue(displayMode);
        dest.writeString(parentResourceId);
        dest.writeInt(shared ? 1 : 0);
        dest.writeLong(shareExpirationDateMillis);
        dest.writeInt(sharePin ? 1 : 0);
        dest.writeString(description);
        dest.writeLong(modificationMillis);
        dest.writeLong(serverCreationMillis);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Resource> CREATOR = new Parcelable.Creator<Resource>() {
        @Override
        public Resource createFromParcel(Parcel in) {
            return new Resource(in);
        }

        @Override
        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };

    private static String string(Cursor cursor, String column) {
        // A column left out of the projection and an SQL NULL both give null.
        int index = cursor.getColumnIndex(column);
        return index >= 0 && !cursor.isNull(index) ? cursor.getString(index) : null;
    }

    private static long number(Cursor cursor, String column, long fallback) {
        // Same as string(), returning fallback instead of null.
        int index = cursor.getColumnIndex(column);
        return index >= 0 && !cursor.isNull(index) ? cursor.getLong(index) : fallback;
    }

    private static boolean isContainerType(ResourceType type) {
        // Both plain and alias folders count as containers, which decides the ETag choice and
        // isContainer.
        return type == ResourceType.CONTAINER || type == ResourceType.ALIASCONTAINER;
    }

    @NonNull
    @Override
    public String getResourceId() {
        return resourceId;
    }

    @NonNull
    @Override
    public String getName() {
        return name;
    }

    public String getNormalizedName() {
        return normalizedName;
    }

    @Nullable
    @Override
    public String getMimeType() {
        return mimeType;
    }

    @NonNull
    @Override
    public ResourceType getResourceType() {
        return resourceType;
    }

    @Nullable
    @Override
    public String getETag() {
        return eTag;
    }

    public String getSyncedETag() {
        return syncedETag;
    }

    public long getSize() {
        return size;
    }

    public boolean isKeepOffline() {
        return keepOffline;
    }

    @Nullable
    @Override
    public String getThumbnailUri() {
        return thumbnailUri;
    }

    public String getDownloadUri() {
        return downloadUri;
    }

    /** The media viewer sets the streaming address it looked up before casting. */
    public void setDownloadUri(String downloadUri) {
        // downloadUri takes part in equals but not hashCode, so setting it can change equality
        // while the hash stays the same.
        this.downloadUri = downloadUri;
    }

    @Override
    public long getCreationMillis() {
        return creationMillis;
    }

    public Integer getDisplayMode() {
        return displayMode;
    }

    @NonNull
    @Override
    public String getParentResourceId() {
        return parentResourceId;
    }

    public boolean isShared() {
        return shared;
    }

    public long getShareExpirationDateMillis() {
        return shareExpirationDateMillis;
    }

    public boolean hasSharePin() {
        return sharePin;
    }

    @Nullable
    @Override
    public String getDescription() {
        return description;
    }

    public long getModificationMillis() {
        return modificationMillis;
    }

    public long getServerCreationMillis() {
        return serverCreationMillis;
    }

    public boolean isContainer() {
        return isContainerType(resourceType);
    }

    public boolean isFile() {
        return resourceType == ResourceType.FILE;
    }

    /**
     * @return the system folder this resource is (root, trash, ...), or null for any other.
     */
    @Nullable
    public Contract.SystemFolder getSystemFolder() {
        // Delegates to toSystemFolder, which yields null for every id that is not a system folder.
        return ModelKt.toSystemFolder(resourceId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison: an instance of a subclass never equals a plain Resource.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Resource that = (Resource) o;
        // Compares most fields; two resources that differ only in normalized name, synced ETag or
        // display mode count as equal.
        return size == that.size && keepOffline == that.keepOffline && creationMillis == that.creationMillis
                && shared == that.shared && shareExpirationDateMillis == that.shareExpirationDateMillis
                && sharePin == that.sharePin && modificationMillis == that.modificationMillis
                && serverCreationMillis == that.serverCreationMillis
                && Objects.equals(resourceId, that.resourceId) && Objects.equals(name, that.name)
                && Objects.equals(mimeType, that.mimeType) && resourceType == that.resourceType
                && Objects.equals(eTag, that.eTag) && Objects.equals(thumbnailUri, that.thumbnailUri)
                && Objects.equals(downloadUri, that.downloadUri) && Objects.equals(parentResourceId, that.parentResourceId)
                && Objects.equals(description, that.description);
    }

    @Override
    public int hashCode() {
        // Uses a subset of the fields equals compares, so equal resources always hash alike.
        return Objects.hash(resourceId, name, eTag, modificationMillis);
    }

    @NonNull
    @Override
    public String toString() {
        return "Resource{" + resourceId + ", '" + name + "', " + resourceType + "}";
    }
}
