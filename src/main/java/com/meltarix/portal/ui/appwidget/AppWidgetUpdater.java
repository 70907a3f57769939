/*
 * Fills the mail list widget's RemoteViews for one of three states: not yet configured, unified
 * inbox, or one folder of one account. The base updater calls these hooks. The layout, provider,
 * list service and configuration activity classes returned here tell it which widget it is working
 * on, and the tracker section is the one named for removal. Both configured states end in
 * showList, which swaps the configure prompt for the list.
 */
package com.meltarix.portal.ui.appwidget;

import android.app.Activity;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.appwidget.config.AppWidgetConfigurationActivity;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetConfiguration;

import de.web.mobile.android.mail.R;

/**
 * Updater of the mail list widget: a header with the account, a compose button and
 * the mail list of the configured folder (or of the unified inbox).
 */
public class AppWidgetUpdater extends AbstractAppWidgetUpdater {

    @Override
    protected TrackerSection getAppWidgetTrackerSectionRemove() {
        return MailTrackerSections.APP_WIDGET_REMOVED;
    }

    @Override
    protected Class<? extends android.appwidget.AppWidgetProvider> getAppWidgetProviderClass() {
        return AppWidgetProvider.class;
    }

    /**
     * With no account, the header opens the unified inbox for this widget id, and compose gets a
     * null account, so no sender account is preset.
     */
    @Override
    protected void setUpUnifiedFolderAppWidget(RemoteViews view, int appWidgetId) {
        view.setTextViewText(R.id.widget_title, context.getString(R.string.integrated_inbox_title));
        view.setOnClickPendingIntent(R.id.widget_header,
                convertIntentToPending(getUnifiedInboxIntent(context, appWidgetId)));
        view.setOnClickPendingIntent(R.id.widget_compose, getComposePendingIntent(null));
        showList(view);
    }

    /**
     * The title shows the configured account's address. The header opens that account's configured
     * folder, and compose is created for that account.
     */
    @Override
    protected void setUpFolderSpecificAppWidget(RemoteViews remoteView, AppWidgetConfiguration appWidgetConfiguration, int appWidgetId) {
        Account account = getAccount(appWidgetConfiguration);
        remoteView.setTextViewText(R.id.widget_title, account.getEmail());
        remoteView.setOnClickPendingIntent(R.id.widget_header, convertIntentToPending(
                getFolderIntent(context, account, appWidgetConfiguration.getFolderId(), appWidgetId)));
        remoteView.setOnClickPendingIntent(R.id.widget_compose, getComposePendingIntent(account));
        showList(remoteView);
    }

    @Override
    protected RemoteViews getRemoteViewsFromLayout() {
        return new RemoteViews(context.getPackageName(), R.layout.app_widget);
    }

    @Override
    protected Class<? extends RemoteViewsService> getRemoteViewServiceClass() {
        return AppWidgetRemoteViewsService.class;
    }

    @Override
    protected Class<? extends Activity> getConfigurationActivityClass() {
        return AppWidgetConfigurationActivity.class;
    }

    /**
     * Hides both the list and the empty view and shows the configure prompt. The prompt and the
     * header both open the configuration activity for this widget id, so the user can reach it
     * from either spot.
     */
    @Override
    protected void displayShouldConfigure(RemoteViews remoteView, int appWidgetId) {
        remoteView.setTextViewText(R.id.widget_title, context.getString(R.string.app_widget_configure));
        remoteView.setViewVisibility(R.id.widget_list, android.view.View.GONE);
        remoteView.setViewVisibility(R.id.widget_empty, android.view.View.GONE);
        remoteView.setViewVisibility(R.id.widget_configure, android.view.View.VISIBLE);
        remoteView.setOnClickPendingIntent(R.id.widget_configure, getConfigurationPendingIntent(appWidgetId));
        remoteView.setOnClickPendingIntent(R.id.widget_header, getConfigurationPendingIntent(appWidgetId));
    }

    /**
     * Leaves widget_empty as it is and only swaps the configure prompt for the list.
     */
    private void showList(RemoteViews remoteView) {
        remoteView.setViewVisibility(R.id.widget_configure, android.view.View.GONE);
        remoteView.setViewVisibility(R.id.widget_list, android.view.View.VISIBLE);
    }
}
