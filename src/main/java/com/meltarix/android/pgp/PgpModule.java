/*
 * Keeps the module's Dagger component in a static field that init fills and
 * getPgpInjectionComponent returns; before the first init the getter returns null. init reads the
 * tracker from TrackingModule's component at call time, which is why the tracking module has to be
 * initialised first. The context and the host plugin go into the same injection module.
 */
package com.meltarix.android.pgp;

import android.content.Context;

import com.meltarix.android.pgp.di.DaggerPgpInjectionComponent;
import com.meltarix.android.pgp.di.PgpInjectionComponent;
import com.meltarix.android.pgp.di.PgpInjectionModule;
import com.meltarix.portal.android.mail.tracking.TrackingModule;

import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The PGP module: keys, encryption and decryption of mails. The host app hands in a
 * {@link PgpModulePlugin} for what only it can do; the tracking module must be initialised first.
 * (Java, not Kotlin: it calls the Dagger component that javac generates after kotlinc has run.)
 */
public final class PgpModule {

    /**
     * Replaced on every init; objects taken from an earlier component keep their old graph.
     */
    private static PgpInjectionComponent pgpInjectionComponent;

    private PgpModule() {
    }

    /**
     * What the host app does for the module.
     */
    public interface PgpModulePlugin {

        /**
         * Decrypts the stored mail with the private key password; exactly one of the callbacks is
         * called, on the main thread, unless the returned disposable is disposed first.
         */
        Disposable executeDecryptMail(long mailId,
                                      String privateKeyPassword,
                                      Function2<Long, String, Unit> onMailDecrypted,
                                      Function1<Integer, Unit> onDecryptionError);
    }

    public static PgpInjectionComponent getPgpInjectionComponent() {
        return pgpInjectionComponent;
    }

    /**
     * Each call builds a new graph and replaces the previous one.
     */
    public static void init(Context context, PgpModulePlugin pgpModulePlugin) {
        // The tracker, context and plugin are captured once per graph, so a different plugin needs
        // another init.
        pgpInjectionComponent = DaggerPgpInjectionComponent.builder()
                .pgpInjectionModule(new PgpInjectionModule(TrackingModule.getTrackingComponent().getTracker(), context, pgpModulePlugin))
                .build();
    }
}
