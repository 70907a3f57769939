/*
 * Provides static helpers that start an indeterminate rotation on a view and clear it. The private
 * constructor keeps the class from being instantiated.
 */
package com.meltarix.portal.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import de.web.mobile.android.mail.R;

public class AnimationManager {

    public static void performIndeterminateRotation(Context context, View view) {
        // The animation resource is loaded anew on each call, so every view gets its own Animation
        // object.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotation_indeterminate);
        view.startAnimation(animation);
    }

    public static void stopAnimation(View view) {
        // This clears any animation on the view, including one not started by this class.
        view.clearAnimation();
    }

    private AnimationManager() {
    }
}
