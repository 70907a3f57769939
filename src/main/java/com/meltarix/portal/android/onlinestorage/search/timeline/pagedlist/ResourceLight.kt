package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import android.os.Parcel
import android.os.Parcelable
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.toSystemFolder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import java.nio.charset.Charset

data class ResourceLight(
    private val _resourceId: Long,
    override val name: String,
    private val _mimeType: MediaTypeLight,
    private val _eTag: ByteArray,
    private val _thumbnailUri: ByteArray?,
    override val creationMillis: Long,
    private val _parentResourceId: Long,
    override val description: String?
) : ResourceBasic() {

    companion object {
        private const val HTTPS = "https://"
        /**
         * One byte per character, so eTags and thumbnail paths made only of characters up to
         * U+00FF survive the byte round trip exactly.
         */
        private val ISO_88591 = Charset.forName("ISO-8859-1")

        @JvmField
        val CREATOR = object : Parcelable.Creator<ResourceLight> {
            // Reads values in the order writeToParcel writes them; the !! on name, mime name and
            // eTag hold because those are written from non-null fields.
            override fun createFromParcel(parcel: Parcel): ResourceLight {
                return ResourceLight(
                    parcel.readLong(),
                    parcel.readString()!!,
                    MediaTypeLight.valueOf(parcel.readString()!!),
                    parcel.createByteArray()!!,
                    parcel.createByteArray(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ResourceLight?> {
                return arrayOfNulls(size)
            }
        }

        fun create(
            resourceId: String,
            name: String,
            mimeType: String,
            eTag: String,
            thumbnailUri: String?,
            creationMillis: Long,
            parentResourceId: String,
            description: String?
        ): ResourceLight {

            return ResourceLight(
                resourceIdToLong(resourceId),
                name,
                MediaTypeLight.fromMimeType(mimeType),
                eTag.toByteArray(ISO_88591),
                thumbnailUri?.replace(HTTPS, "")?.toByteArray(ISO_88591),
                creationMillis,
                resourceIdToLong(parentResourceId),
                description
            )
        }

        /**
         * Takes the text after the first slash, so "resource/42" gives 42; with no slash the whole
         * string is parsed. Text that is not a number must name a system folder, whose int value
         * is used; if toSystemFolder yields null, the !! throws.
         */
        private fun resourceIdToLong(resourceId: String): Long {
            return try {
                resourceId.substringAfter("/").toLong()
            } catch (e: NumberFormatException) {
                toSystemFolder(resourceId)!!.intValue.toLong()
            }
        }

        /**
         * Copies the kept fields and fills those ResourceLight does not keep with fixed defaults
         * (null, -1L, false, 0L); the type is always FILE and the normalized name is derived from
         * name.
         */
        fun toResource(resourceLight: ResourceLight): Resource {

            return Resource(
                resourceLight.resourceId, // todo we should use resource id in long format
                resourceLight.name,
                ResourceHelper.normalizeFileName(resourceLight.name),
                resourceLight.mimeType,
                ResourceType.FILE,
                resourceLight.eTag,
                null,
                -1L,
                false,
                resourceLight.thumbnailUri,
                null,
                resourceLight.creationMillis,
                null,
                resourceLight.parentResourceId,
                false,
                -1L,
                false,
                resourceLight.description,
                0L,
                0L
            )
        }
    }

    override val resourceType: ResourceType = ResourceType.FILE

    override val resourceId: String
        get() = _resourceId.toResourceId()

    override val mimeType: String
        get() = _mimeType.mimeType

    override val eTag: String
        get() = String(_eTag, ISO_88591)

    override val thumbnailUri: String?
        get() = _thumbnailUri?.let { HTTPS + String(it, ISO_88591) }

    override val parentResourceId: String
        get() = _parentResourceId.toResourceId()

    /**
     * Inverse of resourceIdToLong: a positive value becomes "resource/N", anything else is looked
     * up as a system folder, so the round trip is exact only when numeric ids are positive and
     * system folder values are not.
     */
    private fun Long.toResourceId(): String {
        return if (this > 0) {
            "resource/$this"
        } else {
            Contract.SystemFolder.fromIntValue(this.toInt()).resourceId
        }
    }

    // Byte arrays are compared by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceLight) return false
        if (_resourceId != other._resourceId) return false
        if (name != other.name) return false
        if (_mimeType != other._mimeType) return false
        if (!_eTag.contentEquals(other._eTag)) return false
        if (resourceType != other.resourceType) return false
        // Two null thumbnails count as equal; one null and one non-null do not.
        if (_thumbnailUri != null) {
            if (other._thumbnailUri == null) return false
            if (!_thumbnailUri.contentEquals(other._thumbnailUri)) return false
        } else if (other._thumbnailUri != null) return false
        if (creationMillis != other.creationMillis) return false
        if (_parentResourceId != other._parentResourceId) return false
        return description == other.description
    }

    /**
     * Uses the same fields as equals, with contentHashCode for the arrays, so equal objects hash
     * equally.
     */
    override fun hashCode(): Int {
        var result = _resourceId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + _mimeType.hashCode()
        result = 31 * result + _eTag.contentHashCode()
        result = 31 * result + resourceType.hashCode()
        result = 31 * result + (_thumbnailUri?.contentHashCode() ?: 0)
        result = 31 * result + creationMillis.hashCode()
        result = 31 * result + _parentResourceId.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(_resourceId)
        parcel.writeString(name)
        parcel.writeString(_mimeType.name)
        parcel.writeByteArray(_eTag)
        parcel.writeByteArray(_thumbnailUri)
        parcel.writeLong(creationMillis)
        parcel.writeLong(_parentResourceId)
        parcel.writeString(description)
    }
}
