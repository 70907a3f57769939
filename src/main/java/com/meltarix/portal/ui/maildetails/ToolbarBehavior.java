/*
 * Moves a MaterialToolbar in a CoordinatorLayout in step with a Snackbar or an AppBarLayout, and
 * resets it when that view goes away.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;

public class ToolbarBehavior extends CoordinatorLayout.Behavior<MaterialToolbar> {

    @SuppressWarnings("unused")
    public ToolbarBehavior(Context context, AttributeSet attributeSet) {
        super();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, MaterialToolbar child, View dependency) {
        return (dependency instanceof Snackbar.SnackbarLayout) || dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, MaterialToolbar child, View dependency) {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            // Keeps the toolbar just above the Snackbar: translation 0 and height 48 give min(0,
            // -48) = -48, while a Snackbar moved 48 down gives 0, so the toolbar never moves down.
            child.setTranslationY(Math.min(0, dependency.getTranslationY() - dependency.getHeight()));
        } else {
            int toolbarMargin = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;

            // Scales with the app bar's offset: height 56, margin 8 and y -50 of 100 give -(64) ×
            // -0.5 = 32.
            child.setTranslationY(-(child.getHeight() + toolbarMargin) * (dependency.getY() / dependency.getHeight()));
        }
        return true;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, MaterialToolbar child, View dependency) {
        // Clears any offset so the toolbar returns to its laid-out place.
        child.setTranslationY(0f);
    }
}
