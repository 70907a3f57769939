/*
 * Builds REST mail command objects on request, so callers get commands through an injected
 * instance instead of constructing them directly. Each method only constructs and returns a
 * command and never runs it. The two injected collaborators are held for the life of the instance.
 * They are passed on only to the mark-as-spam command, while the other commands receive just
 * accounts, account identifiers, message ids, paths and flags.
 */
package com.meltarix.portal.core.controller.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.mail.rest.DeleteMessagesCommand;
import com.meltarix.portal.commands.mail.rest.DownloadMessageRFCHeaderCommand;
import com.meltarix.portal.commands.mail.rest.EmptySpamOrTrashFolderCommand;
import com.meltarix.portal.commands.mail.rest.GetSpamSettingCommand;
import com.meltarix.portal.commands.mail.rest.MarkAsSpamCommand;
import com.meltarix.portal.commands.mail.rest.MoveMessagesRestCommand;
import com.meltarix.portal.commands.mail.rest.SetFlagRestCommand;
import com.meltarix.portal.commands.mail.rest.UploadDraftCommand;
import com.meltarix.portal.core.Flag;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.Reusable;

import java.util.List;
import javax.inject.Inject;

/**
 * Dagger's Reusable scope lets the container hand out a cached instance or a new one; the class
 * keeps no per-call state, so callers see the same behaviour either way.
 */
@Reusable
public class CommandsProvider {

    private final MailCommunicatorProvider mailCommunicatorProvider;
    private final MailProviderClient mailProviderClient;

    @Inject
    public CommandsProvider(MailCommunicatorProvider mailCommunicatorProvider, MailProviderClient mailProviderClient) {
        this.mailCommunicatorProvider = mailCommunicatorProvider;
        this.mailProviderClient = mailProviderClient;
    }


    /**
     * The account is reduced to its UUID and the arguments are reordered for the command's
     * constructor as (uuid, uids, flag, setFlag), so setFlag ends up last rather than second.
     */
    public SetFlagRestCommand getSetFlagCommand(Account account, boolean setFlag, Flag flag, String[] uids) throws CommandException {
        return new SetFlagRestCommand(account.getUuid(), uids, flag, setFlag);
    }

    /**
     * Takes a raw account id and an int folder type instead of an Account, and passes the type to
     * the command unchecked.
     */
    public EmptySpamOrTrashFolderCommand getDeleteAllMailsInFolderRestCommand(long accountId, int type) throws CommandException {
        return new EmptySpamOrTrashFolderCommand(accountId, type);
    }

    /**
     * Unlike the flag command, this one hands over the whole Account together with the permanent
     * switch.
     */
    public DeleteMessagesCommand getDeleteMessagesCommand(Account account, List<String> clientIds, boolean permanent) throws CommandException {
        return new DeleteMessagesCommand(account, clientIds, permanent);
    }

    public MoveMessagesRestCommand getMoveMessagesCommand(String sourcePath, long sourceAccountId, List<String> clientIds) throws CommandException {
        return new MoveMessagesRestCommand(sourcePath, sourceAccountId, clientIds);
    }

    public UploadDraftCommand getUploadDraftCommand(Account account, long messageId) throws CommandException {
        return new UploadDraftCommand(account, messageId);
    }

    /**
     * Passes the account's numeric id, not its UUID as the flag command does.
     */
    public GetSpamSettingCommand getSpamSettingCommand(Account account) {
        return new GetSpamSettingCommand(account.getId());
    }

    /**
     * The one method here that uses the injected fields, passing the communicator provider and the
     * provider client ahead of the account and ids.
     */
    public MarkAsSpamCommand getMarkAsSpamCommand(Account account, List<String> clientIds) {
        return new MarkAsSpamCommand(mailCommunicatorProvider, mailProviderClient, account, clientIds);
    }

    public DownloadMessageRFCHeaderCommand getDownloadMessageRFCHeaderCommand(long accountId, long messageId) {
        return new DownloadMessageRFCHeaderCommand(accountId, messageId);
    }
}
