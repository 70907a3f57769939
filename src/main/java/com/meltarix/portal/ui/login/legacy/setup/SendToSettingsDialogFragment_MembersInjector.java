/*
 * Dagger members injector that sets the preferences field of SendToSettingsDialogFragment from a
 * provider.
 */
package com.meltarix.portal.ui.login.legacy.setup;

import com.meltarix.portal.account.Preferences;

import dagger.MembersInjector;

public final class SendToSettingsDialogFragment_MembersInjector implements MembersInjector<SendToSettingsDialogFragment> {
    private final javax.inject.Provider<Preferences> preferencesProvider;

    public SendToSettingsDialogFragment_MembersInjector(javax.inject.Provider<Preferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<SendToSettingsDialogFragment> create(javax.inject.Provider<Preferences> preferencesProvider) {
        return new SendToSettingsDialogFragment_MembersInjector(preferencesProvider);
    }

    @Override
    public void injectMembers(SendToSettingsDialogFragment instance) {
        // Calls get on the provider each time; whether that yields a shared instance depends on
        // how the provider is bound.
        injectPreferences(instance, preferencesProvider.get());
    }

    /**
     * Assigns the field directly, which requires the fragment's preferences field to stay
     * non-private and in this package.
     */
    public static void injectPreferences(SendToSettingsDialogFragment instance, Preferences preferences) {
        instance.preferences = preferences;
    }
}
