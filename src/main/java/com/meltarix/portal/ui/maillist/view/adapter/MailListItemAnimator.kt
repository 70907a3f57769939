/*
 * Tunes RecyclerView animations for the mail list. Footer holders skip add, move, change and
 * remove animations and are reported finished at once. Upsell holders appear without an add
 * animation. When an upsell-type holder finishes its removal, the optional callback receives its
 * item id.
 */
package com.meltarix.portal.ui.maillist.view.adapter

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.ui.maillist.view.upsellBackgroundTypes

class MailListItemAnimator (private val inboxAdCallback: InboxAdCallback? = null) : DefaultItemAnimator() {
    init {
        // Turning change animations off lets RecyclerView rebind a changed item in its existing
        // holder instead of cross-fading two holders.
        @Suppress("DEPRECATION")
        super.setSupportsChangeAnimations(false)
    }

    private fun shouldNotAnimate(viewHolder: RecyclerView.ViewHolder?) = viewHolder is MailListFooterViewHolder

    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder, payloads: MutableList<Any>): Boolean {
        // A footer is never reused for an update, so a change gives it a fresh holder, which
        // animateChange then finishes immediately.
        return !shouldNotAnimate(viewHolder) && super.canReuseUpdatedViewHolder(viewHolder, payloads)
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder?): Boolean {
        return if (shouldNotAnimate(holder) || holder is MailListUpsellViewHolder) {
            dispatchAddFinished(holder)
            // Returning false tells RecyclerView that no animation was queued, because the add was
            // already dispatched as finished.
            return false
        } else {
            return super.animateAdd(holder)
        }
    }

    override fun animateMove(holder: RecyclerView.ViewHolder?, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        return if (shouldNotAnimate(holder)) {
            dispatchMoveFinished(holder)
            false
        } else {
            super.animateMove(holder, fromX, fromY, toX, toY)
        }
    }

    override fun animateChange(oldHolder: RecyclerView.ViewHolder?, newHolder: RecyclerView.ViewHolder?, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        return if (shouldNotAnimate(newHolder)) {
            // The old holder is reported separately only when it is a different object, so a
            // reused holder is not finished twice.
            if (oldHolder != null && oldHolder !== newHolder) {
                dispatchChangeFinished(oldHolder, true)
            }
            dispatchChangeFinished(newHolder, false)
            return false
        } else {
            return super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY)
        }
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder?): Boolean {
        return if (shouldNotAnimate(holder)) {
            dispatchRemoveFinished(holder)
            false
        } else {
            super.animateRemove(holder)
        }
    }

    override fun onRemoveFinished(item: RecyclerView.ViewHolder?) {
        // Only holders whose view type is listed in upsellBackgroundTypes trigger the callback.
        if (upsellBackgroundTypes.contains(item?.itemViewType)) {
            inboxAdCallback?.onInboxAdRemoveAnimationFinished(item!!.itemId)
        }
    }
}
