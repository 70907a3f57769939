/*
 * Sends a PATCH to `__RESID__/<shareId>` to update an existing share for the share's resource,
 * then stores the same share in the local database. `builder()` turns the held `ShareDetail` into
 * an `UpdateShareRequestBody` and wraps it in a `BodyBuilder`. The response is not mapped to a
 * model, and `syncLocalDB` writes the local `shareDetail`, not the server's reply. The operation
 * is Parcelable: the parent's state is written first, then the `ShareDetail`, and the private
 * parcel constructor reads them back in that order.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.SharePermission
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.BodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.requestsmodel.Share
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.requestsmodel.UpdateShareRequestBody

class UpdateShareOperation : AbstractRestFSOperation<UpdateShareRequestBody> {
    private val shareDetail: ShareDetail

    constructor(accountId: AccountId, shareDetail: ShareDetail) : super(
        "$PATH/${shareDetail.shareId}",
        Method.PATCH,
        null,
        accountId,
        shareDetail.resourceId) {
        this.shareDetail = shareDetail
    }

    private constructor(parcel: Parcel) : super(parcel) {
        this.shareDetail = parcel.readParcelable<ShareDetail>(ShareDetail::class.java.classLoader)!!
    }

    override fun convertURLsToInternalIds(responseWithRelativePaths: UpdateShareRequestBody?) {
        //nothing to do here
    }

    override fun builder(): AbstractBodyBuilder {
        // The first permission flag is always true, and the two middle flags both take `writable`,
        // so a read-only share sends true, false, false.
        val permission = SharePermission(true, shareDetail.writable, shareDetail.writable, shareDetail.notificationsEnabled)

        var expirationMillis: Long? = shareDetail.expirationDate
        // An `expirationDate` of -1 stands for no expiry. It becomes null here, which also puts
        // "expirationMillis" into `nullAttrs` below.
        if (expirationMillis == -1L) {
            expirationMillis = null
        }

        // Collects the names of share fields whose values are null. They are passed with the body
        // next to the `Share` itself.
        val nullAttrs = ArrayList<String>()
        if (shareDetail.pin == null) {
            nullAttrs.add("pin")
        }
        if (expirationMillis == null) {
            nullAttrs.add("expirationMillis")
        }
        val body = UpdateShareRequestBody(Share(shareDetail.pin, expirationMillis, permission), nullAttrs.toTypedArray())
        return BodyBuilder(body)
    }

    override fun getResponseType(factory: TypeFactory): JavaType {
        // The reply is read as a plain `Any`, so no response model is checked.
        return factory.constructType(Any::class.java)
    }

    @Throws(LocalDataSyncFailedException::class)
    override fun syncLocalDB(context: Context, responsePojo: UpdateShareRequestBody?, headers: Map<String, String>) {
        // Inserts the locally held share through a one-element content-resolver batch.
        // `responsePojo` is ignored.
        execute(context.contentResolver, arrayListOf(SharesHelper.buildInsertShareOperation(accountId, resourceId, shareDetail)))
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The parent writes first, matching the order in which the parcel constructor reads back.
        super.writeToParcel(out, flags)
        out.writeParcelable(shareDetail, flags)
    }

    companion object CREATOR : Parcelable.Creator<UpdateShareOperation> {
        const val PATH = "__RESID__"

        override fun createFromParcel(parcel: Parcel): UpdateShareOperation {
            return UpdateShareOperation(parcel)
        }

        override fun newArray(size: Int): Array<UpdateShareOperation?> {
            return arrayOfNulls(size)
        }
    }
}
