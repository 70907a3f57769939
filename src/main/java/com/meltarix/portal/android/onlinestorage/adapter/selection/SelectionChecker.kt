/*
 * Tests whether a single item counts as selected.
 */
package com.meltarix.portal.android.onlinestorage.adapter.selection

interface SelectionChecker<T> {

    fun isSelected(item: T): Boolean
}
