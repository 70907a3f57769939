/*
 * Adapts the module integrator's CrashReporter interface to the app's CrashManager, which the
 * constructor injects through the application component. Breadcrumbs are rebuilt field by field,
 * with level and type translated by two private mapping methods, and handled crashes pass straight
 * through. The enable, settings and user id queries return fixed values.
 */
package com.meltarix.portal.modules;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.Level;
import com.meltarix.portal.trackingcrashes.Type;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Adapts the module integrator crash reporting to the tracking crash library.
 */
public class ModuleCrashReporter implements CrashReporter {

    /**
     * Set during the constructor; addBreadcrumb and submitHandledCrash both need it non-null.
     */
    @Inject
    CrashManager crashManager;

    ModuleCrashReporter() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Ignores the flag, so isCrashReportingEnabled stays false.
     */
    @Override
    public void enableCrashReporting(boolean enabled) {
        // empty
    }

    @Override
    public boolean isAllowedToShowCrashReportingSettings() {
        return false;
    }

    @Override
    public boolean isCrashReportingEnabled() {
        return false;
    }

    @Override
    public void addBreadcrumb(final GenericBreadcrumb breadcrumb) {
        Timber.w("We got a new breadcrumb: %s", breadcrumb);

        // Uses the tracking library's type of the same simple name, hence the qualified name;
        // timestamp, message, category and data pass through unchanged.
        final com.meltarix.portal.trackingcrashes.GenericBreadcrumb trackingBreadcrumb =
                new com.meltarix.portal.trackingcrashes.GenericBreadcrumb(
                mapModuleBreadCrumbLevel(breadcrumb),
                breadcrumb.getTimestamp(),
                mapModuleBreadCrumbType(breadcrumb),
                breadcrumb.getMessage(),
                breadcrumb.getCategory(),
                breadcrumb.getData());

        crashManager.addBreadcrumb(trackingBreadcrumb);
    }

    private Level mapModuleBreadCrumbLevel(final GenericBreadcrumb breadcrumb) {
        // Levels not listed below, DEBUG among them, stay DEBUG.
        Level level = Level.DEBUG;
        switch (breadcrumb.getLevel()) {
            case INFO:
                level = Level.INFO;
                break;
            case WARNING:
                level = Level.WARNING;
                break;
            case ERROR:
                level = Level.ERROR;
                break;
            // There is no break here, but the fallthrough reaches only the empty default, so
            // CRITICAL is kept.
            case CRITICAL:
                level = Level.CRITICAL;
            default:
        }
        return level;
    }

    private Type mapModuleBreadCrumbType(final GenericBreadcrumb breadcrumb) {
        // Anything other than HTTP, NAVIGATION or USER maps to DEFAULT.
        Type type = Type.DEFAULT;
        switch (breadcrumb.getType()) {
            case HTTP:
                type = Type.HTTP;
                break;
            case NAVIGATION:
                type = Type.NAVIGATION;
                break;
            case USER:
                type = Type.USER;
            default:
        }
        return type;
    }

    @Override
    public void submitHandledCrash(Throwable error, String additionalMessage) {
        crashManager.submitHandledCrash(error, additionalMessage);
    }

    @Override
    public void submitHandledCrash(Throwable error) {
        // An empty message keeps both overloads on one CrashManager call.
        submitHandledCrash(error, "");
    }

    @Nullable
    @Override
    public String getCrashReporterUserId() {
        // Modules get no user id.
        return null;
    }
}
