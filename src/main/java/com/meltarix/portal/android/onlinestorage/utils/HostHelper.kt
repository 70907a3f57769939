/*
 * Tells whether the host's current main fragment is a SmartDriveFragment, accepting either a plain
 * Activity or a HostActivityApi. The Activity overload gives false when the activity does not
 * implement HostActivityApi, and null gives false in both.
 */
package com.meltarix.portal.android.onlinestorage.utils

import android.app.Activity
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment

class HostHelper {

    companion object {

        @JvmStatic
        fun isCloudTabSelected(hostActivity: Activity?): Boolean {
            return hostActivity is HostActivityApi && hostActivity.currentMainFragment is SmartDriveFragment
        }

        @JvmStatic
        fun isCloudTabSelected(hostActivityApi: HostActivityApi?) : Boolean {
            return hostActivityApi != null && hostActivityApi.currentMainFragment is SmartDriveFragment
        }
    }
}
