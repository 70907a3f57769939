/*
 * Holds one step of a folder breadcrumb and carries it through a Parcel, for example inside a
 * Bundle. The CREATOR and writeToParcel must keep the same field order. Only the id and name
 * decide equality, so a segment matches another one whatever scroll position either holds.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition;

import java.util.Objects;

/**
 * One folder on the way from the root to the folder shown: its resource id, its shown name and
 * where its list was scrolled to. Segments are equal when id and name are.
 */
public class BreadcrumbSegment implements Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them: resourceId, name, then
     * scrollPosition. Changing one side without the other mixes up the values.
     */
    public static final Parcelable.Creator<BreadcrumbSegment> CREATOR = new Parcelable.Creator<BreadcrumbSegment>() {
        @Override
        public BreadcrumbSegment createFromParcel(Parcel source) {
            BreadcrumbSegment segment = new BreadcrumbSegment();
            segment.resourceId = source.readString();
            segment.name = source.readString();
            // ScrollPosition's class loader lets the nested Parcelable be rebuilt. A null written
            // by writeParcelable comes back as null.
            segment.scrollPosition = source.readParcelable(ScrollPosition.class.getClassLoader());
            return segment;
        }

        @Override
        public BreadcrumbSegment[] newArray(int size) {
            return new BreadcrumbSegment[size];
        }
    };

    public String resourceId;
    public String name;
    /**
     * Not part of equals or hashCode, so updating it never changes how a segment compares or
     * hashes.
     */
    public ScrollPosition scrollPosition;

    /**
     * Leaves scrollPosition null until a caller records where the list was scrolled.
     */
    public static BreadcrumbSegment create(String resourceId, String name) {
        BreadcrumbSegment segment = new BreadcrumbSegment();
        segment.resourceId = resourceId;
        segment.name = name;
        return segment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BreadcrumbSegment)) {
            return false;
        }
        BreadcrumbSegment other = (BreadcrumbSegment) o;
        // Null ids or names compare equal to null through Objects.equals.
        return Objects.equals(resourceId, other.resourceId) && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(resourceId, name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resourceId);
        dest.writeString(name);
        dest.writeParcelable(scrollPosition, flags);
    }
}
