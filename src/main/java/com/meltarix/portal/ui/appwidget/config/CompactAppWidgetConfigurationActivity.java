/*
 * Configures the compact mail widget. It builds the configuration with the last flag true, records
 * the APP_WIDGET_COMPACT_ADDED tracking section and redraws the widget through
 * CompactAppWidgetUpdater.
 */
package com.meltarix.portal.ui.appwidget.config;

import android.appwidget.AppWidgetManager;

import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetConfiguration;

public class CompactAppWidgetConfigurationActivity extends AbstractAppWidgetConfigurationActivity {

    @Override
    protected AppWidgetConfiguration buildAppWidgetConfiguration(int appWidgetId, int selectedAccountId, int selectedFolderId) {
        // Passing true here is what separates this configuration from the regular widget's, which
        // passes false.
        return new AppWidgetConfiguration(
                appWidgetId,
                selectedAccountId,
                selectedFolderId,
                true
        );
    }

    @Override
    protected TrackerSection getAppWidgetTrackerSectionAdded() {
        // A separate tracking section lets compact widget additions be counted apart from regular
        // ones.
        return MailTrackerSections.APP_WIDGET_COMPACT_ADDED;
    }

    @Override
    protected void updateAppWidget() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // Redraws the widget whose id the base class read from the launching intent or restored
        // state.
        new CompactAppWidgetUpdater().updateWholeWidget(appWidgetManager, appWidgetId);
    }

    @Override
    public String getScreenName() {
        // Screen name used for the compact configuration screen.
        return "compact_widget_config";
    }
}
