/*
 * Receives widget broadcasts for this app's mail widget and forwards them to an injected
 * AppWidgetUpdater. Standard update and delete broadcasts arrive through onUpdate and onDeleted.
 * Two custom actions, a full refresh and a list-only refresh, come in through onReceive; the
 * static helpers build them as explicit intents addressed to this receiver.
 */
package com.meltarix.portal.ui.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * <p>Provide broadcast receiver for handling app widget updates.</p>
 */
public class AppWidgetProvider extends android.appwidget.AppWidgetProvider {

    /**
     * The package name is prefixed at runtime; for example, package a.b gives
     * a.b.mailwidget.action.COMPLETE_REFRESH.
     */
    private static final String ACTION_COMPLETE_REFRESH = ".mailwidget.action.COMPLETE_REFRESH";
    private static final String ACTION_LIST_REFRESH = ".mailwidget.action.LIST_REFRESH";

    @Inject
    protected AppWidgetUpdater appWidgetUpdater;

    public static String getCompleteRefreshAction(Context context) {
        return context.getPackageName() + ACTION_COMPLETE_REFRESH;
    }

    public static String getListRefreshAction(Context context) {
        return context.getPackageName() + ACTION_LIST_REFRESH;
    }

    public static Intent getCompleteRefreshBroadcastIntent(Context context) {
        return new Intent(getCompleteRefreshAction(context)).setComponent(new ComponentName(context, AppWidgetProvider.class));
    }

    public static Intent getListRefreshBroadcastIntent(Context context) {
        return new Intent(getListRefreshAction(context)).setComponent(new ComponentName(context, AppWidgetProvider.class));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        initAppWidgetUpdater();

        appWidgetUpdater.updateWholeWidget(appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches standard widget broadcasts to onUpdate and onDeleted, which
        // may run before the next line, so they initialize the updater themselves.
        super.onReceive(context, intent);
        initAppWidgetUpdater();
        if (getCompleteRefreshAction(context).equals(intent.getAction())) {
            appWidgetUpdater.updateWholeWidget();
        } else if (getListRefreshAction(context).equals(intent.getAction())) {
            appWidgetUpdater.updateListView();
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        initAppWidgetUpdater();
        appWidgetUpdater.removeWidgetConfiguration(appWidgetIds);
    }

    /**
     * Receivers are created by the system without injection, so the updater is injected on first
     * use and reused for later callbacks on the same instance.
     */
    private void initAppWidgetUpdater() {
        if (appWidgetUpdater == null) {
            ComponentProvider.getApplicationComponent().inject(this);
        }
    }

}
