/*
 * Turns mail actions such as delete, mark unread, star, spam, move, empty folder, save draft,
 * refresh and list folders into Intents that carry a COMMAND code and extras, then passes each
 * Intent with that same code to OperationEnqueuer. Each public method supplies a lambda that fills
 * a fresh Intent, and one of three private enqueueCommand overloads runs it as a task through
 * rxCommandExecutor. The account-id overload enqueues only if preferences still return the account
 * for that id. The Set overload first turns the Long set into a long[]. The overload without an
 * account enqueues with no check. The three dependencies are filled by the constructor through the
 * application component, so they are set before any method can be called.
 */
package com.meltarix.portal.service;

import android.content.Intent;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.helper.PrimitivesUtils;
import com.meltarix.portal.injection.ComponentProvider;

import dagger.Reusable;

import io.reactivex.internal.functions.Functions;

import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Builds command intents and hands them to the {@link OperationEnqueuer}.
 */
@Reusable
public class PersistentCommandEnqueuer {

    /**
     * Command codes. Every enqueue path passes the same code both as the COMMAND extra and as the
     * operation id given to enqueueOperation.
     */
    public static final int LIST_FOLDERS = 21;
    public static final int DELETE_MESSAGE = 3;
    public static final int SET_UNREAD = 4;
    public static final int TOGGLE_STAR = 6;
    public static final int SET_SPAM = 7;
    public static final int MOVE_MESSAGES = 8;
    public static final int SAVE_DRAFTS = 26;
    public static final int EMPTY_FOLDER = 39;
    public static final int PROCESS_PENDING_COMMANDS = 25;
    public static final int SET_ANSWERED = 32;
    public static final int SET_FORWARDED = 31;
    public static final int DELETE_PENDING_HIDDEN = 38;
    public static final int PUSH_REFRESH = 42;
    public static final int REFRESH_FOLDER = 80;
    public static final int NO_COMMAND = -1;

    public static final long DEFAULT_VALUE = -123;

    /**
     * Extra keys. Note that MESSAGES_IDS is the string "MESSAGES_IDs" with a lowercase final s, so
     * readers must look it up through the constant rather than by typing the name.
     */
    public static final String ACCOUNT_UID = "ACCOUNT_UID";
    public static final String ACCOUNT_ID = "ACCOUNT_ID";

    public static final String COMMAND = "COMMAND";
    public static final String MESSAGE_ID = "MESSAGE_ID";
    public static final String MESSAGES_IDS = "MESSAGES_IDs";
    public static final String NEW_UNREAD_STATE = "NEW_UNREAD_STATE";
    public static final String NEW_STAR_STATE = "NEW_STAR_STATE";
    public static final String IS_SPAM = "IS_SPAM";
    public static final String TARGET_FOLDER_ID = "TARGET_FOLDER_ID";
    public static final String FOLDER_ID = "FOLDER_ID";
    public static final String FOLDER_NAME = "FOLDER_NAME";
    public static final String IS_REFRESH_REMOTE = "IS_REFRESH_REMOTE";
    public static final String SKIP_MOVE_TO_TRASH = "SKIP_MOVE_TO_TRASH";
    public static final String FOLDER_TYPE = "FOLDER_TYPE";
    @Inject
    Preferences preferences;
    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    OperationEnqueuer operationEnqueuer;

    /**
     * Starts at -1, the same value as NO_COMMAND, and resetLastCommandInfo puts it back there.
     */
    private int lastCommandInfo = -1;

