/*
 * One callback that receives the removed ad row's item id.
 */
package com.meltarix.portal.ui.maillist.view.adapter

/**
 * Told when the row of a swiped-away inbox ad has finished its remove animation.
 */
interface InboxAdCallback {
    fun onInboxAdRemoveAnimationFinished(itemId: Long)
}
