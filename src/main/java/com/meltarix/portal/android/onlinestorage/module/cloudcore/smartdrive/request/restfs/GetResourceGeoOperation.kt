/*
 * Builds a GET request for a single resource, addressed by its id, and reads the reply as one
 * ResponseGeo. The constructor passes the resource id and PATH to the base class and adds four
 * options that request offset and single-item querying, metadata and geo fields. Parceling is left
 * wholly to the base class, since this class keeps no fields of its own. The response is neither
 * converted nor synced to a local database.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseGeo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder

import kotlin.jvm.JvmField

/**
 * This operation invokes the GET API for a resource having a geolocation.
 * Additionally the metadata are included in the request.
 */
open class GetResourceGeoOperation :
    AbstractResourceOperation<ResponseGeo> {

    constructor(resourceId: String, accountId: AccountId) : super(
        PATH,
        AbstractRestFSOperation.Method.GET,
        null,
        accountId,
        resourceId
    ) {
        // Options are added only here; the parcel constructor adds none and relies on the base
        // class restoring them.
        addOption(AbstractResourceOperation.OPTION.QUERY_OFFSET)
        addOption(AbstractResourceOperation.OPTION.QUERY_SINGLE)
        addOption(AbstractResourceOperation.OPTION.ENABLE_METADATA)
        addOption(AbstractResourceOperation.OPTION.GEO_FIELDS_FILTER)
    }

    constructor(parcel: Parcel) : super(parcel)

    /**
     * A GET carries no body, so an empty builder is returned.
     */
    override fun builder(): EmptyBodyBuilder = EmptyBodyBuilder()

    /**
     * Deserialized as a single object, not a list.
     */
    override fun getResponseType(factory: TypeFactory): JavaType =
        factory.constructType(ResponseGeo::class.java)

    override fun convertURLsToInternalIds(responseWithRelativePaths: ResponseGeo?) {
        // NO internalIds related to this response -> do nothing
    }

    /**
     * No local database write happens for this response.
     */
    @Suppress("EmptyFunctionBlock")
    override fun syncLocalDB(context: Context, responsePojo: ResponseGeo?, headers: Map<String, String>) {
    }

    companion object {
        const val PATH = "__RESID__"

        @JvmField
        val CREATOR: Parcelable.Creator<GetResourceGeoOperation> = object : Parcelable.Creator<GetResourceGeoOperation> {
            override fun createFromParcel(parcel: Parcel): GetResourceGeoOperation = GetResourceGeoOperation(parcel)

            override fun newArray(size: Int): Array<GetResourceGeoOperation?> = arrayOfNulls(size)
        }
    }
}
