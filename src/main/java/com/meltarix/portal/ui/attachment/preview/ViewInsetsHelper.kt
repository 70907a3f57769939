/*
 * Lets a view react to window insets using the padding it had before any insets were applied, and
 * makes sure an insets pass is requested once the view is attached.
 */
package com.meltarix.portal.ui.attachment.preview

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun View.doOnApplyWindowInsets(f: (View, WindowInsetsCompat, ViewPaddingState) -> Unit) {
    // The padding is captured once, at registration, so each callback gets the original values and
    // can add insets to them without stacking.
    val paddingState = createStateForView(this)
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        f(view, windowInsets, paddingState)
        // The insets are returned unconsumed, so they continue to be passed on to child views.
        windowInsets
    }
    requestApplyInsetsWhenAttached()
}

fun View.requestApplyInsetsWhenAttached() {
    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }
}

private fun createStateForView(view: View): ViewPaddingState {
    return ViewPaddingState(
            left = view.paddingLeft,
            top = view.paddingTop,
            right = view.paddingRight,
            bottom = view.paddingBottom,
            start = view.paddingStart,
            end = view.paddingEnd)
}
