/*
 * Reports view appearance and disappearance to the IOLSession picked at construction, and sets
 * that session up or ends it through the static init. The session type is read once from the
 * module adapter's app info and handed to every endpoint this class creates, so events and
 * endpoints address the same session.
 */
package com.meltarix.portal.android.mail.tracking;

import android.content.Context;

import com.meltarix.portal.android.mail.tracking.endpoints.InfOnlineTrackerEndpoint;
import com.meltarix.portal.android.mail.tracking.endpoints.TrackerEndpoint;

import de.infonline.lib.IOLSession;
import de.infonline.lib.IOLSessionPrivacySetting;
import de.infonline.lib.IOLSessionType;
import de.infonline.lib.IOLViewEvent;

import timber.log.Timber;

public class InfOnlineReachTracker implements ReachTracker {

    private final IOLSessionType iolSessionType;
    private TrackingModuleAdapter moduleAdapter;

    public InfOnlineReachTracker(TrackingModuleAdapter moduleAdapter) {
        this.moduleAdapter = moduleAdapter;
        this.iolSessionType = moduleAdapter.getAppInfo().getIolSessionType();
    }

    @Override
    public void onActivityStart() {
        // Any exception from the library is logged and swallowed, so a tracking failure never
        // breaks the activity lifecycle call.
        try {
            IOLSession.getSessionForType(iolSessionType)
                    .logEvent(new IOLViewEvent(IOLViewEvent.IOLViewEventType.Appeared));
        } catch (Exception e) {
            Timber.e(e, "Crash when calling IOLSession.onActivityStart()");
        }
    }

    @Override
    public void onActivityStop() {
        try {
            IOLSession.getSessionForType(iolSessionType)
                    .logEvent(new IOLViewEvent(IOLViewEvent.IOLViewEventType.Disappeared));
        } catch (Exception e) {
            Timber.e(e, "Crash when calling IOLSession.onActivityStop()");
        }
    }

    @Override
    public TrackerEndpoint getTrackerEndpoint() {
        // Builds a new endpoint on each call and hands it the same session type and adapter.
        return new InfOnlineTrackerEndpoint(iolSessionType, moduleAdapter);
    }

    /**
     * iolTracking must not be null, since its length is read first. An empty id skips both setup
     * and teardown and only logs a warning.
     */
    public static void init(Context context, String iolTracking, IOLSessionType iolSessionType, boolean iolInitialized) {
        if (iolTracking.length() > 0) {
            if (iolInitialized) {
                // Timber applies this tag to the next log call only, so it is set again before
                // each message.
                Timber.tag("INFOnline");
                Timber.v("init AGOF tracking");
                IOLSession.getSessionForType(iolSessionType).initIOLSession(
                        context, iolTracking, false, IOLSessionPrivacySetting.LIN);
            } else {
                IOLSession.getSessionForType(iolSessionType).terminateSession();
                Timber.tag("INFOnline");
                Timber.v("terminate session");
            }
        } else {
            Timber.tag("INFOnline");
            Timber.w("No tracking ID found -> no tracking");
        }
    }

}