    @Inject
    public PersistentCommandEnqueuer() {
        // Injection happens inside the constructor, so the fields are filled even when the class
        // is built with a plain new.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * After a reset this returns true only for NO_COMMAND, because -1 is stored.
     */
    public boolean lastCommandEquals(int command){
        return lastCommandInfo == command;
    }

    public void resetLastCommandInfo(){
        this.lastCommandInfo = -1;
    }


    public void deleteMessageById(long accountId, long messageId) {
        // The two-argument form always sends SKIP_MOVE_TO_TRASH as false, so the extra is never
        // absent on this path.
        deleteMessageById(accountId, messageId, false);
    }

    public void deleteMessageById(long accountId, long messageId, boolean shouldSkip) {
        // Deleting one message puts a single long under MESSAGE_ID, not the MESSAGES_IDS array
        // that the batch delete uses.
        enqueueCommand(accountId, DELETE_MESSAGE, intent -> {
            intent.putExtra(COMMAND, DELETE_MESSAGE);
            intent.putExtra(MESSAGE_ID, messageId);
            intent.putExtra(SKIP_MOVE_TO_TRASH, shouldSkip);
            return intent;
        });
    }

    public void deleteMessageById(Set<Long> messageSet) {
        // The batch delete runs no account check and sets no SKIP_MOVE_TO_TRASH extra, so that key
        // is absent for it.
        enqueueCommand(messageSet, DELETE_MESSAGE, (intent, selectedItems) -> {

            intent.putExtra(COMMAND, DELETE_MESSAGE);
            intent.putExtra(MESSAGES_IDS, selectedItems);

            return intent;
        });
    }

     public void toggleUnread(long accountId, long messageId, boolean isRead) {
        enqueueCommand(accountId, SET_UNREAD, intent -> {
            intent.putExtra(COMMAND, SET_UNREAD);
            // The single id is wrapped in a one-element array, so readers see the same
            // MESSAGES_IDS shape as the Set variant. The isRead argument is stored unchanged under
            // NEW_UNREAD_STATE.
            intent.putExtra(MESSAGES_IDS, new long[]{messageId});
            intent.putExtra(NEW_UNREAD_STATE, isRead);
            return intent;
        });
    }

    public void toggleUnread(Set<Long> selectedSet, boolean newIsRead) {
        enqueueCommand(selectedSet, SET_UNREAD, (intent, selectedItems) -> {
            intent.putExtra(COMMAND, SET_UNREAD);
            intent.putExtra(MESSAGES_IDS, selectedItems);
            intent.putExtra(NEW_UNREAD_STATE, newIsRead);
            return intent;
        });
    }

    public void toggleStar(Set<Long> selectedSet, boolean newIsStar) {
        enqueueCommand(selectedSet, TOGGLE_STAR, (intent, selectedItems) -> {
            intent.putExtra(COMMAND, TOGGLE_STAR);
            intent.putExtra(MESSAGES_IDS, selectedItems);
            intent.putExtra(NEW_STAR_STATE, newIsStar);
            return intent;
        });
    }

    public void toggleStar(long accountId, long messageId, boolean isStar) {
        enqueueCommand(accountId, TOGGLE_STAR, intent -> {
            intent.putExtra(COMMAND, TOGGLE_STAR);
            // The same one-element wrapping is used here as in toggleUnread, so single-message and
            // batch star commands carry identical extras.
            intent.putExtra(MESSAGES_IDS, new long[]{messageId});
            intent.putExtra(NEW_STAR_STATE, isStar);
            return intent;
        });
    }

    public void setSpam(Set<Long> selectedSet, boolean newIsSpam) {
        enqueueCommand(selectedSet, PersistentCommandEnqueuer.SET_SPAM, (intent, selectedItems) -> {
            intent.putExtra(COMMAND, PersistentCommandEnqueuer.SET_SPAM);
            intent.putExtra(MESSAGES_IDS, selectedItems);
            intent.putExtra(IS_SPAM, newIsSpam);
            return intent;
        });
    }

    public void setSpam(long accountId, long messageId, boolean newIsSpam) {
        enqueueCommand(accountId, PersistentCommandEnqueuer.SET_SPAM, intent -> {
            intent.putExtra(COMMAND, PersistentCommandEnqueuer.SET_SPAM);
            // Like the Set form, but the account must still exist for the command to be enqueued.
            intent.putExtra(MESSAGES_IDS, new long[]{messageId});
            intent.putExtra(IS_SPAM, newIsSpam);
            return intent;
        });
    }

    public void moveMessages(Set<Long> selectedSet, long destFolderId) {
        // A null or empty set, or the destination -200L, logs a warning and returns without
        // enqueuing. For example, moveMessages({5, 9}, -200L) stops here.
        if ( selectedSet == null || selectedSet.isEmpty() || destFolderId == -200L) {
            Timber.w("move selected messages failed, incorrect parameters");
            return;
        }
        enqueueCommand(selectedSet, MOVE_MESSAGES, (intent, selectedItems) -> {
            intent.putExtra(COMMAND, MOVE_MESSAGES);
            intent.putExtra(TARGET_FOLDER_ID, destFolderId);
            intent.putExtra(MESSAGES_IDS, selectedItems);
            return intent;
        });
    }

   /**
    * The folder's account is found from the folder when the command is turned into an operation.
    */
   public void emptyFolder(long folderId, int folderType) {
        // Goes through the overload without an account, so no account lookup or check happens
        // before enqueuing.
        enqueueCommand(EMPTY_FOLDER, intent -> {
            intent.putExtra(COMMAND, EMPTY_FOLDER);
            intent.putExtra(FOLDER_ID, folderId);
            intent.putExtra(FOLDER_TYPE, folderType);
            return intent;
        });
    }

    public void saveDraft(Account account, long messageId) {
        enqueueCommand(SAVE_DRAFTS, intent -> {
            intent.putExtra(COMMAND, SAVE_DRAFTS);
            // account.getUuid() is read inside the task, so a null account fails when the task
            // runs, not at this call.
            intent.putExtra(ACCOUNT_UID, account.getUuid());
            intent.putExtra(MESSAGE_ID, messageId);
            return intent;
        });
    }

    public void processPendingCommands(String accountUid) {
        // The account is passed by uid string and is not looked up here.
        enqueueCommand(PROCESS_PENDING_COMMANDS, intent -> {
            intent.putExtra(COMMAND, PROCESS_PENDING_COMMANDS);
            intent.putExtra(ACCOUNT_UID, accountUid);
            return intent;
        });
    }

    public void markMailAsAnswered(long accountId, long messageId) {
        // Only MESSAGE_ID is sent. The account id is used for the existence check alone and is not
        // put in the Intent.
        enqueueCommand(accountId, SET_ANSWERED, intent -> {
            intent.putExtra(COMMAND, SET_ANSWERED);
            intent.putExtra(MESSAGE_ID, messageId);
            return intent;
        });
    }

    public void markMailAsForwarded(long accountId, long messageId) {
        enqueueCommand(accountId, SET_FORWARDED, intent -> {
            intent.putExtra(COMMAND, SET_FORWARDED);
            intent.putExtra(MESSAGE_ID, messageId);
            return intent;
        });
    }

    public void queueRefresh(long accountId, long folderId) {
        enqueueCommand(accountId, PUSH_REFRESH, intent -> {
            intent.putExtra(COMMAND, PUSH_REFRESH);
            // Unlike markMailAsAnswered, the account id is also written into the Intent as
            // ACCOUNT_ID.
            intent.putExtra(ACCOUNT_ID, accountId);
            intent.putExtra(FOLDER_ID, folderId);
            return intent;
        });
    }

    public void listFolders(long accountId, boolean forceFetchRemote) {
        enqueueCommand(accountId, LIST_FOLDERS, intent -> {
            intent.putExtra(COMMAND, LIST_FOLDERS);
            intent.putExtra(ACCOUNT_ID, accountId);
            // forceFetchRemote travels as IS_REFRESH_REMOTE.
            intent.putExtra(IS_REFRESH_REMOTE, forceFetchRemote);
            return intent;
        });
    }

    public void deletePendingHidden(long accountId, long folderId) {
        // This is the one command whose failures the account-id overload logs.
        enqueueCommand(accountId, DELETE_PENDING_HIDDEN, intent -> {
            intent.putExtra(COMMAND, DELETE_PENDING_HIDDEN);
            intent.putExtra(FOLDER_ID, folderId);
            return intent;
        });
    }

    public void refreshFolder(long accountId, long folderId) {
        // The outer execute only schedules enqueueCommand, which submits a second task to the same
        // executor.
        rxCommandExecutor.execute(() -> enqueueCommand(accountId, REFRESH_FOLDER, intent -> {
            intent.putExtra(COMMAND, REFRESH_FOLDER);
            intent.putExtra(FOLDER_ID, folderId);
            intent.putExtra(ACCOUNT_ID, accountId);
            return intent;
        }));
    }

    public void refreshFolder(String accountUuid, String folderName) {
        rxCommandExecutor.execute(() -> {
            // The uuid is resolved inside the task. An unknown uuid enqueues nothing, and a known
            // one is looked up again by id in the account-id overload.
            final Account account = preferences.getAccount(accountUuid);
            if (account != null) {
                enqueueCommand(account.getId(), REFRESH_FOLDER, intent -> {
                    intent.putExtra(COMMAND, REFRESH_FOLDER);
                    intent.putExtra(FOLDER_NAME, folderName);
                    intent.putExtra(ACCOUNT_ID, account.getId());
                    return intent;
                });
            }
        });
    }

    /**
     * Whatever Intent the listener returns is enqueued with no validation.
     */
    private void enqueueCommand(int commandId, OnCommandIntentCreatedListener onCommandIntentCreatedListener) {
            rxCommandExecutor.execute(() -> {
                        // The Intent has no component or action and carries only the extras the
                        // listener adds.
                        final Intent intent = onCommandIntentCreatedListener.onCommandIntentCreated(new Intent());
                        operationEnqueuer.enqueueOperation(intent, commandId);
                    }
            );
    }

    interface OnCommandIntentCreatedListener {
        Intent onCommandIntentCreated(Intent intent);
    }

    private void enqueueCommand(Set<Long> selectedSet, int commandId, OnCommandIntentCreatedWithIdsListener onCommandIntentCreatedWithIdsListener) {
        // The Set is converted to long[] inside the task, so its contents are read when the task
        // runs, not when the public method is called.
        rxCommandExecutor.execute(() -> {
                    enqueueInNewQueue(commandId, onCommandIntentCreatedWithIdsListener, PrimitivesUtils.toPrimitiveArray(selectedSet));
                });
    }

    private void enqueueInNewQueue(int commandId, OnCommandIntentCreatedWithIdsListener onCommandIntentCreatedWithIdsListener, long[] primitiveArray) {
        // Builds the Intent from a fresh instance plus the id array and enqueues it under
        // commandId.
        final Intent intent = onCommandIntentCreatedWithIdsListener.onCommandIntentCreatedWithIds(new Intent(), primitiveArray);
        operationEnqueuer.enqueueOperation(intent, commandId);
    }

    private void enqueueCommand(long accountId, int commandId, OnCommandIntentCreatedListener onCommandIntentCreatedListener) {
            // The account check runs inside the task. A missing account drops the command
            // silently, and the completion callback does nothing.
            rxCommandExecutor.execute(() -> {
                if (preferences.getAccount(accountId) != null) {
                    final Intent intent = onCommandIntentCreatedListener.onCommandIntentCreated(new Intent());
                    operationEnqueuer.enqueueOperation(intent, commandId);
                }
            }, Functions.EMPTY_ACTION, throwable -> {
                // Errors from any other command reach this handler but produce no log.
                if (commandId == DELETE_PENDING_HIDDEN) {
                    Timber.e(throwable, "Deletion of hidden mails failed");
                }
            });
    }

    interface OnCommandIntentCreatedWithIdsListener {
        Intent onCommandIntentCreatedWithIds(Intent intent, long[] selectedItems);
    }

}
