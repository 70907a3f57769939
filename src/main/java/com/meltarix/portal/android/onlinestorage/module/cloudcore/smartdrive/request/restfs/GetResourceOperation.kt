/*
 * Requests a single resource instead of its children. It reuses the list operation's request and
 * sync path, but reports that no child nodes are expected, asks for a download URI and passes
 * ETagResolution.NONE.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs

import android.os.Parcel
import android.os.Parcelable

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ETagResolution

import java.io.File

open class GetResourceOperation : ListOperation {

    protected constructor(source: Parcel) : super(source)

    /**
     * Unlike the first children request in the compound operation, which uses
     * ETAG_FROM_DB_AS_FALLBACK, only the given eTag is passed on here. The download option is
     * added after the superclass is set up.
     */
    constructor(resourceId: String, eTag: String?, accountId: AccountId, externalFolder: File)
        : super(resourceId, eTag, ETagResolution.NONE, accountId, externalFolder) {
        addOption(AbstractResourceOperation.OPTION.ENABLE_DOWNLOAD_URI)
    }

    override fun expectingChildNodes() = false

    companion object CREATOR : Parcelable.Creator<GetResourceOperation> {
        override fun createFromParcel(parcel: Parcel): GetResourceOperation {
            return GetResourceOperation(parcel)
        }

        override fun newArray(size: Int): Array<GetResourceOperation?> {
            return arrayOfNulls(size)
        }
    }

}
