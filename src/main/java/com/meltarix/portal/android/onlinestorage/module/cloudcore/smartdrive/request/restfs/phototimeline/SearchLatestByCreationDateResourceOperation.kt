/*
 * Asks the RestFS search endpoint for the single newest visual item by server creation time. The
 * POST body is built the same way as for a timeline page, but with default TimelineSearchParams
 * and no creation-time cap. The query string asks for one result at offset 0, sorted by
 * creationMillis, with a narrower field list than the timeline page. Only the query string is
 * parcelled after the base state, and the optional etag is forwarded to the base operation.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.node.ContainerNode
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePagedSearch
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.LocalDataSyncFailedException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.NonParcelableBodyBuilder

import kotlin.jvm.JvmField

class SearchLatestByCreationDateResourceOperation : AbstractRestFSOperation<ResponsePagedSearch.Result> {
    /**
     * Set to the constant query string by the main constructor and kept as a field so it
     * round-trips through a Parcel.
     */
    private val searchQueryParams: String

    /**
     * etag defaults to null and is forwarded to the base request, whereas the timeline operation
     * always passes null.
     */
    constructor(accountId: AccountId, etag: String? = null)
            : super(SEARCH_REQUEST_PATH, AbstractRestFSOperation.Method.POST, etag, accountId, "") {
        searchQueryParams = SEARCH_OPERATION_QUERY_PARAMS
    }

    /**
     * Must read in the order writeToParcel writes: base state, then the query string. The !! fails
     * on a missing string.
     */
    constructor(input: Parcel) : super(input) {
        searchQueryParams = input.readString()!!
    }

    override fun getResponseType(factory: TypeFactory): JavaType =
        factory.constructType(ResponsePagedSearch.Result::class.java)

    /**
     * Replaces the base Accept header with the same versioned search-result type that the timeline
     * page uses.
     */
    override fun getHeaders(context: Context): MutableMap<String, String> {
        return super.getHeaders(context).apply {
            put("Accept", ACCEPT_HEADER)
        }
    }

    override fun builder(): AbstractBodyBuilder {
        return object : NonParcelableBodyBuilder() {
            /**
             * The trash alias is read at build time. Because serverCreationTimeRangeTo is omitted,
             * creationMillis has no upper bound, and default TimelineSearchParams supply the
             * remaining filters.
             */
            override fun build(): ContainerNode<*> {
                val aliases = SmartDriveCommunicator.getAliases()
                val trashPathWithPlaceholder = aliases.trash
                return TimelineQueryBuilder.buildTimelineQuery(trashPathWithPlaceholder, params = TimelineSearchParams())
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)

        out.writeString(searchQueryParams)
    }

    /**
     * The constant already starts with '?', so it is appended directly to the base path.
     */
    override fun getSubstitutedPath(): String {
        return super.getSubstitutedPath() + searchQueryParams
    }

    override fun convertURLsToInternalIds(responseWithRelativePaths: ResponsePagedSearch.Result?) {
    }

    @Throws(LocalDataSyncFailedException::class)
    override fun syncLocalDB(context: Context, responsePojo: ResponsePagedSearch.Result?, headers: Map<String, String>) {
    }

    @Suppress("ConstantConditionIf")
    companion object {
        private const val SEARCH_REQUEST_PATH = "search"
        @JvmField
        val CREATOR: Parcelable.Creator<SearchLatestByCreationDateResourceOperation> = object : Parcelable.Creator<SearchLatestByCreationDateResourceOperation> {
            override fun createFromParcel(source: Parcel): SearchLatestByCreationDateResourceOperation = SearchLatestByCreationDateResourceOperation(source)
            override fun newArray(size: Int): Array<SearchLatestByCreationDateResourceOperation?> = arrayOfNulls(size)
        }

        private const val ACCEPT_HEADER = "application/vnd.ui.restfs.searchresult-v2+json"
        /**
         * length=1&offset=0 limits the result to the first hit of the creationMillis sort.
         */
        private const val SEARCH_OPERATION_QUERY_PARAMS = "?option=shares&option=thumbnails&option=metadata&option=parents&option=props" +
                "&sort=creationMillis-d" +
                "&fields=ui%3Afs%2Cui%3Ashare%2Cui%3Alink%2C" +
                "ui%3Ameta%3Auser.created%2C" +
                "ui%3Ameta%3Aresource.mimetype" +
                "&length=1&offset=0"
    }
}
