/*
 * A vertical LinearLayout wraps a BottomNavigationView and slides itself down off-screen to hide
 * and back up to show, using translationY animations. show() and hide() check animState and
 * visibility to ignore calls that repeat the current or pending direction, cancel the slide held
 * in currentAnimator, and animate only once the view is laid out; otherwise they simply toggle
 * visibility. Registered BottomNavigationStateListener objects are notified from the animation
 * callbacks and again after state restore, where only visibility is saved and reapplied. The
 * remaining methods forward menu, badge, selection and listener calls to the inner view.
 */
package com.meltarix.portal.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.meltarix.portal.android.mail.mailutils.lazyBindView
import com.meltarix.portal.android.mail.mailutils.lazyUnsync

import de.web.mobile.android.mail.R

// animState values: idle, hide animation running, show animation running
private const val STATE_SHOW = 0
private const val STATE_HIDE = 1
private const val STATE_NONE = 2

class AnimatedBottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val bottomNavigationView by lazyBindView<BottomNavigationView>(R.id.bottom_navigation)
    /**
     * The platform's short animation duration in milliseconds, used for both directions.
     */
    private val shortAnimTime by lazyUnsync { resources.getInteger(android.R.integer.config_shortAnimTime).toLong() }
    private val badgeColor: Int by lazyUnsync {
        ContextCompat.getColor(context, R.color.bottom_navigation_badge_color)
    }
    /**
     * Starts idle, and STATE_SHOW also serves as idle after a hide ends, so a hidden bar is
     * recognised by its visibility, not by this value.
     */
    internal var animState = STATE_SHOW

    private val stateListener by lazy { mutableListOf<BottomNavigationStateListener>() }

    /**
     * Set when an animation starts and cleared when it ends, so the next show() or hide() can
     * cancel a slide still in progress.
     */
    internal var currentAnimator: Animator? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.animatable_botton_navigation_bar, this)
    }

    fun show() {
        // Returns without restarting when the bar is already visible and idle, or when a show
        // animation is running.
        if (isOrWillBottomBarBeShown()) {
            return
        }

        currentAnimator?.cancel()
        if (shouldAnimateVisibilityChange()) {
            // A bar that isn't visible starts one full height below its resting place, so it
            // slides up into view rather than appearing in place.
            if (visibility != VISIBLE) {
                translationY = height.toFloat()
            }
            animate()
                .translationY(0f)
                .setDuration(shortAnimTime)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setListener(object : AnimatorListenerAdapter() {

                    // Visibility turns VISIBLE only when the slide actually starts, and animState
                    // then marks a running show.
                    override fun onAnimationStart(animation: Animator) {
                        visibility = VISIBLE
                        animState = STATE_NONE
                        currentAnimator = animation
                    }

                    // Animator also calls this after a cancel, so listeners hear
                    // bottomNavigationShown and animState returns to idle even when hide()
                    // interrupts the slide.
                    override fun onAnimationEnd(animation: Animator) {
                        stateListener.forEach {
                            it.bottomNavigationShown()
                        }
                        animState = STATE_SHOW
                        currentAnimator = null
                    }
                })
                .start()
        } else {
            // Without layout, or in the editor, the bar toggles at once, and animState,
            // translationY and the listeners are left untouched.
            visibility = VISIBLE
        }
    }

    fun hide() {
        if (isOrWillBottomBarBeHidden()) {
            return
        }

        currentAnimator?.cancel()
        if (shouldAnimateVisibilityChange()) {
            // Slides down by the bar's full height, and visibility stays VISIBLE until the slide
            // finishes.
            animate()
                .translationY(height.toFloat())
                .setDuration(shortAnimTime)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setListener(object : AnimatorListenerAdapter() {
                    var cancelled = false

                    override fun onAnimationStart(animation: Animator) {
                        stateListener.forEach {
                            it.bottomNavigationHidden()
                        }
                        visibility = VISIBLE
                        animState = STATE_HIDE
                        currentAnimator = animation
                        cancelled = false
                    }

                    // Animator calls onAnimationEnd after a cancel as well, so this flag lets
                    // onAnimationEnd tell an interrupted hide from a finished one.
                    override fun onAnimationCancel(animation: Animator) {
                        cancelled = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        animState = STATE_SHOW
                        currentAnimator = null
                        // Only a finished hide sets GONE and notifies here, while an interrupted
                        // one leaves the bar visible for the show that cancelled it.
                        if (!cancelled) {
                            visibility = GONE
                            stateListener.forEach {
                                it.bottomNavigationHidden()
                            }
                        }
                    }

                })
                .start()
        } else {
            visibility = GONE
        }
    }

    /**
     * With the bar visible, only a running hide counts; with it not visible, anything but a
     * running show counts. For example, GONE and idle returns true, so hide() does nothing.
     */
    private fun isOrWillBottomBarBeHidden(): Boolean {
        return if (visibility == VISIBLE) {
            animState == STATE_HIDE
        } else {
            animState != STATE_NONE
        }
    }

    /**
     * Mirrors isOrWillBottomBarBeHidden: VISIBLE and idle returns true, while VISIBLE during a
     * hide returns false so that show() can reverse the hide.
     */
    private fun isOrWillBottomBarBeShown(): Boolean {
        return if (visibility != VISIBLE) {
            animState == STATE_NONE
        } else {
            animState != STATE_HIDE
        }
    }

    /**
     * Animating needs a measured height, which exists only after layout, and the editor preview
     * never animates.
     */
    private fun shouldAnimateVisibilityChange(): Boolean {
        return ViewCompat.isLaidOut(this) && !isInEditMode
    }

    fun addBottomNavigationStateListener(listener: BottomNavigationStateListener) {
        stateListener.add(listener)
    }


    fun removeBottomNavigationStateListener(listener: BottomNavigationStateListener) {
        stateListener.remove(listener)
    }

    /**
     * position is an index into the menu, turned into that item's id for the badge calls.
     */
    fun addBadgeAt(position: Int) {
        val item: MenuItem = bottomNavigationView.menu.getItem(position)
        bottomNavigationView.getOrCreateBadge(item.itemId).apply {
            backgroundColor = badgeColor
        }
    }

    fun removeBadgeAt(position: Int) {
        val item: MenuItem = bottomNavigationView.menu.getItem(position)
        bottomNavigationView.removeBadge(item.itemId)
    }

    fun getMenu(): Menu {
        return bottomNavigationView.menu
    }

    /**
     * The value is assigned as a menu item id, not converted from an index as in addBadgeAt.
     */
    fun setSelectedItemId(position: Int) {
        bottomNavigationView.selectedItemId = position
    }

    fun setOnNavigationItemSelectedListener(listener: BottomNavigationView.OnNavigationItemSelectedListener) {
        bottomNavigationView.setOnNavigationItemSelectedListener(listener)
    }

    /**
     * Only visibility is saved, so translationY and animState start fresh after recreation.
     */
    override fun onSaveInstanceState(): Parcelable? {
        return SavedState(super.onSaveInstanceState()).apply {
            currentVisibility = visibility
        }
    }

    /**
     * States from other sources pass straight to the superclass.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)
        visibility = state.currentVisibility
        // Listeners registered before restore learn the restored state, and INVISIBLE notifies
        // neither method.
        if (visibility == GONE) {
            stateListener.forEach {
                it.bottomNavigationHidden()
            }
        } else if (visibility == VISIBLE) {
            stateListener.forEach {
                it.bottomNavigationShown()
            }
        }

    }

    interface BottomNavigationStateListener {
        fun bottomNavigationHidden()
        fun bottomNavigationShown()
    }

    class SavedState : View.BaseSavedState {

        var currentVisibility: Int = 0

        constructor(superState: Parcelable?) : super(superState)

        /**
         * Reads fields in the same order writeToParcel writes them: superclass data first, then
         * currentVisibility.
         */
        private constructor(inParcel: Parcel) : super(inParcel) {
            this.currentVisibility = inParcel.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(currentVisibility)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {

                override fun createFromParcel(inParcel: Parcel): SavedState {
                    return SavedState(inParcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

}
