/*
 * Robolectric tests of the mail widgets through the platform's widget manager, with
 * WidgetHostShadow in place of its shadow. One test places an unconfigured compact widget and
 * follows its configure button into the configuration activity, which, with no logged-in account,
 * finishes and starts LoginActivity. The other logs a TestUser in, configures a full widget on the
 * inbox, waits until the RemoteViewsService factory lists the delivered mail, then hands the
 * update broadcast to the provider and reads the redrawn widget and a rendered row.
 */
package com.meltarix.portal.ui.appwidget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.meltarix.portal.TestUser;

import com.meltarix.portal.android.mail.login.view.LoginActivity;
import com.meltarix.portal.ui.appwidget.config.AppWidgetConfigurationActivity;
import com.meltarix.portal.ui.appwidget.config.CompactAppWidgetConfigurationActivity;
import com.meltarix.portal.ui.folder.FolderItemViewHolder;

import de.web.mobile.android.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mail widgets as the launcher places them: the manifest's provider draws the widget on the update
 * broadcast, from the configuration the widget's configuration activity stores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHostShadow.class)
public class AppWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Test
    public void unconfiguredWidgetAsksToBeSetUpAndSetupWithoutAccountStartsLogin() {
        // createWidget allocates the id and has the provider draw the widget, so its view can be
        // read right away.
        int id = widgets.createWidget(CompactAppWidgetProvider.class, R.layout.app_widget_compact);

        View widget = widgets.getViewFor(id);
        assertEquals(app.getString(R.string.app_widget_configure), ((TextView) widget.findViewById(R.id.widget_title)).getText().toString());
        assertEquals(View.GONE, widget.findViewById(R.id.widget_list).getVisibility());
        widget.findViewById(R.id.widget_configure).performClick();

        Intent setup = shadowOf(app).getNextStartedActivity();
        assertEquals(CompactAppWidgetConfigurationActivity.class.getName(), setup.getComponent().getClassName());
        // The -1 default makes a missing widget id extra fail the assertion instead of matching by
        // chance.
        assertEquals(id, setup.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        CompactAppWidgetConfigurationActivity activity = Robolectric.buildActivity(CompactAppWidgetConfigurationActivity.class, setup).setup().get();
        // Idling the main looper lets the configuration activity's queued work run before its
        // finish and the login start are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configuredWidgetListsTheInboxMailsOfTheAccount() throws Exception {
        // The finally block stops the TestUser even when an assertion fails, so its server does
        // not outlive the test.
        TestUser user = TestUser.start();
        try {
            user.login();
            user.deliver("bob@example.org", "Lunch?", "At noon");
            int id = widgets.createWidget(AppWidgetProvider.class, R.layout.app_widget);
            Intent setup = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, AppWidgetConfigurationActivity.class)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            AppWidgetConfigurationActivity activity = Robolectric.buildActivity(AppWidgetConfigurationActivity.class, setup).setup().get();
            ListView folders = activity.findViewById(R.id.folder_list);
            // The folder list fills asynchronously; inboxRow returns null until the adapter holds
            // an inbox row.
            TestUser.await(() -> inboxRow(folders) != null);
            // A tap on the inbox row's layout completes the configuration, and the result intent
            // must carry the widget id.
            inboxRow(folders).getLayFolder().performClick();
            assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

            // The refresh the setup started brings the mail into the widget's list.
            RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(AppWidgetRemoteViewsService.class)
                    .onGetViewFactory(new Intent().setData(Uri.fromParts("content", String.valueOf(id), null)));
            // onDataSetChanged reloads the rows on each round, so the wait ends once the refresh
            // has stored exactly the one delivered mail.
            TestUser.await(() -> { rows.onDataSetChanged(); return rows.getCount() == 1; });

            // The launcher's update broadcast, as the registered provider receives it, redraws the widget for the account.
            // (Robolectric's own delivery runs the main looper again while the widget's list binds its RemoteViewsService,
            // and hands a queued list refresh to the same provider, which finishes the update's PendingResult first.)
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, AppWidgetProvider.class)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id});
            // Only the AppWidgetProvider receiver is called directly with the update; other
            // receivers that match the intent are skipped.
            for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(update)) {
                if (receiver.getClass() == AppWidgetProvider.class) {
                    receiver.onReceive(app, update);
                }
            }
            ShadowLooper.idleMainLooper();
            assertEquals(user.email(), ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_title)).getText().toString());
            // The row's RemoteViews are applied into a fresh FrameLayout parent to get real views
            // to read.
            View row = rows.getViewAt(0).apply(app, new FrameLayout(app));
            TextView subject = row.findViewById(R.id.txtSubject);
            assertEquals("Lunch?", subject.getText().toString());
            // The delivered mail has not been read, so its subject must use the unread color.
            assertEquals(app.getColor(R.color.mailUnreadSubjectColor), subject.getCurrentTextColor());
        } finally {
            user.stop();
        }
    }

    private static FolderItemViewHolder inboxRow(ListView folders) {
        // The adapter is checked again on each pass, so a list with no adapter yet gives null.
        for (int i = 0; folders.getAdapter() != null && i < folders.getAdapter().getCount(); i++) {
            // folder type 0: the inbox
            if (((Cursor) folders.getAdapter().getItem(i)).getInt(((Cursor) folders.getAdapter().getItem(i)).getColumnIndex("type")) == 0) {
                // getView with a null convert view inflates a fresh row; its tag is taken as the
                // FolderItemViewHolder whose layout is tapped.
                return (FolderItemViewHolder) folders.getAdapter().getView(i, null, folders).getTag();
            }
        }
        return null;
    }
}
