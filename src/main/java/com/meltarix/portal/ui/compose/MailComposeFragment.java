/*
 * Fills the older compose form from the starting intent, collects attachments from pickers and
 * sends the mail. The account comes from the intent's "account" extra, or is the default account.
 * send() checks for a recipient, builds a MIME message from the fields and attachment URIs, writes
 * it to a file and passes it to sendMimeMessage, which subclasses can replace.
 * storeInOutboxAndSend then inserts the outbox row and starts the upload on a background thread,
 * and closes the activity at once. The modified flag records unsent changes and is cleared once
 * the mail is handed over.
 */
package com.meltarix.portal.ui.compose;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.mail.compose.attachment.security.SurreptitiousIntentShareDetector;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.types.MailSyncState;
import com.meltarix.portal.cloud.SmartDriveActivityHelper;
import com.meltarix.portal.cloud.SmartDriveCredentials;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.core.protocol.transfer.MessageBuilder;
import com.meltarix.portal.core.protocol.transfer.MimeMessage;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.helper.contacts.Contacts;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.intent.IntentMultiResponseManager;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.model.MailFeedback;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import dagger.Lazy;
import de.web.mobile.android.mail.R;
import timber.log.Timber;

/**
 * The form of the older compose screen: recipients, subject, text and attachments. Sending builds the
 * MIME message, puts it into the account's outbox and starts the outbox upload.
 */
public class MailComposeFragment extends Fragment {

    /**
     * Recipient kinds for addRecipient; any other value falls back to To.
     */
    static final int RECIPIENT_TO = 0;
    static final int RECIPIENT_CC = 1;
    static final int RECIPIENT_BCC = 2;
    /**
     * Both file pickers use this code, so onActivityResult handles a photo like any other file.
     */
    private static final int REQUEST_ATTACHMENT = 1;
    private static final int REQUEST_CONTACTS_PERMISSION = 2;
    /** folder type 4 is the outbox */
    private static final int OUTBOX_FOLDER_TYPE = 4;

    @Inject
    CommandFactory commandFactory;
    @Inject
    AppMessageDispatcher messageDispatcher;
    @Inject
    Lazy<SurreptitiousIntentShareDetector> surreptitiousIntentShareDetector;
    @Inject
    FeedbackBuilder feedbackBuilder;
    @Inject
    Tracker trackerHelper;
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    AccountProviderClient accountProviderClient;
    @Inject
    AttachmentProviderClient attachmentProviderClient;
    @Inject
    IdentitiesProviderClient identitiesProviderClient;
    @Inject
    MailApplication mailApplication;
    @Inject
    PayMailManager payMailManager;
    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;
    @Inject
    Contacts contacts;
    @Inject
    IntentMultiResponseManager intentMultiResponseManager;
    @Inject
    KnownReceiversRepo knownReceiversRepo;
    @Inject
    RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor;

