/*
 * Starts the inline-attachment download command for one mail and subscribes the caller's callbacks
 * to the command's async observable.
 */
package com.meltarix.portal.helper;

import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.mail.rest.DownloadInlineAttachmentsCommand;
import com.meltarix.portal.ui.attachment.Attachment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import javax.inject.Inject;

public class InlineAttachmentDownloader {

    @Inject
    public InlineAttachmentDownloader() {
    }
    /**
     * Subscribing starts the work at once. The returned Disposable must be disposed to stop
     * further callbacks. Note that subscribe takes onError before onComplete, the reverse of this
     * method's parameter order.
     */
    public Disposable downloadInlineAttachments(long accountId, long mailId, Consumer<Optional<Attachment>> onNext,
                                                Action onComplete, Consumer<Throwable> onError) {
         return new DownloadInlineAttachmentsCommand(accountId, mailId).asyncObservable()
                .subscribe(onNext,onError,onComplete);
    }
}
