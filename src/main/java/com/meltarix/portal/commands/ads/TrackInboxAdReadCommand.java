/*
 * Records that an inbox ad was opened. If an ad with the uid exists, it is marked read in the
 * database and in the UI controller, and then its click tracking URL is called.
 */
package com.meltarix.portal.commands.ads;

import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.ads.inboxad.InboxAdResponse;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabase;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.mail.tracking.Tracker;

public class TrackInboxAdReadCommand implements CompletableCommand {

    private InboxAdsDatabase inboxAdsDatabase;
    private String nmaUid;
    private Tracker trackerHelper;
    private RestUiController restUiController;

    public TrackInboxAdReadCommand(RestUiController restUiController, InboxAdsDatabase inboxAdsDatabase, Tracker trackerHelper, String nmaUid) {
        this.inboxAdsDatabase = inboxAdsDatabase;
        this.trackerHelper = trackerHelper;
        this.nmaUid = nmaUid;
        this.restUiController = restUiController;
    }

    @Override
    public void doCommand() {
        InboxAdResponse inboxAdResponse = inboxAdsDatabase.getInboxAdByUuid(nmaUid);

        // Missing ads are ignored. Unlike the display command there is no gate, so each run marks
        // and tracks the ad again.
        if(inboxAdResponse != null) {
            inboxAdsDatabase.markAsRead(nmaUid);
            restUiController.markInboxAdAsRead(nmaUid);
            // Runs last, so a failing tracker call comes after both read marks are already made.
            trackerHelper.trackCustomUrl(inboxAdResponse.getTrackingClick());
        }
    }
}
