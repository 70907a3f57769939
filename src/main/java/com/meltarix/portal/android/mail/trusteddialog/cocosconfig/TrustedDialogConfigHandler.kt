/*
 * Runs one config block for each document the repo downloads. The DI module binds that block to
 * TrustedDialogConfigBlock.
 */
package com.meltarix.portal.android.mail.trusteddialog.cocosconfig

import timber.log.Timber

import javax.inject.Singleton
import javax.inject.Inject

@Singleton
class TrustedDialogConfigHandler @Inject constructor(
    private val trustedDialogConfigBlock: ConfigBlock<TrustedDialogConfigDocument>
) {
    /**
     * Persist first, then run the hook, so the hook sees the newly stored configuration.
     */
    fun persistCocosConfig(document: TrustedDialogConfigDocument) {
        trustedDialogConfigBlock.persistConfiguration(document)
        Timber.d("Persisted config block: %s", trustedDialogConfigBlock)
        // This is skipped when persisting throws, because the exception leaves the method first.
        trustedDialogConfigBlock.postConfigHook()
    }
}
