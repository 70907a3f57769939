/*
 * Builds mail, folder, attachment and account-setup commands and, for downloads, keeps one shared
 * in-flight Observable per key, so repeated requests join the running work instead of starting it
 * again. The download methods look up the account through Preferences, wrap a REST command with
 * RxCommandExecutor.asyncObservable, add a doAfterTerminate hook that drops the cache entry, and
 * apply cache() so every subscriber gets the same result. Account setup keeps only the latest
 * observable in a field that callers read back and clear. The header sync helpers turn the prefix
 * constants into condition strings for DownloadMessagesHeadersCommand.
 */
package com.meltarix.portal.commands.mail;

import android.net.Uri;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.login.AccountSetupCommand;
import com.meltarix.portal.commands.login.AccountSetupWithAuthCodeCommand;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.DeleteFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentThumbnailCommand;
import com.meltarix.portal.commands.mail.rest.DownloadBodyRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadMessagesHeadersCommand;
import com.meltarix.portal.commands.mail.rest.GetMessagesIdsCommand;
import com.meltarix.portal.commands.mail.rest.LoadMoreMailsRestCommand;
import com.meltarix.portal.commands.mail.rest.TextBodyDownloader;
import com.meltarix.portal.commands.mail.rest.UpdateFolderStateRestCommand;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.ui.attachment.Attachment;
import com.meltarix.portal.ui.pgp.DecryptMailCommand;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;
import javax.inject.Inject;

/**
 * A factory for commands. This also does the caching of mail command.
 */
public class CommandFactory {

    /**
     * Condition prefixes; the value is appended right after the colon, so lastRefresh 42 gives
     * "mail.internaldate.after:42".
     */
    private static final String REVISION_MIN_CONDITION_NAME = "mail.revision.min:";
    private static final String DATE_AFTER_CONDITION_NAME = "mail.internaldate.after:";
    private static final String DATE_BEFORE_CONDITION_NAME = "mail.internaldate.before:";
    private MailProviderClient mailProviderClient;
    private Preferences preferences;
    /**
     * In-flight body downloads keyed by mail id; doAfterTerminate removes an entry once its
     * download completes or fails, so a later request starts a new download.
     */
    private final Map<Long, Observable<Boolean>> bodyDownloadCommandCache = new HashMap<>();
    private final Map<Long, Observable<Optional<Attachment>>> attachmentDownloadCommandCache = new HashMap<>();
    /**
     * Keyed by "attachmentId:sizexdimension", so the same attachment at two thumbnail sizes gets
     * two separate entries.
     */
    private final Map<String, Observable<Optional<Uri>>> attachmentThumbnailDownloadCommandCache = new HashMap<>();
    private RxCommandExecutor rxCommandExecutor;
    /**
     * Latest account setup observable; each createAutomaticAccountSetupCommand call replaces it
     * and cleanAutomaticAccountSetupCommand sets it to null.
     */
    private Observable<Account> accountSetupCommand;

    @Inject
    public CommandFactory(MailProviderClient mailProviderClient, Preferences preferences, RxCommandExecutor rxCommandExecutor) {
        this.mailProviderClient = mailProviderClient;
        this.preferences = preferences;
        this.rxCommandExecutor = rxCommandExecutor;
    }

