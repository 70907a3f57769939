/*
 * A GET on the share path parses the answer as an array of shares, converts every element's URIs
 * to internal ids and stores at most one locally.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.share

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseShareDetail
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.SharesHelper
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder

/**
 * Reads the shares of one resource with GET <resource>/share; the first (the one the app shows) is
 * written to the local shares table.
 */
class GetShareOperation : AbstractRestFSOperation<Array<ResponseShareDetail>> {

    /**
     * Same path as create and delete; only the method differs.
     */
    constructor(accountId: AccountId, resourceId: String) : super(CreateShareOperation.PATH, Method.GET, null, accountId, resourceId)

    /**
     * Restores only the base state.
     */
    private constructor(parcel: Parcel) : super(parcel)

    override fun builder(): AbstractBodyBuilder = EmptyBodyBuilder()

    /**
     * An array type, since a resource can carry more than one share.
     */
    override fun getResponseType(factory: TypeFactory): JavaType = factory.constructArrayType(ResponseShareDetail::class.java)

    override fun convertURLsToInternalIds(responseWithRelativePaths: Array<ResponseShareDetail>?) {
        // Every element is converted, not only the one that is stored, so callers see ids
        // throughout the array.
        responseWithRelativePaths?.forEach { CreateShareOperation.convertShareUris(it) }
    }

    override fun syncLocalDB(context: Context, response: Array<ResponseShareDetail>?, headers: Map<String, String>) {
        // A null or empty answer writes nothing. Otherwise only the first share is inserted, the
        // same way CreateShareOperation stores a new one.
        response?.firstOrNull()?.let {
            execute(context.contentResolver, listOf(SharesHelper.buildInsertShareOperation(accountId, resourceId, it)))
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetShareOperation> = object : Parcelable.Creator<GetShareOperation> {
            override fun createFromParcel(parcel: Parcel) = GetShareOperation(parcel)
            override fun newArray(size: Int): Array<GetShareOperation?> = arrayOfNulls(size)
        }
    }
}
