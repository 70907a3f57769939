/*
 * Stands in for the INFOnline reach-measurement SDK (de.infonline.lib), which no registry serves: a plain
 * stand-in with only the members this app calls. Sessions keep their events in memory and send nothing.
 */
package de.infonline.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** One session per {@link IOLSessionType}; events are kept only while the session is initialised. */
public class IOLSession {

    private static final Map<IOLSessionType, IOLSession> SESSIONS = new EnumMap<>(IOLSessionType.class);

    private final List<IOLEvent> events = new ArrayList<>();
    private String offerIdentifier;
    private IOLSessionPrivacySetting privacySetting;

    public static synchronized IOLSession getSessionForType(IOLSessionType type) {
        IOLSession session = SESSIONS.get(type);
        if (session == null) {
            session = new IOLSession();
            SESSIONS.put(type, session);
        }
        return session;
    }

    public synchronized void initIOLSession(Context context, String offerIdentifier, boolean debug,
            IOLSessionPrivacySetting privacySetting) {
        this.offerIdentifier = offerIdentifier;
        this.privacySetting = privacySetting;
    }

    public synchronized void terminateSession() {
        offerIdentifier = null;
        privacySetting = null;
        events.clear();
    }

    public synchronized void logEvent(IOLEvent event) {
        if (offerIdentifier != null) {
            events.add(event);
        }
    }
}
