package com.meltarix.portal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.TestUser;
import com.meltarix.portal.android.mail.login.view.LoginActivity;
import com.meltarix.portal.modules.ModuleType;
import com.meltarix.portal.modules.ModulesAdapter;
import com.meltarix.portal.ui.maillist.view.MailListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import de.web.mobile.android.mail.R;

/**
 * The program starts as the launcher starts it: the registered Application runs its whole onCreate, then
 * HostActivity opens from the launcher intent: the login without an account, the mail tab for a logged-in user,
 * then each tab its module.
 */
@RunWith(RobolectricTestRunner.class)
public class HostActivityStartTest {

    @Test
    public void withoutAccountTheLauncherOpensLogin() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class, ViewTexts.launcher()).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoggedInUserSeesTheMailTab() throws Exception {
        TestUser user = TestUser.start();
        try {
            user.login();
            HostActivity activity = Robolectric.buildActivity(HostActivity.class, ViewTexts.launcher()).setup().get();
            BottomNavigationView tabs = activity.findViewById(R.id.host_bottom_navigation);
            assertEquals(3, tabs.getMenu().size());
            assertSame(ModuleType.MAIL, activity.getCurrentModuleType());
            assertTrue(activity.getCurrentMainFragment() instanceof MailListFragment);

            // each tab shows its module
            List<ModulesAdapter> modules = ((MailApplication) activity.getApplication()).getModulesManager().getOrderedEnabledModules();
            for (int i = modules.size() - 1; i >= 0; i--) {
                tabs.setSelectedItemId(i);
                ShadowLooper.idleMainLooper();
                assertSame(modules.get(i).getModuleType(), activity.getCurrentModuleType());
            }
        } finally {
            user.stop();
        }
    }
}
