/*
 * Groups folder ids to delete with folder responses in common and to add, each list empty by
 * default.
 */
package com.meltarix.portal.adapter

import com.meltarix.portal.network.responses.RestFolderResponse

class SyncingFoldersLists(
    val foldersToDelete: List<Long> = mutableListOf(),
    val foldersInCommon: List<RestFolderResponse> = mutableListOf(),
    val foldersToAdd: List<RestFolderResponse> = mutableListOf()
) {
    /**
     * True when both other lists are empty, whatever foldersToAdd holds.
     */
    @JvmName("allFoldersAreNew")
    fun allFoldersAreNew() = foldersInCommon.isEmpty() && foldersToDelete.isEmpty()
}
