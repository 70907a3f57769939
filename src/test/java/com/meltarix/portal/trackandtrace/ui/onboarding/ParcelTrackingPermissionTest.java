/*
 * Drives the parcel tracking onboarding end to end against two stub servers. ConfigServer
 * publishes the smart inbox config, and PermissionServer records permissions, mapping each bearer
 * token to the user through TestUser's sign-in. The test walks from the drawer teaser through the
 * onboarding, back to the drawer and then to the settings. Between steps it polls the permission
 * server's status, because the app reaches the server asynchronously. tearDown stops everything in
 * reverse order and clears the URL property, so later tests in the same JVM don't point at a
 * stopped server.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.TestUser;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.ViewTexts;
import com.meltarix.portal.ui.smartinbox.PackageTrackingSettingsActivity;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import stubs.configserver.ConfigServer;
import stubs.permissions.PermissionServer;

/**
 * A logged-in user accepts every page of the onboarding, opened from the drawer's smart inbox teaser (the
 * config turns it and My Orders on), which gives the permission center the parcel tracking permission; the drawer
 * then offers My Orders instead of the teaser; the package tracking settings show it on and switch it off again.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelTrackingPermissionTest {

    private ConfigServer config;
    private PermissionServer permissions;
    private TestUser user;

    @Before
    public void setUp() throws IOException {
        // Published under the bundle id read from the app's own resources, so the app's config
        // fetch finds it.
        config = new ConfigServer().start(ConfigServer.DEFAULT_PORT, 120_000).publish("app",
                RuntimeEnvironment.getApplication().getString(R.string.configCocosBundleId),
                "{\"smartInbox\":{\"smartInboxWizardDrawerEntryEnabled\":true,\"tntMyOrdersEnabled\":true}}");
        permissions = new PermissionServer(0).start();
        // The app is pointed at the server's base address: the service URL with its "permissions/"
        // part removed.
        System.setProperty("permission.server.url", permissions.serviceUrl().replace("permissions/", ""));
        user = TestUser.start();
        // The server strips "Bearer " from the header and asks the signed-in session whose token
        // it is. That way permissions land under the address that status() is queried with.
        permissions.accountOf(authorization -> user.signIn().userOf(authorization.replace("Bearer ", "")));
    }

    @After
    public void tearDown() {
        user.stop();
        permissions.stop();
        config.stop();
        System.clearProperty("permission.server.url");
    }

    @Test
    public void onboardingGrantsParcelTrackingAndTheSettingsSwitchTakesItBack() throws Exception {
        Account account = user.login();
        Context context = RuntimeEnvironment.getApplication();

        HostActivity host = Robolectric.buildActivity(HostActivity.class, ViewTexts.launcher()).setup().get();
        host.openDrawer();
        View teaser = host.findViewById(R.id.smartInboxTeaserTextView);
        // The teaser appears only once the config has arrived, hence the wait instead of a direct
        // check.
        ViewTexts.await(() -> teaser.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) teaser).length() > 0 && ((TextView) host.findViewById(R.id.smartInboxTitleTextView)).length() > 0);
        teaser.performClick();

        // ViewTexts.open builds an activity from the intent that the teaser click recorded.
        Activity onboarding = ViewTexts.open(shadowOf(host).getNextStartedActivity()).get();
        View visual = onboarding.findViewById(R.id.onboarding_permission_visual_area_placeholder);
        assertTrue(visual.isShown() && visual.getBackground() != null);
        // Each accept moves on a page, and the loop ends when the last accept finishes the
        // activity, whatever the page count.
        while (!onboarding.isFinishing()) {
            onboarding.findViewById(R.id.onboarding_accept_button).performClick();
        }
        // The grant reaches the server asynchronously, so the test polls the permission server
        // rather than the app.
        TestUser.await(() -> "VALID".equals(permissions.status(user.email(), "SI_TRACK_AND_TRACE")));
        // A fresh HostActivity builds its drawer again, now with the permission in place.
        HostActivity again = Robolectric.buildActivity(HostActivity.class, ViewTexts.launcher()).setup().get();
        again.openDrawer();
        RecyclerView smartInbox = again.findViewById(R.id.smartInboxNavigationDrawerRecyclerView);
        ViewTexts.await(() -> ViewTexts.row(smartInbox, context.getString(R.string.navigation_drawer_smart_inbox_track_and_trace_title)) != null);
        assertEquals(View.GONE, again.findViewById(R.id.smartInboxTeaserTextView).getVisibility());

        Activity settings = Robolectric.buildActivity(PackageTrackingSettingsActivity.class,
                PackageTrackingSettingsActivity.Companion.getIntent(context, account.getUuid(), null)).setup().get();
        CheckBox checkBox = settings.findViewById(R.id.smartInboxSettingsCheckbox);
        // The checkbox turns checked only after the settings have loaded the granted state.
        TestUser.await(checkBox::isChecked);
        // The click goes to the header wrapper, not to the checkbox itself.
        settings.findViewById(R.id.smartInboxSettingsHeaderWrapper).performClick();
        TestUser.await(() -> "INVALID".equals(permissions.status(user.email(), "SI_TRACK_AND_TRACE")));
        // Enabled again only once the revoke has gone through, so this also waits for the switch
        // to settle.
        TestUser.await(() -> !checkBox.isChecked() && checkBox.isEnabled());
    }
}
