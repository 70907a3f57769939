/*
 * Supplies the rows of one mail widget's list to the launcher; the widget id comes from the
 * service intent's data. onDataSetChanged reloads that widget's configuration and opens a cursor
 * over the matching mails, and getCount, getViewAt and getItemId then read rows from that cursor.
 * A subclass builds each row's text in getFilledRemoteViews. This class then adds status icons,
 * read colours and the click fill-in that completes the template set by the widget updater.
 * onDestroy closes the cursor.
 */
package com.meltarix.portal.ui.appwidget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.annotation.NonNull;

import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetConfiguration;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.portal.ui.utils.MailTimeFormatter;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class AbstractRemoteViewFactory implements RemoteViewsService.RemoteViewsFactory {

    @Inject
    protected Context context;

    @Inject
    MailProviderClient mailProviderClient;

    /**
     * Null before the first onDataSetChanged, after a failed query and after onDestroy; getCount
     * then reports 0 rows.
     */
    protected BetterCursor cursor = null;
    protected AppWidgetConfiguration configuration;
    private MailTimeFormatter formatter;
    private int appWidgetId;

    AbstractRemoteViewFactory(Intent intent) {
        ComponentProvider.getApplicationComponent().inject(this);
        // The data must be a plain number after the scheme, as in content:42 from the updater; a
        // two-part value such as 42_7 would throw NumberFormatException here.
        appWidgetId = Integer.parseInt(intent.getData().getSchemeSpecificPart());
        formatter = new MailTimeFormatter();
    }

    @Override
    public void onCreate() {
        // Data is loaded in onDataSetChanged()
    }

    @Override
    public void onDataSetChanged() {
        // The previous cursor is closed before a new one is opened, so repeated reloads do not
        // leave cursors open.
        Io.closeQuietly(cursor);
        cursor = null;

        // A fresh controller reads the configuration on every reload, so a changed configuration
        // takes effect at the next refresh.
        AppWidgetController controller = new AppWidgetController();
        configuration = controller.getConfig(appWidgetId);
        // Launcher calls arrive over binder with the host's identity; clearing it lets the
        // provider query run as this app until the identity is restored below.
        long token = Binder.clearCallingIdentity();
        try {
            // On IllegalArgumentException the cursor stays null.
            cursor = new BetterCursor(getDataForConfiguration());
        } catch (IllegalArgumentException e) {
            Timber.d(e, "No cursor received for config");
        }
        Binder.restoreCallingIdentity(token);
    }

    /**
     * A null config and a unified-inbox config both end at the inbox query without ads. Any other
     * account gets either its favorites or the configured folder. For example, account 3 with a
     * folder of service type 9 loads the favorites of account 3.
     */
    private Cursor getDataForConfiguration() {
        if (configuration == null) {
            Timber.d("AppWidgetConfiguration is null, as fallback we load unifiedInbox");
        } else if (configuration.getAccountId() != -100) {
            // folder service type 9 is the favorites folder
            if (FolderHelper.getFolderServiceType(configuration.getFolderId()) == 9) {
                return mailProviderClient.getFavoritesCursorForAccount(configuration.getAccountId());
            } else {
                return mailProviderClient.getMailsForFolder(configuration.getFolderId(), configuration.getAccountId());
            }
        }

        return mailProviderClient.getInboxMailsWithoutAds();
    }

    @Override
    public void onDestroy() {
        Io.closeQuietly(cursor);
        cursor = null;
    }

    @Override
    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Every later cursor read in this method and its helpers uses the row chosen by
        // moveToPosition, so this check must stay first.
        if (position == AdapterView.INVALID_POSITION || cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
            return null;
        }

        RemoteViews remoteView = getFilledRemoteViews();
        setViewVisibility(remoteView, R.id.imgAnsweredIcon, "answered");
        setViewVisibility(remoteView, R.id.imgForwardedIcon, "forwarded");
        setViewVisibility(remoteView, R.id.imgAttachmentIcon, "has_non_inline_attachments");
        setViewVisibility(remoteView, R.id.pgpIcon, hasMailPGP());
        setPriority(remoteView, cursor.getInt("priority"));
        remoteView.setImageViewResource(R.id.imgStarredIcon, cursor.getBoolean("starred") ? R.drawable.ic_star_selected : R.drawable.ic_star_unselected);

        setUnread(remoteView, cursor.getBoolean("unread"));

        remoteView.setOnClickFillInIntent(R.id.content_of_mailitem, getMailViewIntent());
        return remoteView;
    }

    @NonNull
    protected abstract RemoteViews getFilledRemoteViews();

    /**
     * Values other than 1, 3 and 5, such as 2 or 4, leave the icon as the row layout defines it.
     */
    private void setPriority(RemoteViews remoteView, int priority) {
        // 1 = highest, 3 = normal, 5 = lowest priority
        switch (priority) {
            case 1:
                remoteView.setImageViewResource(R.id.priorityIcon, R.drawable.ic_mail_list_important_widget);
                remoteView.setViewVisibility(R.id.priorityIcon, View.VISIBLE);
                break;
            case 3:
                remoteView.setViewVisibility(R.id.priorityIcon, View.GONE);
                break;
            case 5:
                remoteView.setImageViewResource(R.id.priorityIcon, R.drawable.ic_mail_list_unimportant_widget);
                remoteView.setViewVisibility(R.id.priorityIcon, View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void setUnread(RemoteViews remoteView, boolean unread) {
        if (unread) {
            remoteView.setTextColor(R.id.txtSubject, getColor(R.color.mailUnreadSubjectColor));
            remoteView.setTextColor(R.id.txtDate, getColor(R.color.mailUnreadDateColor));
        } else {
            remoteView.setTextColor(R.id.txtSubject, getColor(R.color.mailReadDateColor));
            remoteView.setTextColor(R.id.txtDate, getColor(R.color.mailReadDateColor));
        }
    }


    @Override
    public RemoteViews getLoadingView() {
        // Returning null uses the default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Falls back to the position when the row cannot be reached. hasStableIds relies on _id
        // staying the same for a mail across reloads.
        return cursor.moveToPosition(position) ? cursor.getLong("_id") : position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private void setViewVisibility(RemoteViews remoteView, int viewId, String columnName) {
        setViewVisibility(remoteView, viewId, cursor.getBoolean(columnName));
    }

    private void setViewVisibility(RemoteViews remoteView, int viewId, boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        remoteView.setViewVisibility(viewId, visibility);
    }


    private int getColor(int resId) {
        return context.getResources().getColor(resId);
    }

    /**
     * Any non-empty pgpType counts as PGP; a null or empty value hides the icon.
     */
    boolean hasMailPGP() {
        return !StringUtils.isEmpty(cursor.getString("pgpType"));
    }

    protected String getDate() {
        long receivedDate = cursor.getLong("internal_date");
        // Formatted against the current time, so the same mail can show a different date text
        // after a later refresh.
        return formatter.format(receivedDate, System.currentTimeMillis());
    }

    protected String getSubject() {
        String subject = cursor.getString("subject");
        // A null or empty subject shows the generic no-subject text.
        return TextUtils.isEmpty(subject) ? context.getString(R.string.general_no_subject) : subject;
    }


    /**
     * These extras are merged into the updater's MailViewActivity template when a row is tapped.
     * folderId is sent twice: as the mail's folder and as the pager selection.
     */
    private Intent getMailViewIntent() {
        long mailId = cursor.getLong("_id");
        long folderId = cursor.getLong("folder_id");
        long accountId = cursor.getLong("account_id");
        Intent intent = new Intent(Intent.ACTION_VIEW, null, context, MailViewActivity.class);
        intent.putExtra("MailViewActivity.ClickedMailId", mailId);
        intent.putExtra("MailViewActivity.AccountId", accountId);
        intent.putExtra("MailViewActivity.FolderId", folderId);
        intent.putExtra("MailViewActivity.pagerSelectionFolderId", folderId);

        return intent;
    }

}
