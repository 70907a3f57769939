package com.meltarix.portal.android.onlinestorage.transfer.notification

/**
 * Counts are not checked against each other, so itemsLeft can go negative if finished plus failed
 * exceeds totalCount.
 */
data class NotificationData @JvmOverloads constructor(
    
    val totalCount: Int = 0,
    val successfullyFinishedCount: Int = 0,
    val permanentlyFailedCount: Int = 0,
    val temporarilyFailedCount: Int = 0,
    var isPaused: Boolean = false
) {
    /**
     * returns the remaining number of items to transfer.
     * i.e. number of items not yet finished
     */
    val itemsLeft: Int
        get() = totalCount - (successfullyFinishedCount + permanentlyFailedCount)
    
    /**
     * if every transfer is either [successfullyFinishedCount], [permanentlyFailedCount] or [temporarilyFailedCount] = there is nothing to transfer
     */
    fun currentlyNothingToTransfer() =
        (successfullyFinishedCount + permanentlyFailedCount + temporarilyFailedCount) == totalCount
    
    /**
     * nothing to transfer means every transfer is either [successfullyFinishedCount] or [permanentlyFailedCount]
     */
    fun isNothingLeftToTransfer(): Boolean = itemsLeft <= 0
    
    /**
     * returns true if a transfer of several items is not yet fully done ([successfullyFinishedCount] or [permanentlyFailedCount])
     */
    fun isTransferringMultipleItems() =
        !isPaused && itemsLeft > 1 || itemsLeft == 1 && totalCount > 1
    
    /**
     * returns true if there is only one item and it is not yet fully transferred ([successfullyFinishedCount] or [permanentlyFailedCount])
     */
    fun isTransferringSingleItem() = !isPaused && itemsLeft == 1 && totalCount == 1
    
}
