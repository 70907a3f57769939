/*
 * Robolectric tests that boot the registered Application and build HostActivity from the intent of
 * ViewTexts.launcher(), then check where it leads. With no account, the host starts the login and
 * finishes. With a TestUser logged in, it shows the bottom tabs and switches module per tab. The
 * attention test writes a feature switch into the app's shared preferences and uses the host only
 * for its view-model factory; it hands proxy-backed modules to HostActivityViewModel and reads the
 * choice back from AttentionMessageSharedPreferences. The onboarding test runs a ConfigServer, a
 * PermissionServer with a system property holding its address, and a TestUser, all stopped in
 * finally.
 */
package com.meltarix.portal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.TestUser;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.database.DatabaseModule;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage;
import com.meltarix.portal.android.mail.login.view.LoginActivity;
import com.meltarix.portal.featuretoggle.features.SmartInboxWizardOnAppStartFeature;
import com.meltarix.portal.manager.FeaturesConfigBlockKt;
import com.meltarix.portal.modules.AttentionMessageSharedPreferences;
import com.meltarix.portal.modules.ModuleType;
import com.meltarix.portal.modules.ModulesAdapter;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity;
import com.meltarix.portal.ui.maillist.view.MailListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import de.web.mobile.android.mail.R;
import stubs.configserver.ConfigServer;
import stubs.permissions.PermissionServer;

/**
 * The program starts as the launcher starts it: the registered Application runs its whole onCreate, then
 * HostActivity opens from the launcher intent: the login without an account, the mail tab for a logged-in user,
 * then each tab its module.
 */
@RunWith(RobolectricTestRunner.class)
public class HostActivityStartTest {

    @Test
    public void withoutAccountTheLauncherOpensLogin() {
        // setup() takes the activity through create, start, resume and becoming visible, so the
        // host's account check has run by the time get() returns.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class, ViewTexts.launcher()).setup().get();

        // getNextStartedActivity removes the intent from the shadow's queue; if the host started
        // nothing it is null and the next line throws, failing the test.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoggedInUserSeesTheMailTab() throws Exception {
        // The user is started outside the try, so stop in finally only runs for a user that
        // exists, and it runs even when an assertion fails.
        TestUser user = TestUser.start();
        try {
            user.login();
            HostActivity activity = Robolectric.buildActivity(HostActivity.class, ViewTexts.launcher()).setup().get();
            BottomNavigationView tabs = activity.findViewById(R.id.host_bottom_navigation);
            // Three menu items are expected; the opening tab is the mail module, showing its mail
            // list fragment.
            assertEquals(3, tabs.getMenu().size());
            assertSame(ModuleType.MAIL, activity.getCurrentModuleType());
            assertTrue(activity.getCurrentMainFragment() instanceof MailListFragment);

            // each tab shows its module
            List<ModulesAdapter> modules = ((MailApplication) activity.getApplication()).getModulesManager().getOrderedEnabledModules();
            // Selecting item id i assumes each menu item's id is its module's index in
            // getOrderedEnabledModules; the walk runs from the last index down to 0, so it ends on
            // the first module.
            for (int i = modules.size() - 1; i >= 0; i--) {
                tabs.setSelectedItemId(i);
                // The tab switch is handled through the main looper, so idling it lets the host
                // update its current module before the check.
                ShadowLooper.idleMainLooper();
                assertSame(modules.get(i).getModuleType(), activity.getCurrentModuleType());
            }
        } finally {
            user.stop();
        }
    }

    @Test
    public void theAttentionBadgeGoesToTheMostUrgentMessageThenToTheFirstModule() {
        // This Robolectric application is the one the host gets, so the preference written below
        // is the one the app reads; commit writes it synchronously, before the host is built.
        Context app = RuntimeEnvironment.getApplication();
        // the app config's switch for highlighting a module
        app.getSharedPreferences("ForceUpdateLibTools.AppSpecificConfig", Context.MODE_PRIVATE).edit()
                .putBoolean(FeaturesConfigBlockKt.FEATURE_HIGHLIGHT_MODULE, true).commit();
        // without an account the host is injected, then opens the login
        HostActivity host = Robolectric.buildActivity(HostActivity.class, ViewTexts.launcher()).setup().get();
        AttentionMessageSharedPreferences stored = new AttentionMessageSharedPreferences(app);
        // Each round asks twice and clears in between, and 20 rounds show the choice never varies.
        // Cloud LOW against news HIGH gives NEWS_TAB, the higher priority; both MEDIUM gives
        // CLOUD_TAB, the module listed first.
        for (int i = 0; i < 20; i++) {
            assertSame(AttentionMessage.Type.NEWS_TAB, shownAttention(host, stored, AttentionMessage.Priority.LOW, AttentionMessage.Priority.HIGH));
            assertSame(AttentionMessage.Type.CLOUD_TAB, shownAttention(host, stored, AttentionMessage.Priority.MEDIUM, AttentionMessage.Priority.MEDIUM));
        }
    }

