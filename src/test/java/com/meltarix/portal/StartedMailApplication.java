/*
 * Runs the application's whole startup inside attachBaseContext. It first resets the process-wide
 * singletons that an earlier test in the same JVM left behind: the dependency components, the
 * content providers, WorkManager with its trackers, and JobIntentService's enqueuers. It then
 * makes the process look like a device's: the default process name is set, Picasso's provider is
 * created, Play services and the store are installed as signed packages, and the guest API
 * certificate is trusted. onCreate is left empty so that Robolectric's later call does not start
 * the app twice. getApplicationContext returns this, so startup code can reach the application
 * while attach is still running.
 */
package com.meltarix.portal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import androidx.core.app.JobIntentService;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * The suite's Application (robolectric.properties): the registered LiveMailApplication with its whole onCreate run
 * right after attach. Robolectric builds the manifest's receivers (the widget providers, which inject themselves
 * when built) before Application.onCreate, where a device builds them only on a broadcast, after onCreate.
 */
public class StartedMailApplication extends LiveMailApplication {

    @Override
    protected void attachBaseContext(Context base) {
        // The base context must be attached first, because every step below goes through it for
        // the package name, package manager or content resolver.
        super.attachBaseContext(base);
        // A device's package manager names the application's default process after the package; Robolectric leaves it
        // null, and WorkManager then takes the app for a secondary process and runs none of its work.
        getApplicationInfo().processName = getPackageName();
        // Each test is a new process: the mail host component (built once per process) is built anew.
        com.meltarix.portal.modules.di.MailHostApiComponentProvider.setMailHostApiComponent(null);
        // each test's application is a new process: the cloud module's component (made once, then kept) starts anew
        com.meltarix.portal.android.onlinestorage.injection.ComponentProvider.setApplicationComponent(null);
        // and so do its content providers: Robolectric makes one when first asked for, with the application of the
        // moment, so one that a thread of the last test asked for after that test's end would serve that test's files
        ShadowContentResolver.reset();
        // and so are WorkManager and its constraint trackers (made once a process, on first use, with the application
        // that asks)
        try {
            // These fields are read by reflection; a missing or inaccessible field ends startup
            // with an IllegalStateException.
            Field defaultInstance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            Field lock = WorkManagerImpl.class.getDeclaredField("sLock");
            defaultInstance.setAccessible(true);
            lock.setAccessible(true);
            // Holding WorkManagerImpl's own lock stops a thread left by the last test from
            // creating an instance between the reset and the new getInstance call.
            synchronized (lock.get(null)) {
                // The instance, the delegate and the trackers are cleared together, so getInstance
                // builds all of them afresh instead of returning one made with an earlier
                // application.
                defaultInstance.set(null, null);
                WorkManagerImpl.setDelegate(null);
                Trackers.setInstance(null);
                // made here with this application: a thread the last test left would otherwise make it with its own
                WorkManager.getInstance(this);
            }
            // and JobIntentService's enqueuers (made once a process, with the job scheduler of the application that asks)
            Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
            enqueuers.setAccessible(true);
            ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A device makes the manifest's content providers before onCreate, Robolectric only when one is first asked
        // for; nothing asks for Picasso's, whose onCreate hands Picasso.get() the context.
        getContentResolver().acquireContentProviderClient(getPackageName() + ".com.squareup.picasso").close();
        // Installed before super.onCreate, so any Play services availability check made during
        // startup already finds both packages.
        installPlayServices();
        try {
            com.meltarix.portal.android.onlinestorage.CloudFromStart.trustGuestApiCertificate();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Runs last, once every reset and every device-like step above is in place.
        super.onCreate();
    }

    /**
     * A device with the store has Play services and the store installed, both signed with Google's certificate (the
     * first that the Play services library checks them against).
     */
    private void installPlayServices() {
        try {
            Object[] googleCertificates =
                    ReflectionHelpers.getStaticField(Class.forName("com.google.android.gms.common.zzl"), "zza");
            Signature google = new Signature((byte[]) ReflectionHelpers.callInstanceMethod(googleCertificates[0], "zzc"));
            for (String packageName : new String[] {GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_PACKAGE,
                    GooglePlayServicesUtilLight.GOOGLE_PLAY_STORE_PACKAGE}) {
                PackageInfo playServices = new PackageInfo();
                playServices.packageName = packageName;
                // Each package carries the library's own version code, so it meets the version
                // that the library asks for.
                playServices.versionCode = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
                playServices.signatures = new Signature[] {google};
                playServices.applicationInfo = new ApplicationInfo();
                playServices.applicationInfo.packageName = packageName;
                shadowOf(getPackageManager()).installPackage(playServices);
            }
            // Their advertising id service is Google's own and not on this host: it binds as no installed service does.
            shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Left empty: the startup already ran in attachBaseContext, and Robolectric calls onCreate
     * again after attach.
     */
    @Override
    public void onCreate() {
    }

    /** Robolectric hands the application to its context only after attach. */
    @Override
    public Context getApplicationContext() {
        return this;
    }
}
