/*
 * Sets the Tracker field on a PGPEnterCodeFragment. create wraps a provider, and each
 * injectMembers call takes one Tracker from that provider and assigns it through
 * injectTrackerHelper, which writes the package-visible field directly.
 */
package com.meltarix.portal.ui.pgp.setup;

import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PGPEnterCodeFragment_MembersInjector implements MembersInjector<PGPEnterCodeFragment> {
    private final Provider<Tracker> trackerHelperProvider;

    public PGPEnterCodeFragment_MembersInjector(Provider<Tracker> trackerHelperProvider) {
        this.trackerHelperProvider = trackerHelperProvider;
    }

    public static MembersInjector<PGPEnterCodeFragment> create(Provider<Tracker> trackerHelperProvider) {
        return new PGPEnterCodeFragment_MembersInjector(trackerHelperProvider);
    }

    @Override
    public void injectMembers(PGPEnterCodeFragment instance) {
        injectTrackerHelper(instance, trackerHelperProvider.get());
    }

    public static void injectTrackerHelper(PGPEnterCodeFragment instance, Tracker trackerHelper) {
        instance.trackerHelper = trackerHelper;
    }
}
