/*
 * Runs the app's cloud module end to end under Robolectric. The constructor starts a CloudServer,
 * puts its URL in the cloud.server.url property and then starts and logs in a TestUser, so the
 * property is set before the login runs. openCloudTab builds a fresh HostActivity and switches to
 * the online-storage tab. await repeatedly pumps started services and enqueued JobScheduler work
 * until a condition holds. The services map and startId persist across await calls, and stop
 * undoes the constructor's setup.
 */
package com.meltarix.portal.android.onlinestorage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.meltarix.portal.JobSchedulerShadow;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.TestUser;
import com.meltarix.portal.android.onlinestorage.fragment.AttentionMessageOnboardingFragment;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.modules.ModuleType;
import com.meltarix.portal.modules.ModulesAdapter;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.ViewTexts;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import de.web.mobile.android.mail.R;
import stubs.cloud.CloudServer;

/**
 * The cloud module as a user reaches it: a user logs in through the mail app (TestUser) whose mobile context names
 * the cloud server stand-in (system property {@code cloud.server.url}, read by the mail server stand-in), the app
 * opens from the launcher and the user taps the cloud tab. Services the app starts are run as the system runs them.
 */
public final class CloudFromStart {

    public final CloudServer cloud = new CloudServer();
    public final TestUser user;
    public HostActivity activity;
    /**
     * Service controllers keyed by class name and kept for this object's life, so a service
     * started again is not rebuilt but gets another startCommand on the same instance.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Pre-incremented before each startCommand, so start ids run 1, 2, 3 across all services
     * together.
     */
    private int startId;

    /**
     * The default gives no guest share API.
     */
    public CloudFromStart() throws IOException {
        this(false);
    }

    /**
     * @param guestApi whether the cloud stand-in also serves the guest share API over TLS at the host that the app's
     *                 {@code cloud_share_url_host} names, with the certificate that the device trusts
     *                 ({@link #trustGuestApiCertificate()})
     */
    public CloudFromStart(boolean guestApi) throws IOException {
        // Started before anything else, because url() is read from the running server when the
        // property is set below.
        cloud.start(0);
        if (guestApi) {
            String host = RuntimeEnvironment.getApplication().getString(
                    com.meltarix.portal.android.onlinestorage.module.R.string.cloud_share_url_host);
            // The port is whatever follows the last colon of the host string; a value ending in
            // ":8443" gives 8443. With no colon, lastIndexOf returns -1, so the whole string is
            // parsed and a non-numeric value throws NumberFormatException. The trust store path
            // comes from its system property, so trustGuestApiCertificate or a named store must
            // already be in place.
            cloud.startGuestApi(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)),
                    Paths.get(System.getProperty("javax.net.ssl.trustStore")));
        }
        // A slash is appended to the server URL. The property is set before TestUser starts, so
        // the login already sees it.
        System.setProperty("cloud.server.url", cloud.url() + "/");
        user = TestUser.start();
        user.login();
    }

    /**
     * The device trusts the certificate of the cloud stand-in's guest share API: made once a JVM, it is the system
     * trust store before anything makes a TLS trust manager (OkHttp under Robolectric takes Conscrypt's default one,
     * which reads the system trust store once and keeps it). A run that names a trust store (the one that
     * stubs/cloud/start.sh prints) keeps it.
     */
    public static void trustGuestApiCertificate() throws IOException {
        // Runs only while no trust store is named. A store named on the command line is therefore
        // kept, and later calls in the same JVM find the property set and make no second key
        // store.
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            Path keyStore = CloudServer.makeKeyStore();
            System.setProperty("javax.net.ssl.trustStore", keyStore.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", CloudServer.KEY_STORE_PASSWORD);
        }
    }

    /**
     * Undoes the constructor in reverse order: the user, then the cloud server, then the property.
     * The next constructor then sets a fresh URL.
     */
    public void stop() {
        user.stop();
        cloud.stop();
        System.clearProperty("cloud.server.url");
    }

    /** Launcher → HostActivity → the cloud tab; a new user's onboarding is passed as its button does. */
    public SmartDriveFragment openCloudTab() {
        // Each call builds a new HostActivity from the launcher intent that ViewTexts supplies.
        // setup() takes it through creation to a resumed, visible state.
        activity = Robolectric.buildActivity(HostActivity.class, ViewTexts.launcher()).setup().get();
        List<ModulesAdapter> modules = ((MailApplication) activity.getApplication()).getModulesManager().getOrderedEnabledModules();
        // Selects item id i, the index of the online-storage module in the ordered enabled list.
        // If no module matches, nothing is selected here.
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i).getModuleType() == ModuleType.ONLINE_STORAGE) {
                ((BottomNavigationView) activity.findViewById(R.id.host_bottom_navigation)).setSelectedItemId(i);
            }
        }
        // Idling runs the work that the tab switch posted to the main looper before the current
        // main fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        SmartDriveFragment cloudTab = (SmartDriveFragment) activity.getCurrentMainFragment();
        // A new user's tab first shows the onboarding attention message. Its call-to-action click,
        // followed by another idle, moves the tab on to its content.
        if (cloudTab.getCurrentActiveFragment() instanceof AttentionMessageOnboardingFragment) {
            cloudTab.onAttentionMessageCallToActionClicked();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return cloudTab;
    }

    /**
     * Runs the main looper and each service the app starts (each further start is a command) and the work it enqueues
     * for a JobIntentService (the service is made, handles the work, and ends) until the condition holds.
     */
    public void await(BooleanSupplier condition) {
        // The scheduler shadow is fetched once per await. Its takeWork hands out one enqueued item
        // at a time and returns null when none remain.
        JobSchedulerShadow jobs = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class));
        // Every polling round drains started services, then drains job work, then checks the
        // condition. TestUser.await repeats the round until the check is true.
        TestUser.await(() -> {
            Intent started;
            // getNextStartedService removes the intent it returns, so each recorded start is
            // handled once.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (started.getComponent() == null) {
                    continue; // another app's service (Firebase's registration at Play services), run by that app
                }
                // On the first start the service is created with that intent. Later starts of the
                // same class reuse the controller and swap in the new intent.
                ServiceController<? extends Service> service = services.get(started.getComponent().getClassName());
                if (service == null) {
                    try {
                        @SuppressWarnings("unchecked")
                        Class<? extends Service> type = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                        service = Robolectric.buildService(type, started).create();
                    } catch (ClassNotFoundException e) {
                        throw new AssertionError(e);
                    }
                    services.put(started.getComponent().getClassName(), service);
                } else {
                    service.withIntent(started);
                }
                // Flags are 0 and the start id is the running counter, so the third start seen by
                // this object, whatever its service, gets id 3.
                service.startCommand(0, ++startId);
            }
            Map.Entry<JobInfo, JobWorkItem> work;
            // Each work item gets a new service instance. The instance is created, its
            // onHandleWork runs with the item's intent, and it is then destroyed, so no instance
            // state carries over between items.
            while ((work = jobs.takeWork()) != null) {
                try {
                    ServiceController<? extends Service> job = Robolectric.buildService(
                            Class.forName(work.getKey().getService().getClassName()).asSubclass(Service.class)).create();
                    // onHandleWork is protected in JobIntentService, so it is looked up there and
                    // made accessible. invoke still dispatches to the subclass's override.
                    Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                    handle.setAccessible(true);
                    handle.invoke(job.get(), work.getValue().getIntent());
                    job.destroy();
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
            // The condition is read only after both queues are empty, so it sees every start and
            // work item of this round.
            return condition.getAsBoolean();
        });
    }
}
