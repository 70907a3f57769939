/*
 * Gives the host an intent that opens the module's settings screen.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.content.Context;
import android.content.Intent;

public interface Settings {

    Intent getIntentToSettingsActivity(final Context context);
}
