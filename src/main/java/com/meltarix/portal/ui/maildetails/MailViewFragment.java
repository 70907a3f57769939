/*
 * Shows one mail inside a fragment whose host must be a BaseActivity that implements
 * MailViewFragmentCallback. The mail comes from saved state or the arguments, a view model built
 * for it loads the data, and LiveData observers fill the header, a WebView body, the attachment
 * list, the PGP widgets and several dialogs. fragmentMadeVisible is reached only from
 * onCreateOptionsMenu, so creating the menu is the signal that this page is visible: it marks the
 * mail read, reports it to the host and switches body URL loading on. Actions from the options
 * menu, the WebView context menu, the attachment list and the dialogs go to the view model, and
 * many then finish the activity. The flags fragmentVisible, mailBodyShown, isInitialized and
 * inboxAdLoaded, and the attachment adapter, are shared by the observers; all but the first two
 * are reset for each new view.
 */
package com.meltarix.portal.ui.maildetails;

import static com.meltarix.portal.tracking.MailTrackerSections.ATTACHMENTLIST;
import static com.meltarix.portal.tracking.MailTrackerSections.ATTACHMENT_OPENED;
import static com.meltarix.portal.tracking.MailTrackerSections.ATTACHMENT_SAVED_CLOUD;
import static com.meltarix.portal.tracking.MailTrackerSections.MAILVIEW_DELETE;
import static com.meltarix.portal.tracking.MailTrackerSections.MAILVIEW_EXPAND_HEADER;
import static com.meltarix.portal.tracking.MailTrackerSections.MAILVIEW_FORWARD;
import static com.meltarix.portal.tracking.MailTrackerSections.MAILVIEW_MARK_AS_NOT_SPAM;
import static com.meltarix.portal.tracking.MailTrackerSections.MAILVIEW_MARK_AS_SPAM;
import static com.meltarix.portal.tracking.MailTrackerSections.MAILVIEW_MARK_AS_UNREAD;
import static com.meltarix.portal.tracking.MailTrackerSections.MAILVIEW_REPLY;
import static com.meltarix.portal.tracking.MailTrackerSections.MAILVIEW_REPLY_ALL;
import static com.meltarix.portal.tracking.MailTrackerSections.MAILVIEW_REPLY_ALL_FAB;
import static com.meltarix.portal.tracking.MailTrackerSections.MAILVIEW_REPLY_FAB;
import static com.meltarix.portal.tracking.MailTrackerSections.MAILVIEW_SHOW_EXTERNAL_CONTENT;
import static com.meltarix.portal.tracking.MailTrackerSections.MAILVIEW_SHOW_EXTERNAL_CONTENT_ALWAYS;
import static com.meltarix.portal.tracking.MailTrackerSections.MOVE_CLICK_TARGET_FOLDER;
import static com.meltarix.portal.tracking.MailTrackerSections.PERMISSION_FILESYSTEM_MAILVIEW_DENIED;
import static com.meltarix.portal.tracking.MailTrackerSections.PERMISSION_FILESYSTEM_MAILVIEW_GRANTED;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ShareCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.android.pgp.view.dialogs.EnterPasswordDialogFragment;
import com.meltarix.android.pgp.view.dialogs.PublicKeyImportDialogFragment;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.android.mail.trusteddialog.TrustedConfiguration;
import com.meltarix.portal.cloud.SlimErrorType;
import com.meltarix.portal.cloud.SmartDriveActivityHelper;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.event.PublicKeyAttachmentEvent;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.helper.contacts.Contacts;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.MessageType;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTrackerHelper;
import com.meltarix.portal.smartinbox.newsletter.NewsletterSmartViewFragment;
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderCallback;
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderFragment;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity;
import com.meltarix.portal.tracking.InboxAdTrackerHelper;
import com.meltarix.portal.tracking.MailTrackerHelper;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.attachment.bottomview.AttachmentItemClickListener;
import com.meltarix.portal.ui.attachment.bottomview.AttachmentItemDecorator;
import com.meltarix.portal.ui.attachment.bottomview.AttachmentListItemRepresentation;
import com.meltarix.portal.ui.attachment.bottomview.AttachmentRecyclerViewAdapter;
import com.meltarix.portal.ui.attachment.bottomview.SaveToFileIconState;
import com.meltarix.portal.ui.attachment.preview.AttachmentGalleryActivity;
import com.meltarix.portal.ui.attachment.preview.AttachmentSaveToCloudEvent;
import com.meltarix.portal.ui.contactview.CircleTransform;
import com.meltarix.portal.ui.dialog.AskToSendDispositionConfirmationDialogFragment;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment;
import com.meltarix.portal.ui.dialog.ConfirmDeleteMessageDialogFragment;
import com.meltarix.portal.ui.dialog.ConfirmDeletePreferences;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInShowHelper;
import com.meltarix.portal.ui.maildetails.mailheader.RfcHeaderDialogFragment;
import com.meltarix.portal.ui.maildetails.viewitem.AskForPasswordViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.DecryptionErrorViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.InboxAdViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.LoadingViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.MailBodyItem;
import com.meltarix.portal.ui.maildetails.viewitem.MailViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.PgpSignatureViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.PublicKeyImportWidgetItem;
import com.meltarix.portal.ui.maildetails.viewitem.SmartInboxMailType;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.pgp.ActivatePGPOnMobileDialogFragment;
import com.meltarix.portal.util.ColoredSnackbar;
import com.meltarix.portal.util.viewmodel.EventObserver;

import dagger.Lazy;

import de.web.mobile.android.mail.R;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Shows a single mail with its header, body and attachments.
 */
