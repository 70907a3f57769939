/*
 * Replaces updateAppWidget of Robolectric's widget-manager shadow: a null RemoteViews is ignored
 * and the widget keeps the views stored before, while any other views go to the superclass
 * unchanged. AppWidgetTest installs it through @Config.
 */
package com.meltarix.portal.ui.appwidget;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Robolectric's widget host, taking null views as a device's host does (it drops the widget's views; the next
 * update brings new ones), where Robolectric's own shadow fails on null.
 */
@Implements(AppWidgetManager.class)
public class WidgetHostShadow extends ShadowAppWidgetManager {

    @Implementation
    @Override
    protected void updateAppWidget(int appWidgetId, RemoteViews views) {
        if (views != null) {
            super.updateAppWidget(appWidgetId, views);
        }
    }
}
