/*
 * Builds content-provider insert operations that write one share row for a resource into the local
 * database, without executing them. Three public overloads take different share models (a detailed
 * share response, a share detail and a listed share) and map their fields onto one private
 * builder. That builder fills a ContentValues row and wraps an insert against the account's
 * resource-share upsert URI, together with a readable description. Share id, pin and expiration
 * are put only when non-null, so those columns are absent from the row when a model lacks them.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs

import android.content.ContentProviderOperation
import android.content.ContentValues

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseShare
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseShareDetail
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper

import kotlin.jvm.JvmStatic

object SharesHelper {

    /**
     * Creates query to be applied later for database insertion.
     */
    @JvmStatic
    fun buildInsertShareOperation(accountId: AccountId, resourceId: String,
                                  responseEntity: ResponseShareDetail): ContentProviderOperationWrapper {
        // The response's shareURI is what gets stored in the shareUri column, passed through the
        // shareId parameter.
        val shareURI = responseEntity.shareURI
        val isWritable = responseEntity.permission.writable
        val notificationsEnabled = responseEntity.permission.notificationsEnabled
        // notificationsEnabled is forced non-null here, so a response without it throws before any
        // operation exists; hasPin is derived from whether a pin string came back.
        return buildInsertShareOperation(accountId, resourceId, shareURI, isWritable,
                notificationsEnabled!!, responseEntity.pin, responseEntity.pin != null,
                responseEntity.expirationMillis)
    }

    @JvmStatic
    fun buildInsertShareOperation(accountId: AccountId, resourceId: String,
                                  shareDetail: ShareDetail): ContentProviderOperationWrapper {
        // Share detail already has a shareId and an expirationDate, which lands in the
        // expirationMillis column.
        return buildInsertShareOperation(accountId, resourceId, shareDetail.shareId,
                shareDetail.writable, shareDetail.notificationsEnabled, shareDetail.pin,
                shareDetail.pin != null, shareDetail.expirationDate
        )
    }

    @JvmStatic
    fun buildInsertShareOperation(accountId: AccountId, resourceId: String,
                                  share: ResponseShare.Share): ContentProviderOperationWrapper {
        // A listed share has no share id or pin value, only a hasPin flag, so the row gets
        // writable, notifications, hasPin and optional expiration but no shareUri or pin key.
        return buildInsertShareOperation(accountId, resourceId, null, share.resourcePermission.writable,
                share.resourcePermission.notificationsEnabled, null, share.hasPin, share.expirationMillis)
    }

    @JvmStatic
    private fun buildInsertShareOperation(accountId: AccountId, resourceId: String,
                                          shareId: String?, isWritable: Boolean, notificationsEnabled: Boolean,
                                          pin: String?, hasPin: Boolean, expirationDate: Long?): ContentProviderOperationWrapper {

        val values = ContentValues()
        values.put("resource_id", resourceId)
        // Optional columns are skipped rather than written as null; for example a listed share
        // with no expiration yields a row with just resource_id, writable, notificationsEnabled
        // and hasPin.
        shareId?.let { values.put("shareUri", it) }
        values.put("writable", isWritable)
        values.put("notificationsEnabled", notificationsEnabled)
        pin?.let { values.put("pin", it) }
        values.put("hasPin", hasPin)
        expirationDate?.let { values.put("expirationMillis", it) }

        // For listed shares the description reads "with shareId: null" because no id is available.
        return ContentProviderOperationWrapper(
                "INSERT SHARE for resourceId: $resourceId, with shareId: $shareId",
                ContentProviderOperation.newInsert(Contract.getResourceShareUpsertUri(accountId))
                        .withValues(values).build())
    }
}
