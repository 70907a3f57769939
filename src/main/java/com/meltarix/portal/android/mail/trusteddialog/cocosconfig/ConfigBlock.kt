/*
 * TrustedDialogConfigHandler calls persistConfiguration first, then postConfigHook, on each
 * successful download.
 */
package com.meltarix.portal.android.mail.trusteddialog.cocosconfig

/**
 * One part of a downloaded Cocos document that knows how to store itself.
 */
interface ConfigBlock<T> {

    fun persistConfiguration(configResponse: T)

    fun postConfigHook()
}
