/*
 * Stacks two full-size images in the frame and toggles their visibility. A bind calls decideFlip
 * with the row's selection and the pending-flip details, which either switches sides at once or
 * turns the whole badge around its vertical axis in two steps.
 */
package com.meltarix.portal.ui.contactview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import de.web.mobile.android.mail.R

/**
 * Round contact picture of a mail row with two sides: the front shows the contact's picture or
 * initial, the rear (a check mark) shows that the row is selected. The badge flips between them.
 */
class ContactBadge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val frontImage: ImageView = ImageView(context)
    private val rearImage: ImageView = ImageView(context)
    /**
     * The side in effect; during an animated flip it changes only at the halfway point.
     */
    private var showingRear = false

    init {
        frontImage.scaleType = ImageView.ScaleType.CENTER_CROP
        rearImage.setImageResource(R.drawable.contact_badge_selected)
        addView(frontImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(rearImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        showSide(false)
    }

    fun setFrontImageDrawable(drawable: Drawable?) {
        frontImage.setImageDrawable(drawable)
    }

    /**
     * Shows the rear side when [selected]. With a pending flip whose earlier side
     * ([wasShowingRear]) differs from the new one the change is animated, otherwise it is set at once.
     */
    fun decideFlip(selected: Boolean, flipPending: Boolean, wasShowingRear: Boolean) {
        // For example, a pending flip from the front (wasShowingRear false) to selected animates,
        // while a pending flip whose side already matches is applied directly.
        if (flipPending && wasShowingRear != selected) {
            animateFlip(selected)
        } else {
            showSide(selected)
        }
    }

    fun isShowingRear(): Boolean = showingRear

    private fun showSide(rear: Boolean) {
        // Cancelling and resetting the rotation let a rebind during a flip settle on the requested
        // side at once.
        animate().cancel()
        rotationY = 0f
        showingRear = rear
        rearImage.visibility = if (rear) View.VISIBLE else View.GONE
        frontImage.visibility = if (rear) View.GONE else View.VISIBLE
    }

    private fun animateFlip(rear: Boolean) {
        animate().cancel()
        // Turns edge-on to 90 degrees, swaps sides while the badge is edge-on, jumps to -90 and
        // turns back to 0. The two 120 ms halves take 240 ms in all.
        animate().rotationY(HALF_TURN).setDuration(FLIP_DURATION_MS).withEndAction {
            showSide(rear)
            rotationY = -HALF_TURN
            animate().rotationY(0f).setDuration(FLIP_DURATION_MS).start()
        }.start()
    }

    private companion object {
        const val HALF_TURN = 90f
        const val FLIP_DURATION_MS = 120L
    }
}
