package com.meltarix.android.pgp

import android.content.Context
import com.meltarix.android.pgp.di.DaggerPgpInjectionComponent
import com.meltarix.android.pgp.di.PgpInjectionComponent
import com.meltarix.android.pgp.di.PgpInjectionModule
import com.meltarix.portal.android.mail.tracking.TrackingModule
import io.reactivex.disposables.Disposable

/**
 * The PGP module: keys, encryption and decryption of mails. The host app hands in a
 * [PgpModulePlugin] for what only it can do; the tracking module must be initialised first.
 */
class PgpModule {

    /**
     * What the host app does for the module.
     */
    interface PgpModulePlugin {

        /**
         * Decrypts the stored mail with the private key password; exactly one of the callbacks is
         * called, on the main thread, unless the returned disposable is disposed first.
         */
        fun executeDecryptMail(
            mailId: Long,
            privateKeyPassword: String,
            onMailDecrypted: (Long, String?) -> Unit,
            onDecryptionError: (Int) -> Unit
        ): Disposable
    }

    companion object {

        private lateinit var pgpInjectionComponent: PgpInjectionComponent

        @JvmStatic
        fun getPgpInjectionComponent(): PgpInjectionComponent = pgpInjectionComponent

        /**
         * Each call builds a new graph and replaces the previous one.
         */
        @JvmStatic
        fun init(context: Context, pgpModulePlugin: PgpModulePlugin) {
            pgpInjectionComponent = DaggerPgpInjectionComponent.builder()
                .pgpInjectionModule(
                    PgpInjectionModule(TrackingModule.getTrackingComponent().tracker, context, pgpModulePlugin)
                ).build()
        }
    }
}
