/*
 * Static helpers that ask the system InputMethodManager to show, hide or toggle the soft keyboard.
 * Each returns quietly on a null context, activity or view, or when the service is unavailable.
 */
package com.meltarix.portal.android.lib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the on-screen keyboard.
 */
public final class SoftwareKeyboardManager {

    private SoftwareKeyboardManager() {
    }

    /**
     * Hides the keyboard from the activity's focused view; does nothing without an activity or a
     * focused view.
     */
    public static void hideSoftwareKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        // With nothing focused, the window's decor view supplies the token; nothing happens only
        // when the window is missing too.
        hideSoftwareKeyboard(activity, focused != null ? focused : activity.getWindow() != null ? activity.getWindow().getDecorView() : null);
    }

    public static void hideSoftwareKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Hiding needs just the view's window token; flags 0 sets no restriction such as
            // HIDE_IMPLICIT_ONLY.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftwareKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The input method works with the focused view, so the view takes focus before the
        // keyboard is requested for it.
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void toggleSoftwareKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Toggles: a shown keyboard is hidden and a hidden one is shown, without reference to
            // any view.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }
}