    /**
     * Returns the pending download for this mail if one exists; otherwise loads the mail and its
     * account and starts a new one. A missing mail or account yields an error Observable carrying
     * a CommandException, and such errors are not cached.
     */
    public Observable<Boolean> createBodyDownloadCommand(long mailId) {
        Observable<Boolean> command = bodyDownloadCommandCache.get(mailId);

        if (command != null) {
            Timber.d("Cache hit %s", mailId);

            return command;
        } else {
            Mail mail = mailProviderClient.getMailExtended(mailId);
            if (mail == null) {
                return Observable.error(new CommandException(String.format("no mail with mailId '%s' found", mailId)));
            }

            Long accountId = mail.getAccountId();
            Account account = getAccount(accountId);
            if (account == null) {
                return Observable.error(new CommandException(String.format("no account with accountId '%s' found", accountId)));
            }
            DownloadBodyRestCommand downloadBodyRestCommand = new DownloadBodyRestCommand(account.getUuid(), mailId);

            // cache() runs the REST command once for all subscribers and replays its result; the
            // entry stays in the map until some subscriber has driven it to completion or error,
            // when doAfterTerminate removes it.
            command = rxCommandExecutor.asyncObservable(downloadBodyRestCommand)
                    .doAfterTerminate(() -> {
                        bodyDownloadCommandCache.remove(mailId);
                        Timber.d("Remove command from cache %s", mailId);
                    })
                    .cache();

            // Stored before returning, so a second call for the same mail before termination gets
            // this same observable.
            bodyDownloadCommandCache.put(mailId, command);

            Timber.d("Created command %s", downloadBodyRestCommand);

            return command;
        }
    }

    /**
     * Not cached: every call builds a new delete command.
     */
    public Completable createDeleteFolderCommand(long accountId, long folderId) {
        DeleteFolderRestCommand command = new DeleteFolderRestCommand(accountId, folderId);
        return rxCommandExecutor.asyncObservable(command);
    }

    /**
     * Same caching scheme as body downloads, keyed by attachment id. If no account matches
     * attachment.getAccountId(), nothing is cached and null is returned rather than an error
     * Observable, so callers must check for null.
     */
    public Observable<Optional<Attachment>> createDownloadAttachmentCommand(Attachment attachment) {
        if (attachmentDownloadCommandCache.containsKey(attachment.getId())) {
            Timber.d("Cache hit for DownloadAttachmentCommand %s", attachment.getId());

            return attachmentDownloadCommandCache.get(attachment.getId());
        } else {
            Observable<Optional<Attachment>> attachmentDownloadCommand;

            Account account = getAccount(attachment.getAccountId());
            DownloadAttachmentRestCommand downloadAttachmentRestCommand = null;
            if (account != null) {
                downloadAttachmentRestCommand = new DownloadAttachmentRestCommand(account.getUuid(), attachment);

                attachmentDownloadCommand = rxCommandExecutor.asyncObservable(downloadAttachmentRestCommand)
                        .doAfterTerminate(() -> {
                            attachmentDownloadCommandCache.remove(attachment.getId());
                            Timber.d("Remove DownloadAttachmentCommand from cache %s", attachment
                                    .getId());
                        })
                        .cache();

                attachmentDownloadCommandCache.put(attachment.getId(), attachmentDownloadCommand);
            } else {
                attachmentDownloadCommand = null;
            }

            // Logs null when the account was missing, since the REST command is only built in the
            // account branch.
            Timber.d("Created DownloadAttachmentCommand %s", downloadAttachmentRestCommand);

            return attachmentDownloadCommand;
        }
    }

    public Observable<Optional<Uri>> createDownloadAttachmentThumbnailCommand(Attachment attachment, int size, int dimensionToConsider) {
        // Unpacks the attachment and delegates, so both overloads share one thumbnail cache.
        return createDownloadAttachmentThumbnailCommand(attachment.getAttachmentId(), attachment.getAccountId(), attachment.getAttachmentUri(), attachment.getMailId(), size, dimensionToConsider);
    }

