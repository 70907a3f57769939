package com.meltarix.portal.android.onlinestorage.explorer.navigation

import android.os.Bundle
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.NavigationSegment
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import java.util.Deque
import java.util.LinkedList

object NavigationManagerFactory {

    private const val EXTRA_NAVIGATION_RESOURCES = "EXTRA_NAVIGATION_RESOURCES"
    private const val EXTRA_NAVIGATION_SCROLL_POSITIONS = "EXTRA_NAVIGATION_SCROLL_POSITIONS"

    /**
     * Tries to restore NavigationManager from the [Bundle]. If there is no information (Resources and ScrollPositions)
     * stored in the [Bundle], will create a new NavigationManage with [NavigationSegment] instance.
     *
     * @param args Bundle used to try to retrieve information from.
     * @param rootSegment [NavigationSegment] to use case [Bundle] doesn't attain required information.
     * @return [NavigationManager] restored from [Bundle] or created from [rootSegment].
     */
    fun restoreOrCreate(args: Bundle?, rootSegment: NavigationSegment): NavigationManager {
        val navigationSegments: Deque<NavigationSegment> = LinkedList()
        val navigationResources = args?.getParcelableArray(EXTRA_NAVIGATION_RESOURCES)
        val scrollPositions = args?.getParcelableArray(EXTRA_NAVIGATION_SCROLL_POSITIONS)
        // Both arrays must be present; otherwise the bundle is ignored and the root segment is
        // used.
        if (navigationResources != null && scrollPositions != null) {
            // Arrays are indexed by position in the deque, head first, so the restored deque keeps
            // the current folder at the head. A scroll array shorter than the resource array
            // throws.
            for (navigationSegmentIndex in navigationResources.indices) {
                val resource = navigationResources[navigationSegmentIndex] as Resource
                // A null entry, stored when a segment had no scroll position, restores as null,
                // as NavigationSegment's own parcel does.
                val scrollPosition = scrollPositions[navigationSegmentIndex] as ScrollPosition?
                navigationSegments.add(NavigationSegment(resource, scrollPosition))
            }
            return NavigationManager(navigationSegments)
        } else {
            return NavigationManager(rootSegment)
        }
    }

    /**
     * Verifies if navigation info is available.
     *
     * @param args Bundle used to try to retrieve information from.
     * @return boolean indicating if it's possible to restore NavigationSegments.
     */
    fun isRestorableFromBundle(args: Bundle?): Boolean {
        return args?.getParcelableArray(EXTRA_NAVIGATION_RESOURCES) != null
                && args.getParcelableArray(EXTRA_NAVIGATION_SCROLL_POSITIONS) != null
    }

    /**
     * Stores [NavigationSegment]s on the given [Bundle].
     *
     * @param targetBundle Bundle to store [NavigationSegment]s
     * @param navigationSegments [NavigationSegment]s to be stored on [targetBundle] Bundle.
     */
    fun storeNavigationSegments(targetBundle: Bundle, navigationSegments: Deque<NavigationSegment>) {
        val navigationSegmentsResources = arrayOfNulls<Resource>(navigationSegments.size)
        val navigationSegmentsScrollPositions = arrayOfNulls<ScrollPosition>(navigationSegments.size)
        val navigationSegmentIterator = navigationSegments.iterator()
        // Iterator order is head to tail, which matches the order restoreOrCreate adds entries
        // back.
        for (i in navigationSegmentsResources.indices) {
            val next = navigationSegmentIterator.next()
            navigationSegmentsResources[i] = next.resource
            navigationSegmentsScrollPositions[i] = next.scrollPosition
        }
        targetBundle.putParcelableArray(
            EXTRA_NAVIGATION_RESOURCES,
            navigationSegmentsResources
        )
        targetBundle.putParcelableArray(
            EXTRA_NAVIGATION_SCROLL_POSITIONS,
            navigationSegmentsScrollPositions
        )
    }

    /**
     * Creates a NavigationSegment pointing the primary SmartDrive's ALIAS_CONTAINER folder as Root
     */
    fun createRootSegment(): NavigationSegment {
        val root = SmartDriveCommunicator.getAliases().root
        // The root is named "/", which is what getNavigationSegmentPath returns while only the
        // root is on the stack.
        return createSegment(root, "/")
    }

    /**
     * Creates a NavigationSegment based on [resourceId] and [name].
     */
    fun createSegment(
        resourceId: String,
        name: String,
        scrollPosition: ScrollPosition = ScrollPosition(0, 0)
    ): NavigationSegment {
        return NavigationSegment(getResource(resourceId, name), scrollPosition)
    }

    private fun getResource(resourceId: String, name: String): Resource {
        // Builds a placeholder resource of type ALIASCONTAINER with zero sizes and times and null
        // metadata; only the id, the name and its normalized form carry data.
        return Resource(
            resourceId,
            name,
            ResourceHelper.normalizeFileName(name),
            null,
            ResourceType.ALIASCONTAINER,
            null,
            null,
            0L,
            false,
            null,
            null,
            0L,
            null,
            "",
            false,
            0L,
            false,
            null,
            0L
        )
    }
}
