/*
 * Routes handled exceptions and breadcrumbs to the crash reporter held by the application
 * component, and logs each one through Timber first. Every public method checks availability
 * first, then fetches the component and reporter again for the actual call. When the check fails,
 * the item is only logged as an error and dropped. This is the path taken in unit tests that have
 * no component.
 */
package com.meltarix.portal.android.onlinestorage.crashtracking;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import timber.log.Timber;

/**
 * Crash information, the entry point (Facade) to the crash reporting service.
 *
 */
public class CrashInfo {

    private CrashInfo() {
    }

    public static void submitHandledCrash(Throwable e) {
        if (isCrashReporterAvailable()) {
            Timber.e(e, "Handled crash submitted");
            ComponentProvider.getApplicationComponent().getCrashReporter().submitHandledCrash(e);
        } else {
            Timber.e("CrashReporter may be unavailable for UnitTests, but it should be always there in runtime! Fix it!");
        }
    }

    /**
     * Works like the one-argument overload, but passes the title both to the log line, through %s,
     * and to the reporter.
     */
    public static void submitHandledCrash(Throwable e, String crashMessageTitle) {
        if (isCrashReporterAvailable()) {
            Timber.e(e, "Handled crash submitted. Description: %s", crashMessageTitle);
            ComponentProvider.getApplicationComponent().getCrashReporter().submitHandledCrash(e, crashMessageTitle);
        } else {
            Timber.e("CrashReporter may be unavailable for UnitTests, but it should be always there in runtime! Fix it!");
        }
    }

    public static void addBreadcrumb(GenericBreadcrumb breadcrumb) {
        if (isCrashReporterAvailable()) {
            Timber.d("Breadcrumb: %s", breadcrumb.getMessage());
            ComponentProvider.getApplicationComponent().getCrashReporter().addBreadcrumb(breadcrumb);
        } else {
            Timber.e("CrashReporter may be unavailable for UnitTests, but it should be always there in runtime! Fix it!");
        }
    }

    /**
     * Treats a null reporter, or an IllegalStateException from the component or reporter lookup,
     * as unavailable. Any other exception propagates to the caller.
     */
    @SuppressWarnings({"PMD.AvoidCatchingGenericException"})
    private static boolean isCrashReporterAvailable() {

        boolean isCrashReporterAvailable;

        try {
            isCrashReporterAvailable = ComponentProvider.getApplicationComponent().getCrashReporter() != null;
        } catch (IllegalStateException e) {
            isCrashReporterAvailable = false;
            Timber.e(e, "It's OK if the component wasn't available in UnitTest");
        }

        return isCrashReporterAvailable;
    }
}
