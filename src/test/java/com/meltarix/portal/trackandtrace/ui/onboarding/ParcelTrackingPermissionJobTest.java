package com.meltarix.portal.trackandtrace.ui.onboarding;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;

import com.meltarix.portal.TestUser;
import com.meltarix.portal.account.Account;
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

import stubs.permissions.PermissionServer;

/**
 * Job 18: a logged-in user accepts every page of the onboarding (opened as the drawer's smart inbox teaser opens
 * it), which gives the permission center the parcel tracking permission; the package tracking settings show it on
 * and switch it off again.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelTrackingPermissionJobTest {

    private PermissionServer permissions;
    private TestUser user;

    @Before
    public void setUp() throws IOException {
        permissions = new PermissionServer(0).start();
        System.setProperty("permission.server.url", permissions.serviceUrl().replace("permissions/", ""));
        user = TestUser.start();
        permissions.accountOf(authorization -> user.signIn().userOf(authorization.replace("Bearer ", "")));
    }

    @After
    public void tearDown() {
        user.stop();
        permissions.stop();
        System.clearProperty("permission.server.url");
    }

    @Test
    public void onboardingGrantsParcelTrackingAndTheSettingsSwitchTakesItBack() {
        Account account = user.login();
        Context context = RuntimeEnvironment.getApplication();

        Activity onboarding = Robolectric.buildActivity(OnboardingActivity.class,
                OnboardingActivity.getIntent(context, account.getUuid())).setup().get();
        while (!onboarding.isFinishing()) {
            onboarding.findViewById(R.id.onboarding_accept_button).performClick();
        }
        TestUser.await(() -> "VALID".equals(permissions.status(user.email(), "SI_TRACK_AND_TRACE")));

        Activity settings = Robolectric.buildActivity(PackageTrackingSettingsActivity.class,
                PackageTrackingSettingsActivity.Companion.getIntent(context, account.getUuid(), null)).setup().get();
        CheckBox checkBox = settings.findViewById(R.id.smartInboxSettingsCheckbox);
        TestUser.await(checkBox::isChecked);
        settings.findViewById(R.id.smartInboxSettingsHeaderWrapper).performClick();
        TestUser.await(() -> "INVALID".equals(permissions.status(user.email(), "SI_TRACK_AND_TRACE")));
        TestUser.await(() -> !checkBox.isChecked() && checkBox.isEnabled());
    }
}
