/*
 * Builds the id by prefixing the identifier, so identifier "abc" gives "sync_disabled_abc"; the
 * same identifier always yields the same id.
 */
package com.meltarix.portal.pcl.local

import com.meltarix.android.pcl.local.LocalPclIdProvider

/**
 * Id of the local message that warns that an account (or, with the unified account's identifier,
 * the combined inbox) syncs no more by itself.
 */
class AccountSyncDisabledIdProvider(private val accountIdentifier: String) : LocalPclIdProvider {

    override val localPclId: String
        get() = "sync_disabled_$accountIdentifier"
}
