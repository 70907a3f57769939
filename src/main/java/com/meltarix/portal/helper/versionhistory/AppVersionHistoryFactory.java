/*
 * Factory interface that builds an AppVersionHistory for the given Context.
 */
package com.meltarix.portal.helper.versionhistory;

import android.content.Context;

/**
 * Gives the history of the app versions installed on this device.
 */
public interface AppVersionHistoryFactory {

    AppVersionHistory appVersionHistoryInfo(Context context);
}
