/*
 * Binds one mail row of the mail list to a MailListMailItem. bind wires click and long-press
 * handling and fills the subject and preview, then decorateMessage applies the date, the sender or
 * recipient line, the trusted logo and seal, encryption, attachment, priority, read state, star,
 * selection background and contact badge. Images are loaded with Picasso. A contact picture URI
 * missing from the helper's cache is looked up on an io thread and applied on the main thread.
 * Pending lookups and loads are released through disposeResources, and instances come only from
 * the nested Builder, which rejects missing required collaborators.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import com.meltarix.portal.android.mail.types.FolderTypes;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.mail.trusteddialog.TrustedConfiguration;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.contactview.CircleTransform;
import com.meltarix.portal.ui.contactview.ContactBadge;
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.MailListAction;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.view.MailListAttachmentView;
import com.meltarix.portal.ui.maillist.view.MailListAttachmentViewInterface;
import com.meltarix.portal.ui.utils.MailTimeFormatter;

import de.web.mobile.android.mail.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

@SuppressWarnings({"PMD.GodClass", "PMD.TooManyMethods"})
public class MailListMailViewHolder extends MailListViewHolder {

    // Separator placed between the to label and the first address group in computeSender;
    // COMMA_DIVIDER joins any later groups.
    private static final String DIVIDER = " ";
    private static final String COMMA_DIVIDER = ", ";
    private final MailListItemActions mailListItemActions;
    private final ContactBadgeHelper contactBadgeHelper;
    private final Context context;
    private final Picasso picasso;
    private final Typeface regularTypeface;
    private final Typeface lightTypeface;
    // Resource id of the theme's selectableItemBackground, restored as the content background
    // whenever the row is not selected; it is 0 if the theme does not resolve the attribute.
    private final int rippleResourceId;
    // Badge edge length in pixels, used both for the generated initials drawable and to resize
    // loaded contact pictures.
    private final int contactBadgeSize;
    private final MailTimeFormatter mailTimeFormatter;
    private TextView txtFrom;
    private TextView txtSubject;
    private View content;
    private TextView txtPreview;
    private ImageView imgAttachmentIcon;
    private ImageView imgStarredIcon;
    private ImageView trustedSeal;
    private ImageView trustedBrand;
    private ImageView imgInboxAdIcon;
    private ImageView imgIsEncrypted;
    private ImageView imgAnsweredIcon;
    private ImageView imgForwardedIcon;
    private TextView txtDate;
    private ContactBadge contactBadge;
    private ImageView draftSyncIcon;
    private ImageView priorityIcon;
    private TextView folderNameTextView;
    private MailListAttachmentView inlineAttachmentsView;
    // Chooses between inline attachment previews and the plain attachment icon. It is read during
    // each bind, so setShowAttachmentsInMailList affects only binds made after it is called; it
    // defaults to false.
    private boolean showAttachmentsInMailList;

    // Subscription of the most recent asynchronous contact picture lookup; each new lookup
    // overwrites it, and disposeResources disposes it.
    private Disposable contactUriDisposable;

    private MailListActionProvider mailListActionProvider;
    private MailListAttachmentView.ClickListener mailListAttachmentViewClickListener;
    // Gesture detector recreated on each bind when the context does not implement
    // MailListItemActions; the touch listener feeds it every event.
    private GestureDetectorCompat detector;
    private final int itemSelectedColor;

    private MailListMailViewHolder(View itemView,
                           MailTimeFormatter mailTimeFormatter,
                           Typeface regularTypeface,
                           Typeface lightTypeface,
                           Picasso picasso,
                           MailListItemActions mailListItemActions,
                           ContactBadgeHelper contactBadgeHelper,
                           MailListActionProvider mailListActionProvider,
                           MailListAttachmentView.ClickListener mailListAttachmentViewClickListener,
                           @Nullable
                                   MailListAttachmentViewInterface mailListAttachmentViewInterface) {
        super(itemView);
        this.picasso = picasso;
        this.mailTimeFormatter = mailTimeFormatter;
        this.regularTypeface = regularTypeface;
        this.lightTypeface = lightTypeface;
        this.context = itemView.getContext();
        this.mailListItemActions = mailListItemActions;
        this.contactBadgeHelper = contactBadgeHelper;
        this.mailListActionProvider = mailListActionProvider;
        this.mailListAttachmentViewClickListener = mailListAttachmentViewClickListener;
        // initViews must run before the attachments interface is set, because it is what assigns
        // inlineAttachmentsView.
        initViews(itemView);
        if (mailListAttachmentViewInterface != null) {
            inlineAttachmentsView.setContainersInterface(mailListAttachmentViewInterface);
        }
        // Resolves the theme's selectable background; the TypedArray is recycled right after
        // reading its single value at index 0.
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
        rippleResourceId = a.getResourceId(0, 0);
        a.recycle();

        contactBadgeSize = itemView.getResources().getDimensionPixelSize(R.dimen.mail_list_contact_badge_size);
        itemSelectedColor = ContextCompat.getColor(context, R.color.mail_list_item_selected_color);
    }

    // Looks up each child view by id once per holder; the casts rely on the layout's ids having
    // those view types, or a ClassCastException is thrown here.
    private void initViews(View itemView) {
        txtFrom = (TextView) itemView.findViewById(R.id.txtFrom);
        txtSubject = (TextView) itemView.findViewById(R.id.txtSubject);
        content = itemView.findViewById(R.id.content_of_mailitem);
        txtPreview = (TextView) itemView.findViewById(R.id.txtMessage);
        trustedSeal = (ImageView) itemView.findViewById(R.id.trustedSeal);
        trustedBrand = (ImageView) itemView.findViewById(R.id.trustedBrand);

        imgStarredIcon = (ImageView) itemView.findViewById(R.id.imgStarredIcon);
        imgInboxAdIcon = (ImageView) itemView.findViewById(R.id.imgNMAIcon);

        imgAttachmentIcon = (ImageView) itemView.findViewById(R.id.imgAttachmentIcon);
        imgAnsweredIcon = (ImageView) itemView.findViewById(R.id.imgAnsweredIcon);
        imgForwardedIcon = (ImageView) itemView.findViewById(R.id.imgForwardedIcon);
        draftSyncIcon = (ImageView) itemView.findViewById(R.id.imgSyncFailed);
        priorityIcon = (ImageView) itemView.findViewById(R.id.imgPriorityIcon);
        txtDate = (TextView) itemView.findViewById(R.id.txtDate);
        contactBadge = (ContactBadge) itemView.findViewById(R.id.contactBadge);
        imgIsEncrypted = (ImageView) itemView.findViewById(R.id.pgpIcon);
        folderNameTextView = (TextView) itemView.findViewById(R.id.folderNameTextView);
        inlineAttachmentsView = (MailListAttachmentView) itemView.findViewById(R.id.inlineAttachmentsView);
    }

    @Override
    public void bind(MailListItem mailListItem, MailListAdapterFolderUpdate
            mailListAdapterFolderUpdate,
                        ContactBadgeAnimationDetails contactBadgeAnimationDetails) {

        // Any MailListItem that is not a MailListMailItem fails this cast with a
        // ClassCastException.
        final MailListMailItem item = (MailListMailItem) mailListItem;

        // Listeners are replaced on every bind so they capture the current item;
        // getAdapterPosition is read at click time, not at bind time.
        itemView.setOnClickListener(v -> mailListItemActions.itemClicked(item, getAdapterPosition()));
        // When the hosting context itself implements MailListItemActions, a standard long-click
        // listener reports the long press; otherwise a gesture detector is attached through the
        // touch listener.
        if (itemView.getContext() instanceof MailListItemActions) {
            itemView.setOnLongClickListener(v -> {
                mailListItemActions.itemLongPressed(item, getAdapterPosition());
                return true;
            });
        } else {
            MailListLongPressGestureDetector mailListLongPressGestureDetector = new
                    MailListLongPressGestureDetector(MailListMailViewHolder.this, item);
            detector = new GestureDetectorCompat(itemView.getContext(), (mailListLongPressGestureDetector));
            // Returning false leaves the event unconsumed, so the normal click listener still
            // fires alongside the detector.
            itemView.setOnTouchListener((v, event) -> {
                detector.onTouchEvent(event);
                return false;
            });
        }

        txtSubject.setText(item.getSubject());

        // A getPreviewDownloaded value of 2 shows the not-downloaded placeholder string instead of
        // the preview text.
        if (item.getPreviewDownloaded() == 2) {
            txtPreview.setText(R.string.mail_view_preview_not_downloaded);
        } else {
            txtPreview.setText(item.getPreview());
        }

        imgAnsweredIcon.setVisibility(item.isAnswered() ? View.VISIBLE : View.GONE);
        imgForwardedIcon.setVisibility(item.isForwarded() ? View.VISIBLE : View.GONE);
        // Any non-zero sync status shows the sync-failed icon; only 0 hides it.
        draftSyncIcon.setVisibility(item.getSyncStatus() == 0 ? View.GONE : View.VISIBLE);

        // Must run before the star check below: decorateMessage makes the star visible, and the
        // check then hides it when the folder's actions lack STAR.
        decorateMessage(item, mailListAdapterFolderUpdate.getFolderType(), contactBadgeAnimationDetails);

        List<MailListAction> supportedActions =
                mailListActionProvider.getListOfSupportedActions(mailListAdapterFolderUpdate.getFolderType());

        if (supportedActions.contains(MailListAction.STAR)) {
            imgStarredIcon.setVisibility(View.VISIBLE);
        } else {
            imgStarredIcon.setVisibility(View.GONE);
        }
    }

    private void decorateMessage(MailListMailItem item, int folderType, ContactBadgeAnimationDetails animationDetails) {

        final boolean isStarred = item.isStarred();
        final boolean isSelected = item.isSelected();

        // Formatted against the current time, so the shown text for the same mail can change
        // between binds.
        txtDate.setText(mailTimeFormatter.format(item.getInternalDate(), System.currentTimeMillis()));

        // The inbox ad icon is hidden for mail rows.
        imgInboxAdIcon.setVisibility(View.GONE);

        boolean encrypted = isMailEncrypted(item.getPgpType());

        // In sent and drafts folders the from line is built from the recipients instead, see
        // getSender.
        decorateTrustedMail(getSender(item, folderType), item.getTrustedConfiguration());
        decorateEncryptedStatus(encrypted);
        decorateAttachmentStatus(encrypted, item);
        decoratePriorityStatus(item.getPriority());
        decorateReadUnreadStatus(item.isUnread());
        decoratePreviewText(item.isUnread(), encrypted);

        // Made visible here and possibly hidden again by bind after this method returns, depending
        // on the folder's supported actions.
        imgStarredIcon.setVisibility(View.VISIBLE);
        int starResId = isStarred ? R.drawable.ic_star_selected : R.drawable.ic_star_unselected;
        imgStarredIcon.setImageResource(starResId);

        // The listener captures isStarred as it is now and requests its negation.
        setStarredClickListener(item, isStarred);

        // Recomputed on each bind because the delegate's rectangle depends on current view
        // positions.
        expandClickableTouchAreas();

        // Selected rows get a solid selection color; unselected rows get the ripple background
        // back, undoing a previous selection on a reused row.
        content.setSelected(isSelected);
        if (!isSelected) {
            content.setBackgroundResource(rippleResourceId);
        } else {
            content.setBackgroundColor(itemSelectedColor);
        }

        decorateContactBadge(item, folderType);
        contactBadge.setVisibility(View.VISIBLE);
        // Without animation details no flip decision is made for the badge.
        if (animationDetails != null) {
            contactBadge.decideFlip(isSelected, animationDetails.isShowingRear(),
                    animationDetails.getShouldAnimate());
        }

        setCheckboxClickListener(item);

        showFolderNameIfGiven(item.getMailFolderName());
    }

    // Shows either the trusted sender logo in place of the sender text, or the plain sender text,
    // then separately shows or hides the trusted seal. If the logo fails to load, the error
    // callback falls back to the sender text. Success needs no action, since the logo is already
    // visible and txtFrom is INVISIBLE, which keeps its layout space.
    private void decorateTrustedMail(String sender, TrustedConfiguration configuration) {
        if (configuration.shouldShowTrustedSenderNameLogo()) {
            txtFrom.setVisibility(View.INVISIBLE);
            trustedBrand.setVisibility(View.VISIBLE);

            // The logo URL is percent-decoded before loading; fit scales it to the measured size
            // of trustedBrand.
            RequestCreator trustedBrandRequest = picasso.load(Uri.decode(configuration.getTrustedSenderNameLogoUrl()));
            trustedBrandRequest.fit();
            trustedBrandRequest.noFade();
            trustedBrandRequest.into(trustedBrand, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                    txtFrom.setVisibility(View.VISIBLE);
                    trustedBrand.setVisibility(View.GONE);
                    txtFrom.setText(sender);
                }
            });
        } else {
            trustedBrand.setVisibility(View.GONE);
            txtFrom.setVisibility(View.VISIBLE);
            txtFrom.setText(sender);
        }

        if (configuration.getShouldShowTrustedSeal()) {
            trustedSeal.setVisibility(View.VISIBLE);

            RequestCreator trustedSeal = picasso.load(Uri.decode(configuration.getTrustedSealUrl()));
            trustedSeal.fit();
            trustedSeal.noFade();
            trustedSeal.into(this.trustedSeal);
        } else {
            trustedSeal.setVisibility(View.GONE);
        }
    }

    // Substring match: null counts as not encrypted, and any value containing pgp/inline or
    // pgp/mime counts as encrypted.
    private boolean isMailEncrypted(String pgpType) {
        return pgpType != null && (pgpType.contains("pgp/inline") || pgpType.contains("pgp/mime"));
    }

    private void decorateEncryptedStatus(boolean encrypted) {
        imgIsEncrypted.setVisibility(encrypted ? View.VISIBLE : View.GONE);
    }

    public void setShowAttachmentsInMailList(boolean showAttachmentsInMailList) {
        this.showAttachmentsInMailList = showAttachmentsInMailList;
    }

    // Encrypted mails hide both attachment indicators. Otherwise the flag picks the mode: when it
    // is off, the icon shows if the item reports attachments; when it is on, the icon is hidden
    // and the inline view shows only for a non-empty attachment list.
    private void decorateAttachmentStatus(boolean encrypted, MailListMailItem item) {
        if (encrypted) {
            imgAttachmentIcon.setVisibility(View.GONE);
            inlineAttachmentsView.setVisibility(View.GONE);
        } else {
            if (!showAttachmentsInMailList) {
                imgAttachmentIcon.setVisibility(item.getHasAttachments() ? View.VISIBLE : View.GONE);
                inlineAttachmentsView.setVisibility(View.GONE);
            } else {
                List<MailListAttachmentView.DataItem> attachments = item.getAttachments();
                boolean inlineAttachmentsAvailable = attachments.size() > 0;
                imgAttachmentIcon.setVisibility(View.GONE);
                if (inlineAttachmentsAvailable) {
                    inlineAttachmentsView.setVisibility(View.VISIBLE);
                    inlineAttachmentsView.setAttachments(attachments, item.getId(),
                            mailListAttachmentViewClickListener);
                } else {
                    inlineAttachmentsView.setVisibility(View.GONE);
                }
            }
        }
    }

    // Priority 1 shows the important icon and 5 the unimportant icon; any other value hides the
    // icon.
    private void decoratePriorityStatus(int priority) {
        if (priority == 1) {
            priorityIcon.setImageResource(R.drawable.ic_mail_list_important);
            priorityIcon.setVisibility(View.VISIBLE);
        } else if (priority == 5) {
            priorityIcon.setImageResource(R.drawable.ic_mail_list_unimportant);
            priorityIcon.setVisibility(View.VISIBLE);
        } else {
            priorityIcon.setVisibility(View.GONE);
        }
    }

    // Unread rows use the regular typeface in bold for sender, subject and date. Read rows use the
    // light typeface, except the date, which stays regular and only loses bold. Subject and date
    // colors follow the same state.
    private void decorateReadUnreadStatus(boolean isUnread) {
        if (isUnread) {
            folderNameTextView.setTypeface(regularTypeface, Typeface.NORMAL);
            txtFrom.setTypeface(regularTypeface, Typeface.BOLD);
            txtSubject.setTypeface(regularTypeface, Typeface.BOLD);
            txtSubject.setTextColor(context.getResources().getColor(R.color.mailUnreadSubjectColor));
            txtDate.setTypeface(regularTypeface, Typeface.BOLD);
            txtDate.setTextColor(context.getResources().getColor(R.color.mailUnreadDateColor));
        } else {
            folderNameTextView.setTypeface(lightTypeface, Typeface.NORMAL);
            txtFrom.setTypeface(lightTypeface, Typeface.NORMAL);
            txtSubject.setTypeface(lightTypeface, Typeface.NORMAL);
            txtSubject.setTextColor(context.getResources().getColor(R.color.mailReadSubjectColor));
            txtDate.setTypeface(regularTypeface, Typeface.NORMAL);
            txtDate.setTextColor(context.getResources().getColor(R.color.mailReadDateColor));
        }
    }

    // Preview weight follows the read state like the other texts, and encrypted mails render it in
    // italic.
    private void decoratePreviewText(boolean isUnread, boolean isEncrypted) {
        Typeface typeface = isUnread ? regularTypeface : lightTypeface;
        if (isEncrypted) {
            txtPreview.setTypeface(typeface, Typeface.ITALIC);
        } else {
            txtPreview.setTypeface(typeface, Typeface.NORMAL);
        }
    }

    // In sent and drafts folders the badge represents the recipient (getTo) rather than the
    // sender. The generated initials drawable is shown at once and reused as placeholder and error
    // image for any picture loaded later.
    private void decorateContactBadge(MailListMailItem item, int folderType) {
        boolean sentOrDraftFolder = folderType == FolderTypes.FOLDER_TYPE_SENT || folderType == FolderTypes.FOLDER_TYPE_DRAFTS;

        String personIdentifier = sentOrDraftFolder ? item.getTo() : item.getSender();
        final Drawable drawable = contactBadgeHelper.generateCharacterDrawable(personIdentifier,
                item.getContactColor(), contactBadgeSize);
        contactBadge.setFrontImageDrawable(drawable);

        String fromEmailAddress = contactBadgeHelper.extractBadgeIdentifier(item, sentOrDraftFolder);

        findBadgePictureUri(fromEmailAddress, item.getTrustedConfiguration(), drawable);
    }

    // A cached URI is loaded right away on the calling thread. On a miss, the helper's lookup runs
    // on the io scheduler and its result is delivered on the main thread, where only a present
    // value replaces the initials drawable. An absent result leaves the initials in place.
    private void findBadgePictureUri(String addressText, TrustedConfiguration trustedConfiguration, Drawable drawable) {
        Uri contactPictureUriFromCache = contactBadgeHelper.findCachedContactPictureUri(addressText);

        if (contactPictureUriFromCache == null) {
            contactUriDisposable = Single.fromCallable(() -> {
                Timber.i("Lookup contact picture for %s", addressText);
                return contactBadgeHelper.createContactPictureOptional(addressText, trustedConfiguration);
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(optionalUri -> {
                        if (optionalUri.isPresent()) {
                            Timber.i("Found contact picture uri %s", optionalUri);
                            loadPictureToCheckbox(optionalUri.getValue(), drawable);
                        }
                    });
        } else {
            Timber.i("Found cached contact picture uri %s", contactPictureUriFromCache);
            loadPictureToCheckbox(contactPictureUriFromCache, drawable);
        }
    }

    // Disposes the pending lookup so its result no longer reaches this holder, and cancels Picasso
    // loads into the badge's front image and the trusted brand view.
    @Override
    public void disposeResources() {
        if (contactUriDisposable != null && !contactUriDisposable.isDisposed()) {
            contactUriDisposable.dispose();
        }

        picasso.cancelRequest(contactBadge.getFrontImage());
        picasso.cancelRequest(trustedBrand);
    }

    // A square resize to the badge size followed by a circle crop; the initials drawable shows
    // while loading and stays if loading fails.
    private void loadPictureToCheckbox(Uri contactPictureUri, Drawable drawable) {
        RequestCreator request = picasso.load(contactPictureUri);
        request.resize(contactBadgeSize, contactBadgeSize);
        request.transform(new CircleTransform());
        request.noFade();
        request.placeholder(drawable);
        request.error(drawable);
        request.into(contactBadge.getFrontImage());
    }

    // Same folder rule as decorateContactBadge: sent and drafts show recipients, and every other
    // folder type shows the sender.
    private String getSender(MailListMailItem item, int folderType) {
        if (folderType == FolderTypes.FOLDER_TYPE_SENT || folderType == FolderTypes.FOLDER_TYPE_DRAFTS) {
            return computeSender(item.getTo(), item.getCc(), item.getBcc());
        }
        return item.getSender();
    }

    // Builds the to label followed by recipient names, with a space after the label and commas
    // between groups. For example, to naming A, empty cc and bcc naming B gives label + " " + A +
    // ", " + B. With only bcc set, its names follow the label after a single space; with all three
    // empty, just the label is returned.
    private String computeSender(String to, String cc, String bcc) {
        String sender = context.getString(R.string.message_view_to);

        boolean hasTo = false;
        boolean hasCC = false;
        if (!TextUtils.isEmpty(to)) {
            sender += DIVIDER + Address.getNames(Address.unpack(to));
            hasTo = true;
        }

        if (!TextUtils.isEmpty(cc)) {
            Address[] ccAddress = Address.unpack(cc);
            sender += (hasTo ? COMMA_DIVIDER : DIVIDER) + Address.getNames(ccAddress);
            hasCC = true;
        }

        if (!TextUtils.isEmpty(bcc)) {
            Address[] bccAddress = Address.unpack(bcc);
            sender += (hasTo || hasCC ? COMMA_DIVIDER : DIVIDER) + Address.getNames(bccAddress);
        }
        return sender;
    }

    private void setStarredClickListener(final MailListMailItem item, final boolean starredMailItem) {
        imgStarredIcon.setOnClickListener(v -> mailListItemActions.itemStarredClicked(item, !starredMailItem));
    }

    // Both a tap and a long press on the badge toggle selection, reading item.isSelected() at
    // click time rather than at bind time.
    private void setCheckboxClickListener(MailListMailItem item) {
        contactBadge.setOnClickListener(v -> {
            mailListItemActions.itemChecked(item, !item.isSelected(), getAdapterPosition());
        });

        contactBadge.setOnLongClickListener(v -> {
            mailListItemActions.itemChecked(item, !item.isSelected(), getAdapterPosition());
            return true;
        });
    }

    // An empty name hides the view, so a reused row does not keep a previous folder name.
    private void showFolderNameIfGiven(String folderName) {
        if (!StringUtils.isEmpty(folderName)) {
            folderNameTextView.setVisibility(View.VISIBLE);
            folderNameTextView.setText(folderName);
        } else {
            folderNameTextView.setVisibility(View.GONE);
        }
    }

    // Lets touches in the strip left of the preview text reach the contact badge, which enlarges
    // its tap target.
    private void expandClickableTouchAreas() {
        TouchDelegate touchDelegateCheckboxArea =
                createTouchDelegateForCheckboxArea(content, contactBadge, txtPreview);
        setTouchDelegate(content, touchDelegateCheckboxArea);
    }

    // The rectangle runs from x 0 to the left edge of leftBoundaryViewForArea and covers the
    // parent's full height, using positions from the last layout pass. For example, a preview left
    // edge of 72 px and a content height of 96 px give Rect(0, 0, 72, 96); touches there are
    // forwarded to the badge.
    private TouchDelegate createTouchDelegateForCheckboxArea(View parent, View viewToTouch,
                                                             View leftBoundaryViewForArea) {
        Rect checkboxTouchRect = new Rect(0, 0, leftBoundaryViewForArea.getLeft(), parent.getHeight());
        return new TouchDelegate(checkboxTouchRect, viewToTouch);
    }

    // Reports a long press for the given item at the holder's current adapter position, the same
    // call the long-click listener in bind makes.
    public void setItemLongPressedForCurrentMail(MailListMailItem item) {
        mailListItemActions.itemLongPressed(item, getAdapterPosition());
    }

    // The installation is posted to the view's message queue, so it takes effect after the current
    // call returns rather than immediately.
    private void setTouchDelegate(final View view, final TouchDelegate delegate) {
        view.post(() -> view.setTouchDelegate(delegate));
    }

    // Fluent builder: every setter returns this, and build validates the collected values before
    // constructing the holder.
    public static class Builder {
        private MailListItemActions mailListItemActions;
        private MailListActionProvider mailListActionProvider;
        private View itemView;
        private MailTimeFormatter mailTimeFormatter;
        private Typeface regularTypeface;
        private Typeface lightTypeface;
        private Picasso picasso;
        private ContactBadgeHelper contactBadgeHelper;
        private MailListAttachmentView.ClickListener mailListAttachmentViewClickListener;
        private MailListAttachmentViewInterface mailListAttachmentViewInterface;

        public Builder mailListActionProvider(MailListActionProvider mailListActionProvider) {
            this.mailListActionProvider = mailListActionProvider;
            return this;
        }

        public Builder itemView(View itemView) {
            this.itemView = itemView;
            return this;
        }

        public Builder mailTimeFormatter(MailTimeFormatter mailTimeFormatter) {
            this.mailTimeFormatter = mailTimeFormatter;
            return this;
        }

        public Builder regularTypeface(Typeface regularTypeface) {
            this.regularTypeface = regularTypeface;
            return this;
        }

        public Builder lightTypeface(Typeface lightTypeface) {
            this.lightTypeface = lightTypeface;
            return this;
        }

        public Builder picasso(Picasso picasso) {
            this.picasso = picasso;
            return this;
        }

        public Builder contactBadgeHelper(ContactBadgeHelper contactBadgeHelper) {
            this.contactBadgeHelper = contactBadgeHelper;
            return this;
        }

        public Builder mailListItemActions(MailListItemActions mailListItemActions) {
            this.mailListItemActions = mailListItemActions;
            return this;
        }

        public Builder setAttachmentItemClickListener(MailListAttachmentView.ClickListener mailListAttachmentViewClickListener) {
            this.mailListAttachmentViewClickListener = mailListAttachmentViewClickListener;
            return this;
        }

        public Builder setMailListAttachmentViewInterface(@Nullable
                                                                  MailListAttachmentViewInterface mailListAttachmentViewInterface) {
            this.mailListAttachmentViewInterface = mailListAttachmentViewInterface;
            return this;
        }

        /**
         * Throws IllegalArgumentException when a checked field is null; isBuilderValid checks only
         * itemView, the formatter, both typefaces, picasso, the item actions and the action
         * provider.
         */
        public MailListMailViewHolder build() {
            if (isBuilderValid()) {
                return new MailListMailViewHolder(itemView,
                        mailTimeFormatter,
                        regularTypeface,
                        lightTypeface,
                        picasso,
                        mailListItemActions,
                        contactBadgeHelper,
                        mailListActionProvider,
                        mailListAttachmentViewClickListener,
                        mailListAttachmentViewInterface);
            }
            throw new IllegalArgumentException("Not all fields are set correctly.");
        }

        /**
         * Accumulates the null checks into one flag instead of returning early; the result is true
         * only when all seven checked fields are non-null.
         */
        private boolean isBuilderValid() {
            boolean valid = true;
            valid = itemView != null && valid;
            valid = mailTimeFormatter != null && valid;
            valid = regularTypeface != null && valid;
            valid = lightTypeface != null && valid;
            valid = picasso != null && valid;
            valid = mailListItemActions != null && valid;
            valid = mailListActionProvider != null && valid;
            return valid;
        }

    }
}
