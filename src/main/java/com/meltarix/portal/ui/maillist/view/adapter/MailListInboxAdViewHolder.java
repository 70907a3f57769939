/*
 * Binds an inbox advertisement into a mail-list row. It fills sender, subject and preview, puts an
 * advertisement label where the date goes, styles the text by read state, loads a round avatar or
 * a seal icon with Picasso, and reports each display through MailListItemActions. bind is the
 * entry point and stores the item in currentItem, so the click listeners made here read whichever
 * item the recycled row holds when tapped. When the ad has an opt-out URI, a runnable posted to
 * the images container's parent widens that container's touch area and attaches its click handler
 * once layout has run.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.meltarix.portal.android.lib.util.DeviceUtils;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.contactview.CircleTransform;
import com.meltarix.portal.ui.contactview.ContactBadge;
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.data.MailListInboxAdItem;
import com.meltarix.portal.ui.maillist.data.MailListItem;

import de.web.mobile.android.mail.R;

public class MailListInboxAdViewHolder extends MailListViewHolder {

    private final Context context;
    private final Typeface regularTypeface;
    private final Typeface lightTypeface;
    private final Picasso picasso;
    private final MailListItemActions mailListItemActions;
    private final ContactBadgeHelper contactBadgeHelper;

    private TextView txtFrom;
    private TextView txtSubject;
    private TextView txtPreview;
    private ImageView trustedSeal;
    private ImageView trustedBrand;
    private View iconNMAImageView;
    protected TextView txtDate;

    private View imagesContainer;

    private final int contactBadgeSize;
    private ContactBadge contactBadge;

    /**
     * Read by the row and brand click lambdas at click time, so rebinding a recycled holder
     * redirects those clicks to the new item without replacing the listeners.
     */
    private MailListInboxAdItem currentItem;

    public MailListInboxAdViewHolder(
            View view,
            Typeface regularTypeface,
            Typeface lightTypeface,
            Picasso picasso,
            MailListItemActions mailListItemActions,
            ContactBadgeHelper contactBadgeHelper) {
        super(view);
        this.regularTypeface = regularTypeface;
        this.lightTypeface = lightTypeface;
        this.context = view.getContext();
        this.picasso = picasso;
        this.mailListItemActions = mailListItemActions;
        this.contactBadgeHelper = contactBadgeHelper;
        initViews(view);
        // Pixel size used both to resize the loaded avatar and to size the character fallback
        // drawable, keeping the two the same size.
        contactBadgeSize = view.getResources().getDimensionPixelSize(R.dimen.mail_list_contact_badge_size);
    }

    private void initViews(View view) {
        txtFrom = (TextView) view.findViewById(R.id.txtFrom);
        txtSubject = (TextView) view.findViewById(R.id.txtSubject);
        txtPreview = (TextView) view.findViewById(R.id.txtMessage);
        trustedSeal = (ImageView) view.findViewById(R.id.trustedSeal);
        trustedBrand = (ImageView) view.findViewById(R.id.trustedBrand);
        iconNMAImageView = view.findViewById(R.id.iconNMAImageView);
        txtDate = (TextView) view.findViewById(R.id.txtDate);
        imagesContainer = view.findViewById(R.id.images_container);
        contactBadge = (ContactBadge) view.findViewById(R.id.contact_badge);
    }

    @Override
    public void bind(MailListItem item, MailListAdapterFolderUpdate updateBehaviour, ContactBadgeAnimationDetails contactBadgeAnimationDetails) {
        // The adapter must route only MailListInboxAdItem here; any other MailListItem fails this
        // cast with a ClassCastException.
        MailListInboxAdItem adsMailListItem = (MailListInboxAdItem) item;
        currentItem = adsMailListItem;
        // The position is read when the click happens, so it matches the row's current place in
        // the adapter rather than its place at bind time.
        itemView.setOnClickListener(v -> mailListItemActions.itemClicked(currentItem, getAdapterPosition()));
        String trustedSealSrc = adsMailListItem.getIconUri();
        txtSubject.setText(adsMailListItem.getSubject());
        txtPreview.setText(adsMailListItem.getPreviewText());
        // Resets clickability a previous opt-out ad may have set on this recycled row; it must run
        // before decorateNMAMessage, which sets it back to true when this ad has an opt-out URI.
        imagesContainer.setClickable(false);
        decorateNMAMessage(adsMailListItem, contactBadgeAnimationDetails);
        // The seal shows only when there is an icon URI and no avatar URI; for example, icon "a"
        // with an empty avatar shows the seal, while any avatar hides it, because the contact
        // badge then carries the sender picture.
        if (!TextUtils.isEmpty(trustedSealSrc) && TextUtils.isEmpty(adsMailListItem.getAvatarIconUri())) {
            trustedSeal.setVisibility(View.VISIBLE);
            // Percent-escapes in the stored URI are decoded before loading, and fit() scales the
            // image to the seal view's measured size.
            RequestCreator request = picasso.load(Uri.decode(trustedSealSrc));
            request.fit();
            request.noFade();
            request.into(trustedSeal);
        } else {
            // Hiding the seal here clears one left over from an earlier bind of this recycled row.
            trustedSeal.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every bind, so inboxAdDisplayed is reported again each time a recycled row is
     * rebound to an ad.
     */
    private void decorateNMAMessage(MailListInboxAdItem adsMailListItem, ContactBadgeAnimationDetails contactBadgeAnimationDetails) {
        trustedBrand.setVisibility(View.GONE);
        decorateReadUnreadStatus(!adsMailListItem.isRead());
        txtFrom.setVisibility(View.VISIBLE);
        txtFrom.setText(adsMailListItem.getSender());
        mailListItemActions.inboxAdDisplayed(adsMailListItem);
        // The bold default typeface set next overrides the date typeface chosen in
        // decorateReadUnreadStatus, while the read or unread date colour set there stays.
        txtDate.setText(R.string.advertisement_label);
        txtDate.setTypeface(null, Typeface.BOLD);
        // With an opt-out URI the icon is shown, the images container becomes clickable, and its
        // touch area is widened; without one, only the icon is hidden.
        if (TextUtils.isEmpty(adsMailListItem.getOptOutUri())) {
            iconNMAImageView.setVisibility(View.GONE);
        } else {
            iconNMAImageView.setVisibility(View.VISIBLE);
            imagesContainer.setClickable(true);
            expandTrustedBrandTouchArea();
        }
        decorateContactBadge(adsMailListItem);
        contactBadge.setVisibility(View.VISIBLE);
        // With null details the badge's flip state is left as it was.
        if (contactBadgeAnimationDetails != null) {
            contactBadge.decideFlip(false, contactBadgeAnimationDetails.isShowingRear(), contactBadgeAnimationDetails.getShouldAnimate());
        }
    }

    /**
     * Unread rows use the regular typeface with bold sender and subject and the unread colours;
     * read rows use the light typeface, normal weight and the read colours.
     */
    private void decorateReadUnreadStatus(boolean isUnreadMessage) {
        if (isUnreadMessage) {
            txtPreview.setTypeface(regularTypeface, Typeface.NORMAL);
            txtFrom.setTypeface(regularTypeface, Typeface.BOLD);
            txtSubject.setTypeface(regularTypeface, Typeface.BOLD);
            txtSubject.setTextColor(context.getResources().getColor(R.color.mailUnreadSubjectColor));
            txtDate.setTypeface(regularTypeface, Typeface.BOLD);
            txtDate.setTextColor(context.getResources().getColor(R.color.mailUnreadDateColor));
        } else {
            txtPreview.setTypeface(lightTypeface, Typeface.NORMAL);
            txtFrom.setTypeface(lightTypeface, Typeface.NORMAL);
            txtSubject.setTypeface(lightTypeface, Typeface.NORMAL);
            txtSubject.setTextColor(context.getResources().getColor(R.color.mailReadSubjectColor));
            txtDate.setTypeface(regularTypeface, Typeface.NORMAL);
            txtDate.setTextColor(context.getResources().getColor(R.color.mailReadDateColor));
        }
    }

    /**
     * Posting defers the work until after layout, so the hit rect is measured from real bounds; a
     * non-View parent gets no delegate. Setting the delegate replaces any other TouchDelegate the
     * parent had.
     */
    private void expandTrustedBrandTouchArea() {
        ViewParent viewParent = imagesContainer.getParent();
        if (viewParent instanceof View) {
            View parentView = (View) viewParent;
            parentView.post(new TouchAreaDelegatorRunnable(context, parentView));
        }
    }

    private void loadPictureToContactBadge(String imageUrl, Drawable previousLoadedDrawable) {
        // An empty URL becomes null so Picasso starts no request and leaves the placeholder, the
        // character drawable, in the badge.
        RequestCreator requestCreator = picasso.load(TextUtils.isEmpty(imageUrl) ? null : imageUrl);
        requestCreator.resize(contactBadgeSize, contactBadgeSize);
        requestCreator.transform(new CircleTransform());
        requestCreator.noFade();
        // The same drawable serves as placeholder and error image, so the initials stay visible
        // while loading and if the load fails.
        requestCreator.placeholder(previousLoadedDrawable);
        requestCreator.error(previousLoadedDrawable);
        requestCreator.into(contactBadge.getFrontImage());
    }

    private void decorateContactBadge(MailListInboxAdItem item) {
        // The fallback is drawn from the sender and contact colour at badge size.
        loadPictureToContactBadge(item.getAvatarIconUri(),
                contactBadgeHelper.generateCharacterDrawable(item.getSender(), item.getContactColor(), contactBadgeSize));
    }

    private class TouchAreaDelegatorRunnable implements Runnable {
        private final Context context;
        private final View parentView;

        TouchAreaDelegatorRunnable(Context context, View parentView) {
            this.context = context;
            this.parentView = parentView;
        }

        @Override
        public void run() {
            Rect brandRect = new Rect();
            // The hit rect is the container's bounds in the parent's coordinates, the space
            // TouchDelegate expects.
            imagesContainer.getHitRect(brandRect);
            // 20 dp in pixels; at a density of 2.0 this is 40 px.
            int BRAND_TOUCH_AREA_EXPANSION = DeviceUtils.dpToPx(context, 20.0F);
            // The area reaches up to the parent's top and grows sideways and downward; with 40 px,
            // a hit rect (100, 30, 148, 78) becomes (60, 0, 188, 118).
            brandRect.top = 0;
            brandRect.right += BRAND_TOUCH_AREA_EXPANSION;
            brandRect.left -= BRAND_TOUCH_AREA_EXPANSION;
            brandRect.bottom += BRAND_TOUCH_AREA_EXPANSION;
            TouchDelegate touchDelegate = new TouchDelegate(brandRect, imagesContainer);
            parentView.setTouchDelegate(touchDelegate);

            // The handler reads currentItem when tapped, so it follows later rebinds.
            imagesContainer.setOnClickListener(v -> mailListItemActions.inboxAdTrustedBrandClicked(currentItem));
        }
    }
}
