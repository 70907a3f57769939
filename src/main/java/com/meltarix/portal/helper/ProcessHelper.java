/*
 * Finds the name of the current Android process and decides whether it is the main mail process
 * rather than a contacts or calendar sync process. getCurrentProcessName first reads
 * /proc/<pid>/cmdline. It falls back to ActivityManager when that read throws or gives a name with
 * no dot. isMailProcess then classifies the result. The tracker is injected lazily and is only
 * resolved when the name cannot be found.
 */
package com.meltarix.portal.helper;

import android.app.ActivityManager;
import android.content.Context;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.tracking.MailTrackerSections;

import dagger.Lazy;
import dagger.Reusable;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import timber.log.Timber;
import javax.inject.Inject;

@Reusable
public class ProcessHelper {

    private static final String CALENDAR_SYNC_PROCESS_NAME = ":calendarsync";
    private static final String CONTACT_SYNC_PROCESS_NAME = ":contactssync";
    private static final String ISO_CHARSET = "iso-8859-1";
    private Context context;

    private Lazy<Tracker> trackerHelper;

    @Inject
    public ProcessHelper(Context context, Lazy<Tracker> trackerHelper) {
        this.context = context;
        this.trackerHelper = trackerHelper;
    }

    public boolean isMailProcess() {
        String currentProcessName = getCurrentProcessName();
        Timber.d("ProcessHelper processName: %s",  currentProcessName);
        // A null name, or one with no '.', counts as unknown; that process is reported as not the
        // mail process and the error is tracked.
        boolean processNameUnknown =  currentProcessName == null ||
                        !currentProcessName.contains(".");
        boolean mailProcess = true;

        if (processNameUnknown) {
            mailProcess = false;
            trackerHelper.get().callTracker(MailTrackerSections.ERROR_PROCESS_NAME_UNKNOWN);
        } else if (currentProcessName.contains(CONTACT_SYNC_PROCESS_NAME) ||
                currentProcessName.contains(CALENDAR_SYNC_PROCESS_NAME)) {
            // This is a substring match, so a name such as "pkg.name:contactssync" is excluded,
            // while any other dotted name counts as the mail process.
            mailProcess = false;
        }

        return mailProcess;
    }

    public String getCurrentProcessName() {
        String processName = null;

        try {
            processName = getCurrentProcessNameFromCmdline();
        } catch (Exception exception) {
            Timber.w(exception, "Unable to get current process name from command line");
        }

        // The fallback also runs when the cmdline read threw, since processName is still null, or
        // when it returned an empty or dotless string.
        if (processName == null || !processName.contains(".")) {
            processName = getCurrentProcessNameFromActivityManager();
        }

        return processName;
    }

    private String getCurrentProcessNameFromActivityManager() {
        String processName = null;
        ActivityManager manager;
        int pid = android.os.Process.myPid();

        manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null; the loop takes the entry whose pid matches this
        // process and leaves null if none does.
        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
        if (processInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                if (processInfo.pid == pid) {
                    processName = processInfo.processName;
                    break;
                }
            }
        }

        return processName;
    }

    private String getCurrentProcessNameFromCmdline() throws IOException {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() +
                    "/cmdline"), ISO_CHARSET));

            StringBuilder processName = new StringBuilder();
            int currentChar;

            // cmdline holds NUL-separated arguments, so reading stops at the first NUL (read
            // returns 0) or at end of stream (-1) and keeps only the first argument. ISO-8859-1
            // maps each byte to exactly one char.
            while ((currentChar = reader.read()) > 0) {
                processName.append((char) currentChar);
            }
            return processName.toString();
        } finally {
            // The reader is closed even when reading fails; an IOException from opening the file
            // reaches getCurrentProcessName, which logs it.
            Io.closeQuietly(reader);
        }
    }
}
