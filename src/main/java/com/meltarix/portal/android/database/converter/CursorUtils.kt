/*
 * Maps every row of a cursor into a list and then closes it; a null cursor yields an empty list.
 */
package com.meltarix.portal.android.database.converter

import android.database.Cursor

import com.meltarix.portal.android.lib.util.Io

fun <T> Cursor?.toListAndClose(mapper: Cursor.() -> T): List<T> {
    val resultList: MutableList<T> = mutableListOf()
    this?.run {
        while (moveToNext()) {
            resultList.add(mapper())
        }
        Io.closeQuietly(this)
    }
    return resultList
}
