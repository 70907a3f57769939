/*
 * Records tracking calls in memory instead of sending them. Every Tracker entry point funnels into
 * one private append that stores the section and detail as a pair, in call order, so they can be
 * read or cleared later.
 */
package com.meltarix.portal.android.mail.tracking;

import android.content.Context;
import android.util.Pair;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo;

import java.util.ArrayList;
import java.util.List;

public class CollectorTracker implements Tracker {

    /**
     * Keeps duplicates, and a null detail is stored as is.
     */
    private List<Pair<HostTrackerSection, String>> pixelList = new ArrayList<>();

    @Override
    public void callTracker(HostTrackerSection section) {
        handlePixel(section, null);
    }

    @Override
    public void callTracker(HostTrackerSection section, String detail) {
        handlePixel(section, detail);
    }

    /**
     * The account id is dropped, and the detail is recorded as null.
     */
    @Override
    public void callTracker(long accountId, HostTrackerSection section) {
        handlePixel(section, null);
    }

    @Override
    public void callTracker(TrackingAccountInfo trackingAccountInfo, HostTrackerSection section, String detail) {
        handlePixel(section, detail);
    }

    @Override
    public void callTracker(long accountId, HostTrackerSection section, String detail) {
        handlePixel(section, detail);
    }

    @Override
    public void callIndexPixel(Context context) {
        handlePixel(TrackerSection.INDEX, null);
    }

    @Override
    public void submitPixel(HostTrackerSection section, String detail) {
        handlePixel(section, detail);
    }

    private void handlePixel(HostTrackerSection section, String detail) {
        pixelList.add(new Pair<>(section, detail));
    }

    public void clearCollectedPixels() {
        pixelList.clear();
    }

    /**
     * Returns the live list, not a copy, so a later clearCollectedPixels also empties the list a
     * caller is holding.
     */
    public List<Pair<HostTrackerSection, String>> getCollectedPixels() {
        return pixelList;
    }

    /**
     * Does nothing, so custom URLs never appear among the collected pixels.
     */
    @Override
    public void trackCustomUrl(String trackInto) {
    }
}