public class MailViewFragment extends Fragment implements ScrollNotifier.ScrollListener,
        AskToSendDispositionConfirmationDialogFragment.ConfirmationCallback,
        ChooseFolderDialogFragment.OnFolderChosenInterface, UnsubscribeNewsletterConsentCallback,
        MenuItem.OnMenuItemClickListener, NewsletterSmartViewFragment.NewsletterSmartViewCallback,
        AttachmentItemClickListener, ConfirmDeleteMessageDialogFragment.OnDeleteDialogListener,
        PublicKeyImportDialogFragment.Listener, SmartInboxHeaderCallback {

    /**
     * MIME type passed to every loadDataWithBaseURL call here, for the decryption error body, the
     * plain text body and the inbox ad body.
     */
    public static final String CONTENT_TYPE = "text/html";

    /**
     * Character encoding passed with CONTENT_TYPE to each loadDataWithBaseURL call.
     */
    private static final String ENCODING = "utf-8";

    /**
     * Prefix of the smart inbox child fragment tag, with the mail UID appended.
     * initSmartInboxView, onSmartHeaderLiveData, mailDisplayedToUser and mailScrolledAway must all
     * build the same string, or their lookups will miss the child.
     */
    private static final String SMART_VIEW_FRAGMENT_TAG = "SMART_VIEW_FRAGMENT_TAG_";

    /**
     * Key used both in the fragment arguments and in the saved instance state, so onViewCreated
     * can read the mail from either bundle.
     */
    private static final String MAIL_OBJECT = "MailViewFragment.Mail";

    /**
     * Has two roles: in the arguments it carries the initial loadMailBodies flag, and in the saved
     * state it records whether scheduleWebViewLoadingUrl had already turned body loading on.
     */
    private static final String MAIL_BODY_SHOWN_KEY = "MailViewFragment.MailBodyShown";

    /**
     * Together with UNSTYLED_FONT_SIZE, gives the ratio that configureWebView applies to the
     * WebView's default text zoom.
     */
    private static final int DESIRED_FONT_SIZE = 14;

    private static final int UNSTYLED_FONT_SIZE = 13;

    /**
     * Request code for the storage permission request. onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Scheme prefix checked by isFileUri. The check uses startsWith, so any scheme that begins
     * with these letters counts as a file URI.
     */
    private static final String FILE_SCHEME = "file";

    /**
     * Request code for NewsletterLegalInfoActivity. An OK result with this code makes
     * onActivityResult dismiss the open opt-in bottom sheet.
     */
    private static final int NEWSLETTER_LEGAL_ACTIVITY_REQ_CODE = 667;

    @Inject
    CommandFactory commandFactory;

    /**
     * Injected Context, used instead of the host activity for intents, clipboard access, the
     * package manager and the brand lookup.
     */
    @Inject
    Context context;

    @Inject
    ContactBadgeHelper contactBadgeHelper;

    @Inject
    Preferences preferences;

    /**
     * Wrapped in Dagger's Lazy, so the sanitizer is only created when sanitizeHitResultUri first
     * calls get().
     */
    @Inject
    Lazy<WebViewHitResultUrlSanitizer> webViewHitResultUrlSanitizer;

    @Inject
    Contacts contacts;

    @Inject
    NewsletterOptInTrackerHelper newsletterOptInTrackerHelper;

    @Inject
    FeatureManager featureManager;

    @Inject
    MailComposeStarter mailComposeStarter;

    @Inject
    SmartInboxViewFragmentFactory smartInboxViewFragmentFactory;

    @Inject
    MailModuleTracker trackerHelper;

    @Inject
    ConfirmDeletePreferences confirmDeletePreferences;

    @Inject
    NewsletterOptInShowHelper newsletterOptInShowHelper;

    private TextView labelSubject;

    private TextView senderTextView;

    private TextView fromView;

    private TextView replyToView;

    private TextView labelTimestamp;

    /**
     * The mail body view. Its timer is scheduled in onResume and cancelled in onPause, and
     * configureWebView registers it for the context menu.
     */
    private MessageWebView webView;
    private ImageView pgpIconView;

    private QuickContactBadge contactPicture;

    private TextView showDetailsText;

    private Button attachmentsButton;
    private TextView txtMailEmptyText;

    private ImageView trustedSealView;
    private ImageView priorityIcon;

    private ImageView trustedLogoView;

    private View signatureDivider;

    private TextView txtSignature;

    private RelativeLayout layMVFRoot;

    private MessageScrollView scrollView;

    private LinearLayout loadingView;
    private TextView loadingTextView;

    /**
     * Captured in onPrepareOptionsMenu and null until the menu has been prepared, which is why
     * initInboxAdViews checks it before hiding the star.
     */
    private MenuItem menuItemStar;

    /**
     * While false, body URIs are not loaded into the WebView. scheduleWebViewLoadingUrl sets it to
     * true, and it is restored from saved state, after which displayBody and initInboxAdViews load
     * the bodies themselves.
     */
    private boolean mailBodyShown = false;

    /**
     * Makes loadInboxAdBody load the ad HTML once per view. onDestroyView resets it.
     */
    private boolean inboxAdLoaded = false;

    /**
     * Lets initMail fill the header only on the first mail item emitted to a view. onDestroyView
     * resets it so that a recreated view is filled again.
     */
    private boolean isInitialized;

    private TextView toView;

    private ViewGroup toViewGroup;

    private ViewGroup replyToViewGroup;

    private TextView ccView;

    private ViewGroup ccViewGroup;

    private TextView bccView;

    private ViewGroup bccViewGroup;

    private ViewGroup detailsView;

    private View showMailRfcHeadersView;

    private Button acceptKeyButton;

    private TextView pgpInvitationText;

    private View keyImportProgress;

    private View keyImportLockImage;

    private ViewGroup keyImportRequest;

    private CoordinatorLayout coordinatorLayout;

    /**
     * Set in onAttach, which throws if the host does not implement the interface. After that it
     * receives the onMailLoaded reports.
     */
    private MailViewFragmentCallback activityCallback;

    private Button showExternalContentView;
    private Button showExternalContentAlwaysView;

    private RecyclerView attachmentRecyclerView;

    /**
     * Created lazily by setupAttachmentRecyclerView and set to null in onDestroyView, so that each
     * new view gets an adapter attached to its own RecyclerView.
     */
    private AttachmentRecyclerViewAdapter attachmentsAdapter;

    private View attachmentsSeparator;

    /**
     * Set to true only in fragmentMadeVisible and never set back to false here. It gates the
     * onMailLoaded reports, the opt-in sheet and the password dialog.
     */
    private boolean fragmentVisible = false;

    /**
     * Set when a password request arrives while the fragment is not visible. fragmentMadeVisible
     * then calls loadMail again.
     */
    private boolean loadWhenFragmentBecomesVisible = false;

    private FloatingActionButton replyButton;

    /**
     * Starts true. mailDisplayedToUser sets it to false when the smart inbox child is not there
     * yet, and onSmartHeaderLiveData delivers the pending onPageVisible once it adds the child,
     * then sets it back to true.
     */
    private boolean onPageVisibleHandled = true;

    /**
     * Created in initializeViewModel, which runs from onViewCreated. Most methods here dereference
     * it, so they rely on a view having been created.
     */
    private MailViewFragmentViewModel mailViewModel;
    /**
     * Set by the star action before invalidateOptionsMenu, so the onCreateOptionsMenu that follows
     * is not taken as the fragment becoming visible. It is cleared straight after that check.
     */
    private boolean menuAction = false;
    /**
     * Holds the last opt-in sheet created. onPause dismisses it when the activity is finishing,
     * and onActivityResult dismisses it when the legal info screen returns OK.
     */
    private NewsletterPermissionBottomSheet newsletterOptInBottomSheet;

    /**
     * Create a new MailViewFragment.
     *
     * @param mail           The mail to display
     * @param loadMailBodies Whether the mail content should be loaded
     * @return The finished MailViewFragment
     */
    public static MailViewFragment newInstance(final Mail mail, final boolean loadMailBodies) {
        MailViewFragment fragment = new MailViewFragment();
        Bundle args = new Bundle();
        // The arguments survive recreation, but onViewCreated reads the saved state first and uses
        // the arguments only when there is no saved state.
        args.putParcelable(MAIL_OBJECT, mail);
        args.putBoolean(MAIL_BODY_SHOWN_KEY, loadMailBodies);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because the injected fields are used from onCreateView on.
        ComponentProvider.getApplicationComponent().inject(this);
        setHasOptionsMenu(true);

        // Checked after injection and setHasOptionsMenu. Any host that is not a BaseActivity makes
        // onCreate throw.
        if (getActivity() instanceof BaseActivity) {
            return;
        }
        throw new IllegalStateException("add this callback to an Activity which extends from BaseActivity!");
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        // Failing here stops an unsuitable host at attach time, so activityCallback is non-null
        // for the rest of the fragment's life.
        if (activity instanceof MailViewFragmentCallback) {
            activityCallback = (MailViewFragmentCallback) activity;
        } else {
            throw new IllegalStateException("add this callback to an Activity which implements MailViewFragmentCallback!");
        }
    }

    private void initializeViewModel(Mail currentMessage) {
        MailViewFragmentViewModelFactory factory = new MailViewFragmentViewModelFactory(currentMessage);
        // The provider is scoped to this fragment, so after recreation it returns the existing
        // view model and the factory's mail is only used when the view model is first created.
        mailViewModel = new ViewModelProvider(this, factory).get(MailViewFragmentViewModel.class);

        // Every observer uses the view lifecycle owner, so each is removed when the view is
        // destroyed and registered again on the next onViewCreated. This must run after
        // onCreateView, because the observers use the bound views.
        mailViewModel.getMailLiveData().observe(getViewLifecycleOwner(), this::displayMail);
        mailViewModel.getInboxAdLiveData().observe(getViewLifecycleOwner(), this::initInboxAdViews);
        mailViewModel.getKeyImportWidgetLiveData().observe(getViewLifecycleOwner(), this::handleKeyImportWidget);
        mailViewModel.getMessageLiveData().observe(getViewLifecycleOwner(), stringId -> {
            Timber.v("getMessageLiveData: %s", getString(stringId));
            ColoredSnackbar.make(coordinatorLayout, stringId, Snackbar.LENGTH_LONG).show();
        });
        mailViewModel.getMailBodyItem().observe(this.getViewLifecycleOwner(), this::displayBody);
        mailViewModel.getPgpSignatureLiveData().observe(getViewLifecycleOwner(), this::displayPgpSignature);
        mailViewModel.getLoadExternalContent().observe(getViewLifecycleOwner(), this::setLoadExternalContent);
        mailViewModel.getLoadExternalContentView().observe(getViewLifecycleOwner(), showExternalContentView::setVisibility);
        mailViewModel.getLoadExternalContentAlwaysView().observe(getViewLifecycleOwner(), showExternalContentAlwaysView::setVisibility);
        mailViewModel.getDispositionNotification().observe(getViewLifecycleOwner(), this::showDispositionNotification);
        mailViewModel.getDispositionNotificationHandledLiveData().observe(getViewLifecycleOwner(), this::showDispositionNotificationHandled);
        // These streams are observed through EventObserver, so each handler receives the event's
        // content instead of the raw LiveData value.
        mailViewModel.getUnsubscribeUriEvent().observe(getViewLifecycleOwner(), new EventObserver<>(this::openUnsubscribeChromeTab));
        mailViewModel.getSaveAttachmentToFileStatusLiveData().observe(getViewLifecycleOwner(), new EventObserver<>(this::handleSaveAttachmentToFileStatus));
        mailViewModel.getSaveToCloudLiveData().observe(getViewLifecycleOwner(), new EventObserver<>(this::openSaveToCloudDialog));
        mailViewModel.getAttachmentErrorLiveData().observe(getViewLifecycleOwner(), new EventObserver<>(this::displayAttachmentErrorMessage));
        mailViewModel.getAttachmentsLiveData().observe(getViewLifecycleOwner(), this::setupAttachmentRecyclerView);
        mailViewModel.getPgpKeyImportLiveData().observe(getViewLifecycleOwner(), new EventObserver<>(this::handlePgpKeyImportEvent));
        mailViewModel.getSmartHeaderInfoLiveData().observe(getViewLifecycleOwner(), new EventObserver<>(this::onSmartHeaderLiveData));
        // The signature divider follows the loading indicator. A text id of zero or less clears
        // the label instead of calling setText with that id; for example, 0 leaves the label
        // empty.
        mailViewModel.getLoadingViewLiveData().observe(getViewLifecycleOwner(), item -> {
            loadingView.setVisibility(item.getShowLoading() ? View.VISIBLE : View.GONE);
            signatureDivider.setVisibility(item.getShowLoading() ? View.VISIBLE : View.GONE);
            if (item.getLoadingViewText() > 0) {
                loadingTextView.setText(item.getLoadingViewText());
            } else {
                loadingTextView.setText("");
            }
        });
        mailViewModel.getDecryptionErrorLiveData().observe(getViewLifecycleOwner(), item -> {
            ColoredSnackbar.make(coordinatorLayout, item.getErrorMessage(), Snackbar.LENGTH_INDEFINITE)
                    .show();
            webView.setVisibility(View.VISIBLE);
            webView.loadDataWithBaseURL("http://", item.getMessageBody(), CONTENT_TYPE, ENCODING, null);
        });
        mailViewModel.getAskForPasswordViewItemLiveData().observe(this.getViewLifecycleOwner(), this::onAskForPrivateKeyPassword);
        // The emitted value is not used. Any emission opens the PGP activation dialog for the
        // account of the mail this view model was built with.
        mailViewModel.getAskForPgpActivationView().observe(getViewLifecycleOwner(), activate -> {
            ActivatePGPOnMobileDialogFragment.newInstance(currentMessage.getAccountId(), context).show(this.getChildFragmentManager(),
                    "ActivatePGPOnMobileDialogFragment");
        });
        // Gives the new view model the fragment's visibility flag. The flag outlives view
        // recreation, but the observers do not.
        mailViewModel.setFragmentVisible(fragmentVisible);
    }

    private void handleKeyImportWidget(PublicKeyImportWidgetItem item) {
        // The hidden state is INVISIBLE, so the widget keeps its space. onCreateView starts it as
        // GONE until the first emission.
        if (item.getShowKeyWidget()) {
            keyImportRequest.setVisibility(View.VISIBLE);
        } else {
            keyImportRequest.setVisibility(View.INVISIBLE);
        }

        // While a key is loading, the progress view takes the lock image's place.
        if (item.isKeyLoading()) {
            keyImportLockImage.setVisibility(View.INVISIBLE);
            keyImportProgress.setVisibility(View.VISIBLE);
        } else {
            keyImportLockImage.setVisibility(View.VISIBLE);
            keyImportProgress.setVisibility(View.INVISIBLE);
        }
        // The invitation text is rebuilt on every emission, using the sender name from the item.
        pgpInvitationText.setText(getString(R.string.pgp_invitation_text, item.getKeySender()));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Restarts the web view timer that onPause cancels.
            webView.scheduleTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Decryption is cancelled on every pause, not only when the activity finishes.
        mailViewModel.cancelDecryption();
        if (webView != null) {
            webView.cancelTimer();
        }

        // The opt-in sheet is dismissed only when the activity is finishing. Its dismiss listener
        // is cleared first, so no listener runs for this dismissal made by the code.
        if (newsletterOptInBottomSheet != null && requireActivity().isFinishing()) {
            newsletterOptInBottomSheet.setOnDismissListener(null);
            newsletterOptInBottomSheet.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the per-view state, so the next view for this fragment fills the header again,
        // reloads the ad body and gets a fresh adapter.
        scrollView.removeScrollListener(this);
        isInitialized = false;
        inboxAdLoaded = false;
        attachmentsAdapter = null;
    }

    @Override
    public void onNotifierScroll(final int top) {
        Rect rect = new Rect();
        scrollView.offsetDescendantRectToMyCoords(layMVFRoot, rect);

    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the mail the view model holds now, together with mailBodyShown. onViewCreated
        // reads both back before it looks at the arguments.
        outState.putParcelable(MAIL_OBJECT, mailViewModel.getCurrentMail());
        outState.putBoolean(MAIL_BODY_SHOWN_KEY, mailBodyShown);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state is checked before the arguments. Either source supplies the mail for the
        // view model and the mailBodyShown flag.
        if (savedInstanceState != null) {
            mailBodyShown = savedInstanceState.getBoolean(MAIL_BODY_SHOWN_KEY, false);
            initializeViewModel(savedInstanceState.getParcelable(MAIL_OBJECT));
        } else if (getArguments() != null) {
            mailBodyShown = getArguments().getBoolean(MAIL_BODY_SHOWN_KEY, false);
            initializeViewModel(getArguments().getParcelable(MAIL_OBJECT));
        }
        // loadMail runs on every view creation, after all observers are registered, so the values
        // it emits reach the current views.
        mailViewModel.loadMail();
    }

    /**
     * Does nothing when the account id is negative. The adapter is made once per view, with the cloud
     * option only for mails that are not encrypted; later lists only replace its content.
     */
    private void setupAttachmentRecyclerView(List<AttachmentListItemRepresentation> attachments) {
        if (mailViewModel.getAccountId() > -1) {
            if (attachmentsAdapter == null) {
                attachmentsAdapter = new AttachmentRecyclerViewAdapter(commandFactory,
                        this,
                        !mailViewModel.isMailEncrypted() && mailViewModel.isCloudFeatureAvailable(),
                        mailViewModel.isMailEncrypted());
                attachmentRecyclerView.setAdapter(attachmentsAdapter);
            }
            // The new list replaces the adapter's content. Visibility follows emptiness: an empty
            // list hides both the list and its separator.
            attachmentsAdapter.submitList(attachments);
            updateAttachmentRecyclerviewVisibility(!attachments.isEmpty());
        }
    }

    private void handlePgpKeyImportEvent(PublicKeyAttachmentEvent publicKeyAttachmentEvent) {
        FileInputStream keyIn = null;
        try {
            // Opens the attachment's content URI read-only through the application's content
            // resolver.
            final ParcelFileDescriptor fileDescriptor = ComponentProvider.getApplicationComponent()
                    .getApplicationContext()
                    .getContentResolver()
                    .openFileDescriptor(publicKeyAttachmentEvent.getUri(), "r");

            Objects.requireNonNull(fileDescriptor);
            final FileDescriptor fd = fileDescriptor.getFileDescriptor();
            keyIn = new FileInputStream(fd);
            PGPKeyRingCollectionWrapper collection = PGPKeyRingCollectionWrapper.read(keyIn);
            List<PGPKeyRingWrapper> keyRings = collection.getKeyRings();
            // Picks the outcome. No key rings gives the failure message. More than one ring, or a
            // single ring whose master key type is not "public", gives the only-one-key message.
            // Exactly one public ring opens the import dialog. For example, a file holding two
            // rings gets the only-one-key message.
            if (keyRings.isEmpty()) {
                ColoredSnackbar.make(coordinatorLayout, R.string.pgp_public_key_import_failed, Snackbar.LENGTH_LONG).show();
            } else if (keyRings.size() != 1
                    || !"public".equals(keyRings.get(0).getMasterKey().getType())) {
                ColoredSnackbar.make(coordinatorLayout, R.string.pgp_key_import_only_one_key, Snackbar.LENGTH_LONG).show();
            } else {
                PublicKeyImportDialogFragment.newInstance(publicKeyAttachmentEvent.getAttachment().getAccountId(), keyRings.get(0)).show(
                        getChildFragmentManager(), "PublicKeyImportDialogFragment");
            }
        } catch (IOException e) {
            // Read errors are reported both as a snackbar and in the log.
            ColoredSnackbar.make(coordinatorLayout, R.string.pgp_public_key_read_failed, Snackbar.LENGTH_LONG).show();
            Timber.i(e, "Error while trying to read public key");
        } finally {
            // The input stream is closed quietly on every path, including after an IOException.
            Io.closeQuietly(keyIn);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mail_view_fragment, container, false);
        initViews(view);
        scrollView.addScrollListener(this);
        // The key import widget starts as GONE and only appears once the view model emits a widget
        // item.
        keyImportRequest.setVisibility(View.GONE);
        acceptKeyButton.setOnClickListener(v -> mailViewModel.downloadAndImportPublicKey());
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Every navigation in the web view goes through MessageWebViewWebClient, which sends it to
        // outside apps.
        webView.setWebViewClient(new MessageWebViewWebClient());
        webView.setFocusable(false);
        // These calls need webView and the external content buttons, so they must follow
        // initViews.
        setUpWebViewTitleBar();
        configureWebView();
        // The scroll view gets the web view as its inner scrolling child and layMVFRoot as the
        // view passed to setNonInterseptableView.
        scrollView.setInnerScrollableView(webView);
        scrollView.setNonInterseptableView(layMVFRoot);
        // Both external content buttons get the same image icon on their left side.
        setExternalContentDescriptionIcon(view);
        return view;
    }

    private void initViews(View view) {
        webView = view.findViewById(R.id.messageView);
        acceptKeyButton = view.findViewById(R.id.key_found_accept);
        pgpInvitationText = view.findViewById(R.id.pgp_invitation_text);
        keyImportProgress = view.findViewById(R.id.progress);
        keyImportLockImage = view.findViewById(R.id.lock_image);
        labelSubject = view.findViewById(R.id.label_subject);
        labelTimestamp = view.findViewById(R.id.label_timestamp);
        detailsView = view.findViewById(R.id.details);
        fromView = view.findViewById(R.id.txtFrom);
        replyToView = view.findViewById(R.id.txt_reply_to);
        replyToViewGroup = view.findViewById(R.id.reply_to_row);
        toViewGroup = view.findViewById(R.id.to_row);
        toView = view.findViewById(R.id.to);
        ccViewGroup = view.findViewById(R.id.cc_row);
        ccView = view.findViewById(R.id.cc);
        bccViewGroup = view.findViewById(R.id.bcc_row);
        bccView = view.findViewById(R.id.bcc);
        loadingView = view.findViewById(R.id.layLoading);
        loadingTextView = view.findViewById(R.id.txtLoadingProgress);
        trustedLogoView = view.findViewById(R.id.trusted_logo);
        trustedSealView = view.findViewById(R.id.trusted_seal);
        senderTextView = view.findViewById(R.id.sender_text);
        keyImportRequest = view.findViewById(R.id.key_import_request);
        showExternalContentView = view.findViewById(R.id.show_external_content);
        showExternalContentAlwaysView = view.findViewById(R.id.show_external_content_always);
        attachmentsButton = view.findViewById(R.id.attachmentsButton);
        txtMailEmptyText = view.findViewById(R.id.txtMailEmptyText);
        pgpIconView = view.findViewById(R.id.pgp_icon);
        priorityIcon = view.findViewById(R.id.priority_icon);
        txtSignature = view.findViewById(R.id.txtSignature);
        layMVFRoot = view.findViewById(R.id.layMVFcontainer);
        scrollView = view.findViewById(R.id.scroll_view);
        contactPicture = view.findViewById(R.id.contact_avatar);
        showDetailsText = view.findViewById(R.id.show_details);
        signatureDivider = view.findViewById(R.id.signatureDivider);
        showMailRfcHeadersView = view.findViewById(R.id.layMailRfcHeadersButton);
        attachmentRecyclerView = view.findViewById(R.id.attachmentsRecyclerView);
        attachmentsSeparator = view.findViewById(R.id.attachmentsSeparator);
        replyButton = view.findViewById(R.id.fab_reply);
        coordinatorLayout = view.findViewById(R.id.mail_view_coordinator);

        // The divider decoration is added once per view, before any adapter is set.
        initAttachmentRecyclerView();
        attachmentsButton.setOnClickListener(v -> onAttachmentsClipIconClicked());
        setUpMailDetailsTouchListeners(view);
        // The RFC header dialog reads the mail and account ids when it is clicked, not when the
        // listener is set.
        showMailRfcHeadersView.setOnClickListener(view1 ->
                RfcHeaderDialogFragment.newInstance(mailViewModel.getMailId(), mailViewModel.getAccountId())
                        .show(getChildFragmentManager(), "RfcHeaderFragment"));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setUpMailDetailsTouchListeners(View view) {
        View mailDetailsView = view.findViewById(R.id.mail_details);
        mailDetailsView.setOnClickListener(view12 -> {
            // detailsGone holds the new visibility: GONE when the details are visible now, and
            // VISIBLE otherwise.
            int detailsGone = detailsView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            detailsView.setVisibility(detailsGone);
            // For inbox ads the RFC header button keeps its current visibility.
            if (!mailViewModel.isInboxAd()) {
                showMailRfcHeadersView.setVisibility(detailsGone);
            }
            // The label is chosen after the toggle, so it always names the action that the next
            // tap will perform.
            showDetailsText.setText(detailsView.getVisibility() == View.VISIBLE ?
                    R.string.hide_details : R.string.show_details);
            trackerHelper.callTracker(MAILVIEW_EXPAND_HEADER);
        });
        // A touch listener built with the scroll view is added on top of the click listener.
        mailDetailsView.setOnTouchListener(new MailDetailsOnTouchListener(requireContext(), scrollView));
    }

    private void onAttachmentsClipIconClicked() {
        // Scrolls to the attachment list's top offset within its parent, and tracks the tap.
        scrollView.smoothScrollTo(0, attachmentRecyclerView.getTop());
        trackerHelper.callTracker(ATTACHMENTLIST);
    }

    private void initAttachmentRecyclerView() {
        attachmentRecyclerView.addItemDecoration(new AttachmentItemDecorator(context,
                R.color.grey,
                R.dimen.attachment_divider_padding_left,
                R.dimen.attachment_divider_height));
    }

    private void setExternalContentDescriptionIcon(View view) {
        Drawable displayImageIcon = AppCompatResources.getDrawable(view.getContext(), R.drawable.ic_show_images);
        showExternalContentAlwaysView.setCompoundDrawablesWithIntrinsicBounds(displayImageIcon, null, null, null);
        showExternalContentView.setCompoundDrawablesWithIntrinsicBounds(displayImageIcon, null, null, null);
    }

    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        float fontScale = getResources().getConfiguration().fontScale;
        // The arithmetic is integer until fontScale is applied. With a text zoom of 100 and a
        // fontScale of 1.0: 100 × 14 = 1400, 1400 / 13 = 107, and 107 × 1.0 gives 107. With a
        // fontScale of 1.3 the result is 139.
        final int defaultTextZoom = (int) (webSettings.getTextZoom() * DESIRED_FONT_SIZE / UNSTYLED_FONT_SIZE * fontScale);

        // JavaScript is turned off for mail content.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setTextZoom(defaultTextZoom);
        // Pinch zoom is allowed, but the on-screen zoom controls are hidden.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // The wide viewport and overview mode make the page fit the screen width when it first
        // loads.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Long presses on the web view reach onCreateContextMenu.
        registerForContextMenu(webView);
    }

    private void displayPgpSignature(PgpSignatureViewItem pgpSignatureViewItem) {

        txtSignature.setText(pgpSignatureViewItem.getSignatureTitle());
        txtSignature.setVisibility(View.VISIBLE);
        // Tapping the signature line shows its title again as a long toast.
        txtSignature.setOnClickListener(
                v -> Toast.makeText(getActivity(), pgpSignatureViewItem.getSignatureTitle(), Toast.LENGTH_LONG).show());
        signatureDivider.setVisibility(View.VISIBLE);
    }

    private void setLoadExternalContent(final boolean value) {
        WebSettings settings = webView.getSettings();
        // Both settings change together: false blocks network loads and automatic images, and true
        // allows both. Inbox ads always call this with true.
        settings.setBlockNetworkLoads(!value);
        settings.setLoadsImagesAutomatically(value);
    }

    private void setUpWebViewTitleBar() {
        showExternalContentView.setOnClickListener(v -> {
            // The view model is told first, then the page is reloaded. The one-time button gives
            // way to the always button, and the inline attachments are downloaded.
            mailViewModel.setLoadExternalContentForMail();
            webView.reload();
            showExternalContentView.setVisibility(View.GONE);
            showExternalContentAlwaysView.setVisibility(View.VISIBLE);
            mailViewModel.triggerInlineAttachmentDownload();
           trackerHelper.callTracker(MAILVIEW_SHOW_EXTERNAL_CONTENT);
        });

        showExternalContentAlwaysView.setOnClickListener(v -> {
            // Only the sender is recorded and tracked here. Any change to the views is left to the
            // view model's LiveData.
            mailViewModel.addSenderToKnownDatabase();
            trackerHelper.callTracker(MAILVIEW_SHOW_EXTERNAL_CONTENT_ALWAYS);
        });
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull final Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Each item's visibility comes from MailViewMenuItemHelper, based on folder type, inbox
        // ad, spam folder availability, encryption and unsubscribe state. The delete item keeps
        // whatever the menu resource gives it.
        MailViewMenuItemHelper mailViewMenuItemHelper = new MailViewMenuItemHelper(mailViewModel.getFolderType(),
                mailViewModel.isInboxAd(),
                mailViewModel.isSpamFolderAvailable(),
                mailViewModel.isMailEncrypted(),
                mailViewModel.isUnsubscribeableNewsletter());

        menuItemStar = menu.findItem(R.id.star);
        menu.findItem(R.id.reply).setVisible(mailViewMenuItemHelper.isReplyItemVisible());
        menu.findItem(R.id.reply_all).setVisible(mailViewMenuItemHelper.isReplyAllItemVisible());
        menu.findItem(R.id.forward).setVisible(mailViewMenuItemHelper.isForwardItemVisible());
        menu.findItem(R.id.mark_as_unread).setVisible(mailViewMenuItemHelper.isMarkAsUnreadVisible());
        menu.findItem(R.id.move).setVisible(mailViewMenuItemHelper.isMoveItemVisible());
        menu.findItem(R.id.spam).setVisible(mailViewMenuItemHelper.isSpamItemVisible());
        menu.findItem(R.id.no_spam).setVisible(mailViewMenuItemHelper.isNoSpamItemVisible());
        menu.findItem(R.id.print_mail).setVisible(mailViewMenuItemHelper.isPrintMailItemVisible());
        menu.findItem(R.id.unsubscribe_newsletter).setVisible(mailViewMenuItemHelper.isUnsubscribeItemVisible());
        menuItemStar.setVisible(mailViewMenuItemHelper.isFavoriteIconVisible());
        // The star icon shows the current starred state. After a toggle, invalidateOptionsMenu
        // runs this again to refresh it.
        menuItemStar.setIcon(mailViewModel.isStarred() ? R.drawable.ic_star_selected : R.drawable.ic_star_unselected_toolbar);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Timber.v("onCreateOptionsMenu: Created for %s", mailViewModel.getCurrentMail().getSubject());
        inflater.inflate(R.menu.mail_view_actions, menu);
        // Creating the menu is the signal that this page became visible. The star toggle's
        // invalidateOptionsMenu also recreates the menu, so menuAction skips that one call.
        if (!menuAction) {
            fragmentMadeVisible();
        }
        menuAction = false;
    }

    private void fragmentMadeVisible() {
        Timber.v("fragmentMadeVisible: For %s", mailViewModel.getCurrentMail().getSubject());
        // The flag is set first, so that updateMailViewActivity and the later checks pass their
        // visibility test.
        fragmentVisible = true;
        mailViewModel.setFragmentVisible(true);
        // Runs the reload deferred by onAskForPrivateKeyPassword while the fragment was hidden.
        if (mailViewModel != null && loadWhenFragmentBecomesVisible) {
            mailViewModel.loadMail();
        }
        updateMailViewActivity();
        // Turns body URL loading on, marks the mail read and tracks the view, each time the page
        // becomes visible.
        scheduleWebViewLoadingUrl();
        mailDisplayedToUser();
        mailViewModel.trackMailViewShown();
        // If the mail item arrived before the fragment became visible, the opt-in sheet is offered
        // now. Otherwise initMail offers it when the item arrives.
        if (mailViewModel.getMailLiveData().getValue() != null) {
            showNewsletterOptInBottomSheet(mailViewModel.getMailLiveData().getValue());
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(final MenuItem item) {
        // False is returned only for ids not handled here, so other handlers can take them.
        boolean isOptionPerformed = true;
        int id = item.getItemId();
        switch (id) {
            case R.id.reply:
                mailComposeStarter.startReplyMessage(requireActivity(), mailViewModel.getMailId());
                trackerHelper.callTracker(MAILVIEW_REPLY);
                break;
            case R.id.reply_all:
                mailComposeStarter.startReplyAllMessage(requireActivity(), mailViewModel.getMailId());
                trackerHelper.callTracker(MAILVIEW_REPLY_ALL);
                break;
            case R.id.forward:
                mailComposeStarter.startForwardMessage(requireActivity(), mailViewModel.getMailId());
                trackerHelper.callTracker(MAILVIEW_FORWARD);
                break;
            // Actions that take the mail out of the current view call the view model and then
            // finish the activity at once.
            case R.id.mark_as_unread:
                mailViewModel.markAsUnread();
                trackerHelper.callTracker(MAILVIEW_MARK_AS_UNREAD);
                requireActivity().finish();
                break;
            case R.id.delete:
                deleteMail();
                trackerHelper.callTracker(MAILVIEW_DELETE);
                break;
            case R.id.move:
                // The move is tracked with the current folder's label before the folder dialog
                // opens. The move itself happens in onFolderChosen.
                trackerHelper.callTracker(MailTrackerSections.MOVE_MAIL_CLICK_ACTION_MAIL_VIEW,
                        "foldername=" + trackerHelper.folderTypeToPixelLabel(mailViewModel.getFolderType(), mailViewModel.getAccountId()));
                moveMail();
                break;
            case R.id.spam:
                // For a newsletter that can be unsubscribed, spam first opens the consent dialog
                // with markAsSpamAfterSuccessConfirm set to true. What follows is handled through
                // this fragment's consent callbacks.
                if (mailViewModel.isUnsubscribeableNewsletter()) {
                    askForUnsubscribeConsent(true);
                } else {
                    // A quantity of 1 selects the single-message wording of the plural.
                    Toast.makeText(requireContext(), getResources().getQuantityString(R.plurals.messages_moved_toast, 1), Toast.LENGTH_SHORT).show();
                    trackerHelper.callTracker(MAILVIEW_MARK_AS_SPAM);
                    mailViewModel.markAsSpam();
                    requireActivity().finish();
                }
                break;
            case R.id.no_spam:
                mailViewModel.markAsNoSpam();
                Toast.makeText(requireContext(), getResources().getQuantityString(R.plurals.messages_moved_toast, 1), Toast.LENGTH_SHORT).show();
                trackerHelper.callTracker(MAILVIEW_MARK_AS_NOT_SPAM);
                requireActivity().finish();
                break;
            case R.id.print_mail:
                printMail(requireContext());
                break;
            case R.id.unsubscribe_newsletter:
                askForUnsubscribeConsent(false);
                break;
            case R.id.star:
                // menuAction must be set before invalidateOptionsMenu, or the recreated menu would
                // run fragmentMadeVisible again.
                menuAction = true;
                mailViewModel.toggleStar();
                requireActivity().invalidateOptionsMenu();
                break;
            default:
                isOptionPerformed = false;
                break;
        }
        return isOptionPerformed;
    }

    private void deleteMail() {
        // With confirmation on, the dialog is added to the back stack and a confirmed delete
        // arrives back through directlyDeleteSelectedMails. With it off, the mail is deleted at
        // once.
        if (confirmDeletePreferences.getShowDeleteConfirmation()) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            DialogFragment newFragment = ConfirmDeleteMessageDialogFragment.newInstance(false, requireContext());
            fragmentTransaction.addToBackStack(null);
            newFragment.show(fragmentTransaction, "ConfirmDeleteMessageDialogFragment");
        } else {
            directlyDeleteSelectedMails();
        }
    }

    @Override
    public void directlyDeleteSelectedMails() {
        // Runs both from the confirmation dialog and straight from deleteMail. The toast is shown
        // before the view model deletes the mail.
        Toast.makeText(requireContext(), getResources().getQuantityString(R.plurals.messages_deleted_toast, 1), Toast.LENGTH_LONG).show();
        mailViewModel.deleteMail();
        // Deleting an ad is tracked only when the ad's type matches the EMAIL_AD text, ignoring
        // case. The tracker section is built from a format with the type's substitution string and
        // "delete".
        if (mailViewModel.isInboxAd()) {
            InboxAdViewItem inboxAd = mailViewModel.getInboxAdLiveData().getValue();
            if (inboxAd != null && MessageType.EMAIL_AD.getText().equalsIgnoreCase(inboxAd.getType())) {
                trackerHelper.callTracker(
                        MailTrackerHelper.createTrackerSectionFromFormat("event.maillist.inboxad.%s.%s",
                                InboxAdTrackerHelper.getPixelSubstitutionStringForMailType(MessageType.EMAIL_AD.getText()), "delete"));
            }
        }

        requireActivity().finish();
    }

    private void displayMail(MailViewItem mailItem) {
        // The smart inbox view is requested only for mails whose type is not NONE. The header and
        // attachment button are handled on every emission, but initMail fills the header only
        // once.
        if (mailItem.getSmartInboxMailType() != SmartInboxMailType.NONE) {
            initSmartInboxView(mailItem);
        }
        initMail(mailItem);
        initMailAttachments(mailItem);
    }

    private void initMail(MailViewItem mailViewItem) {
        // The header is filled only on the first emit to a view. Later updates of the mail item do
        // not change these views, and rows once shown stay visible.
        if (!isInitialized) {
            isInitialized = true;
            senderTextView.setText(mailViewItem.getSender());
            labelTimestamp.setText(mailViewItem.getFormattedDate());
            labelSubject.setText(mailViewItem.getSubject());

            // The avatar comes from the cached contact picture if there is one, then from the
            // item's picture URI. Otherwise it is null and the letter drawable is shown.
            Uri imageUri = contactBadgeHelper.findCachedContactPictureUri(mailViewItem.getFrom());
            if (imageUri == null) {
                Optional<Uri> avatarUrl = mailViewItem.getContactPictureUri();
                imageUri = avatarUrl.isPresent() ? avatarUrl.getValue() : null;
            }
            displayContactImage(mailViewItem.getSender(), mailViewItem.getContactColor(), imageUri);
            setContactClick(mailViewItem.getFrom());
            fromView.setText(mailViewItem.getFrom());

            mailViewItem.getReplyTo().ifPresent(replyToString -> {
                replyToViewGroup.setVisibility(View.VISIBLE);
                replyToView.setText(replyToString);
            });
            mailViewItem.getCc().ifPresent(ccString -> {
                ccViewGroup.setVisibility(View.VISIBLE);
                ccView.setText(ccString);
            });

            mailViewItem.getBcc().ifPresent(bccString -> {
                bccViewGroup.setVisibility(View.VISIBLE);
                bccView.setText(bccString);
            });

            mailViewItem.getTo().ifPresent(toString -> {
                toViewGroup.setVisibility(View.VISIBLE);
                toView.setText(toString);
            });

            mailViewItem.getPriorityIcon().ifPresent(iconId -> {
                priorityIcon.setImageResource(iconId);
                priorityIcon.setVisibility(View.VISIBLE);
            });

            // The host is told only while the fragment is visible. Otherwise
            // updateMailViewActivity tells it once the fragment becomes visible. canUnsubscribe is
            // true only for newsletters with a non-empty unsubscribe URI.
            if (fragmentVisible) {
                boolean isNewsletter = mailViewItem.getSmartInboxMailType() == SmartInboxMailType.NEWSLETTER;
                activityCallback.onMailLoaded(mailViewItem.getHasAttachment(),
                        mailViewItem.getMailId(),
                        mailViewItem.getAccountId(),
                        mailViewItem.getFolderId(),
                        false,
                        "",
                        mailViewItem.isEncrypted(),
                        isNewsletter && !StringUtils.isEmpty(mailViewItem.getNewsletterUnsubscribeUri()));
            }

            initTrustedMailFields(mailViewItem);

            // The PGP icon is only ever made visible here, never hidden.
            if (mailViewItem.isEncrypted()) {
                pgpIconView.setVisibility(View.VISIBLE);
            }

            if (fragmentVisible) {
                showNewsletterOptInBottomSheet(mailViewItem);
            }

            // The floating button either replies to all or to the sender, following the item's
            // preference, and tracks the matching FAB section.
            if (mailViewItem.isReplyAllPreferred()) {
                replyButton.setImageResource(R.drawable.ic_action_reply_all_vector);
                replyButton.setOnClickListener(view1 -> {
                    mailComposeStarter.startReplyAllMessage(requireActivity(), mailViewModel.getMailId());
                    trackerHelper.callTracker(MAILVIEW_REPLY_ALL_FAB);
                });
            } else {
                replyButton.setImageResource(R.drawable.ic_action_reply_vector);
                replyButton.setOnClickListener(view1 -> {
                    mailComposeStarter.startReplyMessage(requireActivity(), mailViewModel.getMailId());
                    trackerHelper.callTracker(MAILVIEW_REPLY_FAB);
                });
            }
            // This code does not show the floating button for mails in the spam folder.
            if (mailViewModel.getFolderType() != FolderTypes.FOLDER_TYPE_SPAM) {
                replyButton.show();
            }
        }
    }

    private void showNewsletterOptInBottomSheet(MailViewItem mailViewItem) {

        // The decision is left to the helper, based on the account, the sender address and whether
        // the mail is trusted.
        boolean shouldShowBottomSheet = newsletterOptInShowHelper.shouldShowBottomSheet(
                mailViewModel.getAccountId(),
                mailViewItem.getFrom(),
                mailViewItem.isTrusted());

        if (shouldShowBottomSheet) {

            // The brand, found from the package name, is passed with each opt-in tracking call.
            final int brand = BrandHelper.detectBrand(context.getPackageName());

            // A new sheet is built on each call and replaces the one held in the field.
            newsletterOptInBottomSheet = new NewsletterPermissionBottomSheet(requireContext(),
                    mailViewModel.getAccountId(),
                    new NewsletterPermissionBottomSheetDialogListener() {

                        @Override
                        public void optInClicked(long accountId) {
                            newsletterOptInShowHelper.optInClicked(accountId);
                            newsletterOptInTrackerHelper.callTracker(MailTrackerSections.NEWSLETTER_OPT_IN_BOTTOM_SHEET_OPT_IN, brand);
                        }

                        @Override
                        public void onShowLaterClicked(long accountId) {
                            newsletterOptInTrackerHelper.callTracker(MailTrackerSections.NEWSLETTER_OPT_IN_BOTTOM_SHEET_OPT_OUT, brand);
                        }

                        @Override
                        public void onDismissed(long accountId) {
                            newsletterOptInTrackerHelper.callTracker(MailTrackerSections.NEWSLETTER_OPT_IN_BOTTOM_SHEET_DISMISS, brand);
                        }

                        @Override
                        public void onMoreInfoClicked(long accountId) {
                            newsletterOptInTrackerHelper.callTracker(MailTrackerSections.NEWSLETTER_OPT_IN_BOTTOM_SHEET_MORE_INFO, brand);
                            showNewsletterLegalInfo(accountId);
                        }
                    });

            // bottomSheetShown is recorded only when show is actually called.
            if(!newsletterOptInBottomSheet.isShowing()) {
                newsletterOptInBottomSheet.show();
                newsletterOptInShowHelper.bottomSheetShown(mailViewModel.getAccountId());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two request codes are handled: the newsletter legal screen and the cloud insert screen.
        // Other codes are ignored.
        if (requestCode == NEWSLETTER_LEGAL_ACTIVITY_REQ_CODE && resultCode == Activity.RESULT_OK) {

            if (newsletterOptInBottomSheet != null && newsletterOptInBottomSheet.isShowing()) {
                newsletterOptInBottomSheet.setOnDismissListener(null);
                newsletterOptInBottomSheet.dismiss();
            }

        } else if (requestCode == SmartDriveActivityHelper.MODE_INSERT) {
            // result of saving an attachment to the cloud
            if (resultCode == Activity.RESULT_OK) {
                trackerHelper.callTracker(ATTACHMENT_SAVED_CLOUD);
                Toast.makeText(getActivity(), getString(R.string.tus_upload_ok), Toast.LENGTH_LONG)
                        .show();
            } else if (resultCode == Activity.RESULT_FIRST_USER) {
                // RESULT_FIRST_USER carries a SlimErrorType code under KEY_RESULT_ERROR, with 0
                // used when the extra is missing. The code is turned into a message by
                // getCloudErrorMessage.
                SlimErrorType slimErrorType = SlimErrorType.fromInt(data.getIntExtra(SmartDriveActivityHelper.KEY_RESULT_ERROR, 0));
                Integer errorMessageId = getCloudErrorMessage(slimErrorType);
                Toast.makeText(getActivity(), getString(errorMessageId), Toast.LENGTH_LONG).show();
                Timber.e("Error while uploading attachment to cloud");
            }
        }
    }

    @NonNull
    private Integer getCloudErrorMessage(@NonNull final SlimErrorType slimErrorType) {
        // Types not listed fall back to the general transfer error. For example, NETWORK gives the
        // connection message and QUOTA_EXCEEDED gives the storage message.
        switch (slimErrorType) {
            case QUOTA_EXCEEDED:
                return R.string.tus_upload_error_insufficient_storage;
            case FILE_NAME_CONFLICT:
                return R.string.tus_upload_error_file_exists;
            case NAME_NOT_VALID:
                return R.string.tus_upload_error_filename_not_valid;
            case NAME_TOO_LONG:
                return R.string.tus_upload_error_filename_too_long;
            case NETWORK:
                return R.string.alert_text_connection_unsuccessful;
            default:
                return R.string.tus_upload_error_transfer_general;
        }

    }

    private void showNewsletterLegalInfo(long accountId) {
        // Started for a result, so that an OK return can dismiss the opt-in sheet in
        // onActivityResult.
        Intent intent = new Intent(context, NewsletterLegalInfoActivity.class);
        intent.putExtra("account_id_extra", accountId);
        startActivityForResult(intent, NEWSLETTER_LEGAL_ACTIVITY_REQ_CODE);
    }

    private void displayContactImage(final String displayName, final int contactColor, final Uri imageUri) {
        // The overlay is cleared, and the letter drawable serves as both placeholder and error
        // image. Picasso crops the loaded picture to a circle.
        contactPicture.setOverlay(null);
        Drawable characterDrawable = contactBadgeHelper.generateCharacterDrawable(displayName, contactColor);
        RequestCreator request = Picasso.get().load(imageUri);
        request.placeholder(characterDrawable);
        request.error(characterDrawable);
        request.transform(new CircleTransform());
        request.into(contactPicture);
    }

    private void setContactClick(String from) {
        // The badge gets the address from the contact bundle and the whole bundle as extras, with
        // lazy lookup turned on.
        Bundle bundle = contacts.createNewContactBundle(from);
        contactPicture.assignContactFromEmail(bundle.getString("email"), true, bundle);
    }

    private void displayBody(MailBodyItem mailbodyItem) {
        Timber.d("mailbodyItem %s ", mailbodyItem.toString());
        // The empty text and the web view are shown or hidden separately, from the isEmpty and
        // isBodyReady flags.
        txtMailEmptyText.setVisibility(mailbodyItem.isEmpty() ? View.VISIBLE : View.GONE);
        webView.setVisibility(mailbodyItem.isBodyReady() ? View.VISIBLE : View.GONE);
        mailbodyItem.getTextBody().ifPresent(textBody -> {
            Timber.d("text body %s ", textBody);
            // A text body is loaded as HTML data, and only when it is non-empty.
            if (!StringUtils.isEmpty(textBody)) {
                webView.loadDataWithBaseURL("http://", textBody, CONTENT_TYPE, ENCODING, null);
            }
        });
        // The body URI is loaded here only once mailBodyShown is true. Before that,
        // scheduleWebViewLoadingUrl adds observers that load it.
        if (mailBodyShown) {
            loadWebViewUrl(mailbodyItem);
        }
    }

    void scheduleWebViewLoadingUrl() {
        // Runs its body at most once while mailBodyShown is false. The added observers receive the
        // current LiveData value when they become active, so data that has already arrived loads
        // at once.
        if (!mailBodyShown) {
            mailBodyShown = true;
            mailViewModel.getInboxAdLiveData().observe(getViewLifecycleOwner(), this::loadInboxAdBody);
            mailViewModel.getMailBodyItem().observe(getViewLifecycleOwner(), this::loadWebViewUrl);
        }
    }

    private void loadWebViewUrl(MailBodyItem bodyItem) {
        // An empty body URI leaves the web view as it is.
        bodyItem.getBodyUri().ifPresent(bodyUrl -> {
            Timber.d("html body uri %s ", bodyUrl);
            webView.loadUrl(bodyUrl);
        });
    }

    private void initSmartInboxView(MailViewItem mailViewItem) {
        // The tag is keyed by mail UID. The teaser is requested only when no child with this tag
        // exists. A missing account passes a null UUID.
        String smartViewTag = SMART_VIEW_FRAGMENT_TAG + mailViewItem.getMailUid();
        boolean isSmartInboxViewShown = getChildFragmentManager().findFragmentByTag(smartViewTag) != null;
        if (!isSmartInboxViewShown) {
            Account account = preferences.getAccount(mailViewItem.getAccountId());
            String accountUuid = account != null ? account.getUuid() : null;
            mailViewModel.showSmartInboxTeaserForNewsletterMail(accountUuid, mailViewItem);
        }
    }
    private void onSmartHeaderLiveData(SmartHeaderFragmentData fragmentData) {
        // The factory may return null, and then nothing is added.
        Fragment fragment = smartInboxViewFragmentFactory.createFragment(fragmentData);
        if (fragment != null) {
            String fragmentTagBySubject = SMART_VIEW_FRAGMENT_TAG + fragmentData.getMailViewItem().getMailUid();

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.smart_inbox_view, fragment, fragmentTagBySubject);
            // Committed at once so the child exists for the onPageVisible delivery below and for
            // later tag lookups. Allowing state loss means the commit does not throw after the
            // state has been saved.
            transaction.commitNowAllowingStateLoss();
            // Delivers an onPageVisible that mailDisplayedToUser could not send because the child
            // was missing at the time.
            if (!onPageVisibleHandled && fragment instanceof SmartInboxViewTrackingCallback) {
                ((SmartInboxViewTrackingCallback) fragment).onPageVisible();
                onPageVisibleHandled = true;
            }
        }
    }

    private void showDispositionNotification(boolean showNotification) {
        // The tag lookup stops the dialog being added twice when the value is emitted again or the
        // view is recreated.
        if (showNotification && getChildFragmentManager().findFragmentByTag("AskToSendDispositionConfirmationDialogFragment") == null) {
            AskToSendDispositionConfirmationDialogFragment confirmDialog = AskToSendDispositionConfirmationDialogFragment.newInstance(context);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(confirmDialog, "AskToSendDispositionConfirmationDialogFragment");
            transaction.commitAllowingStateLoss();
        }
    }

    private void showDispositionNotificationHandled(boolean show) {
        if (show) {
            ColoredSnackbar.make(coordinatorLayout, R.string.read_receipt_send_snackbar_text, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDenyDispositionNotification() {
        // Dialog callbacks for the read receipt; the view model handles both answers.
        mailViewModel.denyDispositionNotification();
    }

    @Override
    public void onSendDispositionNotification() {
        mailViewModel.sendDispositionNotification();
    }

    private void initMailAttachments(MailViewItem mailViewItem) {
        // The button needs both the attachment flag and a count above zero. An encrypted mail also
        // needs to have been decrypted. For example, an encrypted mail with 2 attachments shows
        // "2" only after decryption succeeds.
        boolean mailHasAttachments = mailViewItem.getHasAttachment() && mailViewItem.getAttachmentCount() > 0;
        boolean displayMailAttachments = normalMailHasAttachments(mailViewItem, mailHasAttachments)
                        || encryptedMailHasAttachments(mailViewItem, mailHasAttachments);
        if (displayMailAttachments) {
            attachmentsButton.setVisibility(View.VISIBLE);
            attachmentsButton.setText(String.valueOf(mailViewItem.getAttachmentCount()));
        } else {
            attachmentsButton.setVisibility(View.GONE);
        }
    }

    private boolean encryptedMailHasAttachments(final MailViewItem mailViewItem, final boolean mailHasAttachments) {
        return mailHasAttachments && mailViewItem.isEncrypted() && mailViewItem.getSuccessFullyDecrypted();
    }

    private boolean normalMailHasAttachments(final MailViewItem mailViewItem, final boolean mailHasAttachments) {
        return mailHasAttachments && !mailViewItem.isEncrypted();
    }

    private void initTrustedMailFields(MailViewItem mailViewItem) {
        TrustedConfiguration trustedConfiguration = mailViewItem.getTrustedConfiguration();
        // The seal and the sender logo are decided separately. Without a logo, the sender name
        // text is set.
        if (trustedConfiguration.getShouldShowTrustedSeal()) {
            loadTrustedSeal(trustedConfiguration.getTrustedSealUrl());
        }
        if (trustedConfiguration.shouldShowTrustedSenderNameLogo()) {
            loadTrustedBrandLogo(trustedConfiguration.getTrustedSenderNameLogoUrl());
        } else {
            senderTextView.setText(mailViewItem.getSender());
        }
    }

    private void loadTrustedBrandLogo(String url) {
        trustedLogoView.setVisibility(View.VISIBLE);
        // The URL is decoded with Uri.decode before loading. A successful load hides the sender
        // name text, and a failure hides the logo so the name stays visible.
        RequestCreator request = Picasso.get().load(Uri.decode(url));
        request.placeholder(android.R.color.transparent);
        request.into(trustedLogoView, new Callback() {
            @Override
            public void onSuccess() {
                senderTextView.setVisibility(View.GONE);
            }

            @Override
            public void onError(final Exception e) {
                trustedLogoView.setVisibility(View.GONE);
            }
        });
    }

    private void loadTrustedSeal(String url) {
        trustedSealView.setVisibility(View.VISIBLE);
        RequestCreator sealRequest = Picasso.get().load(Uri.decode(url));
        sealRequest.placeholder(android.R.color.transparent);
        // If the seal fails to load, it is hidden again.
        sealRequest.into(trustedSealView, new Callback() {
            @Override
            public void onSuccess() { }

            @Override
            public void onError(final Exception exception) {
                trustedSealView.setVisibility(View.GONE);
            }
        });
    }

    private void initInboxAdViews(InboxAdViewItem inboxAdItem) {
        String subject = inboxAdItem.getSubject();

        // Ads are reported with isInboxAd true and their type string. Encryption and unsubscribe
        // are always reported as false.
        if (fragmentVisible) {
            activityCallback.onMailLoaded(inboxAdItem.getHasAttachment(),
                    inboxAdItem.getMailId(),
                    mailViewModel.getAccountId(),
                    inboxAdItem.getFolderId(),
                    true,
                    inboxAdItem.getType(),
                    false,
                    false);
        }

        labelSubject.setText(subject);
        // For ads, the timestamp label shows the promo text.
        labelTimestamp.setText(inboxAdItem.getPromoText());

        trustedSealView.setVisibility(View.VISIBLE);

        String sender = inboxAdItem.getSender();
        senderTextView.setText(inboxAdItem.getSender());
        fromView.setText(sender);

        // External content is always allowed for ads.
        setLoadExternalContent(true);

        // Hide to not show command
        if (menuItemStar != null) {
            menuItemStar.setVisible(false);
        }
        attachmentsButton.setVisibility(View.GONE);

        ccViewGroup.setVisibility(View.GONE);
        toViewGroup.setVisibility(View.GONE);
        bccViewGroup.setVisibility(View.GONE);
        replyToViewGroup.setVisibility(View.GONE);

        int contactColor = contactBadgeHelper.generateContactColor(sender);
        displayContactImage(sender, contactColor,
                inboxAdItem.getAvatarUrl() != null ? Uri.parse(inboxAdItem.getAvatarUrl()) : null);

        // The ad body loads here only when body loading was already on. Otherwise the observer
        // added by scheduleWebViewLoadingUrl loads it later.
        if (mailBodyShown) {
            loadInboxAdBody(inboxAdItem);
        }
        // The seal that was made visible above stays only if the ad has a seal URL. With no URL it
        // is hidden.
        inboxAdItem.getSealUrl().ifPresentOrElse((sealUrl) -> {
                    trustedSealView.setVisibility(View.VISIBLE);
                    RequestCreator sealRequest = Picasso.get().load(Uri.decode(sealUrl));
                    sealRequest.fit();
                    sealRequest.noFade();
                    sealRequest.into(trustedSealView);
                },
                () -> trustedSealView.setVisibility(View.GONE)
        );
        // The reply button is hidden for ads.
        replyButton.hide();
    }

    private void loadInboxAdBody(InboxAdViewItem inboxAdItem) {
        String body = inboxAdItem.getBody();
        // The ad body loads only once per view, although both this method and its observer may
        // call it.
        if (this.webView != null && !inboxAdLoaded) {
            Timber.v("loadInboxAdBody into webview");
            webView.setVisibility(View.VISIBLE);
            webView.loadDataWithBaseURL("http://", body, CONTENT_TYPE, ENCODING, null);
            inboxAdLoaded = true;
        }

    }

    /**
     * Entry point for the host. The password may be null, as the retry snackbar passes.
     */
    void restartDecrypting(String userProvideSecretKeyPassword, boolean forWholeMail) {
        mailViewModel.startDecrypting(userProvideSecretKeyPassword, forWholeMail);
    }

    void showNoPrivateKeyError() {
        showPasswordErrorSnackbar();
    }

    private void printMail(Context context) {
        // Prints the texts now shown in the views. For an ad, the timestamp field holds the promo
        // text.
        mailViewModel.printMail(labelSubject.getText().toString(),
                fromView.getText().toString(),
                toView.getText().toString(),
                labelTimestamp.getText().toString(), context);
    }

    @Override
    public void askForUnsubscribeConsent() {
        // The consent dialog opened from the callback never marks the mail as spam afterwards.
        askForUnsubscribeConsent(false);
    }

    private void askForUnsubscribeConsent(boolean markAsSpamAfterSuccessConfirm) {
        UnsubscribeConsentDialogFragment.newInstance(markAsSpamAfterSuccessConfirm)
                .show(getChildFragmentManager(), "UNSUBSCRIBE_CONSENT_DIALOG");
    }

    @Override
    public void unsubscribeFromNewsletter() {
        mailViewModel.unsubscribeFromNewsletter();
    }

    @Override
    public void markAsSpamAnyway() {
        // Marks the mail as spam, shows the moved toast and finishes the activity, as the spam
        // menu action does.
        mailViewModel.markAsSpam();
        Toast.makeText(requireActivity(), getResources().getQuantityString(R.plurals.messages_moved_toast, 1), Toast.LENGTH_SHORT).show();
        requireActivity().finish();
    }

    private void openUnsubscribeChromeTab(final String uri) {
        // Opens the unsubscribe URI in a custom tab with the status bar colour on its toolbar.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(getResources().getColor(R.color.statusBarColor));
        builder.build().launchUrl(requireActivity(), Uri.parse(uri));
    }

    private void moveMail() {
        // The current folder is passed to the dialog. The chosen folder comes back through
        // onFolderChosen.
        ChooseFolderDialogFragment.newInstance(mailViewModel.getAccountId(), mailViewModel.getFolderId())
                .show(getChildFragmentManager(), "ChooseFolderDialogFragment");
    }

    @Override
    public void onFolderChosen(final long folderId) {
        trackerHelper.callTracker(MOVE_CLICK_TARGET_FOLDER);
        // The move is tracked before the view model moves the mail, then the activity is finished.
        mailViewModel.moveMail(folderId);
        Toast.makeText(requireActivity(), getResources().getQuantityString(R.plurals.messages_moved_toast, 1), Toast.LENGTH_SHORT).show();
        requireActivity().finish();
    }

    private void updateMailViewActivity() {
        // When both are present, the mail item is reported first and the ad item after it, so the
        // host gets two onMailLoaded calls.
        if (fragmentVisible && mailViewModel != null && activityCallback != null) {
            MailViewItem mailViewItem = mailViewModel.getMailLiveData().getValue();
            if (mailViewItem != null) {
                boolean isNewsletter = mailViewItem.getSmartInboxMailType() == SmartInboxMailType.NEWSLETTER;
                activityCallback.onMailLoaded(mailViewItem.getHasAttachment(),
                        mailViewItem.getMailId(),
                        mailViewItem.getAccountId(),
                        mailViewItem.getFolderId(),
                        false,
                        "",
                        mailViewItem.isEncrypted(),
                        isNewsletter && !StringUtils.isEmpty(mailViewItem.getNewsletterUnsubscribeUri()));
            }
            InboxAdViewItem inboxAdViewItem = mailViewModel.getInboxAdLiveData().getValue();
            if (inboxAdViewItem != null) {
                activityCallback.onMailLoaded(inboxAdViewItem.getHasAttachment(),
                        inboxAdViewItem.getMailId(),
                        mailViewModel.getAccountId(),
                        inboxAdViewItem.getFolderId(),
                        true,
                        inboxAdViewItem.getType(),
                        false,
                        false);
            }
        }
    }

    private void mailDisplayedToUser() {
        if (mailViewModel != null) {
            // Runs each time the fragment becomes visible: marks the mail read and tracks trusted
            // mail.
            mailViewModel.markMailAsRead();
            mailViewModel.trackTrustedMail();
            String smartInboxFragmentSubject = SMART_VIEW_FRAGMENT_TAG + mailViewModel.getCurrentMail().getUid();
            Fragment smartInboxViewCallback = getChildFragmentManager().findFragmentByTag(smartInboxFragmentSubject);

            if (smartInboxViewCallback instanceof SmartInboxViewTrackingCallback) {
                ((SmartInboxViewTrackingCallback) smartInboxViewCallback).onPageVisible();

            } else {
                // The child is not there yet, so the page-visible call is postponed until
                // onSmartHeaderLiveData adds it.
                onPageVisibleHandled = false;
            }
        }
    }

    void mailScrolledAway() {
        if (mailViewModel != null) {
            // Called by the host when the page leaves the screen. It does not clear a pending
            // onPageVisible.
            String smartInboxViewSubject = SMART_VIEW_FRAGMENT_TAG + mailViewModel.getCurrentMail().getUid();
            Fragment smartInboxViewCallback = getChildFragmentManager().findFragmentByTag(smartInboxViewSubject);

            if (smartInboxViewCallback instanceof SmartInboxViewTrackingCallback) {
                ((SmartInboxViewTrackingCallback) smartInboxViewCallback).onPageInvisible();

            }
        }
    }

    private void onAskForPrivateKeyPassword(AskForPasswordViewItem passwordItem) {
        // The dialog is shown once, checked by tag, and only while visible. While hidden, the
        // reload is deferred. If it is visible and the dialog already exists, nothing happens.
        if (getChildFragmentManager().findFragmentByTag("EnterPasswordDialogFragment") == null && fragmentVisible) {
            EnterPasswordDialogFragment.newInstance(mailViewModel.getAccountId(), passwordItem.getShowError(), false, false).show(
                    getChildFragmentManager(),
                    "EnterPasswordDialogFragment");
        } else if (!fragmentVisible) {
            loadWhenFragmentBecomesVisible = true;
        }
    }

    CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    private void showPasswordErrorSnackbar() {
        Snackbar decryptionFailedSnackBar = ColoredSnackbar.make(coordinatorLayout, R.string.pgp_error_wrong_password, Snackbar.LENGTH_INDEFINITE);

        // Retry restarts decryption with no password, for the part rather than the whole mail.
        decryptionFailedSnackBar.setAction(R.string.retry_action, v -> restartDecrypting(null, false));
        decryptionFailedSnackBar.show();
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Uses the hit test result of the latest touch. An empty extra means no context menu.
        WebView.HitTestResult result = webView.getHitTestResult();
        String extra = result.getExtra();

        if (TextUtils.isEmpty(extra)) {
            return;
        }

        int type = result.getType();
        // Links get open, copy and share items. For file URIs the browser item is hidden. The
        // title shows the sanitized URL.
        if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            requireActivity().getMenuInflater().inflate(R.menu.message_webview_context_menu, menu);

            if (isFileUri(extra)) {
                menu.findItem(R.id.item_open_in_browser).setVisible(false);
            }

            menu.setHeaderTitle(sanitizeHitResultUri(extra));
            menu.findItem(R.id.item_open_in_browser).setOnMenuItemClickListener(this);
            menu.findItem(R.id.item_copy_url).setOnMenuItemClickListener(this);
            menu.findItem(R.id.item_share_link).setOnMenuItemClickListener(this);

        } else if (type == WebView.HitTestResult.EMAIL_TYPE) {
            requireActivity().getMenuInflater().inflate(R.menu.message_webview_email_context_menu, menu);
            menu.setHeaderTitle(extra);
            menu.findItem(R.id.item_copy_mail).setOnMenuItemClickListener(this);
            menu.findItem(R.id.item_send_mail).setOnMenuItemClickListener(this);
        } else if (type == WebView.HitTestResult.PHONE_TYPE) {
            requireActivity().getMenuInflater().inflate(R.menu.message_webview_tel_context_menu, menu);
            menu.setHeaderTitle(extra);
            menu.findItem(R.id.item_copy_tel).setOnMenuItemClickListener(this);
            menu.findItem(R.id.item_call).setOnMenuItemClickListener(this);
            menu.findItem(R.id.item_add_contact).setOnMenuItemClickListener(this);
            menu.findItem(R.id.item_send_message).setOnMenuItemClickListener(this);
        } else if (type == WebView.HitTestResult.IMAGE_TYPE && extra.startsWith("content://")) {
            requireActivity().getMenuInflater().inflate(R.menu.message_webview_inline_image_menu, menu);
            menu.findItem(R.id.item_open_inline_image_in_preview).setOnMenuItemClickListener(this);
        }
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        // The hit test result is read again at click time instead of being kept from when the menu
        // was built. Returning true consumes the click.
        String extra = webView.getHitTestResult().getExtra();
        if (!TextUtils.isEmpty(extra)) {
            executeLongPressAction(menuItem, extra);
        }
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    private void executeLongPressAction(final MenuItem menuItem, String extra) {
        switch (menuItem.getItemId()) {
            case R.id.item_open_in_browser:
                openExtraInBrowser(extra);
                break;
            case R.id.item_copy_url:
                copyExtraToClipboard(extra);
                break;
            case R.id.item_copy_mail:
                copyExtraToClipboard(extra);
                break;
            case R.id.item_send_mail:
                // Uri.fromParts encodes the extra as the scheme-specific part, so addresses and
                // numbers go to mail, dialer, contacts and SMS apps without being parsed. Copy
                // items copy the sanitized text.
                startActivitySafely(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", extra, null)));
                break;
            case R.id.item_copy_tel:
                copyExtraToClipboard(extra);
                break;
            case R.id.item_call:
                startActivitySafely(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", extra, null)));
                break;
            case R.id.item_add_contact:
                startActivitySafely(new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT", Uri.fromParts("tel", extra, null)));
                break;
            case R.id.item_send_message:
                startActivitySafely(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", extra, null)));
                break;
            case R.id.item_open_inline_image_in_preview:
                openAttachmentGalleryForInlineImage(Uri.parse(extra));
                break;
            case R.id.item_share_link:
                ShareCompat.IntentBuilder shareIntentBuilder = ShareCompat.IntentBuilder.from(requireActivity());
                shareIntentBuilder.setType("text/plain");
                shareIntentBuilder.setChooserTitle(getString(R.string.share_via));
                shareIntentBuilder.setText(sanitizeHitResultUri(extra));
                shareIntentBuilder.startChooser();
                break;
            default:
                break;
        }
    }

    private void openAttachmentGalleryForInlineImage(Uri inlineImageUri) {
        final Bundle bundle = new Bundle();

        bundle.putLong("mail_id", mailViewModel.getMailId());
        bundle.putLong("account_id", mailViewModel.getAccountId());
        // The last path segment of the inline image's content URI is passed as the attachment cid
        // to select. For example, a URI ending in /abc selects "abc".
        bundle.putString("selected_attachment_cid", inlineImageUri.getLastPathSegment());
        bundle.putBoolean("is_mail_encrypted", mailViewModel.isMailEncrypted());

        Intent startAttachmentGalleryIntent = new Intent(context, AttachmentGalleryActivity.class);
        startAttachmentGalleryIntent.putExtras(bundle);
        startActivity(startAttachmentGalleryIntent);
    }

    private void openExtraInBrowser(final String extra) {
        // The error snackbar appears only when openUrl refuses a file URI.
        if (!openUrl(extra)) {
            ColoredSnackbar.make(coordinatorLayout, R.string.error_open_file_uri, Snackbar.LENGTH_LONG).show();
        }
    }

    private void copyExtraToClipboard(final String extra) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // Copies the sanitized form of the extra. The toast appears only when a clipboard
            // service exists.
            ClipData data = ClipData.newPlainText("mail_clip_data", sanitizeHitResultUri(extra));
            clipboard.setPrimaryClip(data);
            Toast.makeText(getContext(), getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
        }
    }

    private String sanitizeHitResultUri(final String extra) {
        // The first call creates the sanitizer through Lazy.
        return webViewHitResultUrlSanitizer.get().sanitize(extra);
    }

    @Override
    public void onLabelClicked(final int folderType) {
        // Sets the result for the caller, then goes to the folder list. A new task stack is built
        // when going up would recreate the task or this is the task root; otherwise the app
        // navigates up.
        Long accountId = mailViewModel.getCurrentMail().getAccountId();
        setActivityResult(folderType, accountId);
        Intent intent = createParentActivityIntent(folderType, accountId);
        if (requireActivity().shouldUpRecreateTask(intent) || requireActivity().isTaskRoot()) {
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(requireActivity());
            taskStackBuilder.addNextIntentWithParentStack(intent);
            taskStackBuilder.startActivities();
        } else {
            requireActivity().navigateUpTo(intent);
        }
    }

    @NonNull
    private Intent createParentActivityIntent(final int folderType, final Long accountId) {
        long virtualFolderId = getVirtualFolderId(folderType, accountId);
        // The parent intent gets the account and the virtual folder id, with no animation.
        Intent intent = requireActivity().getParentActivityIntent();
        intent.putExtra("MailListFragment.AccountId", accountId);
        intent.putExtra("MailListFragment.FolderId", virtualFolderId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    private void setActivityResult(final int folderType, final Long accountId) {
        Intent result = new Intent();
        result.putExtra(SmartInboxHeaderCallback.SMART_VIEW_ACCOUNT_ID_EXTRA, accountId);
        result.putExtra(SmartInboxHeaderCallback.SMART_VIEW_FOLDER_TYPE_EXTRA, folderType);
        requireActivity().setResult(SmartInboxHeaderFragment.SMART_INBOX_CATEGORY_CLICK_RESULT_CODE, result);
    }

    private long getVirtualFolderId(final int folderType, final Long accountId) {
        // Stays -1 when the cursor is null or empty.
        long virtualFolderId = -1;
        Cursor cursor = ComponentProvider.getApplicationComponent().getFolderProviderClient()
                .getSpecificFolderForAccount(folderType, accountId);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Reads _ID from the first row as an int and widens it to long.
                virtualFolderId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            }
            return virtualFolderId;
        } finally {
            // The cursor is closed in finally, after the return value has been worked out.
            Io.closeQuietly(cursor);
        }
    }

    @Override
    public void onNewsletterTeaserClicked(String pixelCampaign) {
        Account account = preferences.getAccount(mailViewModel.getAccountId());
        // Does nothing when the account for the mail is missing.
        if (account != null) {
            final String accountUuid = account.getUuid();
            Intent intent = OnboardingActivity.getIntent(requireContext(), accountUuid, true);
            intent.putExtra("info.layer.pcl.campaign", pixelCampaign);
            requireActivity().startActivity(intent);
        }
    }

    @Override
    public void onItemClicked(final long attachmentId,
                              final long accountId,
                              final long mailId,
                              final String contentType,
                              final String attachmentName) {
        // A public key attachment needs a non-null content type and a non-empty name. Anything
        // else opens in the attachment gallery. Both paths are tracked as opened.
        if (contentType != null && !StringUtils.isEmpty(attachmentName) && mailViewModel.isAttachmentPublicKeyFile(attachmentName,
                contentType)) {
            mailViewModel.openPublicKeyAttachment(attachmentId);
        } else {
            final Bundle bundle = new Bundle();

            bundle.putLong("mail_id", mailId);
            bundle.putLong("account_id", accountId);
            bundle.putLong("selected_attachment_id", attachmentId);
            bundle.putBoolean("is_mail_encrypted", mailViewModel.isMailEncrypted());

            Intent startAttachmentGalleryIntent = new Intent(context, AttachmentGalleryActivity.class);
            startAttachmentGalleryIntent.putExtras(bundle);
            startActivity(startAttachmentGalleryIntent);
        }
        trackerHelper.callTracker(ATTACHMENT_OPENED);
    }

    @Override
    public void onSaveToFileClicked(final long attachmentId, final int position) {
        if (ContextCompat.checkSelfPermission(requireContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // The pending attachment is stored so that onRequestPermissionsResult can continue the
            // save once permission is granted.
            mailViewModel.setPendingAttachmentDetails(new PendingAttachmentDetail(attachmentId, position));
            requestWriteStoragePermission();

        } else {
            trackerHelper.callTracker(MailTrackerSections.ATTACHMENT_LIST_SAVED_LOCAL);
            mailViewModel.saveAttachmentOnDevice(attachmentId, position);
        }
    }

    private void requestWriteStoragePermission() {
        // When a rationale is due, the snackbar's OK action makes the request. Otherwise the
        // request is made at once.
        if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showStoragePermissionRequestSnackbar();
        } else {
            final String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permissions, REQUEST_EXTERNAL_STORAGE);
        }
    }

    private void showStoragePermissionRequestSnackbar() {
        // The snackbar is only shown while a view exists.
        if (getView() != null) {
            final Snackbar snackbar = ColoredSnackbar.make(coordinatorLayout,
                    R.string.mailview_store_attachment_permission_rational,
                    Snackbar.LENGTH_LONG);

            snackbar.setAction(android.R.string.ok,
                    v -> {
                        final String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        requestPermissions(permissions, REQUEST_EXTERNAL_STORAGE);
                    });
            snackbar.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {

        if (requestCode == REQUEST_EXTERNAL_STORAGE) {

            // Only the first result is checked. A denial shows the rationale again or the settings
            // hint, and is tracked.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_DENIED) {

                if (getView() != null) {
                    if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showStoragePermissionRequestSnackbar();
                    } else {
                        ColoredSnackbar
                                .make(coordinatorLayout,
                                        R.string.mailview_store_attachment_permission_not_granted_goto_settings,
                                        Snackbar.LENGTH_SHORT)
                                .show();
                    }
                }
                trackerHelper.callTracker(mailViewModel.getAccountId(), PERMISSION_FILESYSTEM_MAILVIEW_DENIED);
            } else {
                // Permission granted: do the action
                if (mailViewModel.getPendingAttachmentDetails() != null
                        && mailViewModel.getPendingAttachmentDetails().getAttachmentId() >= 0) {

                    onSaveToFileClicked(mailViewModel.getPendingAttachmentDetails().getAttachmentId(),
                            mailViewModel.getPendingAttachmentDetails().getPosition());
                }
                trackerHelper.callTracker(mailViewModel.getAccountId(), PERMISSION_FILESYSTEM_MAILVIEW_GRANTED);
            }
        }
    }

    @Override
    public void onSaveToCloudClicked(final long attachmentId,
                                     final String name,
                                     final String mimeType,
                                     final String contentDisposition,
                                     final int position) {

        // The view model prepares the upload and emits an event to openSaveToCloudDialog, whose
        // result comes back to onActivityResult.
        mailViewModel.saveToCloud(attachmentId, name, mimeType, contentDisposition);
        trackerHelper.callTracker(MailTrackerSections.ATTACHMENT_LIST_SAVED_CLOUD);
    }

    private void handleSaveAttachmentToFileStatus(AttachmentStatusAndPosition attachmentStatusAndPosition) {
        if (attachmentStatusAndPosition != null) {
            SaveToFileIconState iconState;
            // Maps the save status to an icon state. Any status not listed resets the icon to
            // NORMAL.
            switch (attachmentStatusAndPosition.getStatusWrapper().getAttachmentSaveStatus()) {
                case IN_PROGRESS:
                    iconState = SaveToFileIconState.DOWNLOADING;
                    break;
                case SUCCESS:
                    iconState = SaveToFileIconState.SUCCESS;
                    break;
                case FAILURE:
                    iconState = SaveToFileIconState.ERROR;
                    break;
                default:
                    iconState = SaveToFileIconState.NORMAL;
            }
            int position = attachmentStatusAndPosition.getPosition();
            // A new view has no adapter until its attachment list arrives.
            if (attachmentsAdapter != null) {
                attachmentsAdapter.updateItem(position, iconState);
            }
            int stringId = attachmentStatusAndPosition.getStatusWrapper().getStringResourceId();
            String filename = attachmentStatusAndPosition.getStatusWrapper().getFilename();
            // A snackbar is shown only when the status has a string id other than -1 and a
            // non-empty filename, which fills the string's format.
            if (stringId != -1 && !StringUtils.isEmpty(filename)) {
                String message = getString(stringId, filename);
                ColoredSnackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    private void displayAttachmentErrorMessage(final int errorMsgResourceId) {
        Toast.makeText(getActivity(), getString(errorMsgResourceId), Toast.LENGTH_LONG).show();
    }

    private void openSaveToCloudDialog(final AttachmentSaveToCloudEvent event) {
        // Started from this fragment, so the result reaches onActivityResult under the request
        // code SmartDriveActivityHelper.MODE_INSERT.
        SmartDriveActivityHelper.startSmartDriveActivityInInsertMode(this,
                event.getSmartDriveCredentials(),
                event.getAttachmentName(),
                event.getAttachmentId(),
                event.getAttachmentUri());

    }

    private void updateAttachmentRecyclerviewVisibility(final boolean hasItems) {
        int visibility;
        // The list and its separator are shown only when an adapter exists and there are items.
        if (attachmentsAdapter != null && hasItems) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        attachmentRecyclerView.setVisibility(visibility);
        attachmentsSeparator.setVisibility(visibility);
    }

    private void startActivitySafely(final Intent intent) {
        // The intent is resolved first. setFlags replaces any earlier flags with NEW_TASK. If no
        // app can handle it, the no-application snackbar is shown.
        if (hasMatchingActivity(intent)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            ColoredSnackbar.make(coordinatorLayout, R.string.no_application_found, Snackbar.LENGTH_LONG).show();
        }
    }

    private boolean hasMatchingActivity(final Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = intent.resolveActivity(packageManager);
        return componentName != null;
    }

    private boolean isFileUri(final Uri uri) {
        return ((uri != null) && (uri.getScheme() != null) && (uri.getScheme().startsWith(FILE_SCHEME)));
    }

    private boolean isFileUri(@Nullable final String url) {
        return (url != null) && isFileUri(Uri.parse(url));
    }

    private boolean isFileUri(@Nullable final Intent intent) {
        return (intent != null) && isFileUri(intent.getData());
    }

    private boolean openUrl(final String url) {
        // setDataAndNormalize lowercases the scheme, so "FILE:" is caught as well. A non-file URI
        // is started and true is returned. A file URI is sanitized and tried once more, and false
        // is returned if it is still a file URI.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndNormalize(uri);
        if (!isFileUri(intent)) {
            startActivitySafely(intent);
            return true;
        } else {
            Timber.e("openUrl tried to open a file URI: %s", url);
            intent.setDataAndNormalize(Uri.parse(sanitizeHitResultUri(url)));
            if (!isFileUri(intent)) {
                startActivitySafely(intent);
                return true;
            }
        }
        return false;
    }

    @Override
    public void showLongSnackBar(final int messageRes) {
        ColoredSnackbar.make(coordinatorLayout, messageRes, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Implemented by the host activity and called from initMail, initInboxAdViews and
     * updateMailViewActivity. isInboxAd is true only on the ad paths, and messageType is empty for
     * ordinary mails.
     */
    interface MailViewFragmentCallback {

        void onMailLoaded(boolean hasAttachments,
                          long mailId,
                          long accountId,
                          long folderId,
                          boolean isInboxAd,
                          String messageType,
                          boolean isEncrypted,
                          boolean canUnsubscribe);
    }

    private final class MessageWebViewWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Returning true for every URL stops the web view from navigating by itself. Links
            // open in outside apps instead.
            if (!openUrl(url)) {
                ColoredSnackbar.make(coordinatorLayout, R.string.error_open_file_uri, Snackbar.LENGTH_LONG).show();
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // When the web view reports a load error, the view model downloads the mail body
            // again.
            mailViewModel.downloadEmailBody();
        }
    }


}
