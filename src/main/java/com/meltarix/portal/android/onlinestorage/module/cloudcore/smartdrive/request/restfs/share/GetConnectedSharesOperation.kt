/*
 * Describes a GET request on the connectedShare path that lists the account's connected shares. It
 * sends an empty body and parses the reply as a list of ResponseConnectedShare. Both response
 * hooks are empty, so the list is only handed back and not stored locally. Parcelling carries only
 * the base-class state.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.share

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseConnectedShare
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.LocalDataSyncFailedException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder

class GetConnectedSharesOperation : AbstractRestFSOperation<List<ResponseConnectedShare>> {
    /**
     * The path is connectedShare with no hash appended, unlike the create, update and delete
     * operations.
     */
    constructor(accountId: AccountId) : super(PATH, AbstractRestFSOperation.Method.GET, accountId)

    override fun getResponseType(factory: TypeFactory): JavaType {
        // MutableList maps to java.util.List, so Jackson reads a JSON array and turns each element
        // into a ResponseConnectedShare.
        return factory.constructCollectionLikeType(MutableList::class.java, ResponseConnectedShare::class.java)
    }

    override fun builder(): EmptyBodyBuilder {
        return EmptyBodyBuilder()
    }

    override fun convertURLsToInternalIds(responseWithRelativePaths: List<ResponseConnectedShare>?) {
        // Do nothing
    }

    @Throws(LocalDataSyncFailedException::class)
    override fun syncLocalDB(context: Context, responsePojo: List<ResponseConnectedShare>?, headers: Map<String, String>) {
        // Do nothing
    }

    /**
     * There are no fields of its own, so the parcel holds only what the base class wrote.
     */
    private constructor(parcel: Parcel) : super(parcel)

    companion object {
        const val PATH = "connectedShare"

        // @JvmField exposes CREATOR as the static field Android looks up when unparcelling.
        @JvmField
        val CREATOR: Parcelable.Creator<GetConnectedSharesOperation> =
            object : Parcelable.Creator<GetConnectedSharesOperation> {
                override fun createFromParcel(parcel: Parcel): GetConnectedSharesOperation {
                    return GetConnectedSharesOperation(parcel)
                }

                override fun newArray(size: Int): Array<GetConnectedSharesOperation?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
