/*
 * Configures the regular-size mail widget. It builds the configuration with the last flag false,
 * records the APP_WIDGET_ADDED tracking section and redraws the widget through AppWidgetUpdater.
 */
package com.meltarix.portal.ui.appwidget.config;

import android.appwidget.AppWidgetManager;

import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.appwidget.AppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetConfiguration;

public class AppWidgetConfigurationActivity extends AbstractAppWidgetConfigurationActivity {

    @Override
    protected AppWidgetConfiguration buildAppWidgetConfiguration(int appWidgetId, int selectedAccountId, int selectedFolderId) {
        // The final argument false is the only difference from the compact variant's
        // configuration, which passes true.
        return new AppWidgetConfiguration(
                appWidgetId,
                selectedAccountId,
                selectedFolderId,
                false
        );
    }

    @Override
    protected TrackerSection getAppWidgetTrackerSectionAdded() {
        return MailTrackerSections.APP_WIDGET_ADDED;
    }

    @Override
    protected void updateAppWidget() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // Redraws the widget whose id the base class read from the launching intent or restored
        // state.
        new AppWidgetUpdater().updateWholeWidget(appWidgetManager, appWidgetId);
    }

    @Override
    public String getScreenName() {
        // Screen name used for this configuration screen.
        return "widget_config";
    }
}
