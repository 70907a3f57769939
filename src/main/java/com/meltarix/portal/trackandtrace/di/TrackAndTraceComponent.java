/*
 * Dagger subcomponent under the track-and-trace scope that fills the @Inject fields of the listed
 * jobs, view-model factories, settings activities, the orders activity and the smart view
 * fragment. Each inject overload takes an instance that already exists and assigns its members
 * from this component's bindings, so it must run before any of those fields is read.
 */
package com.meltarix.portal.trackandtrace.di;

import com.meltarix.portal.android.mail.trackandtrace.di.TrackAndTraceScope;
import com.meltarix.portal.trackandtrace.command.job.HidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.command.job.UnhidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.ui.TnTSmartViewFragment;
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModelFactory;
import com.meltarix.portal.trackandtrace.ui.orders.MyOrdersActivity;
import com.meltarix.portal.ui.smartinbox.PackageTrackingSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartAdSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsViewModelFactory;

import dagger.Subcomponent;

/**
 * Bindings marked with this scope are shared by all targets injected through one instance of the
 * subcomponent, and a new instance gets new scoped objects.
 */
@TrackAndTraceScope
@Subcomponent
public interface TrackAndTraceComponent {
    void inject(UnhidePendingOrdersJob unhidePendingOrdersJob);

    void inject(HidePendingOrdersJob hidePendingOrdersJob);

    void inject(OnboardingViewModelFactory onboardingViewModelFactory);

    void inject(TnTSmartViewFragment trackAndTraceSmartViewFragment);

    void inject(SmartInboxSettingsActivity smartInboxSettingsActivity);

    void inject(SmartInboxSettingsOverviewActivity smartInboxSettingsActivity);

    void inject(SmartAdSettingsActivity smartAdSettingsActivity);

    void inject(SmartInboxSettingsViewModelFactory factory);

    void inject(PackageTrackingSettingsActivity packageTrackingSettingsActivity);

    void inject(MyOrdersActivity myPackageActivity);
}
