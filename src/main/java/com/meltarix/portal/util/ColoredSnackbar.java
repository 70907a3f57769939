/*
 * Wraps Snackbar.make and restyles the message and action views of the result. The convenience
 * overloads pass the default line limit to the four-argument version.
 */
package com.meltarix.portal.util;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;

import de.web.mobile.android.mail.R;

/**
 * Snackbar in the app's colours: white message text over the default dark background, the action
 * in the theme's primary colour, and messages of up to four lines (or the given count) before they
 * are cut.
 */
public final class ColoredSnackbar {

    private static final int DEFAULT_MAX_LINES = 4;

    private ColoredSnackbar() {
    }

    @NonNull
    public static Snackbar make(@NonNull View view, @NonNull CharSequence text, int duration) {
        return make(view, text, duration, DEFAULT_MAX_LINES);
    }

    @NonNull
    public static Snackbar make(@NonNull View view, @StringRes int resId, int duration) {
        // Resolves the text through the view's resources first, so any styling in the resource is
        // kept.
        return make(view, view.getResources().getText(resId), duration, DEFAULT_MAX_LINES);
    }

    @NonNull
    public static Snackbar make(@NonNull View view, @NonNull CharSequence text, int duration, int maxLines) {
        final Snackbar snackbar = Snackbar.make(view, text, duration);
        final View snackbarView = snackbar.getView();
        // Looks up the snackbar's own message and action views by id; a view that is not found is
        // skipped instead of failing.
        final TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        final TextView actionView = snackbarView.findViewById(R.id.snackbar_action);
        if (textView != null) {
            textView.setTextColor(Color.WHITE);
            // The line limit applies to the message only; the action text is untouched.
            textView.setMaxLines(maxLines);
        }
        if (actionView != null) {
            final TypedValue typedValue = new TypedValue();
            // With resolveRefs true the resolved data is the colour value itself; when the theme
            // lacks colorPrimary, the action keeps its default colour.
            if (view.getContext().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true)) {
                actionView.setTextColor(typedValue.data);
            }
        }
        return snackbar;
    }
}
