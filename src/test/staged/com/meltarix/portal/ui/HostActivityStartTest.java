package com.meltarix.portal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.meltarix.portal.LiveMailApplication;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.modules.ModulesAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import de.web.mobile.android.mail.R;

/**
 * The program starts as the launcher starts it: the registered Application runs its whole onCreate, then
 * HostActivity opens from the launcher intent with one tab a module and the first module's screen shown.
 */
@RunWith(RobolectricTestRunner.class)
public class HostActivityStartTest {

    @Test
    public void launcherOpensHostWithModuleTabs() {
        MailApplication application = (MailApplication) RuntimeEnvironment.getApplication();
        List<ModulesAdapter> modules = application.getModulesManager().getOrderedEnabledModules();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(application, HostActivity.class);
        HostActivity activity = Robolectric.buildActivity(HostActivity.class, launcher).setup().get();

        Menu tabs = ((BottomNavigationView) activity.findViewById(R.id.host_bottom_navigation)).getMenu();
        assertEquals(modules.size(), tabs.size());
        for (int i = 0; i < modules.size(); i++) {
            assertEquals(modules.get(i).getTabName(), tabs.getItem(i).getTitle().toString());
        }
        assertSame(modules.get(0).getModuleType(), activity.getCurrentModuleType());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.host_content));
    }
}
