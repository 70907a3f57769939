/*
 * Describes one child to create under a parent, by name and type, and carries it across an Android
 * Parcel. writeToParcel and the Parcel constructor must stay in step. Equality covers both fields,
 * so two parameters with the same name and type count as one in sets and maps.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One resource to create under a parent: its name and type.
 */
public class ResourceParameter implements Parcelable {

    public final String name;
    public final ResourceType resourceType;

    public ResourceParameter(String name, ResourceType resourceType) {
        this.name = name;
        this.resourceType = resourceType;
    }

    protected ResourceParameter(Parcel in) {
        name = in.readString();
        // The int is the ordinal that writeToParcel wrote. Fields must be read back in the order
        // they were written: name first, then type.
        resourceType = ResourceType.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // resourceType must not be null here, since ordinal() is called on it.
        dest.writeInt(resourceType.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ResourceParameter)) {
            return false;
        }
        ResourceParameter that = (ResourceParameter) o;
        // Objects.equals lets two null names match. Enum constants compare by identity.
        return Objects.equals(name, that.name) && resourceType == that.resourceType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, resourceType);
    }

    public static final Creator<ResourceParameter> CREATOR = new Creator<ResourceParameter>() {
        @Override
        public ResourceParameter createFromParcel(Parcel in) {
            return new ResourceParameter(in);
        }

        @Override
        public ResourceParameter[] newArray(int size) {
            return new ResourceParameter[size];
        }
    };
}
