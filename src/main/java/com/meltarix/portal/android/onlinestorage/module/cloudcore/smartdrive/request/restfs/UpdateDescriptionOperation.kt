/*
 * Sets a resource's description through a patch update and then copies the new value into the
 * local resource row. The constructor records the value as the "description" property in the
 * "ui:photoalbum" namespace of the request builder. After the request, syncLocalDB ignores the
 * response and reads the value back from that builder, issuing one update on the resource row. No
 * URL conversion is needed because the stored resourceId is used directly.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs

import android.content.ContentProviderOperation
import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper

import kotlin.jvm.JvmField

class UpdateDescriptionOperation : AbstractPatchUpdateResourcePropertyOperation {

    constructor(input: Parcel) : super(input)

    constructor(resourceId: String, newDescription: String?, accountId: AccountId) : super(accountId, resourceId) {
        // A null description is passed through to the builder unchanged.
        builder().setPropertyTo(NAMESPACE_PHOTOALBUM, PROPERTY_NAME, newDescription)
    }

    /**
     * The response map is not read; the local value comes from what was sent.
     */
    override fun syncLocalDB(context: Context, responsePojo: Map<String, ResponsePartialInfoCompact>?, headers: Map<String, String>) {
        execute(context.contentResolver, syncResourceName())
    }

    private fun syncResourceName(): List<ContentProviderOperationWrapper> {
        val resourceId = resourceId
        // Reads back the same namespace and property name that the constructor set.
        val description = builder().getProperty(NAMESPACE_PHOTOALBUM, PROPERTY_NAME)
        return listOf(buildUpdateDescriptionOperation(resourceId, description))
    }


    /**
     * Targets the single resource row by appending resourceId to the account's base resource URI.
     */
    private fun buildUpdateDescriptionOperation(resourceId: String, description: String): ContentProviderOperationWrapper {
        return ContentProviderOperationWrapper("UPDATING description of $resourceId to $description",
                ContentProviderOperation.newUpdate(Contract.getBaseResourceUri(accountId).buildUpon().appendEncodedPath(resourceId).build())
                        .withValue("description", description)
                        .build(), 0, 1)
    }

    companion object {

        private const val NAMESPACE_PHOTOALBUM = "ui:photoalbum"
        private const val PROPERTY_NAME = "description"

        @JvmField
        val CREATOR = object : Parcelable.Creator<AbstractPatchUpdateResourcePropertyOperation> {

            override fun newArray(size: Int): Array<out AbstractPatchUpdateResourcePropertyOperation?> {
                return arrayOfNulls<AbstractPatchUpdateResourcePropertyOperation>(size)
            }

            // Recreates the operation from a Parcel through the parcel constructor.
            override fun createFromParcel(source: Parcel): AbstractPatchUpdateResourcePropertyOperation {
                return UpdateDescriptionOperation(source)
            }
        }
    }

    /**
     * Left empty because syncLocalDB uses only the resourceId held by the operation, not ids from
     * the response.
     */
    override fun convertURLsToInternalIds(responseWithRelativePaths: Map<String, ResponsePartialInfoCompact>?) {
        // Nothing to do
    }

}
