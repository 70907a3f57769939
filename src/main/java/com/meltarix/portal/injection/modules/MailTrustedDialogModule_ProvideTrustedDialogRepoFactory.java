/*
 * Supplies a TrustedDialogRepo for injection by calling
 * MailTrustedDialogModule.provideTrustedDialogRepo, which takes no arguments. The get() method
 * delegates to the static helper on every call, and that helper rejects a null repo.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} implementation for {@link MailTrustedDialogModule#provideTrustedDialogRepo()}.
 * @see dagger.Provides
 * @see dagger.Module
 * @see <a href="https://google.github.io/dagger/users-guide.html">https://google.github.io/dagger/users-guide.html</a>
 */
public final class MailTrustedDialogModule_ProvideTrustedDialogRepoFactory implements Factory<TrustedDialogRepo> {
    private final MailTrustedDialogModule module;

    public MailTrustedDialogModule_ProvideTrustedDialogRepoFactory(MailTrustedDialogModule module) {
        this.module = module;
    }

    @Override
    public TrustedDialogRepo get() {
        // The module method is invoked anew on each get(). This factory keeps no instance between
        // calls.
        return provideTrustedDialogRepo(module);
    }

    public static MailTrustedDialogModule_ProvideTrustedDialogRepoFactory create(MailTrustedDialogModule module) {
        return new MailTrustedDialogModule_ProvideTrustedDialogRepoFactory(module);
    }

    public static TrustedDialogRepo provideTrustedDialogRepo(MailTrustedDialogModule instance) {
        // A null repo from the module throws a NullPointerException with the message below.
        return Preconditions.checkNotNull(
                instance.provideTrustedDialogRepo(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
