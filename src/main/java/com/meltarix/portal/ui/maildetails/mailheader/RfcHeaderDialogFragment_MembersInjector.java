/*
 * Fills the two injectable fields of an already-constructed RfcHeaderDialogFragment: its view
 * model factory and its Tracker. injectMembers resolves both providers and delegates to the static
 * inject methods, which write straight into the fields. Because of that direct assignment, those
 * fields must stay accessible from this class in the same package. The static methods can also be
 * called alone to set a single field.
 */
package com.meltarix.portal.ui.maildetails.mailheader;

import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RfcHeaderDialogFragment_MembersInjector
    implements MembersInjector<RfcHeaderDialogFragment> {
    private final Provider<RfcHeaderFragmentViewModelFactory> rfcHeaderFragmentViewModelFactoryProvider;

    private final Provider<Tracker> trackerProvider;

    public RfcHeaderDialogFragment_MembersInjector(
        Provider<RfcHeaderFragmentViewModelFactory> rfcHeaderFragmentViewModelFactoryProvider,
        Provider<Tracker> trackerProvider) {
        this.rfcHeaderFragmentViewModelFactoryProvider = rfcHeaderFragmentViewModelFactoryProvider;
        this.trackerProvider = trackerProvider;
    }

    public static MembersInjector<RfcHeaderDialogFragment> create(
        Provider<RfcHeaderFragmentViewModelFactory> rfcHeaderFragmentViewModelFactoryProvider,
        Provider<Tracker> trackerProvider) {
        return new RfcHeaderDialogFragment_MembersInjector(
            rfcHeaderFragmentViewModelFactoryProvider,
            trackerProvider);
    }

    @Override
    public void injectMembers(RfcHeaderDialogFragment instance) {
        // The view model factory is set before the tracker; neither value is checked for null
        // before assignment.
        injectRfcHeaderFragmentViewModelFactory(
            instance,
            rfcHeaderFragmentViewModelFactoryProvider.get());
        injectTracker(instance, trackerProvider.get());
    }

    public static void injectRfcHeaderFragmentViewModelFactory(
        RfcHeaderDialogFragment instance,
        RfcHeaderFragmentViewModelFactory rfcHeaderFragmentViewModelFactory) {
        instance.rfcHeaderFragmentViewModelFactory = rfcHeaderFragmentViewModelFactory;
    }

    /**
     * Overwrites any tracker already set, so injecting twice replaces the earlier value.
     */
    public static void injectTracker(RfcHeaderDialogFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}
