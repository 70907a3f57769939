/*
 * Routes the sync work for one mail folder to a FolderSync chosen by the folder's type. The
 * constructor fills a string-keyed table with a base sync, a draft sync, an outbox sync and the
 * injected virtual folder syncs. preSync, sync and loadMore each look up the matching entry and
 * pass the account and folder id through. Drafts, outbox, favourites, newsletter, general,
 * conversations and social media map to their own entries, and every other type falls back to the
 * base sync.
 */
package com.meltarix.portal.core.restmail.sync;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.ads.inboxad.UimInboxAdLoader;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationEnqueuer;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.MailQuotaRepo;
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.trackingcrashes.CrashManager;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;
import javax.inject.Inject;

public class MailSyncer {

    /**
     * Routing looks these five public keys up in the injected virtual folder map, so that map
     * needs an entry under each one; a missing key gives a null sync.
     */
    public static final String SOCIAL_MEDIA_FOLDER = "social_media_folder";
    public static final String NEWSLETTER_FOLDER = "newsletter_folder";
    public static final String FAVORITES_FOLDER = "favorites_folder";
    public static final String CONVERSATIONS_FOLDER = "conversations_folders";
    public static final String GENERAL_FOLDER = "general_folder";
    /**
     * Keys for the three entries this class builds itself.
     */
    private static final String DRAFT_FOLDER = "draft_folder";
    private static final String OUTBOX_FOLDER = "outbox_folder";
    private static final String BASE_FOLDER = "base_folder";
    private final FolderProviderClient folderProviderClient;
    /**
     * Filled once in the constructor and only read afterwards.
     */
    private Map<String, FolderSync> folderSyncs = new HashMap<>();

    @Inject
    public MailSyncer(final FolderProviderClient folderProviderClient,
                      final MailProviderClient mailProviderClient,
                      Context applicationContext,
                      Tracker trackerHelper,
                      MailSyncExceptionHandler mailSyncExceptionHandler,
                      InboxAdDeleter inboxAdDeleter,
                      UimInboxAdLoader uimInboxAdLoader,
                      DraftOperationEnqueuer draftOperationEnqueuer,
                      SearchRequestExecutor searchRequestExecutor,
                      FeatureManager featureManager,
                      final DraftRepo draftRepo,
                      final CrashManager crashManager,
                      MessageNotificationManager messageNotificationManager,
                      Map<String, BaseVirtualFolderSync> virtualFolderSyncs,
                      MailQuotaRepo mailQuotaRepo,
                      CommandFactory commandFactory) {
        this.folderProviderClient = folderProviderClient;
        folderSyncs.put(BASE_FOLDER, BaseFolderSync.createBaseFolderSync(
                applicationContext,
                folderProviderClient,
                mailProviderClient,
                uimInboxAdLoader, inboxAdDeleter,
                mailSyncExceptionHandler,
                searchRequestExecutor,
                messageNotificationManager,
                commandFactory,
                trackerHelper,
                featureManager));
        folderSyncs.put(DRAFT_FOLDER, DraftSync.createDraftSync(
                applicationContext,
                mailProviderClient,
                folderProviderClient,
                trackerHelper, uimInboxAdLoader,
                inboxAdDeleter,
                mailSyncExceptionHandler,
                draftOperationEnqueuer,
                searchRequestExecutor,
                featureManager,
                draftRepo,
                crashManager,
                messageNotificationManager,
                mailQuotaRepo,
                commandFactory));
        folderSyncs.put(OUTBOX_FOLDER, new OutboxSync(applicationContext,
                mailProviderClient, folderProviderClient));
        // Added last, so an injected entry under base_folder, draft_folder or outbox_folder
        // replaces the one built above.
        folderSyncs.putAll(virtualFolderSyncs);

    }

    /**
     * Returns whatever the chosen sync returns, which is false for the do-nothing outbox sync.
     */
    public boolean preSync(Account account, MailFolder folder) {
        Timber.v("preSync started for folder %s", folder.getPath());
        FolderSync folderSync = provideSuitableFolderSync(account, folder.getType());
        return folderSync.preSync(account, folder.getId());
    }

    public void sync(Account account, MailFolder folder) {
        FolderSync folderSync = provideSuitableFolderSync(account, folder.getType());
        folderSync.sync(account, folder.getId());
    }

    public void loadMore(Account account, MailFolder folder) {
        FolderSync folderSync = provideSuitableFolderSync(account, folder.getType());
        folderSync.loadMore(account, folder.getId());

    }

    /**
     * Chooses by folder type alone, except for the outbox, which also queries the folder provider
     * for an outbox folder of this account. For example, an outbox type with no stored outbox
     * folder gets the do-nothing sync.
     */
    private FolderSync provideSuitableFolderSync(Account account,
                                                 int folderType) {
        Timber.v("provideSuitableFolderSync %s", folderType);
        FolderSync folderSync;
        switch(folderType){
            case FolderTypes.FOLDER_TYPE_DRAFTS: folderSync = folderSyncs.get(DRAFT_FOLDER);
                break;
            case FolderTypes.FOLDER_TYPE_OUTBOX:
                // the outbox only syncs if the account actually has an outbox folder
                MailFolder folder = folderProviderClient.getMailFolderByType(account.getId(), FolderTypes.FOLDER_TYPE_OUTBOX);
                folderSync = folder != null ? folderSyncs.get(OUTBOX_FOLDER) : getDummySync();
                break;
            case FolderTypes.FOLDER_TYPE_FAVORITES: folderSync = folderSyncs.get(FAVORITES_FOLDER);
                break;
            case FolderTypes.FOLDER_TYPE_NEWSLETTER: folderSync = folderSyncs.get(NEWSLETTER_FOLDER);
                break;
            case FolderTypes.FOLDER_TYPE_GENERAL: folderSync = folderSyncs.get(GENERAL_FOLDER);
                break;
            case FolderTypes.FOLDER_TYPE_CONVERSATIONS: folderSync = folderSyncs.get(CONVERSATIONS_FOLDER);
                break;
            case FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA: folderSync = folderSyncs.get(SOCIAL_MEDIA_FOLDER);
                break;
            // Any type not listed above, including an unknown value, uses the base sync.
            default: folderSync = folderSyncs.get(BASE_FOLDER);
        }
        return   folderSync;
    }

    /**
     * Runs the outbox pre-sync only when the account has an outbox folder. The same lookup is done
     * again inside provideSuitableFolderSync.
     */
    public void performOutboxFolderPreSync(Account account) {
        MailFolder outboxFolder = folderProviderClient.getMailFolderByType(account.getId(), FolderTypes.FOLDER_TYPE_OUTBOX);
        if (outboxFolder != null) {
            preSync(account, outboxFolder);
        }
    }

    /**
     * Creates a new anonymous FolderSync on each call. Its preSync reports false, and its sync and
     * loadMore do nothing.
     */
    private FolderSync getDummySync() {
        return new FolderSync() {
            @Override
            public boolean preSync(final Account account, final long folderId) {
                return false;
            }

            @Override
            public void sync(final Account account, final long folderId) {
            }

            @Override
            public void loadMore(final Account account, final long folderId) {
            }
        };

    }

}
