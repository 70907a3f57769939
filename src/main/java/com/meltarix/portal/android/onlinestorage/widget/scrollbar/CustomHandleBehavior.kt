/*
 * Shows and hides the fast-scroll handle in answer to the scroller's events, and plays optional
 * grab and release animations on it. The handle is shown when a scroll starts or the handle is
 * grabbed. It is hidden on release, or when a scroll ends and the handle is not held. The
 * visibility manager decides when and how the handle appears. A HandleAnimationManager, which only
 * its Builder can create, plays the animations.
 */
package com.meltarix.portal.android.onlinestorage.widget.scrollbar

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.view.View
import androidx.annotation.AnimatorRes
import com.futuremind.recyclerviewfastscroll.viewprovider.ViewBehavior
import com.futuremind.recyclerviewfastscroll.viewprovider.VisibilityAnimationManager

/**
 * The timeline's scroll handle: visible while the list scrolls or the handle is held (hidden after
 * the visibility manager's delay), with its own animations when grabbed and released.
 */
class CustomHandleBehavior(
    private val visibilityManager: VisibilityAnimationManager,
    private val grabManager: HandleAnimationManager
) : ViewBehavior {

    /**
     * Remembers that the user still holds the handle, so that the end of a scroll does not hide it
     * under the user's finger.
     */
    private var isGrabbed = false

    override fun onHandleGrabbed() {
        isGrabbed = true
        visibilityManager.show()
        grabManager.onGrab()
    }

    override fun onHandleReleased() {
        isGrabbed = false
        // Releasing always asks to hide the handle, because scroll-finished events were ignored
        // while it was held.
        visibilityManager.hide()
        grabManager.onRelease()
    }

    override fun onScrollStarted() {
        visibilityManager.show()
    }

    override fun onScrollFinished() {
        // While the handle is held, it stays visible. The later release then does the hiding.
        if (!isGrabbed) {
            visibilityManager.hide()
        }
    }

    /** Plays the grab and release animators on the handle. */
    class HandleAnimationManager private constructor(
        private val handle: View,
        @AnimatorRes private val grabAnimatorRes: Int,
        @AnimatorRes private val releaseAnimatorRes: Int
    ) {
        fun onGrab() = play(grabAnimatorRes)

        fun onRelease() = play(releaseAnimatorRes)

        private fun play(@AnimatorRes animatorRes: Int) {
            // 0 is never a valid resource id, so it marks an animation the Builder was not given;
            // nothing plays.
            if (animatorRes == NO_ANIMATOR) return
            // Each call inflates a new animator, so a grab and a later release do not share one
            // instance. A resource that does not inflate to an AnimatorSet is skipped without an
            // error.
            val animator = AnimatorInflater.loadAnimator(handle.context, animatorRes) as? AnimatorSet ?: return
            animator.setTarget(handle)
            animator.start()
        }

        class Builder(private val handle: View) {
            private var grabAnimatorRes = NO_ANIMATOR
            private var releaseAnimatorRes = NO_ANIMATOR

            fun withGrabAnimator(@AnimatorRes animatorRes: Int) = apply { grabAnimatorRes = animatorRes }

            fun withReleaseAnimator(@AnimatorRes animatorRes: Int) = apply { releaseAnimatorRes = animatorRes }

            /**
             * Either animation may be left out. The missing one keeps NO_ANIMATOR and plays
             * nothing.
             */
            fun build() = HandleAnimationManager(handle, grabAnimatorRes, releaseAnimatorRes)
        }

        private companion object {
            const val NO_ANIMATOR = 0
        }
    }
}
