/*
 * Supplies the handle and bubble views of the fast-scroll library, along with their show and hide
 * behaviors. The library calls the provide methods. provideHandleView and provideBubbleView must
 * run before getBubbleOffset and the behavior methods, because those read the lateinit handle and
 * bubble fields. Grab and release events are passed to an optional listener after the base class
 * has handled them.
 */
package com.meltarix.portal.android.onlinestorage.widget.scrollbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.content.res.AppCompatResources
import com.futuremind.recyclerviewfastscroll.Utils
import com.futuremind.recyclerviewfastscroll.viewprovider.DefaultBubbleBehavior
import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider
import com.futuremind.recyclerviewfastscroll.viewprovider.ViewBehavior
import com.futuremind.recyclerviewfastscroll.viewprovider.VisibilityAnimationManager
import com.meltarix.portal.android.onlinestorage.module.R

/**
 * The root view of the bubbleView layout must be a TextView, because provideBubbleTextView casts
 * the inflated bubble to one.
 */
class CustomScrollerViewProvider(
    private val grabListener: OnGrabListener? = null,
    @LayoutRes private val bubbleView: Int = R.layout.cloud_timeline_scroll_bubble_view
) : ScrollerViewProvider() {

    private lateinit var handle: View
    private lateinit var bubble: View

    override fun provideHandleView(container: ViewGroup): View {
        handle = View(context)
        val handleHeight = context.resources.getDimensionPixelSize(R.dimen.cloud_timeline_custom_handle_height)
        val handleWidth = context.resources.getDimensionPixelSize(R.dimen.cloud_timeline_custom_handle_width)
        handle.layoutParams = ViewGroup.LayoutParams(handleWidth, handleHeight)
        val handleBackground = AppCompatResources.getDrawable(context, R.drawable.cloud_timeline_scroll_thumb_icon)
        Utils.setBackground(handle, handleBackground)
        // Starts invisible, so the handle appears only when its behavior shows it.
        handle.visibility = View.INVISIBLE
        return handle
    }

    override fun provideBubbleView(container: ViewGroup): View {
        // Passing false uses the container for layout params without attaching the bubble to it.
        bubble = LayoutInflater.from(context).inflate(bubbleView, container, false)
        return bubble
    }

    override fun provideBubbleTextView(): TextView? {
        // Throws ClassCastException if the root of the layout is not a TextView.
        return bubble as TextView
    }

    override fun getBubbleOffset(): Int {
        val bubbleOffset: Float

        // Centers the bubble on the handle along the scroll axis, so a 100px handle and a 40px
        // bubble give 50 - 20 = 30.
        if (scroller.isVertical) {
            bubbleOffset = (handle.height / 2f) - (bubble.height / 2f)
        } else {
            bubbleOffset = (handle.width / 2f) - (bubble.width / 2f)
        }
        // toInt truncates toward zero, so -7.5 becomes -7.
        return bubbleOffset.toInt()
    }

    override fun provideHandleBehavior(): ViewBehavior {
        // The handle hides after a 2000 delay, while the bubble uses a delay of 0.
        val handleAnimationManager = VisibilityAnimationManager.Builder(handle)
                .withHideDelay(2000)
                .build()

        // Grab and release animators are played on the handle when the user grabs or releases it.
        val handleAnimation = CustomHandleBehavior.HandleAnimationManager.Builder(handle)
                .withGrabAnimator(R.animator.cloud_timeline_scrollbar_animator_custom_grab)
                .withReleaseAnimator(R.animator.cloud_timeline_scrollbar_animator_custom_release)
                .build()

        return CustomHandleBehavior(handleAnimationManager, handleAnimation)
    }

    override fun provideBubbleBehavior(): ViewBehavior {
        val bubbleManager = VisibilityAnimationManager.Builder(bubble)
                .withHideDelay(0)
                .build()

        return DefaultBubbleBehavior(bubbleManager)
    }

    override fun onHandleGrabbed() {
        // Calls super first so the library's own handling runs before the listener is notified.
        super.onHandleGrabbed()
        grabListener?.onHandleGrabbed()
    }

    override fun onHandleReleased() {
        super.onHandleReleased()
        grabListener?.onHandleReleased()
    }
}
