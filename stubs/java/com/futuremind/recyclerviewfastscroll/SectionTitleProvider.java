/*
 * Stands in for com.futuremind:recyclerview-fast-scroll (not served): a draggable scroll handle
 * beside a RecyclerView with a bubble showing the section title of the position. Only the members
 * the app calls.
 */
package com.futuremind.recyclerviewfastscroll;

/** An adapter that names the section of a position (shown in the bubble while dragging). */
public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
