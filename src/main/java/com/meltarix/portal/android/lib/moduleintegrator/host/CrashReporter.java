/*
 * Lets a module reach the host's crash reporting: switching it on and off, asking whether it is
 * on, adding breadcrumbs and sending errors it caught. The host supplies the implementation
 * through HostApi.getCrashReporter().
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;

/**
 * The host's crash reporting as offered to a module.
 */
public interface CrashReporter {

    void enableCrashReporting(boolean enabled);

    /**
     * @return true if a module may show a setting to switch crash reporting on and off.
     */
    boolean isAllowedToShowCrashReportingSettings();

    boolean isCrashReportingEnabled();

    void addBreadcrumb(GenericBreadcrumb breadcrumb);

    /**
     * Reports an error the module caught and handled itself, with extra text sent along.
     */
    void submitHandledCrash(Throwable error, String additionalMessage);

    void submitHandledCrash(Throwable error);

    /**
     * @return the id the crash reports of this user are filed under, or null if there is none.
     */
    @Nullable
    String getCrashReporterUserId();
}
