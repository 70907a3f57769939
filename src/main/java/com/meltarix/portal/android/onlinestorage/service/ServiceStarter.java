/*
 * Starts services within the background-start limits of Android 8 (API 26) and later, and tells
 * the started service through IS_IN_BACKGROUND_EXTRA whether it must call startForeground. Below
 * API 26 it starts the service directly, setting the flag from the caller's choice. From API 26, a
 * foreground request goes straight to startForegroundService. Any other request is handed to an
 * AsyncTask that checks on a background thread whether the app's process is in the foreground,
 * then calls startService or startForegroundService on the main thread.
 */
package com.meltarix.portal.android.onlinestorage.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import java.util.List;

/**
 * Utility class for service start logic, is supposed to be used instead of the generic startService method{@link
 * android.app.Activity#startService(Intent)} due to Android 8 restrictions, please see {@link
 * Context#startForegroundService(Intent)} for reference.
 */
public class ServiceStarter {

    /**
     * QueueWorkerService reads this flag; when it is true, the service promotes itself with
     * startForeground.
     */
    public static final String IS_IN_BACKGROUND_EXTRA = "IS_BACKGROUND";

    private ServiceStarter() {
        //to remain static
    }

    public static void startService(Context context, Intent intent) {
        startService(context, intent, false);
    }

    public static void startServiceAsForeground(Context context, Intent intent) {
        startService(context, intent, true);
    }

    /**
     * On API 26 and later, a foreground request sets the flag to true and calls
     * startForegroundService at once, while other requests go to the asynchronous check. On older
     * versions, the flag simply mirrors isForeground.
     */
    private static void startService(Context context, Intent intent, boolean isForeground) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isForeground) {
                intent.putExtra(ServiceStarter.IS_IN_BACKGROUND_EXTRA, true);
                context.startForegroundService(intent);
            } else {
                // The check runs asynchronously, so the service starts only after this method has
                // returned.
                new AndroidOServiceStarter(intent).execute();
            }
        } else {
            intent.putExtra(ServiceStarter.IS_IN_BACKGROUND_EXTRA, isForeground);
            context.startService(intent);
        }
    }

    private static class AndroidOServiceStarter extends AsyncTask<Void, Void, Boolean> {

        private final Intent intent;

        AndroidOServiceStarter(Intent intent) {
            this.intent = intent;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Context context = ComponentProvider.getApplicationComponent().getContext();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A null process list counts as background, which leads to startForegroundService.
            List<RunningAppProcessInfo> tasks = activityManager.getRunningAppProcesses();
            if (tasks != null) {
                String processName = context.getPackageName();
                for (RunningAppProcessInfo task : tasks) {
                    if (isAppInForeground(processName, task)) {
                        return true;
                    }
                }
            }
            return false;
        }

        private boolean isAppInForeground(String processName, RunningAppProcessInfo task) {
            // Requires both conditions: importance exactly IMPORTANCE_FOREGROUND, and a process
            // name equal to the package name. A secondary process named like "package:sub" does
            // not match.
            return task.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && task.processName.equals(processName);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The application context is fetched again because the caller's context is not kept by
            // the task.
            Context context = ComponentProvider.getApplicationComponent().getContext();
            // In the foreground, the service is started normally with the flag false. Otherwise it
            // is started with startForegroundService and the flag true, so it will call
            // startForeground itself.
            if (result) {
                intent.putExtra(ServiceStarter.IS_IN_BACKGROUND_EXTRA, false);
                context.startService(intent);
            } else {
                intent.putExtra(ServiceStarter.IS_IN_BACKGROUND_EXTRA, true);
                context.startForegroundService(intent);
            }
        }
    }
}
