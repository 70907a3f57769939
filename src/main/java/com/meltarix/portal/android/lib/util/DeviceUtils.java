/*
 * Converts dp to rounded pixels: applyDimension scales by the display density, so 16 dp at density
 * 2.0 gives 32 px, and Math.round turns 10.5 into 11.
 */
package com.meltarix.portal.android.lib.util;

import android.content.Context;
import android.util.TypedValue;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Converts density-independent pixels to whole pixels of the context's display.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
