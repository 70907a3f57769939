/*
 * Hands the launcher one list factory per widget intent. The anonymous factory fills in only the
 * row's date, sender, body text and subject in app_widget_list_item. AbstractRemoteViewFactory
 * then adds icons, colours and the click fill-in on these same views.
 */
package com.meltarix.portal.ui.appwidget;

import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.annotation.NonNull;

import de.web.mobile.android.mail.R;

public class AppWidgetRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new AbstractRemoteViewFactory(intent) {
            @NonNull
            @Override
            protected RemoteViews getFilledRemoteViews() {
                // getPackageName resolves to this service, since neither the factory class nor its
                // interface declares such a method.
                RemoteViews views = new RemoteViews(getPackageName(), R.layout.app_widget_list_item);
                views.setTextViewText(R.id.txtDate, getDate());
                views.setTextViewText(R.id.txtFrom, cursor.getString("sender"));
                views.setTextViewText(R.id.txtMessage, cursor.getString("textbody"));

                views.setTextViewText(R.id.txtSubject, getSubject());
                return views;
            }
        };
    }
}
