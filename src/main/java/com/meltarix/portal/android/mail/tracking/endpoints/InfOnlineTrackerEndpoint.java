/*
 * Turns tracker sections into IOLViewEvent objects and logs them on the IOLSession for the session
 * type given at construction. An event is logged only when the section is an
 * InfOnlineTrackerSection, the app's reach tracking is on and the section has an event type. SZM
 * sessions pass the section's category unchanged. Other session types translate the category
 * through a fixed static map and fall back to an event with no category when the code is not in
 * it. Every exception is caught and logged, so submitPixel does not throw to its caller.
 */
package com.meltarix.portal.android.mail.tracking.endpoints;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.mail.tracking.InfOnlineTrackerSection;
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter;
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo;
import com.meltarix.portal.android.mail.tracking.data.TrackingAppInfo;

import de.infonline.lib.IOLEvent;
import de.infonline.lib.IOLSession;
import de.infonline.lib.IOLSessionType;
import de.infonline.lib.IOLViewEvent;

import java.util.HashMap;

import timber.log.Timber;

public class InfOnlineTrackerEndpoint implements TrackerEndpoint {
    private final IOLSessionType iolSessionType;
    private final TrackingModuleAdapter moduleAdapter;

    /**
     * Maps section category codes to the category paths used for non-SZM sessions. It is filled
     * once in the static block and is not changed afterwards.
     */
    static private HashMap<String, String> AGOF_OWA_MAPPING;

    static {
        AGOF_OWA_MAPPING = new HashMap<>();
        AGOF_OWA_MAPPING.put("97", "Service/Messaging/Email");
        AGOF_OWA_MAPPING.put("264", "RedCont/Homepage/Homepage");
        AGOF_OWA_MAPPING.put("280", "Service/Unternehmenskommunikation/Sonstiges");
    }

    public InfOnlineTrackerEndpoint(IOLSessionType iolSessionType, TrackingModuleAdapter moduleAdapter) {
        this.iolSessionType = iolSessionType;
        this.moduleAdapter = moduleAdapter;
    }

    /**
     * Submits the pixel to InfOnline tracking
     *
     * @throws Exception if the pixel could not be transmitted
     */
    @Override
    public void submitPixel(Context context, TrackingAccountInfo trackingAccountInfo, HostTrackerSection trackerSection, String trackingLabels) throws Exception {
        try {
            if (trackerSection instanceof InfOnlineTrackerSection) {
                InfOnlineTrackerSection section = (InfOnlineTrackerSection) trackerSection;
                TrackingAppInfo info = moduleAdapter.getAppInfo();
                if (info.getUseReachTracking() && section.getIOLEventType() != null) {
                    if (iolSessionType == IOLSessionType.SZM) {
                        logEvent(new IOLViewEvent(section.getIOLEventType(), section.getIOLCategory(), section.getIOLCategory()));
                    } else {
                        // For example, a non-SZM session with category "97" gets
                        // "Service/Messaging/Email" in both category arguments. An unmapped code
                        // such as "500" yields an event that carries only the event type.
                        final String owaCategory = AGOF_OWA_MAPPING.get(section.getIOLCategory());
                        if (owaCategory != null) {
                            logEvent(new IOLViewEvent(section.getIOLEventType(), owaCategory, owaCategory));
                        } else {
                            logEvent(new IOLViewEvent(section.getIOLEventType()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Crash when submitting pixel to INFOnline");
        }
    }

    private void logEvent(IOLEvent event) {
        IOLSession.getSessionForType(iolSessionType).logEvent(event);
    }
}
