package com.meltarix.portal.android.database

import android.net.Uri

/**
 * Host-app hooks of the database module.
 */
interface DatabaseModuleAdapter {

    /**
     * Called by [MailProvider] after each change, with the uri that changed.
     */
    fun notifyUri(uri: Uri)
}
