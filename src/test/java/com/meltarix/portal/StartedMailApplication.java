package com.meltarix.portal;

import android.content.Context;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;

/**
 * The suite's Application (robolectric.properties): the registered LiveMailApplication with its whole onCreate run
 * right after attach. Robolectric builds the manifest's receivers (the widget providers, which inject themselves
 * when built) before Application.onCreate, where a device builds them only on a broadcast, after onCreate.
 */
public class StartedMailApplication extends LiveMailApplication {

    @Override
    protected void attachBaseContext(Context base) {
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
            Field defaultInstance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            Field lock = WorkManagerImpl.class.getDeclaredField("sLock");
            defaultInstance.setAccessible(true);
            lock.setAccessible(true);
            synchronized (lock.get(null)) {
                defaultInstance.set(null, null);
                WorkManagerImpl.setDelegate(null);
                Trackers.setInstance(null);
                // made here with this application: a thread the last test left would otherwise make it with its own
                WorkManager.getInstance(this);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A device makes the manifest's content providers before onCreate, Robolectric only when one is first asked
        // for; nothing asks for Picasso's, whose onCreate hands Picasso.get() the context.
        getContentResolver().acquireContentProviderClient(getPackageName() + ".com.squareup.picasso").close();
        super.onCreate();
    }

    @Override
    public void onCreate() {
    }

    /** Robolectric hands the application to its context only after attach. */
    @Override
    public Context getApplicationContext() {
        return this;
    }
}
