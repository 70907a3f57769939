/*
 * Shows a PCL item inside the mail list by rendering a PCLMessage into the pcllistitem view, which
 * the constructor looks up from the row layout. The generic bind only logs an error, so callers
 * must render through bindPclMessage, which passes the message on with the delegate and the
 * optional callback.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.view.View;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.ui.PCLActionCallback;
import com.meltarix.android.pcl.ui.PCLActionDelegate;
import com.meltarix.android.pcl.ui.PCLItemView;
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.data.MailListItem;

import de.web.mobile.android.mail.R;

import timber.log.Timber;

public class MailPCLListItemViewHolder extends MailListViewHolder {

    private PCLActionDelegate pclActionDelegate;
    private PCLItemView pclItemView;
    private final PCLActionCallback pclActionCallback;

    /**
     * Delegates to the full constructor without an action callback, so the item view is given null
     * for it.
     */
    public MailPCLListItemViewHolder(View itemView, PCLActionDelegate actionDelegate) {
        this(itemView, actionDelegate, null);
    }

    public MailPCLListItemViewHolder(View itemView, PCLActionDelegate actionDelegate,
                                     PCLActionCallback actionCallback) {
        super(itemView);
        pclItemView = itemView.findViewById(R.id.pcllistitem);
        pclActionDelegate = actionDelegate;
        pclActionCallback = actionCallback;
    }

    @Override
    public void bind(MailListItem mailListItem, MailListAdapterFolderUpdate mailListAdapter,
                     ContactBadgeAnimationDetails contactBadgeAnimationDetails) {
        // Logs at error level and renders nothing, leaving the row showing whatever it last held.
        Timber.e("You should not call bind in the MailPCLListItemViewHolder, "
                + "but bindPclMessage()");
    }

    public void bindPclMessage(PCLMessage pclMessage) {
        pclItemView.setPCLMessage(pclActionDelegate, pclMessage, pclActionCallback);
    }

    /**
     * Hides only the looked-up PCL item view, not the holder's whole row view.
     */
    public void hideView() {
        pclItemView.hide();
    }

}
