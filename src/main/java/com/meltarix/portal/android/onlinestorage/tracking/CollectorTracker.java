/*
 * Records tracker calls in memory instead of sending them, keeping each section and label pair in
 * call order. Both callTracker forms append, and the one-argument form stores a null label.
 * Duplicate pairs are kept. getCollectedPixels returns the live list, so later calls and
 * clearCollectedPixels show through it.
 */
package com.meltarix.portal.android.onlinestorage.tracking;

import android.util.Pair;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;

import java.util.ArrayList;
import java.util.List;

public class CollectorTracker implements Tracker {

    private final List<Pair<HostTrackerSection, String>> pixelList;

    public CollectorTracker() {
        pixelList = new ArrayList<>();
    }

    @Override
    public void callTracker(HostTrackerSection trackerSection) {
        handlePixel(trackerSection, null);
    }

    @Override
    public void callTracker(HostTrackerSection trackerSection, String label) {
        handlePixel(trackerSection, label);
    }

    private void handlePixel(HostTrackerSection trackerSection, String label) {
        pixelList.add(new Pair<>(trackerSection, label));
    }

    public void clearCollectedPixels() {
        pixelList.clear();
    }

    public List<Pair<HostTrackerSection, String>> getCollectedPixels() {
        return pixelList;
    }

    public boolean hasCollectedPixel(Pair<HostTrackerSection, String> pixel) {
        // Uses Pair.equals, which compares section and label, so a null label matches only a pair
        // whose stored label is also null.
        return pixelList.contains(pixel);
    }
}
