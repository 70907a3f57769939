/*
 * Builds and refreshes the home-screen widgets of one provider class that a subclass names. A
 * refresh looks up that provider's widget ids, rebuilds each widget's RemoteViews from its stored
 * AppWidgetConfiguration, and then notifies the list so the RemoteViewsService factory re-queries
 * its cursor. Subclasses supply the layout, the provider, service and configuration activity
 * classes, and the folder-specific setup. This class adds the shared empty view, list adapter and
 * click templates. Widget ids are written into intent data so that each widget gets its own
 * adapter and its own PendingIntents.
 */
package com.meltarix.portal.ui.appwidget;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.app.TaskStackBuilder;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.helper.IntentBuilder;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetConfiguration;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.portal.ui.maillist.MailComposeStarter;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class AbstractAppWidgetUpdater {

    @Inject
    protected Context context;

    @Inject
    protected AppWidgetController appWidgetController;

    @Inject
    protected Tracker trackerHelper;

    @Inject
    protected Preferences preferences;

    @Inject
    protected MailComposeStarter mailComposeStarter;


    /**
     * Fields are filled here through the application component, so an instance is ready right
     * after construction.
     */
    public AbstractAppWidgetUpdater() {
        super();
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Does nothing when the manager is unavailable or no widget of this provider has been placed.
     */
    public void updateWholeWidget() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager != null) {
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getAppWidgetProviderClass()));
            if (appWidgetIds != null && appWidgetIds.length != 0) {
                updateWholeWidget(appWidgetManager, appWidgetIds);
            }
        }
    }

    public void updateWholeWidget(AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWholeWidget(appWidgetManager, appWidgetId);
        }
    }

    /**
     * The notify on widget_list makes the list factory run onDataSetChanged again, so both the
     * widget frame and the list rows are rebuilt.
     */
    public void updateWholeWidget(AppWidgetManager appWidgetManager, int appWidgetId) {
        appWidgetManager.updateAppWidget(appWidgetId, null);
        appWidgetManager.updateAppWidget(appWidgetId, buildRemoteViews(appWidgetId));
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list);
        Timber.d("#updateWholeWidget: updated appWidgets content. %s", appWidgetId);
    }

    /**
     * Notifies the list views of all widgets that their data changed, so their adapters reload.
     */
    public void updateListView() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager != null) {
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getAppWidgetProviderClass()));
            if (appWidgetIds != null && appWidgetIds.length != 0) {
                // Unlike updateWholeWidget, this leaves the frame, the configuration checks and
                // the click intents as they are; only the list data reloads, in one call for all
                // ids.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list);
            }
        }
    }

    public void removeWidgetConfiguration(int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            removeWidgetConfiguration(appWidgetId);
        }
    }

    /**
     * Sends one tracker event per id, so removing three widgets at once sends three events.
     */
    public void removeWidgetConfiguration(int appWidgetId) {
        appWidgetController.deleteConfig(appWidgetId);
        trackerHelper.callTracker(getAppWidgetTrackerSectionRemove());
    }

    protected abstract TrackerSection getAppWidgetTrackerSectionRemove();

    protected abstract Class<? extends android.appwidget.AppWidgetProvider> getAppWidgetProviderClass();

    /**
     * Shows the configure prompt when the widget has no stored config, when no account exists, or
     * when the configured account fails accountIsValid. For example, a widget whose account the
     * preferences no longer return shows the prompt instead of a list.
     */
    protected RemoteViews buildRemoteViews(int appWidgetId) {
        RemoteViews remoteViews = getRemoteViewsFromLayout();
        AppWidgetConfiguration config = appWidgetController.getConfig(appWidgetId);
        if (config == null || getAvailableAccountsSize() == 0 || !accountIsValid(config)) {
            Timber.d("appwidget no accounts or no config %s", appWidgetId);
            displayShouldConfigure(remoteViews, appWidgetId);
        } else {
            setUpWidget(remoteViews, config, appWidgetId);
            Timber.d("appwidget config is valid %s", appWidgetId);
        }
        return remoteViews;
    }

    /**
     * The shared adapter and templates are set after the subclass setup, so they take precedence
     * if a subclass also sets widget_list or widget_empty.
     */
    private void setUpWidget(RemoteViews remoteView, AppWidgetConfiguration appWidgetConfiguration, int appWidgetId) {
        if (isUnifiedInbox(appWidgetConfiguration)) {
            setUpUnifiedFolderAppWidget(remoteView, appWidgetId);
        } else {
            setUpFolderSpecificAppWidget(remoteView, appWidgetConfiguration, appWidgetId);
        }
        setRemoteViewIntent(appWidgetId, remoteView);
    }

    protected abstract void setUpUnifiedFolderAppWidget(RemoteViews view, int appWidgetId);

    protected abstract void setUpFolderSpecificAppWidget(RemoteViews remoteView, AppWidgetConfiguration appWidgetConfiguration, int appWidgetId);

    /**
     * Uses request code 0 and no flags, so Android returns an existing PendingIntent whenever the
     * intent matches one by action, data, type, component and categories. Extras are not compared,
     * which is why callers that need one PendingIntent per widget give the intent unique data.
     */
    protected PendingIntent convertIntentToPending(Intent composeIntent) {
        return PendingIntent.getActivity(context, 0, composeIntent, 0);
    }

    protected abstract RemoteViews getRemoteViewsFromLayout();

    private int getAvailableAccountsSize() {
        return preferences.getAvailableAccounts().size();
    }

    private boolean isUnifiedInbox(AppWidgetConfiguration appWidgetConfiguration) {
        // -100 is the account id of the unified inbox
        return appWidgetConfiguration.getAccountId() == -100L;
    }

    /**
     * When the adapter reports no rows, widget_empty is shown with the empty-list text and opens
     * HostActivity on tap.
     */
    private void setRemoteViewIntent(int appWidgetId, RemoteViews remoteViews) {
        remoteViews.setEmptyView(R.id.widget_list, R.id.widget_empty);

        remoteViews.setTextViewText(R.id.widget_empty, context.getResources().getText(R.string.txtMailListIsEmpty));
        remoteViews.setOnClickPendingIntent(R.id.widget_empty, getDefaultPendingIntent());

        Intent intent = new Intent(context, getRemoteViewServiceClass());
        // The data makes the service intent differ per widget, so a separate factory is bound for
        // each widget. The factory parses the id back from it; for example, widget 42 gives
        // content:42.
        intent.setData(getUniqueContent(appWidgetId));
        remoteViews.setRemoteAdapter(R.id.widget_list, intent);


        Intent mailViewIntent = new Intent(context, MailViewActivity.class);

        // Template for list item clicks; each item fills in its own mail extras
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder = taskStackBuilder.addNextIntent(mailViewIntent);

        // The intent carries no widget data, so all widgets share this one template. The mail,
        // account and folder extras come from the fill-in intent that the list factory sets on
        // each row.
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate(R.id.widget_list, pendingIntent);
    }

    protected abstract Class<? extends RemoteViewsService> getRemoteViewServiceClass();

    protected abstract Class<? extends Activity> getConfigurationActivityClass();

    /**
     * Call this method to display a "Please configure me" text.
     *
     * @param remoteView The remote view provided by {@link #getRemoteViewsFromLayout()}.
     */
    protected abstract void displayShouldConfigure(RemoteViews remoteView, int appWidgetId);

    /**
     * && binds before ||. A unified-inbox widget qualifies with two or more accounts and otherwise
     * falls through to the account lookup. Any other widget qualifies only when the preferences
     * return an account for its id.
     */
    private boolean accountIsValid(AppWidgetConfiguration appWidgetConfiguration) {
        return isUnifiedInbox(appWidgetConfiguration) && getAvailableAccountsSize() >= 2 ||
                getAccount(appWidgetConfiguration) != null;
    }

    protected Account getAccount(AppWidgetConfiguration appWidgetConfiguration) {
        long accountId = appWidgetConfiguration.getAccountId();
        return preferences.getAccount(accountId);
    }

    /**
     * The data, for example content:42_7 for widget 42 and folder 7, keeps PendingIntents apart
     * per widget and folder. account must not be null, because its id is read directly.
     */
    protected Intent getFolderIntent(Context context, Account account, long folderid, int appWidgetId) {
        return IntentBuilder.createIntentOpenFromIntentOrWidget(context, account.getId(), folderid, false)
                .setData(getUniqueContent(appWidgetId, folderid));
    }

    /**
     * Widget 42 gets the data content:42_-200, so each widget keeps its own unified-inbox
     * PendingIntent.
     */
    protected Intent getUnifiedInboxIntent(Context context, int appWidgetId) {
        // -100 is the unified inbox account id, -200 its folder id
        return IntentBuilder.createIntentOpenFromIntentOrWidget(context, -100L, -200L, false)
                .setData(getUniqueContent(appWidgetId, -200L));
    }

    /**
     * The intent has no data, so every widget shares one PendingIntent. CLEAR_TOP with SINGLE_TOP
     * brings back a running HostActivity instead of stacking a second one.
     */
    protected PendingIntent getDefaultPendingIntent() {
        Intent intent = new Intent(context, HostActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return convertIntentToPending(intent);
    }

    /**
     * A null account is replaced by the preferences' default account before its id is read.
     */
    protected PendingIntent getComposePendingIntent(Account account) {
        Intent composeIntent = mailComposeStarter.createComposeIntent(context, getDefaultAccountIfNull(account).getId());
        return convertIntentToPending(composeIntent);
    }

    protected Account getDefaultAccountIfNull(Account account) {
        if (account == null) {
            return preferences.getDefaultAccount();
        }
        return account;
    }

    /**
     * The widget id is carried twice: as EXTRA_APPWIDGET_ID for the configuration activity to
     * read, and as data such as content:42, so each widget's configure tap keeps its own
     * PendingIntent rather than one with another widget's extras.
     */
    protected PendingIntent getConfigurationPendingIntent(int appWidgetId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, null, context, getConfigurationActivityClass());

        // Reuses an existing instance of the activity instead of stacking a new one
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle extras = new Bundle();
        extras.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtras(extras);
        intent.setData(getUniqueContent(appWidgetId));

        return convertIntentToPending(intent);
    }

    /**
     * Unify the android app widgets. Is used for RemoteViewService.
     *
     * @param appWidgetId Widget id used as unique id.
     * @return The unique widget content.
     */
    private Uri getUniqueContent(int appWidgetId) {
        // For example, widget 42 gives content:42, and the list factory reads the 42 back with
        // getSchemeSpecificPart.
        return Uri.fromParts("content", String.valueOf(appWidgetId), null);
    }

    /**
     * Unify the android app widgets. Is used for RemoteViewService.
     *
     * @param appWidgetId Widget id used as unique id.
     * @param folderId    Folder id used as unique id.
     * @return The unique widget content.
     */
    private Uri getUniqueContent(int appWidgetId, long folderId) {
        // For example, widget 42 and folder 7 give content:42_7. This form only keeps intents
        // apart; the list factory could not parse it back as a plain id.
        return Uri.fromParts("content", Integer.toString(appWidgetId) + '_' + Long.toString(folderId), null);
    }
}
