package com.meltarix.portal.trackandtrace.ui.orders;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Receives clicks on an order card in the orders list.
 */
public interface OrderListItemActions {
    /**
     * Called when the related mails of an order are clicked.
     *
     * @param messageIds the message ids of all order related emails.
     */
    void onOrderRelatedMailsClicked(@NonNull List<String> messageIds);
}
