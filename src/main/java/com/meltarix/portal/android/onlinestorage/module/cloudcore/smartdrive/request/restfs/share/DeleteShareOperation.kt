/*
 * Sends a DELETE on the shared share path with no body and no parsed answer. Afterwards the
 * resource's local share rows are removed, whatever the answer held.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.share

import android.content.ContentProviderOperation
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper

/**
 * Stops sharing one resource with DELETE <resource>/share and removes its rows from the local
 * shares table.
 */
class DeleteShareOperation : AbstractRestFSOperation<Any> {

    constructor(accountId: AccountId, resourceId: String) : super(CreateShareOperation.PATH, Method.DELETE, null, accountId, resourceId)

    /**
     * Restores only the base class's state, since this class adds no fields.
     */
    private constructor(parcel: Parcel) : super(parcel)

    override fun builder(): AbstractBodyBuilder = EmptyBodyBuilder()

    /**
     * Null, because there is no body to parse; the response passed on below is never read.
     */
    override fun getResponseType(factory: TypeFactory): JavaType? = null

    /**
     * Nothing to convert, since the answer is never parsed.
     */
    override fun convertURLsToInternalIds(responseWithRelativePaths: Any?) {
    }

    override fun syncLocalDB(context: Context, response: Any?, headers: Map<String, String>) {
        // Deletes every row of the account's share table whose resource id equals this one, passed
        // as a selection argument rather than written into the SQL. It runs even when the response
        // is null.
        execute(context.contentResolver, listOf(ContentProviderOperationWrapper("DELETE SHARES of $resourceId",
            ContentProviderOperation.newDelete(Contract.getBaseResourceShareUri(accountId))
                .withSelection("${Contract.ResourceShare.RESOURCE_ID} = ?", arrayOf(resourceId)).build(), 0, Int.MAX_VALUE)))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeleteShareOperation> = object : Parcelable.Creator<DeleteShareOperation> {
            override fun createFromParcel(parcel: Parcel) = DeleteShareOperation(parcel)
            override fun newArray(size: Int): Array<DeleteShareOperation?> = arrayOfNulls(size)
        }
    }
}
