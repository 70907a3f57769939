/*
 * Records that an inbox ad was displayed. It loads the ad by its uid, calls each display tracking
 * URL, then stores the current time as the ad's last-tracked time.
 */
package com.meltarix.portal.commands.ads;

import com.meltarix.portal.ads.inboxad.InboxAdResponse;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabase;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.mail.tracking.Tracker;

public class TrackInboxAdDisplayedCommand implements CompletableCommand {

    private InboxAdsDatabase inboxAdsDatabase;
    private String nmaUid;
    private Tracker trackerHelper;

    public TrackInboxAdDisplayedCommand(InboxAdsDatabase inboxAdsDatabase, Tracker trackerHelper, String nmaUid) {
        this.trackerHelper = trackerHelper;
        this.nmaUid = nmaUid;
        this.inboxAdsDatabase = inboxAdsDatabase;
    }

    @Override
    public void doCommand() throws CommandException {
        // An unknown uid gives null here, and the command then does nothing.
        InboxAdResponse inboxAdResponse = inboxAdsDatabase.getInboxAdByUuid(nmaUid);

        // shouldCallTracker gates the whole step, so an ad it rejects is neither tracked nor given
        // a new time.
        if(inboxAdResponse != null && inboxAdResponse.shouldCallTracker()) {
            for (String trackerUrl : inboxAdResponse.getTrackingDisplay()) {
                trackerHelper.trackCustomUrl(trackerUrl);
            }

            // The time is set on the object first and then saved under the ad's own uuid. If a
            // tracking call above throws, neither step happens.
            inboxAdResponse.setLastTracked(System.currentTimeMillis());
            inboxAdsDatabase.markAsTracked(inboxAdResponse.getUuid(), inboxAdResponse.getLastTracked());
        }
    }
}
