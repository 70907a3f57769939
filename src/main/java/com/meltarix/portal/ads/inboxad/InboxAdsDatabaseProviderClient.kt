/*
 * Looks up a single inbox ad by uuid through the InboxAdsDatabase instance obtained once at
 * construction, returning null when the database finds none.
 */
package com.meltarix.portal.ads.inboxad

import android.content.Context

import dagger.Reusable
import javax.inject.Inject

/**
 * Provides all available ads from Inbox Ads database.
 */
@Reusable
class InboxAdsDatabaseProviderClient @Inject constructor(val context: Context) {

    private var database: InboxAdsDatabase = InboxAdsDatabase.getInstance(context)

    fun getInboxAdByUuid(uuid: String): InboxAdResponse? {
        return database.getInboxAdByUuid(uuid)
    }
}
