/*
 * Translates between app-level identifiers such as account UIDs, message IDs and folder paths and
 * numeric database row IDs by querying the account, mail and folder provider clients. Each lookup
 * returns a fixed sentinel or null when nothing matches, so callers must check for those values
 * because no exception is raised. It also supplies date and time formats that follow the device
 * settings seen through the injected Context. The constructor fills the fields from the
 * application component, and this must happen before the time format is read.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.database.Cursor;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import java.text.DateFormat;

import javax.inject.Inject;

public class ConversionHelper {

    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    AccountProviderClient accountProviderClient;
    @Inject
    Context context;

    private final DateFormat timeFormat;

    /**
     * Not a singleton: each call builds a new helper that injects itself.
     */
    public static ConversionHelper getInstance() {
        return new ConversionHelper();
    }

    /**
     * Injection has to run first because getTimeFormat needs the injected context. The time format
     * is captured once here, while getDateFormat reads the setting on every call.
     */
    @Inject
    public ConversionHelper() {
        ComponentProvider.getApplicationComponent().inject(this);
        this.timeFormat = android.text.format.DateFormat.getTimeFormat(context);
    }

    public long getAccountId(String accountUid) {
        // -333 is returned when no account row matches the UID.
        long accountColumnId = -333;
        Cursor accountCursors = null;
        try {
            accountCursors = accountProviderClient.getAccount(accountUid);
            if (accountCursors != null && accountCursors.moveToFirst()) {
                int columnIndex = accountCursors.getColumnIndex("_id");
                accountColumnId = accountCursors.getLong(columnIndex);
            }
        } finally {
            Io.closeQuietly(accountCursors);
        }
        return accountColumnId;
    }

    public long getMailId(String messageId, long accountId) {
        // -444 is returned when no mail matches the message ID in that account; only the _id
        // column is requested.
        long mailColumnId = -444;
        String columnToQuery = "_id";
        Cursor mailCursor = null;
        try {
            mailCursor = mailProviderClient.getMailCursor(accountId, messageId, new String[]{columnToQuery});
            if (mailCursor != null && mailCursor.moveToFirst()) {
                int columnIndex = mailCursor.getColumnIndex(columnToQuery);
                mailColumnId = mailCursor.getLong(columnIndex);
            }
        } finally {
            Io.closeQuietly(mailCursor);
        }
        return mailColumnId;
    }

    /**
     * get Account uid
     *
     * @param accountId account id, -100 for the unified account
     * @return Accounts uid
     */
    public String getAccountUid(long accountId) {
        String accountUid = null;
        // -100 maps to a fixed unified-account UID string without any query; other IDs give null
        // when no row matches.
        if (accountId == -100) {
            accountUid = "com.meltarix.portal.ui.database.MailProvider.unified_account";
        } else {
            Cursor accountCursors = null;
            try {
                accountCursors = accountProviderClient.getAccount(accountId);
                if (accountCursors != null && accountCursors.moveToFirst()) {
                    int columnIndex = accountCursors.getColumnIndex("uid");
                    accountUid = accountCursors.getString(columnIndex);
                }
            } finally {
                Io.closeQuietly(accountCursors);
            }
        }
        return accountUid;
    }

    /**
     * Both overloads return -300 when no folder matches the remote ID or path.
     */
    public long getFolderId(long accountId, long folderRemoteId) {
        MailFolder mailFolder = folderProviderClient.getMailFolder(accountId, folderRemoteId);
        long folderId = -300;
        if (mailFolder != null) {
            folderId = mailFolder.getId();
        }
        return folderId;
    }

    public long getFolderId(long accountId, String folderPath) {
        MailFolder mailFolder = folderProviderClient.getMailFolder(accountId, folderPath);
        long folderId = -300;
        if (mailFolder != null) {
            folderId = mailFolder.getId();
        }
        return folderId;
    }

    /**
     * Returns the path of the folder the client returns for the account, or null when it returns
     * none.
     */
    public String getFolderPath(long accountId) {
        MailFolder mailFolder = folderProviderClient.getMailFolder(accountId);
        String folderId = null;
        if (mailFolder != null) {
            folderId = mailFolder.getPath();
        }
        return folderId;
    }

    public DateFormat getDateFormat() {
        return android.text.format.DateFormat.getDateFormat(context);
    }

    public DateFormat getTimeFormat() {
        return timeFormat;
    }
}
