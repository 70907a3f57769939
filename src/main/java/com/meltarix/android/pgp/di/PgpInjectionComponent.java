/*
 * Dagger component for the PGP screens: each inject method fills the injected fields of one
 * fragment or dialog from the bindings of PgpInjectionModule. Those fragments must be injected
 * through this graph before they use those fields.
 */
package com.meltarix.android.pgp.di;

import com.meltarix.android.pgp.decrypt.DecryptMailTaskFragment;
import com.meltarix.android.pgp.view.dialogs.EnterPasswordDialogFragment;
import com.meltarix.android.pgp.view.dialogs.PublicKeyImportDialogFragment;
import com.meltarix.android.pgp.view.dialogs.PublicKeysImportDialogFragment;

import dagger.Component;

/**
 * The PGP module's graph; built by PgpModule.init.
 */
@Component(modules = PgpInjectionModule.class)
public interface PgpInjectionComponent {

    void inject(DecryptMailTaskFragment fragment);

    void inject(EnterPasswordDialogFragment fragment);

    void inject(PublicKeyImportDialogFragment fragment);

    void inject(PublicKeysImportDialogFragment fragment);
}
