/*
 * A POST to PATH, with the resource id held by the base class, carries a Share body that asks for
 * a readable link with notifications. convertShareUris turns the answer's URIs into internal ids
 * and is also used by GetShareOperation. One row for the share is then inserted through
 * SharesHelper. PATH is shared with the get and delete share operations, so all three address the
 * same endpoint.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.share

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseShareDetail
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.SharePermission
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.SharesHelper
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.BodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.requestsmodel.Share

/**
 * Creates a link share of one resource with POST to <resource>/share: readable, without PIN or
 * expiry, notifications on. The server's share is written to the local shares table.
 */
class CreateShareOperation : AbstractRestFSOperation<ResponseShareDetail> {

    /**
     * The resource id is handed to the base class, which keeps it; syncLocalDB uses it again for
     * the local row.
     */
    constructor(accountId: AccountId, resourceId: String) : super(PATH, Method.POST, null, accountId, resourceId)

    private constructor(parcel: Parcel) : super(parcel)

    /**
     * Only readable and notificationsEnabled are set, and every other Share and SharePermission
     * field keeps its default.
     */
    override fun builder(): AbstractBodyBuilder =
        BodyBuilder(Share(permission = SharePermission(readable = true, notificationsEnabled = true)))

    override fun getResponseType(factory: TypeFactory): JavaType = factory.constructType(ResponseShareDetail::class.java)

    override fun convertURLsToInternalIds(responseWithRelativePaths: ResponseShareDetail?) {
        responseWithRelativePaths?.let { convertShareUris(it) }
    }

    /**
     * Without an answer nothing is written. With one, a single insert from SharesHelper, keyed by
     * account and resource id, runs through the base class's execute.
     */
    override fun syncLocalDB(context: Context, response: ResponseShareDetail?, headers: Map<String, String>) {
        response?.let { execute(context.contentResolver, listOf(SharesHelper.buildInsertShareOperation(accountId, resourceId, it))) }
    }

    companion object {
        const val PATH = "__RESID__/share"

        /**
         * The share URI ("../resource/12/share/<token>") becomes the share id "share/<token>", the
         * path of the share below its resource; the resource URI becomes its resource id.
         */
        @JvmStatic
        fun convertShareUris(share: ResponseShareDetail) {
            // Both fields are replaced in place, so once this returns the object no longer holds
            // the server's relative URIs.
            share.shareURI = convertToResourceId(share.shareURI)
            share.resourceURI = convertToResourceId(share.resourceURI)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<CreateShareOperation> = object : Parcelable.Creator<CreateShareOperation> {
            override fun createFromParcel(parcel: Parcel) = CreateShareOperation(parcel)
            override fun newArray(size: Int): Array<CreateShareOperation?> = arrayOfNulls(size)
        }
    }
}