    /** The type of the attention message chosen from the cloud's and the magazine's message of these priorities. */
    private static AttentionMessage.Type shownAttention(HostActivity host, AttentionMessageSharedPreferences stored,
                                                        AttentionMessage.Priority cloud, AttentionMessage.Priority news) {
        // Both messages get a time one minute ahead as their last argument, so neither is past it
        // while the check runs.
        long expires = System.currentTimeMillis() + 60_000;
        // The order is part of the case: online storage comes first, so it wins when the
        // priorities tie.
        List<ModulesAdapter> modules = Arrays.asList(
                moduleWith(ModuleType.ONLINE_STORAGE, new AttentionMessage(cloud, AttentionMessage.Type.CLOUD_TAB, 1, expires)),
                moduleWith(ModuleType.NEWS_READER, new AttentionMessage(news, AttentionMessage.Type.NEWS_TAB, 2, expires)));
        // The host's factory builds a fresh HostActivityViewModel with the app's dependencies; it
        // gets these modules, an empty Account and MAIL as the current module.
        host.viewModelFactory.create(HostActivityViewModel.class).checkForAttentionMessageInModules(modules, new Account(), ModuleType.MAIL);
        AttentionMessage.Type shown = stored.getCurrentAttentionMessageType();
        // Clearing leaves no stored message, so the next call chooses from nothing.
        stored.clearAttentionMessage();
        return shown;
    }

    private static ModulesAdapter moduleWith(ModuleType type, AttentionMessage message) {
        // A dynamic proxy implements ModuleApi: getAttentionMessage returns the given message, and
        // every other method returns null.
        ModuleApi api = (ModuleApi) Proxy.newProxyInstance(ModuleApi.class.getClassLoader(), new Class<?>[]{ModuleApi.class},
                (proxy, method, args) -> "getAttentionMessage".equals(method.getName()) ? message : null);
        return new ModulesAdapter(api, RuntimeEnvironment.getApplication(), false, type, type.toString(), 0);
    }

    @Test
    public void theSmartInboxOnboardingOpensAtTheStartUntilItIsAnswered() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The app config turns the smart inbox wizard on for app start; the wizard bundle has no
        // screens.
        ConfigServer config = new ConfigServer().start(ConfigServer.DEFAULT_PORT, 120_000)
                .publish("app", app.getString(R.string.configCocosBundleId),
                        "{\"smartInbox\":{\"smartInboxWizardEnabled\":true,\"smartInboxWizardShowOnAppStart\":true}}")
                .publish("app", app.getString(R.string.onBoardingWizardCocosBundleId),
                        "{\"configReferenceName\":\"wizard-7\",\"screens\":[]}");
        PermissionServer permissions = new PermissionServer(0).start();
        // The permission server's URL, without its "permissions/" part, goes into a system
        // property; it is cleared in finally so later tests in the same JVM do not see it.
        System.setProperty("permission.server.url", permissions.serviceUrl().replace("permissions/", ""));
        TestUser user = TestUser.start();
        // The permission server maps each request's bearer token to the signed-in user once the
        // "Bearer " prefix is cut off.
        permissions.accountOf(authorization -> user.signIn().userOf(authorization.replace("Bearer ", "")));
        try {
            // the login downloads both configs
            user.login();
            HostActivity host = Robolectric.buildActivity(HostActivity.class, ViewTexts.launcher()).setup().get();
            // The wizard starts after start-up work, so the test polls; peek leaves the intent
            // queued for the next line to take.
            ViewTexts.await(() -> shadowOf(host).peekNextStartedActivity() != null);
            Intent wizard = shadowOf(host).getNextStartedActivity();
            assertEquals(OnboardingActivity.class.getName(), wizard.getComponent().getClassName());
            assertEquals(SmartInboxWizardOnAppStartFeature.APP_START_ONBOARDING_CAMPAIGN,
                    wizard.getStringExtra("info.layer.pcl.campaign"));

            Activity onboarding = ViewTexts.open(wizard).get();
            // Accept is pressed until the wizard finishes, however many steps it takes.
            while (!onboarding.isFinishing()) {
                onboarding.findViewById(R.id.onboarding_accept_button).performClick();
            }
            // on the server and, once it has taken it, in the app
            TestUser.await(() -> "VALID".equals(permissions.status(user.email(), "SI_SMART_INBOX"))
                    && DatabaseModule.getDatabaseComponent().getAccountDao()
                    .getPermissionForAccount(user.account().getUuid(), "SI_SMART_INBOX") != null);
            HostActivity again = Robolectric.buildActivity(HostActivity.class, ViewTexts.launcher()).setup().get();
            // When nothing should start there is no event to wait for, so the test allows 20
            // rounds of 50 ms, about one second, idling the main looper after each.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertNull("answered: not opened again", shadowOf(again).getNextStartedActivity());
        } finally {
            user.stop();
            permissions.stop();
            config.stop();
            System.clearProperty("permission.server.url");
        }
    }
}
