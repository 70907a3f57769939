/*
 * Fetches one page of the photo timeline from the RestFS search endpoint as a POST. The
 * constructor turns the paging values into a query suffix, and getSubstitutedPath appends that
 * suffix to the base path. builder() creates the JSON body through TimelineQueryBuilder, using the
 * stored filters and the creation-time cap. The fields are written to a Parcel and read back in
 * the same order, so the operation can be parcelled and restored.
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

class GetPhotoTimelineOperation : AbstractRestFSOperation<ResponsePagedSearch.Result> {
    /**
     * Holds the fixed option, sort and field parameters plus this page's length and offset. It is
     * parcelled as one string, so paging survives a restore.
     */
    private val searchQueryParamsWithOffset: String
    /**
     * Upper bound on the server creationMillis property, passed into the query body for this page.
     */
    private val serverCreationTimeRangeTo: Long
    private val searchParams: TimelineSearchParams

    constructor(accountId: AccountId, offset: Int, pageSize: Int, serverCreationTimeRangeTo: Long, params: TimelineSearchParams)
            : super(SEARCH_REQUEST_PATH, AbstractRestFSOperation.Method.POST, null, accountId, "") {
        // With offset 40 and pageSize 20, the suffix is the fixed parameters followed by
        // &length=20&offset=40.
        searchQueryParamsWithOffset = "$SEARCH_OPERATION_QUERY_PARAMS&length=$pageSize&offset=$offset"
        this.serverCreationTimeRangeTo = serverCreationTimeRangeTo
        searchParams = params
    }

    /**
     * Restores the state that writeToParcel wrote. Reads must follow its order: base state, query
     * string, long, params. The !! turns a missing string or missing params into a
     * NullPointerException.
     */
    constructor(input: Parcel) : super(input) {
        searchQueryParamsWithOffset = input.readString()!!
        serverCreationTimeRangeTo = input.readLong()
        searchParams = input.readParcelable<TimelineSearchParams>(TimelineSearchParams::class.java.classLoader)!!
    }

    override fun getResponseType(factory: TypeFactory): JavaType =
        factory.constructType(ResponsePagedSearch.Result::class.java)

    override fun getHeaders(context: Context): MutableMap<String, String> {
        // put replaces any Accept value from the base headers with the versioned search-result
        // media type.
        return super.getHeaders(context).apply {
            put("Accept", ACCEPT_HEADER)
        }
    }

    override fun builder(): AbstractBodyBuilder {
        return object : NonParcelableBodyBuilder() {
            /**
             * Runs when the body is built, so the trash alias is read from SmartDriveCommunicator
             * at that moment, not at construction. The resulting query excludes anything under
             * that path.
             */
            override fun build(): ContainerNode<*> {
                val aliases = SmartDriveCommunicator.getAliases()
                val trashPathWithPlaceholder = aliases.trash

                return TimelineQueryBuilder.buildTimelineQuery(trashPathWithPlaceholder, serverCreationTimeRangeTo, searchParams)
            }
        }
    }

    /**
     * The write order must mirror the Parcel constructor exactly. Swapping the long and the
     * parcelable would misread every restored operation.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)

        out.writeString(searchQueryParamsWithOffset)

        out.writeLong(serverCreationTimeRangeTo)
        out.writeParcelable(searchParams, flags)
    }

    /**
     * The stored suffix begins with '?', so it is appended directly to the base path.
     */
    override fun getSubstitutedPath(): String {
        return super.getSubstitutedPath() + searchQueryParamsWithOffset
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
        val CREATOR: Parcelable.Creator<GetPhotoTimelineOperation> = object : Parcelable.Creator<GetPhotoTimelineOperation> {
            override fun createFromParcel(source: Parcel): GetPhotoTimelineOperation = GetPhotoTimelineOperation(source)
            override fun newArray(size: Int): Array<GetPhotoTimelineOperation?> = arrayOfNulls(size)
        }

        private const val ACCEPT_HEADER = "application/vnd.ui.restfs.searchresult-v2+json"
        private const val SEARCH_OPERATION_QUERY_PARAMS = "?option=shares&option=thumbnails&option=metadata&option=parents&option=props" +
                "&sort=ui:meta:user.created-d,creationMillis-d" +
                "&fields=ui%3Afs%2Cui%3Ashare%2Cui%3Alink%2Cui%3Ameta%3Aexif%2Cui%3Ameta%3Adocument.latitude%2Cui%3Ameta%3Adocument.longitude%2Cui%3Ameta%3Adocument.height%2Cui%3Ameta%3Adocument.width%2Cui%3Ameta%3Aexif.10F%2Cui%3Ameta%3Aexif.110%2Cui%3Ameta%3Aexif.819A%2Cui%3Ameta%3Aexif.9201%2Cui%3Ameta%3Aexif.9202%2Cui%3Ameta%3Aexif.829D%2Cui%3Ameta%3Aexif.8827%2Cui%3Ameta%3Aexif.920A%2C" +
                "ui%3Ameta%3Auser.created%2C" +
                "ui%3Ameta%3Aresource.mimetype%2C" +
                "ui%3Aphotoalbum.description"
    }
}
