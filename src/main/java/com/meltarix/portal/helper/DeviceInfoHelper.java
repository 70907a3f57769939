/*
 * Classifies the device once per helper instance from the first activity it is given. The
 * synchronized flag makes every later call return at once. The only output is a debug log line.
 */
package com.meltarix.portal.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Works out the device's screen class (phone or tablet, by the smallest screen width) and density
 * once, when the first activity is shown, and logs them.
 */
public class DeviceInfoHelper {

    private static final int TABLET_MIN_SMALLEST_WIDTH_DP = 600;

    private final Context context;
    private boolean calculated;

    @Inject
    public DeviceInfoHelper(Context context) {
        this.context = context;
    }

    public synchronized void calculateDeviceInfo(Activity activity) {
        if (calculated) {
            return;
        }
        final Configuration configuration = activity.getResources().getConfiguration();
        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Smallest width in dp does not change with rotation. For example, 411 dp gives phone and
        // 800 dp gives tablet, and exactly 600 counts as tablet.
        final boolean tablet = configuration.smallestScreenWidthDp >= TABLET_MIN_SMALLEST_WIDTH_DP;
        // The flag is set before logging. The activity's resources supply the metrics, while the
        // injected context supplies only the package name.
        calculated = true;
        Timber.d("Device %s: %s, density %s, %dx%d px", context.getPackageName(), tablet ? "tablet" : "phone",
                metrics.density, metrics.widthPixels, metrics.heightPixels);
    }
}
