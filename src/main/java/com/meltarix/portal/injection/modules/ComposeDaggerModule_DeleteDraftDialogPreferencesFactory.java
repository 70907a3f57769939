/*
 * Supplies DeleteDraftDialogPreferences by calling
 * ComposeDaggerModule.deleteDraftDialogPreferences. That method takes no arguments, so the factory
 * depends on nothing but the module. get() and the static method share that one call and its null
 * check.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"nullness:methodref.param", "nullness:argument.type.incompatible", "nullness:return.type.incompatible"})
public final class ComposeDaggerModule_DeleteDraftDialogPreferencesFactory implements Factory<DeleteDraftDialogPreferences> {
    private final ComposeDaggerModule module;

    public ComposeDaggerModule_DeleteDraftDialogPreferencesFactory(ComposeDaggerModule module) {
        this.module = module;
    }

    @Override
    public DeleteDraftDialogPreferences get() {
        // The module method runs on every call, and the factory keeps no result.
        return deleteDraftDialogPreferences(module);
    }

    public static ComposeDaggerModule_DeleteDraftDialogPreferencesFactory create(ComposeDaggerModule module) {
        return new ComposeDaggerModule_DeleteDraftDialogPreferencesFactory(module);
    }

    public static DeleteDraftDialogPreferences deleteDraftDialogPreferences(ComposeDaggerModule module) {
        // NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(module.deleteDraftDialogPreferences(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
