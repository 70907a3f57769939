/*
 * Describes a DELETE request that removes one connected share, addressed as connectedShare
 * followed by a slash and the hash. It sends an empty body, supplies no response type and leaves
 * both response hooks empty. Since it holds no field of its own, it parcels only the base-class
 * state.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.share

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.LocalDataSyncFailedException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder

class DeleteConnectedSharesOperation : AbstractRestFSOperation<List<Any>> {
    /**
     * The hash is appended after a slash, so shareHash h1 gives connectedShare/h1.
     */
    constructor(accountId: AccountId, shareHash: String) : super(PATH + "/" + shareHash, AbstractRestFSOperation.Method.DELETE, accountId)

    override fun getResponseType(factory: TypeFactory): JavaType? {
        // Null is returned instead of a JavaType, so no response shape is described for this
        // request.
        return null
    }

    override fun builder(): EmptyBodyBuilder {
        return EmptyBodyBuilder()
    }

    override fun convertURLsToInternalIds(responseWithRelativePaths: List<Any>?) {
        // Do nothing
    }

    @Throws(LocalDataSyncFailedException::class)
    override fun syncLocalDB(context: Context, responsePojo: List<Any>?, headers: Map<String, String>) {
        // Do nothing
    }

    /**
     * Reads only what the base class wrote, since this class has no field of its own to restore.
     */
    private constructor(parcel: Parcel) : super(parcel)

    companion object {
        const val PATH = "connectedShare"

        // @JvmField makes CREATOR a static Java field, as Android's Parcelable lookup expects.
        @JvmField
        val CREATOR: Parcelable.Creator<DeleteConnectedSharesOperation> =
            object : Parcelable.Creator<DeleteConnectedSharesOperation> {
                override fun createFromParcel(parcel: Parcel): DeleteConnectedSharesOperation {
                    return DeleteConnectedSharesOperation(parcel)
                }

                override fun newArray(size: Int): Array<DeleteConnectedSharesOperation?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
