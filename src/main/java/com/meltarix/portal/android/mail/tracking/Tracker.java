/*
 * Declares the tracking calls made throughout the mail module, all keyed by a HostTrackerSection
 * with optional account data or a free-form detail string. Implementations decide where a call
 * goes; CollectorTracker, for example, records each call in memory instead.
 */
package com.meltarix.portal.android.mail.tracking;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo;

/**
 * The trailing String is named differently in each overload (customPxParam, macMd5, origin) but
 * always sits last. CollectorTracker treats all of them as the same detail value.
 */
public interface Tracker {

    /**
     * Executes all tracking endpoints which support this TrackingSection.
     *
     * @param section TrackingSection
     */
    void callTracker(HostTrackerSection section);

    /**
     * Executes all tracking endpoints which support this TrackingSection.
     *
     * @param section TrackingSection
     * @param customPxParam custom pixel parameter
     */
    void callTracker(HostTrackerSection section, String customPxParam);

    /**
     * Executes all tracking endpoints which support this TrackingSection.
     *
     * @param accountId  long
     * @param section    TrackingSection
     */
    void callTracker(long accountId, HostTrackerSection section);

    /**
     * Executes all tracking endpoints which support this TrackingSection.
     *
     * @param trackingAccountInfo account information for tracking
     * @param section             TrackingSection
     * @param macMd5              String
     */
    void callTracker(TrackingAccountInfo trackingAccountInfo, HostTrackerSection section, String macMd5);

    /**
     * Executes all tracking endpoints which support this TrackingSection.
     *
     * @param accountId long
     * @param section   TrackingSection
     * @param origin    String
     */
    void callTracker(long accountId, HostTrackerSection section, String origin);

    /**
     * Executes the IOL tracker pixel for app indexing
     *
     * @param context the context used for tracking.
     */
    void callIndexPixel(Context context);

    /**
     * Takes the same arguments as callTracker(section, customPxParam), and CollectorTracker
     * records both calls the same way.
     */
    void submitPixel(HostTrackerSection section, String customPxParam);

    /**
     * Tracks the given url
     *
     * @param trackingInfo url to track
     */
    void trackCustomUrl(String trackingInfo);
}