    public Observable<Optional<Uri>> createDownloadAttachmentThumbnailCommand(long attachmentId, long accountId,
                                                                              String attachmentUri,
                                                                              long mailId, int size,
                                                                              int dimensionToConsider) {
        // Example: attachment 7, size 200, dimension 1 gives the key "7:200x1".
        String key = attachmentId + ":" + size + "x" + dimensionToConsider;

        if (attachmentThumbnailDownloadCommandCache.containsKey(key)) {
            Timber.d("Cache hit for DownloadAttachmentThumbnailCommand %s and resolution %s x %s", attachmentId, size, dimensionToConsider);

            return attachmentThumbnailDownloadCommandCache.get(key);
        } else {
            // Stays null when the account is unknown, so the method then returns null and caches
            // nothing.
            Observable<Optional<Uri>> attachmentThumbnailDownloadCommand = null;

            Account account = getAccount(accountId);
            if (account != null) {
                DownloadAttachmentThumbnailCommand downloadAttachmentThumbnailCommand = new DownloadAttachmentThumbnailCommand(account.getUuid(), attachmentUri, mailId, size,
                        dimensionToConsider);
                attachmentThumbnailDownloadCommand = rxCommandExecutor.asyncObservable(downloadAttachmentThumbnailCommand)
                        .doAfterTerminate(() -> {
                            attachmentThumbnailDownloadCommandCache.remove(key);
                            Timber.d("Remove DownloadAttachmentThumbnailCommand from cache %s and resolution %s x %s", attachmentId, size, dimensionToConsider);
                        })
                        .cache();

                attachmentThumbnailDownloadCommandCache.put(key, attachmentThumbnailDownloadCommand);

                Timber.d("Created DownloadAttachmentThumbnailCommand %s", downloadAttachmentThumbnailCommand);
            }

            return attachmentThumbnailDownloadCommand;
        }
    }

    /**
     * Each call starts a new setup observable and replaces the stored one; cache() lets later
     * subscribers receive the same account or error without running setup again.
     */
    public Observable<Account> createAutomaticAccountSetupCommand(String email, String provider) {
        AccountSetupCommand command = new AccountSetupCommand(email, provider);

        accountSetupCommand = rxCommandExecutor.asyncObservable(command)
                .doAfterTerminate(() -> Timber.d("doAfterTerminate Action"))
                .cache();

        return accountSetupCommand;
    }

    /**
     * Same as the email overload, but setup is driven by an authorization code container; both
     * overloads write the single stored slot.
     */
    public Observable<Account> createAutomaticAccountSetupCommand(AuthorizationCodeContainer authorizationCodeContainer) {
        AccountSetupWithAuthCodeCommand command = new AccountSetupWithAuthCodeCommand(authorizationCodeContainer);

        accountSetupCommand = rxCommandExecutor.asyncObservable(command)
                .doAfterTerminate(() -> Timber.d("doAfterTerminate Action"))
                .cache();

        return accountSetupCommand;
    }

    /**
     * Not cached; each call runs a new identities change.
     */
    public Observable<Boolean> createChangeIdentitiesCommand(Account account, String newIdentity) {
        ChangeServerSideIdentitiesCommand changeServerSideIdentitiesCommand = new ChangeServerSideIdentitiesCommand(account, newIdentity);
        return rxCommandExecutor.asyncObservable(changeServerSideIdentitiesCommand);
    }

    /**
     * Returns null before any setup was created or after cleanAutomaticAccountSetupCommand.
     */
    public Observable<Account> getCachedAutomaticAccountSetupCommand() {
        return accountSetupCommand;
    }

    public void cleanAutomaticAccountSetupCommand() {
        accountSetupCommand = null;
    }

    protected Account getAccount(String accountUuid) {
        return preferences.getAccount(accountUuid);
    }

    /**
     * Delegates to Preferences; every caller of this id variant in this class checks for a null
     * result.
     */
    protected Account getAccount(long accountId) {
        return preferences.getAccount(accountId);
    }

    /**
     * Returns a fresh downloader on each call; nothing is cached for text bodies.
     */
    public TextBodyDownloader getTextBodyDownloader(String accountUuid, long mailId, long folderId) {
        return new TextBodyDownloader(accountUuid, mailId, folderId);
    }

    /**
     * Plain header sync: no extra conditions and no minimum revision.
     */
    public DownloadMessagesHeadersCommand getDownloadMessagesSyncCommand(String accountUuid, String lastRevision, Integer limit) {
        return getDownloadMessagesHeadersSyncCommand(accountUuid, lastRevision, limit, null, null);
    }

