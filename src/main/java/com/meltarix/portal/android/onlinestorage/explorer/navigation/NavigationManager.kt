/*
 * Keeps the folder navigation history as a stack, with the current folder at the head and the root
 * at the tail. goDown pushes a segment, goUp pops one but never the root, and backToRoot drops
 * everything except the tail. Scroll positions are read from and written to whichever segment is
 * current, and the path string is built from the tail towards the head.
 */
package com.meltarix.portal.android.onlinestorage.explorer.navigation

import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.NavigationSegment
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition
import java.util.Deque
import java.util.LinkedList

class NavigationManager {

    private val navigationSegments: Deque<NavigationSegment> = LinkedList()

    constructor(rootSegment: NavigationSegment) {
        navigationSegments.add(rootSegment)
    }

    /**
     * The argument must be non-null, or the !! throws NullPointerException.
     */
    constructor(navigationSegments: Deque<NavigationSegment>?) {
        this.navigationSegments.addAll(navigationSegments!!)
    }

    fun getNavigationSegmentPath(): String {
        val path = StringBuilder()
        // A lone segment returns its name unchanged, for example "/" for a root segment built by
        // NavigationManagerFactory.
        if (navigationSegments.size == 1) {
            return navigationSegments.last.resource.name
        }
        // Walks from root to current, skipping empty names and the root alias. Example: head-first
        // [Photos, Docs, root] gives "/Docs/Photos"; an empty stack gives "".
        val iterator = navigationSegments.descendingIterator()
        while (iterator.hasNext()) {
            val resource = iterator.next().resource
            if (!StringUtils.isEmpty(resource.name)) {
                if (resource.resourceId != SmartDriveCommunicator.getAliases().root) {
                    path.append("/")
                    path.append(resource.name)
                }
            }
        }
        return path.toString()
    }

    /**
     * Returns the live internal deque, so changes made through it alter this manager.
     */
    fun getNavigationSegments(): Deque<NavigationSegment> {
        return navigationSegments
    }

    fun isRoot() = navigationSegments.peekLast() == getCurrentNavigationSegment()

    fun getCurrentNavigationSegment(): NavigationSegment {
        val currentNavigationSegment = navigationSegments.peek()
        // On an empty stack a new root segment is returned that is not stored, so a scroll
        // position set on it is lost.
        return currentNavigationSegment ?: NavigationManagerFactory.createRootSegment()
    }

    fun getCurrentScrollPosition(): ScrollPosition? {
        return getCurrentNavigationSegment().scrollPosition
    }

    fun setCurrentScrollPosition(scrollPosition: ScrollPosition?) {
        getCurrentNavigationSegment().scrollPosition = scrollPosition
    }

    fun goUp(): Boolean {
        // Returns false without popping when only the root is left.
        return if (navigationSegments.size > 1) {
            navigationSegments.pop()
            true
        } else {
            false
        }
    }

    fun goDown(newNavigationSegment: NavigationSegment) {
        navigationSegments.push(newNavigationSegment)
    }

    fun backToRoot() {
        // Throws NoSuchElementException when the stack is empty.
        val first = navigationSegments.last()
        navigationSegments.clear()
        navigationSegments.add(first)
    }

    fun isEmpty() = navigationSegments.isEmpty()
}
