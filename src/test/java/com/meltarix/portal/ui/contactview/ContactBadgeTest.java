/*
 * Checks that ContactBadge's decideFlip picks the visible side, with the front image hidden
 * exactly when the rear shows. In the second test, a flip with the second argument set still ends
 * on the rear once the main looper has run.
 */
package com.meltarix.portal.ui.contactview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContactBadgeTest {

    /**
     * A new badge is built for each test method, so the tests do not share flip state.
     */
    private final ContactBadge badge = new ContactBadge(RuntimeEnvironment.getApplication());

    @Test
    public void showsTheRearOnlyForASelectedRow() {
        badge.decideFlip(true, false, false);
        assertTrue(badge.isShowingRear());
        assertEquals(View.GONE, badge.getFrontImage().getVisibility());

        badge.decideFlip(false, false, true);
        assertFalse(badge.isShowingRear());
        assertEquals(View.VISIBLE, badge.getFrontImage().getVisibility());
    }

    @Test
    public void aPendingFlipEndsOnTheNewSide() {
        badge.decideFlip(true, true, false);
        // Runs the main looper's work for one second before the check, so any flip work that was
        // posted has finished.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertTrue(badge.isShowingRear());
    }
}
