/*
 * Helpers for Robolectric UI tests that find views by their shown text and act on them. launcher
 * and open start the app's entry activity through the full activity lifecycle. await moves the
 * main looper's clock on in small steps while real time passes, so posted work and background
 * threads both progress. row and clickPopupItem search view trees depth-first for a TextView whose
 * text equals the given string: row does so after forcing a layout, clickPopupItem across the
 * window roots that WindowManagerGlobal holds.
 */
package com.meltarix.portal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the mail screens show, read as a user reads it: the launcher's intent, the row of a list that
 * shows a text.
 */
public final class ViewTexts {

    private ViewTexts() {
    }

    /** The intent the launcher opens the app with. */
    public static Intent launcher() {
        // Asks the package manager about the application's own package, so the result is the
        // activity its manifest offers to the launcher.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The activity that the intent names, started as the platform starts it (created, started, resumed, shown). */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        // Precondition: the intent names an explicit component whose class is an Activity, because
        // the cast here is unchecked.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Runs the main looper, its clock moving on as real time passes (for the screens' delays and
     * next frames), until the condition holds; 20 s at most.
     */
    public static void await(BooleanSupplier condition) {
        // Wall-clock deadline; the condition is checked before each round, so a condition that
        // already holds returns at once without running the looper.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in 20 s");
            }
            // Each round moves the looper's clock 50 ms and runs what falls due, then sleeps 20 ms
            // of real time so other threads can post results; with at least 20 ms per round, 20 s
            // allows about a thousand rounds at most.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt the flag is restored and the method returns without checking the
                // condition again.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The shown row of the list that holds the text, null if none does (the list is laid out first). */
    public static View row(RecyclerView list, String text) {
        // Width exactly 1080 px, height at most 4000 px: measuring and laying out makes the
        // RecyclerView bind child views, and only rows that fit in that height become children to
        // search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Picks the entry with the text in the popup menu shown last (a list in a window of its own), as a tap
     * on it does; false if no shown popup holds it.
     */
    public static boolean clickPopupItem(String text) {
        List<View> windows;
        try {
            Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            windows = new ArrayList<>((List<View>) views.get(WindowManagerGlobal.getInstance()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Searches the window roots from the last-added one back, so the most recently shown popup
        // wins when two hold the same text.
        for (int w = windows.size() - 1; w >= 0; w--) {
            ListView list = firstOf(windows.get(w), ListView.class);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (holds(list.getChildAt(i), text)) {
                    // Child index to adapter position: with first visible position 3 and the match
                    // at child 2, the item clicked is position 5.
                    int position = list.getFirstVisiblePosition() + i;
                    return list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                }
            }
        }
        return false;
    }

    /** The first view of the type in the tree, null if none. */
    public static <T extends View> T firstOf(View view, Class<T> type) {
        // Pre-order search: the given view itself is checked first, then its children in index
        // order.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean holds(View view, String text) {
        // contentEquals compares the String with any CharSequence, so styled text matches by its
        // characters alone.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