    /**
     * Adds two conditions: revisionMin "r5" and lastRefresh 42 give ["mail.revision.min:r5",
     * "mail.internaldate.after:42"]. The limit is null, and revisionMin is also passed on as its
     * own argument.
     */
    public DownloadMessagesHeadersCommand getDownloadMessagesAfterWithRevisionSyncCommand(String accountUuid, String lastRevision, long lastRefresh, String revisionMin) {
        List<String> additionalConditions = new ArrayList<>();
        additionalConditions.add(REVISION_MIN_CONDITION_NAME + revisionMin);
        additionalConditions.add(DATE_AFTER_CONDITION_NAME + lastRefresh);

        return getDownloadMessagesHeadersSyncCommand(accountUuid, lastRevision, null, additionalConditions, revisionMin);
    }

    /**
     * Fetches older headers with one condition: oldestMailReceivedDate 42 gives
     * "mail.internaldate.before:42". The list from Collections.singletonList cannot be modified.
     */
    public DownloadMessagesHeadersCommand getDownloadMessagesBeforeSyncCommand(String accountUuid, String lastRevision, Integer limit, long oldestMailReceivedDate) {
        return getDownloadMessagesHeadersSyncCommand(accountUuid, lastRevision, limit, Collections.singletonList(DATE_BEFORE_CONDITION_NAME + oldestMailReceivedDate), null);
    }

    /**
     * Like the plain sync, but with a minimum revision and no condition list.
     */
    public DownloadMessagesHeadersCommand getSimpleDownloadMessagesSyncCommand(String accountUuid, String lastRevision, Integer limit, String revisionMin) {
        return getDownloadMessagesHeadersSyncCommand(accountUuid, lastRevision, limit, null, revisionMin);
    }

    /**
     * Every header sync variant constructs its command here, so the argument order is set in one
     * place.
     */
    private static DownloadMessagesHeadersCommand getDownloadMessagesHeadersSyncCommand(String accountUuid, String lastRevision, Integer limit, List<String> additionalConditions, String revisionMin) {
        return new DownloadMessagesHeadersCommand(accountUuid, lastRevision, limit, additionalConditions, revisionMin);
    }

    public GetMessagesIdsCommand getGetMessagesAfterIdsSyncCommand(String accountUuid, String lastRevision, Long lastRefresh, String revisionMin) {
        // Takes a single after-date condition string, not a list; because of string concatenation,
        // a null lastRefresh becomes "mail.internaldate.after:null".
        return new GetMessagesIdsCommand(accountUuid, lastRevision, DATE_AFTER_CONDITION_NAME + lastRefresh, revisionMin);
    }

    /**
     * Returns null when the account id is unknown; the account is only checked here and is not
     * passed to the command.
     */
    public CompletableCommand getUpdateFolderSyncStateCommand(FolderProviderClient folderProviderClient, long accountId, long folderId, boolean notify) {
        Account account = getAccount(accountId);
        return account != null ? new UpdateFolderStateRestCommand(folderProviderClient, folderId, notify) : null;
    }

    /**
     * Package-private; LoadMoreMailsCommand in this package calls it once for each account it
     * loads more mail for.
     */
    CompletableCommand getLoadMoreMailsRestCommand(MailSyncer mailSyncer, Account account, FolderProviderClient folderProviderClient, long folderId, boolean isUnifiedInboxFolderId) {
        return new LoadMoreMailsRestCommand(mailSyncer, account, folderProviderClient, folderId, isUnifiedInboxFolderId);
    }

    /**
     * Builds a new decrypt command on each call, with no caching.
     */
    public DecryptMailCommand createDecryptMailCommand(long mailId, String encryptedText) {
        return new DecryptMailCommand(mailId, encryptedText);
    }

}
