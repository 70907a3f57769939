/*
 * Compact widget updater that inherits every state setup from the list widget updater and swaps
 * only the layout, provider class, configuration activity and removal tracker section.
 */
package com.meltarix.portal.ui.appwidget;

import android.app.Activity;
import android.widget.RemoteViews;

import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.appwidget.config.CompactAppWidgetConfigurationActivity;

import de.web.mobile.android.mail.R;

/**
 * Updater of the compact widget: the same content as the list widget in a smaller layout, placed
 * by its own provider and configured by its own activity.
 */
public class CompactAppWidgetUpdater extends AppWidgetUpdater {

    @Override
    protected TrackerSection getAppWidgetTrackerSectionRemove() {
        return MailTrackerSections.APP_WIDGET_COMPACT_REMOVED;
    }

    @Override
    protected Class<? extends android.appwidget.AppWidgetProvider> getAppWidgetProviderClass() {
        return CompactAppWidgetProvider.class;
    }

    /**
     * The inherited setup methods set widget_title, widget_header, widget_compose, widget_list,
     * widget_empty and widget_configure, so this layout has to contain views with the same ids.
     */
    @Override
    protected RemoteViews getRemoteViewsFromLayout() {
        return new RemoteViews(context.getPackageName(), R.layout.app_widget_compact);
    }

    @Override
    protected Class<? extends Activity> getConfigurationActivityClass() {
        return CompactAppWidgetConfigurationActivity.class;
    }
}
