/*
 * Animates an action bar drawer toggle between its burger and arrow forms by feeding a changing
 * offset into performDrawerSlide over 300 ms. A private listener then sets the drawer indicator
 * and home-as-up state when the animation starts or ends.
 */
package com.meltarix.portal.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleActionBarDrawerToggle;

public class BurgerAnimationConductor {
    private static final int BURGER_ANIMATION_DURATION = 300;

    private BurgerAnimationConductor() {

    }

    /**
     * Passes a null action bar. This is fine because the listener only touches the action bar when
     * the arrow is shown.
     */
    public static void animateToBurger(DrawerLayout drawerLayout, ModuleActionBarDrawerToggle actionBarToggle) {
        performBurgerAnimation(true, drawerLayout, actionBarToggle, null);
    }

    public static void animateToArrow(ActionBar actionBar, DrawerLayout drawerLayout, ModuleActionBarDrawerToggle actionBarToggle) {
        performBurgerAnimation(false, drawerLayout, actionBarToggle, actionBar);
    }

    private static void performBurgerAnimation(boolean shouldShowBurger, final DrawerLayout drawerLayout, final ModuleActionBarDrawerToggle actionBarToggle, ActionBar actionBar) {
        // For the burger the offset runs from 1.0 to 0.0, and for the arrow the range is reversed.
        float from = 1.0f;
        float to = 0.0f;

        if (!shouldShowBurger) {
            from = 0.0f;
            to = 1.0f;
        }

        final ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float offset = (Float) valueAnimator.getAnimatedValue();
                // The offset is eased by DecelerateInterpolator. At 150 ms the eased progress is
                // 1-(1-0.5)^2 = 0.75, so a burger animation is at offset 0.25.
                actionBarToggle.performDrawerSlide(drawerLayout, offset);
            }
        });

        animator.addListener(new BurgerAnimatorListener(shouldShowBurger, actionBarToggle, actionBar));
        animator.setInterpolator(new DecelerateInterpolator());
        // The duration is given in milliseconds.
        animator.setDuration(BURGER_ANIMATION_DURATION);
        animator.start();
    }


    private static class BurgerAnimatorListener implements Animator.AnimatorListener {
        private ModuleActionBarDrawerToggle actionBarToggle;
        private ActionBar actionBar;
        private boolean showBurger;

        public BurgerAnimatorListener(boolean showBurger, ModuleActionBarDrawerToggle actionBarToggle, ActionBar actionBar) {
            this.showBurger = showBurger;
            this.actionBarToggle = actionBarToggle;
            this.actionBar = actionBar;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            // The drawer indicator is switched on before any frame, so the slide is visible during
            // the burger animation.
            if (showBurger) {
                actionBarToggle.setDrawerIndicatorEnabled(true);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Android also calls onAnimationEnd after a cancel. The arrow path therefore runs this
            // block even when the animation is interrupted.
            if (!showBurger) {
                // With the indicator disabled, home-as-up is turned off and then on again. It ends
                // enabled, and the action bar must not be null here.
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBarToggle.setDrawerIndicatorEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }
}
