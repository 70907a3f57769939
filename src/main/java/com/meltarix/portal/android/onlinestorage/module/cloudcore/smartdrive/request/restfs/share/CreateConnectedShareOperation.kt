/*
 * Describes a PUT request that creates a connected share on the server, addressed by the share's
 * hash under the connectedShare path. The constructor fixes the path and method, and builder turns
 * the held ConnectedShare into the request body. The response is parsed as
 * ResponseCreateConnectedShare, and both response hooks are empty, so nothing is stored locally.
 * The operation is Parcelable: the base fields go first, then the ConnectedShare, and the private
 * parcel constructor reads them back in that order.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.share

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ConnectedShare
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseCreateConnectedShare
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.SharePermission
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.LocalDataSyncFailedException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.BodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.requestsmodel.CreateConnectedSharesRequestBody

class CreateConnectedShareOperation : AbstractRestFSOperation<ResponseCreateConnectedShare> {
    /**
     * Source of both the hash in the path and every body field; it is also the only state
     * parcelled beyond the base class.
     */
    private val connectedShare: ConnectedShare

    /**
     * For a share whose hash is h1, the path becomes connectedShare/h1.
     */
    constructor(accountId: AccountId, connectedShare: ConnectedShare) : super(PATH + "/" + connectedShare.shareHash, AbstractRestFSOperation.Method.PUT, accountId) {
        this.connectedShare = connectedShare
    }

    /**
     * The response is read as a map, one entry a share.
     */
    override fun getResponseType(factory: TypeFactory): JavaType {
        // Jackson is given the single class ResponseCreateConnectedShare as the target type.
        return factory.constructType(ResponseCreateConnectedShare::class.java)
    }

    override fun builder(): AbstractBodyBuilder {
        return BodyBuilder(
            CreateConnectedSharesRequestBody(
                connectedShare.ownerName,
                connectedShare.name,
                connectedShare.resourceType,
                connectedShare.hasPin,
                SharePermission(connectedShare.readable, connectedShare.writable, connectedShare.deletable, true),
                connectedShare.shareExpirationMillis,
                connectedShare.shareCreationMillis
            )
        )
    }

    override fun convertURLsToInternalIds(responseWithRelativePaths: ResponseCreateConnectedShare?) {
        // Do nothing
    }

    @Throws(LocalDataSyncFailedException::class)
    override fun syncLocalDB(context: Context, responsePojo: ResponseCreateConnectedShare?, headers: Map<String, String>) {
        // Do nothing
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Base-class fields are written before connectedShare, matching the read order in the
        // private constructor; swapping either side would misread the parcel.
        super.writeToParcel(parcel, flags)
        connectedShare.writeToParcel(parcel, flags)
    }

    private constructor(parcel: Parcel) : super(parcel) {
        // Reads the ConnectedShare only after super(parcel) has consumed the base fields.
        connectedShare = ConnectedShare.create(parcel)
    }

    companion object {
        const val PATH = "connectedShare"

        @JvmField
        val CREATOR: Parcelable.Creator<CreateConnectedShareOperation> =
            object : Parcelable.Creator<CreateConnectedShareOperation> {
                override fun createFromParcel(parcel: Parcel): CreateConnectedShareOperation {
                    return CreateConnectedShareOperation(parcel)
                }

                override fun newArray(size: Int): Array<CreateConnectedShareOperation?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
