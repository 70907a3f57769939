package com.meltarix.portal.commands.mail.rest;

import android.database.CursorWrapper;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.attachment.Attachment;
import com.meltarix.portal.ui.attachment.AttachmentConverter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * This command works like a composite. It uses a list of inline attachments from a mail and
 * executes other commands to download the attachments from the server.
 *
 */
public class DownloadInlineAttachmentsCommand{
    @Inject
    AttachmentProviderClient attachmentProviderClient;
    @Inject
    CommandFactory commandFactory;

    private final long mailId;
    private final long accountId;

    private final List<Attachment> inlineAttachmentsToDownload = new ArrayList<>();

    /**
     * The constructor runs a database query through initAttachmentList, so it should not be called
     * on the main thread.
     */
    public DownloadInlineAttachmentsCommand(final long inMailId, final long inAccountId) {
        ComponentProvider.getApplicationComponent().inject(this);

        mailId = inMailId;
        accountId = inAccountId;
        initAttachmentList();
    }

    private void initAttachmentList() {
        CursorWrapper cursor = null;
        try {
            cursor = attachmentProviderClient.getAllInlineAttachments(mailId);

            // A null cursor or an empty cursor gives an empty list, and the Observable then
            // completes without emitting.
            while (cursor != null && cursor.moveToNext()) {
                final Attachment attachment = AttachmentConverter.createFromCursor(cursor);
                // add accountId needed to download the attachment
                attachment.setAccountId(accountId);
                inlineAttachmentsToDownload.add(attachment);
            }

        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * Creates an Observable of the download attachment commands.
     *
     * @return an Observable emitting an optional attachment per download.
     */
    private Observable<Optional<Attachment>> create() {
        // flatMap starts the downloads without waiting for each other, so results may arrive in a
        // different order than the list.
        return Observable.fromIterable(inlineAttachmentsToDownload)
                .flatMap((Attachment attachment) ->
                    commandFactory.createDownloadAttachmentCommand(attachment)
                );
    }


    /**
     * Subscribes on an IO thread and observes on the main thread.
     *
     * @return the download results, or the first error encountered.
     */
    public Observable<Optional<Attachment>> asyncObservable() {
        // Because of subscribeOn, downloads start on the IO scheduler, while observeOn delivers
        // every emission and error on the Android main thread.
        return create()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
