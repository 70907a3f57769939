/*
 * Gives the UI one entry point for saving, loading and deleting widget configurations, passing
 * each call straight to the injected AppWidgetDatabase.
 */
package com.meltarix.portal.ui.appwidget.config.data;

import android.content.Context;

import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

public class AppWidgetController {

    @Inject
    protected AppWidgetDatabase database;

    @Inject
    protected Context context;

    public AppWidgetController() {
        // Injection runs in the constructor, so the fields are set before any other method can use
        // them.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public void saveConfig(AppWidgetConfiguration appWidgetConfiguration) {
        database.saveAppWidgetConfiguration(appWidgetConfiguration);
    }

    public AppWidgetConfiguration getConfig(int appWidgetId) {
        // Returns null when no row exists for the id or the database cannot be opened.
        return database.getAppWidgetConfiguration(appWidgetId);
    }

    public void deleteConfig(int id) {
        database.deleteAppWidgetConfiguration(id);
    }
}
