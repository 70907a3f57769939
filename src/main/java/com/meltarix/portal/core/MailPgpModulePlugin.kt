/*
 * Runs DecryptMailCommand asynchronously through RxCommandExecutor and reports the outcome on the
 * Android main thread through one of two callbacks. A result counts as success only when its
 * crypto result exists and carries RESULT_SUCCESS; then the sanitized body, or "" if it is absent,
 * goes to onMailDecrypted. Any other result, and any stream error, goes to onDecryptionError. The
 * caller owns the returned Disposable and disposes it to stop the callbacks.
 */
package com.meltarix.portal.core

import com.meltarix.android.pgp.PgpModule
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.ui.pgp.DecryptMailCommand
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * The mail app's side of the PGP module: decrypts a stored mail with the mail app's decrypt
 * command.
 */
class MailPgpModulePlugin @Inject constructor(
    private val preferences: Preferences,
    private val rxCommandExecutor: RxCommandExecutor,
    private val mailCommunicatorProvider: MailCommunicatorProvider
) : PgpModule.PgpModulePlugin {

    override fun executeDecryptMail(
        mailId: Long,
        privateKeyPassword: String,
        onMailDecrypted: (Long, String) -> Unit,
        onDecryptionError: (Int) -> Unit
    ): Disposable =
        rxCommandExecutor.asyncObservable(DecryptMailCommand(mailId, privateKeyPassword))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val cryptoResult = result.cryptoResult
                if (cryptoResult != null && cryptoResult.resultCode == RESULT_SUCCESS) {
                    onMailDecrypted(mailId, result.sanitizedBodyString ?: "")
                } else {
                    // A failed result passes its own code on, and a result with no crypto result
                    // reports RESULT_UNKNOWN_ERROR (0).
                    onDecryptionError(cryptoResult?.resultCode ?: RESULT_UNKNOWN_ERROR)
                }
            }, {
                onDecryptionError(RESULT_UNKNOWN_ERROR)
            })

    private companion object {
        // CryptoResult's code of a successful decryption; 0 is the code of a failure without one
        const val RESULT_SUCCESS = 1
        const val RESULT_UNKNOWN_ERROR = 0
    }
}
