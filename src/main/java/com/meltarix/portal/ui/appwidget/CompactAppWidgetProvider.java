/*
 * Broadcast receiver of the compact widget, reusing all of the list widget provider's handling and
 * differing only in the updater it holds and in the component its refresh intents name.
 */
package com.meltarix.portal.ui.appwidget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver of the compact widget; it handles the same updates as
 * {@link AppWidgetProvider} through a {@link CompactAppWidgetUpdater}.
 */
public class CompactAppWidgetProvider extends AppWidgetProvider {

    public CompactAppWidgetProvider() {
        super();
        // Set before any callback, so the base class does not inject the list widget's updater.
        appWidgetUpdater = new CompactAppWidgetUpdater();
    }

    /**
     * Naming the component makes the broadcast explicit, so only this provider receives it, even
     * when another provider listens for the same action string.
     */
    public static Intent getCompleteRefreshBroadcastIntent(Context context) {
        return new Intent(getCompleteRefreshAction(context)).setComponent(new ComponentName(context, CompactAppWidgetProvider.class));
    }

    public static Intent getListRefreshBroadcastIntent(Context context) {
        return new Intent(getListRefreshAction(context)).setComponent(new ComponentName(context, CompactAppWidgetProvider.class));
    }
}
