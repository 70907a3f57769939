/*
 * Stands in for com.futuremind:recyclerview-fast-scroll (not served): a draggable scroll handle
 * beside a RecyclerView with a bubble showing the section title of the position. Only the members
 * the app calls.
 */
package com.futuremind.recyclerviewfastscroll.viewprovider;

/** How a part of the scroller (handle or bubble) reacts to the user's actions. */
public interface ViewBehavior {
    void onHandleGrabbed();

    void onHandleReleased();

    void onScrollStarted();

    void onScrollFinished();
}