    protected Account account;
    private EditText toView;
    private EditText ccView;
    private EditText bccView;
    private EditText subjectView;
    private EditText bodyView;
    /**
     * URIs of the chosen attachments; they are read only when send() builds the message.
     */
    private final ArrayList<Uri> attachmentUris = new ArrayList<>();
    /**
     * Set by addRecipient and by a picked attachment and cleared after sending; typing in the
     * fields does not set it in this class.
     */
    private boolean modified;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        // Without this the fragment's onCreateOptionsMenu is not called, and the send and attach
        // items would not appear.
        setHasOptionsMenu(true);
        // An intent without the "account" extra composes from the default account.
        final String accountUuid = requireActivity().getIntent().getStringExtra("account");
        account = accountUuid != null
                ? ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountUuid)
                : ComponentProvider.getApplicationComponent().getPreferences().getDefaultAccount();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.mail_compose_fragment, container, false);
        toView = view.findViewById(R.id.mail_compose_to);
        ccView = view.findViewById(R.id.mail_compose_cc);
        bccView = view.findViewById(R.id.mail_compose_bcc);
        subjectView = view.findViewById(R.id.mail_compose_subject);
        bodyView = view.findViewById(R.id.mail_compose_body);
        // The fields are filled only on first creation, so a recreated fragment does not overwrite
        // what the user typed.
        if (savedInstanceState == null) {
            fillFromIntent(requireActivity().getIntent());
        }
        return view;
    }

    /**
     * A reply goes to the sender with "Re: ", a forward carries "Fwd: " and the text, a draft opens as
     * it was; the feedback actions address the feedback mailbox with the app and device report.
     */
    private void fillFromIntent(Intent intent) {
        final String action = intent.getAction();
        // Feedback returns early, before any "mail_id" is read, and takes its attachments from
        // EXTRA_STREAM.
        if ("feedback".equals(action) || "extended_feedback".equals(action)) {
            final MailFeedback feedback = feedbackBuilder.createMailFeedback();
            toView.setText(feedback.getTo());
            subjectView.setText(feedback.getSubject());
            bodyView.setText(feedback.getBody());
            final ArrayList<Uri> streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (streams != null) {
                attachmentUris.addAll(streams);
            }
            return;
        }
        // -1 means no source mail; an id whose mail no longer exists also leaves the form empty.
        final long mailId = intent.getLongExtra("mail_id", -1L);
        final Mail mail = mailId != -1L ? mailProviderClient.getMail(mailId) : null;
        if (mail == null) {
            return;
        }
        final String subject = mail.getSubject() != null ? mail.getSubject() : "";
        // Example: "Hello" becomes "Re: Hello" and "Re: Hello" stays as it is; the check is
        // case-sensitive, so "RE: Hello" becomes "Re: RE: Hello".
        if ("reply".equals(action)) {
            toView.setText(mail.getFrom());
            subjectView.setText(subject.startsWith("Re:") ? subject : "Re: " + subject);
        } else if ("forward".equals(action)) {
            // A forward sets no recipients; only the subject and the text body are copied.
            subjectView.setText(subject.startsWith("Fwd:") ? subject : "Fwd: " + subject);
            bodyView.setText(mailProviderClient.getMailTextBody(mailId));
        } else if ("draft".equals(action)) {
            toView.setText(mail.getTo());
            subjectView.setText(subject);
            bodyView.setText(mailProviderClient.getMailTextBody(mailId));
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.mail_compose_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.mail_compose_menu_send) {
            send();
            return true;
        } else if (item.getItemId() == R.id.mail_compose_menu_attach) {
            pickAttachment();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void addRecipient(Address address, int recipientType) {
        final EditText field = recipientType == RECIPIENT_CC ? ccView : recipientType == RECIPIENT_BCC ? bccView : toView;
        final String current = field.getText().toString().trim();
        // Example: with "A" in the field, adding B gives "A, B"; a blank field gets B alone.
        field.setText(TextUtils.isEmpty(current) ? address.toString() : current + ", " + address.toString());
        setModified(true);
    }

    public void pickAttachment() {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_ATTACHMENT);
    }

    public void pickPhotoAttachment() {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_ATTACHMENT);
    }

    public void pickAttachmentFromSmartDrive() {
        SmartDriveActivityHelper.startSmartDriveActivityInFileSelectMode(requireActivity(),
                new SmartDriveCredentials(account.getUuid(), account.getAndroidAccount(), account.getMobileContextEndpoint()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a single returned URI is taken; a cancelled picker or an answer without a data URI
        // adds nothing.
        if (requestCode == REQUEST_ATTACHMENT && resultCode == android.app.Activity.RESULT_OK && data != null && data.getData() != null) {
            attachmentUris.add(data.getData());
            setModified(true);
        }
    }

    public void resetRecipientErrorMessage(TextView textView) {
        textView.setError(null);
    }

    public void requestContactsPermissions(int viewId) {
        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS_PERMISSION);
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Bare addresses from To, CC and BCC in that order; names are dropped and duplicates are kept.
     */
    protected List<String> getRecipientAddresses() {
        final List<String> addresses = new ArrayList<>();
        for (EditText field : new EditText[]{toView, ccView, bccView}) {
            for (Address address : Address.parseUnencoded(field.getText().toString())) {
                addresses.add(address.getAddress());
            }
        }
        return addresses;
    }

    /**
     * Nothing is sent without a recipient; the To field then shows the error.
     */
    protected void send() {
        // All three fields are checked, so a mail with only BCC recipients can still be sent.
        if (getRecipientAddresses().isEmpty()) {
            toView.setError(getString(R.string.mail_compose_no_recipient));
            return;
        }
        try {
            final MessageBuilder builder = new MessageBuilder(requireContext(), new Address(account.getEmail(), account.getName()), null);
            builder.setToRecipients(Address.parseUnencoded(toView.getText().toString()));
            builder.setCcRecipients(Address.parseUnencoded(ccView.getText().toString()));
            builder.setBccRecipients(Address.parseUnencoded(bccView.getText().toString()));
            builder.setSubject(subjectView.getText().toString());
            builder.setBody(bodyView.getText().toString());
            final List<MessageBuilder.Attachment> attachments = new ArrayList<>();
            for (Uri uri : attachmentUris) {
                attachments.add(MessageBuilder.createAttachmentFromUri(requireContext(), uri));
            }
            builder.setAttachments(attachments);
            final MimeMessage message = builder.buildMessage(System.currentTimeMillis());
            // Each send writes to its own randomly named file under files/outgoing, so two mails
            // do not share a file.
            final File mimeFile = new File(new File(requireContext().getFilesDir(), "outgoing"), UUID.randomUUID().toString());
            // Creates the outgoing folder on the first send.
            mimeFile.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(mimeFile)) {
                message.writeTo(out);
            }
            // Called after the stream is closed, so the subclass gets the complete message.
            sendMimeMessage(mimeFile);
        } catch (Exception e) {
            Timber.e(e, "Could not build the mail");
            Toast.makeText(requireContext(), R.string.mail_compose_send_failed, Toast.LENGTH_LONG).show();
        }
    }

    /** The plain mail goes out as built. */
    protected void sendMimeMessage(File mimeFile) {
        // false: the body URI is stored only as the MIME file's location, not also in the body
        // column.
        storeInOutboxAndSend(Uri.fromFile(mimeFile), false);
    }

    /**
     * Puts the mail (its MIME file at bodyUri) into the outbox and starts the upload, then closes the
     * screen.
     */
    protected void storeInOutboxAndSend(Uri bodyUri, boolean encrypted) {
        // The fields are read here on the main thread, because the background task must not touch
        // views and the fragment may be gone when it runs.
        final Account sendingAccount = account;
        final String to = toView.getText().toString();
        final String cc = ccView.getText().toString();
        final String bcc = bccView.getText().toString();
        final String subject = subjectView.getText().toString();
        final String text = bodyView.getText().toString();
        final boolean hasAttachments = !attachmentUris.isEmpty();
        final android.content.Context context = requireContext().getApplicationContext();
        // A new single-thread executor per send runs the database work off the main thread.
        Executors.newSingleThreadExecutor().execute(() -> {
            final MailFolder outbox = folderProviderClient.getMailFolderByType(sendingAccount.getId(), OUTBOX_FOLDER_TYPE);
            // Without an outbox nothing is stored or sent, although the screen below still closes.
            if (outbox == null) {
                Timber.e("Account %s has no outbox", sendingAccount.getUuid());
                return;
            }
            final long now = System.currentTimeMillis();
            // The uid is a fixed prefix plus a random UUID, so each stored row gets a distinct
            // one; the row goes into the outbox folder marked UNSYNCED, with the MIME file's URI.
            final ContentValues values = mailProviderClient.fillMailContentValues(
                    "K9LOCAL:" + UUID.randomUUID(), sendingAccount.getId(), outbox.getId(),
                    new Address(sendingAccount.getEmail(), sendingAccount.getName()).toString(), to, cc, bcc, subject,
                    null, text, now, now, null, null, bodyUri.toString(), null, null, false, false, false, false,
                    hasAttachments, MailSyncState.UNSYNCED.ordinal(), false, null, text, hasAttachments, false, 1, encrypted,
                    null, null, "email");
            if (encrypted) {
                // the sending service reads an encrypted mail's armored text from the local body column
                values.put("body", bodyUri.toString());
            }
            context.getContentResolver().insert(MailProvider.getMailUri(context), values);
            // Recipients from all three fields are recorded as known receivers; entries without an
            // address part are skipped.
            for (Address address : Address.parseUnencoded(to + "," + cc + "," + bcc)) {
                if (address.getAddress() != null) {
                    knownReceiversRepo.addOrIncrementKnownReceiver(address.getPersonal(), address.getAddress());
                }
            }
            // Runs only after the row was inserted, so the upload finds the new mail in the
            // outbox.
            restNonPersistedCommandsExecutor.sendMessage(sendingAccount);
        });
        // The activity closes at once without waiting for the background insert or the upload.
        setModified(false);
        requireActivity().finish();
    }
}
