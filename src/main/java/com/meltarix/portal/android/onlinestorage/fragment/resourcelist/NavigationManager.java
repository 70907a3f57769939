/*
 * Keeps folder navigation as a stack of breadcrumb segments whose head is the current folder and
 * whose tail is the root. goDown pushes a segment, goUp pops one but never the last, and
 * backToRoot keeps only the tail. The stack is saved to a Bundle as two parallel arrays of ids and
 * names, head first, and restore rebuilds it in that order so the root stays last. Scroll
 * positions are not saved.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.os.Bundle;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.BreadcrumbSegment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Manages (navigation)
 */
public class NavigationManager {

    private static final String PREFIX_EXTRA_BREADCRUMB = "AbstractResourceBreadcrumbActivity::crumb";
    private static final String EXTRA_BREADCRUMB_NAMES = PREFIX_EXTRA_BREADCRUMB + "_names";
    private static final String EXTRA_BREADCRUMB_RESOURCES = PREFIX_EXTRA_BREADCRUMB + "_resources";

    /**
     * Head is the current folder and tail is the root. The getters return null on an empty deque,
     * and the scroll-position methods then throw.
     */
    private final Deque<BreadcrumbSegment> breadcrumb = new LinkedList<>();

    public NavigationManager(final BreadcrumbSegment currentSegment) {
        breadcrumb.add(currentSegment);
    }

    public NavigationManager(final Deque<BreadcrumbSegment> breadcrumbSegments) {
        breadcrumb.addAll(breadcrumbSegments);
    }

    /**
     * The loop runs over resourceIds, so a shorter names array throws
     * ArrayIndexOutOfBoundsException. If either array is missing, the result is an empty manager,
     * which isEmpty reports. Restored segments carry no scroll position.
     */
    public static NavigationManager restore(final Bundle savedInstanceState) {
        final LinkedList<BreadcrumbSegment> copy = new LinkedList<>();
        final String[] resourceIds = savedInstanceState.getStringArray(EXTRA_BREADCRUMB_RESOURCES);
        final String[] names = savedInstanceState.getStringArray(EXTRA_BREADCRUMB_NAMES);

        if (resourceIds != null && names != null) {
            for (int i = 0; i < resourceIds.length; i++) {
                final BreadcrumbSegment segment = new BreadcrumbSegment();
                segment.resourceId = resourceIds[i];
                segment.name = names[i];
                copy.add(segment);
            }
        }

        return new NavigationManager(copy);
    }

    /**
     * A single segment returns its name unchanged, even if it is empty or "/". Otherwise the walk
     * goes from root to current, skips empty or "/" names and prefixes each remaining name with
     * "/". For example, the deque [docs, home, "/"] gives "/home/docs", and an empty deque gives
     * "".
     */
    public String getBreadcrumbInfo() {
        final StringBuilder sb = new StringBuilder();

        if (breadcrumb.size() == 1) {
            return breadcrumb.getLast().name;
        }

        final Iterator<BreadcrumbSegment> iterator = breadcrumb.descendingIterator();
        while (iterator.hasNext()) {
            final BreadcrumbSegment segment = iterator.next();
            if (!StringUtils.isEmpty(segment.name) && !"/".equals(segment.name.trim())) {
                sb.append("/").append(segment.name);
            }
        }

        return sb.toString();
    }

    /**
     * Both arrays are written head first, the order restore reads them back in.
     */
    public void storeCrumbIntoBundle(final Bundle outState) {
        final String[] names = new String[breadcrumb.size()];
        final String[] keys = new String[breadcrumb.size()];

        final Iterator<BreadcrumbSegment> iterator = breadcrumb.iterator();
        for (int i = 0, breadcrumbSize = breadcrumb.size(); i < breadcrumbSize; i++) {
            final BreadcrumbSegment bcSegment = iterator.next();
            keys[i] = bcSegment.resourceId;
            names[i] = bcSegment.name;
        }

        outState.putStringArray(EXTRA_BREADCRUMB_RESOURCES, keys);
        outState.putStringArray(EXTRA_BREADCRUMB_NAMES, names);
    }

    /**
     * Compares the tail with the head, so a single-segment stack is at its root.
     */
    public boolean isRoot() {
        return getRootBreadcrumbSegment().equals(getCurrentBreadcrumbSegment());
    }

    public BreadcrumbSegment getRootBreadcrumbSegment() {
        return breadcrumb.peekLast();
    }

    public BreadcrumbSegment getCurrentBreadcrumbSegment() {
        return breadcrumb.peek();
    }

    public ScrollPosition getCurrentScrollPosition() {
        return getCurrentBreadcrumbSegment().scrollPosition;
    }

    public void setCurrentScrollPosition(ScrollPosition scrollPosition) {
        getCurrentBreadcrumbSegment().scrollPosition = scrollPosition;
    }

    /**
     * Never removes the last segment; it returns false at the root so callers can handle back
     * navigation another way.
     */
    public boolean goUp() {
        boolean result;
        if (breadcrumb.size() > 1) {
            breadcrumb.pop();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Adds at the head, so the new segment becomes the current folder.
     */
    public void goDown(final BreadcrumbSegment segment) {
        breadcrumb.push(segment);
    }

    /**
     * go directly to root of the breadcrumb
     */
    public void backToRoot() {
        // removeLast throws NoSuchElementException if the deque is empty.
        final BreadcrumbSegment tmpRoot = breadcrumb.removeLast();
        breadcrumb.clear();
        breadcrumb.add(tmpRoot);
    }

    public boolean isEmpty() {
        return breadcrumb.isEmpty();
    }

}
