package com.meltarix.portal.ui.maillist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

/**
 * Translate the FAB and the Ad, overlayed on the message list, up when activities snackbar will be visible or about to be visible in the AppBarLayout
 * or down when any of these objects are hidden
 */
@SuppressWarnings({"WeakerAccess", "squid:S1172"})
public class FabAndAdBehavior extends CoordinatorLayout.Behavior<LinearLayout> {

    // Two-argument constructor so the behavior can be named in layout XML; both arguments are
    // unused.
    public FabAndAdBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean layoutDependsOn(
            @NonNull CoordinatorLayout parent,
            @NonNull LinearLayout child,
            @NonNull View dependency) {
        // React only to snackbars and the app bar; other siblings never trigger a move.
        return dependency instanceof Snackbar.SnackbarLayout || dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(
            @NonNull CoordinatorLayout parent,
            @NonNull LinearLayout child,
            @NonNull View dependency) {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            // This follows the snackbar's top edge and is capped at 0 so the child never moves
            // below its resting place. Example: height 48, translation 0 gives -48; translation 60
            // gives 12, capped to 0.
            child.setTranslationY(Math.min(0, dependency.getTranslationY() - dependency.getHeight()));
        } else {
            int bottomMargin = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
            // Shift in proportion to the app bar's scroll, up to the child height plus its margin.
            // Example: child 56, margin 16, bar y -50 of 100 gives 36. A zero-height bar would
            // divide by zero.
            child.setTranslationY(-(child.getHeight() + bottomMargin) * (dependency.getY() / dependency.getHeight()));
        }
        return true;
    }

    @Override
    public void onDependentViewRemoved(
            @NonNull CoordinatorLayout parent,
            @NonNull LinearLayout child,
            @NonNull View dependency) {
        // Removing either dependency resets the child to its resting place.
        child.setTranslationY(0);
    }
}
