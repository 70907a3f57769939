/*
 * Sends a POST to "search" whose body pairs the timeline query with a single facet, so the server
 * answers with per-day counts instead of resources. The creation upper bound and the search
 * parameters are kept in fields. They survive a Parcel after the base class's own state and feed
 * builder() each time it is called. Nothing in the answer is rewritten or stored locally.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseDailyAggregation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.BodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.facets.FacetBody
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.facets.FacetOperations

/**
 * Counts the timeline's media per day of their "created" date: a search with the timeline query
 * (same filters and creation upper bound as the pages) and the "createdate" facet on
 * "ui:meta:user".
 */
class GetDailyAggregationOperation : AbstractRestFSOperation<ResponseDailyAggregation> {
    /**
     * Kept only to rebuild the query, and never changed after construction.
     */
    private val serverCreationTimeRangeTo: Long
    private val searchParams: TimelineSearchParams

    constructor(accountId: AccountId, serverCreationTimeRangeTo: Long, searchParams: TimelineSearchParams)
            : super(SEARCH_REQUEST_PATH, Method.POST, null, accountId, "") {
        this.serverCreationTimeRangeTo = serverCreationTimeRangeTo
        this.searchParams = searchParams
    }

    /**
     * Reads in the order writeToParcel writes: base state first, then the bound, then the params.
     * The !! throws if the params are missing.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        serverCreationTimeRangeTo = parcel.readLong()
        searchParams = parcel.readParcelable(TimelineSearchParams::class.java.classLoader)!!
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeLong(serverCreationTimeRangeTo)
        dest.writeParcelable(searchParams, flags)
    }

    override fun builder(): AbstractBodyBuilder {
        // The trash alias is fetched from SmartDriveCommunicator at build time and goes into the
        // query together with the bound and the params.
        val query = TimelineQueryBuilder.buildTimelineQuery(SmartDriveCommunicator.getAliases().trash, serverCreationTimeRangeTo, searchParams)
        // The facet map nests namespace, facet name and operation: in "ui:meta:user" there is one
        // "createdate" facet that counts over the "created" property.
        return BodyBuilder(FacetBody(query, mapOf(NAMESPACE_UI_META_USER to mapOf(FACET_CREATE_DATE to FacetOperations(count = arrayOf(PROPERTY_CREATED))))))
    }

    override fun getResponseType(factory: TypeFactory): JavaType = factory.constructType(ResponseDailyAggregation::class.java)

    /**
     * Both hooks are empty, so no URIs are rewritten and no local rows are written.
     */
    override fun convertURLsToInternalIds(responseWithRelativePaths: ResponseDailyAggregation?) {
    }

    override fun syncLocalDB(context: Context, responsePojo: ResponseDailyAggregation?, headers: Map<String, String>) {
    }

    companion object {
        private const val SEARCH_REQUEST_PATH = "search"
        private const val NAMESPACE_UI_META_USER = "ui:meta:user"
        private const val FACET_CREATE_DATE = "createdate"
        private const val PROPERTY_CREATED = "created"

        @JvmField
        val CREATOR: Parcelable.Creator<GetDailyAggregationOperation> = object : Parcelable.Creator<GetDailyAggregationOperation> {
            override fun createFromParcel(parcel: Parcel) = GetDailyAggregationOperation(parcel)
            override fun newArray(size: Int): Array<GetDailyAggregationOperation?> = arrayOfNulls(size)
        }
    }
}
