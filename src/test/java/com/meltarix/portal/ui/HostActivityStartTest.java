package com.meltarix.portal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meltarix.portal.android.mail.login.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program starts as the launcher starts it: the registered Application runs its whole onCreate, then
 * HostActivity opens from the launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public class HostActivityStartTest {

    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void withoutAccountTheLauncherOpensLogin() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class, launcher()).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
