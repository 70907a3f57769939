/*
 * Fills the two @Inject fields of ActivatePGPOnMobileDialogFragment from providers. Each
 * injectMembers call takes one value from each provider and assigns it through the static helpers,
 * which write the package-visible fields directly, so those fields must stay non-private and in
 * this package.
 */
package com.meltarix.portal.ui.pgp;

import android.content.Context;

import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivatePGPOnMobileDialogFragment_MembersInjector implements MembersInjector<
        ActivatePGPOnMobileDialogFragment> {
    /**
     * Supplies the fragment's tracker on every injectMembers call; whether the instance is shared
     * depends on the provider's binding.
     */
    private final Provider<Tracker> trackerHelperProvider;

    private final Provider<Context> contextProvider;

    public ActivatePGPOnMobileDialogFragment_MembersInjector(Provider<Tracker> trackerHelperProvider,
            Provider<Context> contextProvider) {
        this.trackerHelperProvider = trackerHelperProvider;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<ActivatePGPOnMobileDialogFragment> create(
            Provider<Tracker> trackerHelperProvider, Provider<Context> contextProvider) {
        return new ActivatePGPOnMobileDialogFragment_MembersInjector(trackerHelperProvider, contextProvider);
    }

    @Override
    public void injectMembers(ActivatePGPOnMobileDialogFragment instance) {
        // Tracker is assigned before Context; neither assignment depends on the other.
        injectTrackerHelper(instance, trackerHelperProvider.get());
        injectContext(instance, contextProvider.get());
    }

    /**
     * Static, so a single field can be set with a ready value without going through a provider.
     */
    public static void injectTrackerHelper(ActivatePGPOnMobileDialogFragment instance, Tracker trackerHelper) {
        instance.trackerHelper = trackerHelper;
    }

    public static void injectContext(ActivatePGPOnMobileDialogFragment instance, Context context) {
        instance.context = context;
    }
}
