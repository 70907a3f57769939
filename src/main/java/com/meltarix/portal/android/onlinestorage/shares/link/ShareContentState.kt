/*
 * Enumerates the states of a share's content: loading, loaded with a list of resources, PIN
 * required or rejected, and several kinds of error.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

sealed class ShareContentState {
    data class LOADING(val initial: Boolean = false) : ShareContentState()
    data class LOADED(val resources: List<Resource>) : ShareContentState()
    object REQUIRE_PIN : ShareContentState()
    object WRONG_PIN : ShareContentState()
    /**
     * Errors are nested in their own sealed class, so a `when` can match every error at once or
     * each kind separately.
     */
    sealed class ERROR : ShareContentState() {
        object NOT_FOUND : ERROR()
        object NOT_FOUND_CONNECTED : ERROR()
        object EXPIRED_SHARE : ERROR()
        internal object CONNECTION_PROBLEM : ERROR()
        internal object UNKNOWN : ERROR()
    }
}
