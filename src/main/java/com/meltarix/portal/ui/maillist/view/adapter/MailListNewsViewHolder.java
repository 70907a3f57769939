/*
 * Row holder for news items that reuses the inbox ad holder's construction and binding, and only
 * swaps the date field for a fixed news label.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.graphics.Typeface;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.data.MailListItem;

import de.web.mobile.android.mail.R;

public class MailListNewsViewHolder extends MailListInboxAdViewHolder {

    public MailListNewsViewHolder(View itemView,
                           Typeface regularTypeface,
                           Typeface lightTypeface,
                           Picasso picasso,
                           MailListItemActions actions,
                           ContactBadgeHelper contactBadgeHelper) {

        super(itemView, regularTypeface, lightTypeface, picasso, actions, contactBadgeHelper);
    }

    @Override
    public void bind(MailListItem mailListItem, MailListAdapterFolderUpdate mailModel,
                     ContactBadgeAnimationDetails contactBadgeAnimationDetails) {
        super.bind(mailListItem, mailModel, contactBadgeAnimationDetails);
        // Runs after super.bind, so the label replaces whatever date text the inherited binding
        // wrote into txtDate.
        txtDate.setText(R.string.news_label);
    }

}
