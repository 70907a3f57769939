package com.meltarix.portal.ui.maildetails;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Shared stateless instance, so the private constructor allows no others.
 */
public final class AttachmentsLoadedFunction implements Function<List, List> {
    public static final AttachmentsLoadedFunction INSTANCE = new AttachmentsLoadedFunction();

    private AttachmentsLoadedFunction() {
    }

    @Override
    public final List apply(List attachments) throws Exception {
        // Runs the view model's step on the list and passes the same list on
        MailViewFragmentViewModel._lambda$loadAttachments$26(attachments);
        return attachments;
    }
}
