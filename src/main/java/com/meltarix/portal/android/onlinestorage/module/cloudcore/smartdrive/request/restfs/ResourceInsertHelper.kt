/*
 * Turns one resource from a server response into a single insert against the account's resource
 * upsert URI. MicroOrm maps the model to ContentValues. Three helpers then add the creation time,
 * mime type and description from the response metadata, and metaETag is kept only when the
 * resource is marked as a parent.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs

import android.content.ContentProviderOperation
import android.content.ContentValues

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper

import kotlin.jvm.JvmOverloads

import org.chalup.microorm.MicroOrm

import timber.log.Timber

class ResourceInsertHelper {

    @JvmOverloads
    fun buildInsertResourceOperation(orm: MicroOrm, accountId: AccountId, responseInfo: ResponseInfo,
                                     isParentResource: Boolean = false): ContentProviderOperationWrapper {
        val contentValues = orm.toContentValues(responseInfo.info)
        replaceWithProperCreationTime(responseInfo, contentValues)
        addMimeType(responseInfo, contentValues)
        addDescription(responseInfo, contentValues)
        if (contentValues == null) {
            throw IllegalArgumentException("Could not create values for ${responseInfo.info}")
        }
        // For entries that are not parents, the metaETag column is removed, so the upsert carries
        // no value for it.
        if (!isParentResource) {
            contentValues.remove("metaETag")
        }
        val operation = ContentProviderOperation.newInsert(Contract.getResourceUpsertUri(accountId))
                .withValues(contentValues)
                .build()
        return ContentProviderOperationWrapper("INSERT resource ${responseInfo.info.resourceUri}", operation)
    }

    /**
     * Only a positive GMT creation time overwrites creationMillis. A zero, negative or missing
     * value keeps whatever the ORM mapped.
     */
    private fun replaceWithProperCreationTime(info: ResponseInfo, contentValues: ContentValues?) {
        info.metaUser?.creationTimeGMT?.let {
            if (it > 0) {
                contentValues!!.put("creationMillis", it)
            }
        }
    }

    /**
     * When metaResource is missing, only a warning is logged and mimetype is not set. When it is
     * present, the value looked up under "mimetype" is stored as it is.
     */
    private fun addMimeType(info: ResponseInfo, contentValues: ContentValues?) {
        if (info.metaResource != null) {
            val mimeType = info.metaResource!!.get("mimetype")
            contentValues!!.put("mimetype", mimeType)
        } else {
            Timber.w("didn't got responseInfo.metaResource for folder \'%s\'", info.info.name)
        }
    }

    /**
     * The description is copied only when the description map holds that key. Otherwise the column
     * is left out of the values.
     */
    private fun addDescription(info: ResponseInfo, contentValues: ContentValues?) {
        info.description?.let {
            if (it.containsKey("description")) {
                contentValues!!.put("description", info.description!!["description"])
            }
        }
    }
}
