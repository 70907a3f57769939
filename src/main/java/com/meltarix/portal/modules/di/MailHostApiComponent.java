/*
 * Dagger subcomponent in MailHostApiScope that exposes the HostApi bound by MailHostApiModule and
 * can inject MagazinePreferenceManager and AccountSettingsFragment from its bindings.
 */
package com.meltarix.portal.modules.di;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.ui.preferences.AccountSettingsFragment;

import dagger.Subcomponent;

@MailHostApiScope
@Subcomponent(modules = {MailHostApiModule.class})
public interface MailHostApiComponent {
    HostApi getHostApi();

    void inject(MagazinePreferenceManager magazinePreferenceManager);

    void inject(AccountSettingsFragment accountSettingsFragment);
}
