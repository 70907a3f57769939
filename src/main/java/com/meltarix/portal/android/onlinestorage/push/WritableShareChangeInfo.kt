/*
 * Immutable payload of an account's changed share folder, its name and changed children, counted
 * by changedFilesCount.
 */
package com.meltarix.portal.android.onlinestorage.push

data class WritableShareChangeInfo(
    val accountId: String,
    val resourceId: String,
    val resourceName: String,
    val changedChildren: Collection<WritableShareChangedChild>
) {

    fun changedFilesCount(): Int {
        return changedChildren.size
    }
}
