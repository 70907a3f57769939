/*
 * Describes a file to transfer as a parcelable sealed type with two variants. Manual is built from
 * a bare Uri plus an optional existing resource id. Automatic carries a media id, a date taken and
 * a file type. Manual reports fixed undefined values for the media fields and OTHER as its type,
 * while Automatic reports no existing resource id. Each variant writes its fields to a Parcel in a
 * set order, and its CREATOR reads them back in that same order, so the two sides must change
 * together.
 */
package com.meltarix.portal.android.onlinestorage.transfer

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef

sealed class Source : Parcelable {
    companion object {
        /**
         * A value of -1 marks a source without a media id or capture date, and Manual returns
         * these for both.
         */
        const val UNDEFINED_MEDIA_ID: Long = -1
        const val UNDEFINED_DATE_TAKEN: Long = -1
        const val VIDEO = 0
        const val PHOTO = 1
        const val OTHER = 2

        @JvmStatic
        fun fromUris(uris: Collection<Uri>?): List<Manual> {
            // A null collection gives an empty list, and each Uri becomes a Manual with no
            // existing resource id.
            return uris?.map{ Manual(it) }?.toMutableList()?: mutableListOf()
        }
    }

    /**
     * This restricts fileType ints to VIDEO, PHOTO or OTHER through lint checks only, because
     * SOURCE retention drops the annotation from compiled code.
     */
    @IntDef(VIDEO, PHOTO, OTHER)
    @Retention(value = AnnotationRetention.SOURCE)
    annotation class FileType

    abstract val uri: Uri
    abstract val mediaId: Long
    abstract val dateTaken: Long
    @FileType
    abstract val fileType: Int
    abstract val existingResourceId: String?

    data class Manual @JvmOverloads constructor(
        override val uri: Uri,
        override val existingResourceId: String? = null
    ) : Source() {
        override val mediaId: Long
            get() = UNDEFINED_MEDIA_ID
        override val dateTaken: Long
            get() = UNDEFINED_DATE_TAKEN
        override val fileType: Int
            get() = OTHER

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeParcelable(uri, flags)
                // The id is written after the Uri to match the read order in createFromParcel, and
                // a null id comes back as null.
                writeString(existingResourceId)
            }
        }

        companion object {
            @JvmField
            val CREATOR =
                object : Parcelable.Creator<Manual> {
                    override fun createFromParcel(source: Parcel): Manual {
                        return Manual(
                            source.readParcelable(Manual::class.java.classLoader),
                            source.readString()
                        )
                    }

                    override fun newArray(size: Int): Array<Manual?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    data class Automatic(
        override val uri: Uri,
        override val mediaId: Long,
        override val dateTaken: Long,
        @FileType override val fileType: Int
    ) : Source() {

        override val existingResourceId: String?
            get() = null

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeParcelable(uri, flags)
                writeLong(mediaId)
                writeLong(dateTaken)
                writeInt(fileType)
            }
        }

        companion object {
            @JvmField
            val CREATOR =
                object : Parcelable.Creator<Automatic> {
                    override fun createFromParcel(source: Parcel): Automatic {
                        // The reads follow writeToParcel's order of uri, mediaId, dateTaken, then
                        // fileType, so swapping the two longs would silently exchange mediaId and
                        // dateTaken.
                        return Automatic(
                            source.readParcelable(Automatic::class.java.classLoader),
                            source.readLong(),
                            source.readLong(),
                            source.readInt()
                        )
                    }

                    override fun newArray(size: Int): Array<Automatic?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

}
