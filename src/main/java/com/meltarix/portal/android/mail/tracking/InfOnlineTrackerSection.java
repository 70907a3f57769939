package com.meltarix.portal.android.mail.tracking;

import de.infonline.lib.IOLViewEvent;

/**
 * A tracker section that is also reported to INFOnline as a view event.
 */
public interface InfOnlineTrackerSection {

    /**
     * @return the view event type, or null if the section is not reported to INFOnline.
     */
    IOLViewEvent.IOLViewEventType getIOLEventType();

    /**
     * @return the INFOnline category code, or null.
     */
    String getIOLCategory();
}
