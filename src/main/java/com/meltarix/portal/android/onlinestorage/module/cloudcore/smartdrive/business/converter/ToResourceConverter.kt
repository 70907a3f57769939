/*
 * Converts server ResponseInfo records into Resource models. The single-record convert gathers
 * values from the record's info, meta, metaUser, share and description parts. The list convert
 * runs each element through it. convertResourceUriToResourceId turns the last path segment of a
 * URI into an id, and it is used both for the record itself and for its first parent.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.converter

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import java.util.regex.Pattern

object ToResourceConverter {

    /**
     * The whole string must match, because isNumeric calls matches(). An optional minus sign is
     * followed by digits and an optional decimal fraction, so "42" and "-3.5" match but "12a" does
     * not.
     */
    private val NUMBER_PATTERN = Pattern.compile("-?\\d+(\\.\\d+)?")

    /**
     * Containers take metaETag and other resources take contentETag. The parent id comes only from
     * the first parent, and is "" when there are no parents. When the record is not shared,
     * expiration falls back to -1 and the pin flag to false.
     */
    @JvmStatic
    fun convert(responseInfo: ResponseInfo): Resource = Resource(
        convertResourceUriToResourceId(responseInfo.info.resourceUri),
        responseInfo.info.name,
        ResourceHelper.normalizeFileName(responseInfo.info.name),
        responseInfo.metaResource?.get("mimetype"),
        ResourceType.getEnum(responseInfo.info.resourceType),
        if (responseInfo.info.isContainer) responseInfo.info.metaETag else responseInfo.info.contentETag,
        null,
        responseInfo.info.size,
        false,
        responseInfo.meta?.thumbnailURI,
        responseInfo.meta?.downloadURI,
        getCreationTime(responseInfo),
        null,
        if (responseInfo.info.parents.size > 0) convertResourceUriToResourceId(responseInfo.info.parents[0]?.info?.resourceUri!!) else "",
        if (responseInfo.isShared) true else false,
        if (responseInfo.isShared && responseInfo.share!!.share[0]?.expirationMillis != null) responseInfo.share!!.share[0].expirationMillis!! else -1,
        if (responseInfo.isShared && responseInfo.share?.share?.size!! > 0) responseInfo.share?.share?.get(0)?.hasPin!! else false,
        responseInfo.description?.get("description"),
        responseInfo.info.modificationMillis,
        responseInfo.info.creationMillis
    )

    /**
     * A null list yields an empty list.
     */
    @JvmStatic
    fun convert(responseInfoList: List<ResponseInfo>?, ignoreShareInformation: Boolean = false): List<Resource> {
        if (responseInfoList == null) {
            return emptyList()
        }

        return responseInfoList.map {
            if (ignoreShareInformation) {
                // This mutates the ResponseInfo objects in the caller's list, so their share data
                // is also gone after the call.
                it.share = null
            }
            convert(it)
        }
    }

    /**
     * A URI ending in "/items/123" gives "resource/123", and one ending in "/items/docs" gives
     * "resourceAlias/docs". The numeric check runs first, so "1.5" becomes "resource/1.5" rather
     * than throwing.
     */
    @JvmStatic
    fun convertResourceUriToResourceId(resourceUri: String): String {
        val lastPart = resourceUri.getLastPartOfUri()
        return when {
            lastPart.isNumeric() -> "resource/$lastPart"
            lastPart.contains('.') || lastPart.isEmpty() ->
                throw IllegalArgumentException("resourceUri in form '.' or '..' or '' is not supported here")
            else -> "resourceAlias/$lastPart"
        }
    }

    /**
     * Without a slash, the whole string is returned. A trailing slash yields "", which
     * convertResourceUriToResourceId rejects.
     */
    private fun String.getLastPartOfUri(): String {
        val lastIndexOf = lastIndexOf("/")
        return if (lastIndexOf >= 0) {
            this.substring(lastIndexOf + 1, this.length)
        } else {
            this
        }
    }

    private fun String.isNumeric(): Boolean = NUMBER_PATTERN.matcher(this).matches()

    /**
     * A metaUser time of 0 or below, or a missing one, falls back to info.creationMillis.
     */
    private fun getCreationTime(responseInfo: ResponseInfo): Long {
        val creationTimeGMT = responseInfo.metaUser?.creationTimeGMT
        return if (creationTimeGMT != null && creationTimeGMT > 0) creationTimeGMT else responseInfo.info.creationMillis
    }
}
