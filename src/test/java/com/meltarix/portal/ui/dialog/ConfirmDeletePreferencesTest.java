/*
 * Checks the stored defaults and persistence of two delete-related preferences. Every read and
 * write uses a new preferences object, so a value only survives if it is stored outside the
 * object. Each Robolectric test starts with a fresh application, so the first assertion in each
 * test sees the default.
 */
package com.meltarix.portal.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDeletePreferencesTest {

    /**
     * This is the application context, so every preferences object below reads from the same
     * storage.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deletingAsksUntilTheUserTurnsItOff() {
        assertTrue(new ConfirmDeletePreferences(context).getShowDeleteConfirmation());

        new ConfirmDeletePreferences(context).setShowDeleteConfirmation(false);

        assertFalse(new ConfirmDeletePreferences(context).getShowDeleteConfirmation());
    }

    @Test
    public void swipesInTrashAndSpamAskUntilTheUserChoosesDirectDeletion() {
        // Unlike the confirmation flag, this flag starts false and is only true once it has been
        // set.
        assertFalse(new DeleteNotUndoableSwipesPreferences(context).getDirectlyDeleteNotUndoableSwipes());

        new DeleteNotUndoableSwipesPreferences(context).setDirectlyDeleteNotUndoableSwipes(true);

        assertTrue(new DeleteNotUndoableSwipesPreferences(context).getDirectlyDeleteNotUndoableSwipes());
    }
}
