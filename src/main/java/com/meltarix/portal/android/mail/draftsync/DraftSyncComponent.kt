/*
 * Declares what the draft sync dependency graph exposes: four shared helpers read as properties,
 * and inject methods that fill the @Inject fields of the three listed classes. DraftSyncModule
 * hands out its built component as this type.
 */
package com.meltarix.portal.android.mail.draftsync

import com.meltarix.portal.android.mail.draftsync.helper.AddressParser
import com.meltarix.portal.android.mail.draftsync.helper.AtomQuoter
import com.meltarix.portal.android.mail.draftsync.helper.DraftAccountCleaner
import com.meltarix.portal.android.mail.draftsync.rest.DraftNetworkExecutor

/**
 * Interface to create dagger injects into certain draft classes.
 */
interface DraftSyncComponent {

    val atomQuoter: AtomQuoter

    val draftRepo: DraftRepo

    val draftAccountCleaner: DraftAccountCleaner

    val addressParser: AddressParser

    fun inject(draftRepo: DraftRepo)

    fun inject(draftNetworkExecutor: DraftNetworkExecutor)

    /**
     * DraftSyncForegroundService calls this in onCreate, so its operationQueue is set before any
     * intent is handled.
     */
    fun inject(draftSyncForegroundService: DraftSyncForegroundService)
}
