/*
 * Describes a PATCH request that changes an existing connected share, addressed by its hash under
 * the connectedShare path. builder maps the held ConnectedShare to an UpdateConnectedShare
 * payload. It also adds a list of property names to unset, which is how a missing expiry is
 * expressed. The reply is parsed as a plain object, and neither response hook stores anything.
 * Parcelling writes the base fields and then the ConnectedShare, and the private constructor reads
 * them in that order.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.share

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ConnectedShare
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.SharePermission
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.BodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.requestsmodel.UpdateConnectedShare
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.requestsmodel.UpdateConnectedShareRequestBody

class UpdateConnectedShareOperation : AbstractRestFSOperation<UpdateConnectedShareRequestBody> {
    /**
     * Supplies the hash for the path and every field of the PATCH body; it is also the only state
     * parcelled beyond the base class.
     */
    private val connectedShare: ConnectedShare

    constructor(accountId: AccountId, connectedShare: ConnectedShare) : super(PATH + "/" + connectedShare.shareHash, AbstractRestFSOperation.Method.PATCH, accountId) {
        this.connectedShare = connectedShare
    }

    override fun getResponseType(factory: TypeFactory): JavaType {
        return factory.constructType(Any::class.java)
    }

    override fun builder(): AbstractBodyBuilder {
        // The first and last flags are sent as true, and the second and third flags both take
        // connectedShare.writable.
        val permission = SharePermission(true, connectedShare.writable, connectedShare.writable, true)
        var expirationTimestamp: Long? = connectedShare.shareExpirationMillis
        // -1 means no expiration; the property is then sent as unset
        if (expirationTimestamp == -1L) {
            expirationTimestamp = null
        }
        // Example: a shareExpirationMillis of -1 becomes null, so the payload gets null for the
        // expiry and this list holds shareExpirationMillis; any other value is sent as is and the
        // list stays empty.
        val unsetProperties: MutableList<String> = ArrayList()
        if (expirationTimestamp == null) {
            unsetProperties.add("shareExpirationMillis")
        }
        return BodyBuilder(
            UpdateConnectedShareRequestBody(
                UpdateConnectedShare(
                    connectedShare.hasPin,
                    expirationTimestamp,
                    connectedShare.name,
                    permission
                ),
                unsetProperties.toTypedArray()
            )
        )
    }

    override fun convertURLsToInternalIds(responseWithRelativePaths: UpdateConnectedShareRequestBody?) {
        // Do nothing
    }

    override fun syncLocalDB(context: Context, responsePojo: UpdateConnectedShareRequestBody?, headers: Map<String, String>) {
        // Do nothing
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Base fields precede connectedShare, the same order in which the private constructor
        // reads them.
        super.writeToParcel(parcel, flags)
        connectedShare.writeToParcel(parcel, flags)
    }

    private constructor(parcel: Parcel) : super(parcel) {
        // Must run after super(parcel) so the ConnectedShare data is read from the right position
        // in the parcel.
        connectedShare = ConnectedShare.create(parcel)
    }

    companion object {
        const val PATH = "connectedShare"

        @JvmField
        val CREATOR: Parcelable.Creator<UpdateConnectedShareOperation> =
            object : Parcelable.Creator<UpdateConnectedShareOperation> {
                override fun createFromParcel(parcel: Parcel): UpdateConnectedShareOperation {
                    return UpdateConnectedShareOperation(parcel)
                }

                override fun newArray(size: Int): Array<UpdateConnectedShareOperation?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
