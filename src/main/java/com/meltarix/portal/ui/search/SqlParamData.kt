/*
 * Holds an SQL selection clause together with its selection argument values.
 */
package com.meltarix.portal.ui.search

class SqlParamData(
    val selection: String,
    val selectionArgs: Array<String>
)
