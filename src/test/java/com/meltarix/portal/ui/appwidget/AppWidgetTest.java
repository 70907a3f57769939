package com.meltarix.portal.ui.appwidget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meltarix.portal.android.mail.login.view.LoginActivity;
import com.meltarix.portal.ui.appwidget.config.CompactAppWidgetConfigurationActivity;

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
        int id = widgets.createWidget(CompactAppWidgetProvider.class, R.layout.app_widget_compact);

        View widget = widgets.getViewFor(id);
        assertEquals(app.getString(R.string.app_widget_configure), ((TextView) widget.findViewById(R.id.widget_title)).getText().toString());
        assertEquals(View.GONE, widget.findViewById(R.id.widget_list).getVisibility());
        widget.findViewById(R.id.widget_configure).performClick();

        Intent setup = shadowOf(app).getNextStartedActivity();
        assertEquals(CompactAppWidgetConfigurationActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(id, setup.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        CompactAppWidgetConfigurationActivity activity = Robolectric.buildActivity(CompactAppWidgetConfigurationActivity.class, setup).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
