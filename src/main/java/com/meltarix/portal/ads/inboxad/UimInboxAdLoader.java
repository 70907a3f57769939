/*
 * Decides, for a folder being refreshed, whether to fetch inbox ads or remove them. Only the inbox
 * and unknown folder types trigger any work, and only when the config enables inbox ads. For an
 * ad-free user, all ad mails and stored ads are then removed; otherwise the repo downloads ads for
 * the account.
 */
package com.meltarix.portal.ads.inboxad;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.AdController;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.manager.ConfigHandler;

import timber.log.Timber;
import javax.inject.Inject;

public class UimInboxAdLoader {

    private final InboxAdsDatabase database;
    private final MailProviderClient mailProviderClient;
    private final InboxAdRepo inboxAdRepo;
    private final boolean isAdFree;
    private final boolean inboxAdsEnabled;

    /**
     * Takes the ad-free and enabled flags as arguments instead of reading AdController and
     * ConfigHandler, so the caller fixes both states.
     */
    UimInboxAdLoader(InboxAdsDatabase database, MailProviderClient mailProviderClient, InboxAdRepo inboxAdRepo,
                                       boolean isAdFree, boolean inboxAdsEnabled) {
        this.database = database;
        this.mailProviderClient = mailProviderClient;
        this.inboxAdRepo = inboxAdRepo;
        this.isAdFree = isAdFree;
        this.inboxAdsEnabled = inboxAdsEnabled;
    }

    /**
     * Both flags are read once here, so later changes to ad-free status or to the config are not
     * seen by this instance.
     */
    @Inject
    public UimInboxAdLoader(Context context, MailProviderClient mailProviderClient, InboxAdRepo inboxAdRepo) {
        this.database = InboxAdsDatabase.getInstance(context);
        this.mailProviderClient = mailProviderClient;
        this.inboxAdRepo = inboxAdRepo;
        this.isAdFree = AdController.isAdfree();
        this.inboxAdsEnabled = ConfigHandler.isInboxAdEnabled();
    }

    public void retrieveInboxAdsForFolderType(Account account, int folderType){
        boolean isFolderWithRefresh = folderType == FolderTypes.FOLDER_TYPE_INBOX || FolderTypes.FOLDER_TYPE_UNKNOWN == folderType;
        if(inboxAdsEnabled && isFolderWithRefresh){
            loadInboxAd(account);
        }
    }

    private void loadInboxAd(Account account) {
        try {
            if(!isAdFree) {
                Timber.d("Request Inbox Ads download");
                inboxAdRepo.downloadInboxAds(account);
            } else { // Ad free
                // Delete All Inbox Ads in case they exist.
                mailProviderClient.removeAllInboxAdMails();
                // The ads table is emptied for every account, not only the one passed in.
                database.deleteAllMessages();
                Timber.d("No Inbox Ad allowed, All Inbox Ads removed");
            }
        } catch (Exception e) {
            // Exceptions from the download or the removal are logged and not rethrown, so the
            // caller's folder refresh goes on.
            Timber.e(e, "Exception while loading Inbox Ads");
        }
    }
}
