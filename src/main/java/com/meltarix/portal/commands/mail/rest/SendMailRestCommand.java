/*
 * Sends one queued outgoing mail through the account's REST mail communicator and handles every
 * outcome. doCommand loads the mail's attachments and posts the message. It then reads the
 * response body line by line, where an error event's code and text lines become typed exceptions.
 * Each failure is wrapped in a QueueException subclass; permanent ones move the mail back to
 * drafts, either through the draft repository or by a folder move depending on a feature toggle,
 * and show a notification before the exception is rethrown. Tracking labels, crash breadcrumbs and
 * a sent-or-failed event are emitted for every attempt, and only a successful send removes the
 * local mail row and its attachment files.
 */
package com.meltarix.portal.commands.mail.rest;

import android.accounts.AuthenticatorException;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.VisibleForTesting;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.compose.data.ComposeMailPriority;
import com.meltarix.portal.android.mail.draftsync.AttachmentRepresentation;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.draftsync.DraftRepresentation;
import com.meltarix.portal.android.mail.draftsync.enums.DraftAttachmentSourceType;
import com.meltarix.portal.android.mail.draftsync.enums.DraftPriority;
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.helper.AttachmentTrackerHelper;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.android.mail.types.MailSyncState;
import com.meltarix.portal.appmon.AppMonEvents;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.commands.InvalidTokenException;
import com.meltarix.portal.commands.NoNetworkCommandException;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.core.exception.CachedFilesMissingException;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.restmail.InvalidAddressException;
import com.meltarix.portal.core.restmail.MailSendClientErrorRequestException;
import com.meltarix.portal.core.restmail.MailSendLockedException;
import com.meltarix.portal.core.restmail.MailSendResponseErrorException;
import com.meltarix.portal.core.restmail.MessageNotFoundException;
import com.meltarix.portal.core.restmail.QuotaExceededException;
import com.meltarix.portal.core.restmail.RestMailMessage;
import com.meltarix.portal.core.restmail.SmartDriveAttachmentException;
import com.meltarix.portal.core.restmail.TooManyMailsSentException;
import com.meltarix.portal.core.restmail.TooManyRecipientsSentException;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.AttachmentHelper;
import com.meltarix.portal.helper.Charsets;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.model.ComposeAttachment;
import com.meltarix.portal.model.SmartDriveComposeAttachment;
import com.meltarix.portal.model.TrinityComposeAttachment;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.notifications.MailErrorsNotificationWrapper;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;
import com.meltarix.portal.trackingcrashes.Level;
import com.meltarix.portal.trackingcrashes.Type;

import de.web.mobile.android.mail.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_INTERNAL_ERROR;
import static java.net.HttpURLConnection.HTTP_OK;

/**
 * One instance sends exactly the mail given to the constructor for the given account; the injected
 * collaborators are filled in by the application component during construction.
 */
@SuppressWarnings({"PMD.ExcessiveClassLength", "PMD.DoNotUseThreads", "PMD.GodClass"})
public class SendMailRestCommand implements CompletableCommand {

	// Fixed label fragments; getPixelLabels collects the applicable ones and joins them with "&"
	// into one tracker label string.
	private static final String CONTENT_ATTACHMENT_LABEL = "content_attachment=1";
	private static final String PREMIUM_LABEL = "premium=1";
	private static final String CONTENT_READ_CONFIRMATION_LABEL = "content_readconfirmation=1";
	private static final String CONTENT_MAIL_PRIORITY_LABEL = "content_mailpriority=";
	private static final String ERROR_TYPE_LABEL = "errtype=";

	// Matched against lower-cased response lines, with contains rather than equals, so "event:
	// success" and "event:success" both match.
	private static final String SERVER_SENT_EVENT = "event:";
	private static final String SERVER_SENT_EVENT_SUCCESS = "success";
	private static final String SERVER_SENT_EVENT_ERROR = "error";

	// Yields a communicator per account, looked up by the account UUID.
	@Inject
	MailCommunicatorProvider communicatorProvider;

	@Inject
	AttachmentHelper attachmentHelper;

	@Inject
	MailProviderClient mailProviderClient;

	@Inject
	AttachmentProviderClient attachmentProviderClient;

	@Inject
	FolderProviderClient folderProviderClient;

	@Inject
	Tracker trackerHelper;

	@Inject
	MailErrorsNotificationWrapper mailErrorsNotificationWrapper;

	@Inject
	Context applicationContext;

	@Inject
	CrashManager crashManager;

	@Inject
	MailAppMonProxy appMonProxy;

	@Inject
	PayMailManager payMailManager;

	@Inject
	FeatureManager featureManager;

	// Only used when the NEW_DRAFT_SYNC feature is enabled, to store a failed mail as a new draft.
	@Inject
	DraftRepo draftRepo;

	// Receives exactly one event per doCommand call, sent from the finally block whether sending
	// succeeded or not.
	@Inject
	MailSentEventDispatcher mailSentEventDispatcher;

	// The account and mail are fixed for the life of the command.
	private final Account account;
	private final Mail mailToSend;

	// Injection runs inside the constructor, so the application component must already exist when
	// a command is created.
	public SendMailRestCommand(final Account account, final Mail mailToSend) {
		this.account = account;
		this.mailToSend = mailToSend;
		ComponentProvider.getApplicationComponent().inject(this);
	}

	// Every catch branch ends by rethrowing, so the caller sees the QueueException built for the
	// failure; the finally block still tracks the attempt and dispatches the result event first.
	@Override
	public void doCommand() throws CommandException {
		crashManager.addBreadcrumb(new GenericBreadcrumb(
				"SendMailRestCommand.doCommand() - start",
				"send_mail"));
		final long mailId = mailToSend.getId();
		// Starts as the success message and is switched to the failure message in finally when
		// success stays false.
		int messageSentResId = R.string.message_been_sent;
		// Stays 0 if loading attachments fails, so a failure label then reports the smallest size
		// cluster even for a mail with attachments.
		long attachmentSize = 0;
		boolean success = false;
		boolean removeMail = false;
		Throwable cause = null;
		try {
			final MailCommunicator mailCommunicator = communicatorProvider.getMailCommunicator(account.getUuid());

			final List<ComposeAttachment> composeAttachments = attachmentHelper.getAttachmentsFromCursor(applicationContext.getContentResolver(),
					mailToSend, attachmentProviderClient, account, false);
			// Computed before sending so the size is known to the tracker even if the post request
			// fails.
			attachmentSize = getTotalAttachmentSize(composeAttachments);

			doSendMailPostRequest(mailCommunicator, mailToSend, composeAttachments);
			success = true;
			removeMail = true;
		} catch (final QuotaExceededException e) {
			// Kept so the failure tracking label in finally names the exception class.
			cause = e;
			appMonProxy.sendEvent(AppMonEvents.MAIL_SEND_QUOTA_EXCEEDED);
			mailProviderClient.updateMailSyncState(mailId, MailSyncState.MESSAGE_TOO_BIG.ordinal());
			handleSendMailException(mailId, new QueueException(e.getMessage(), e.isPermanentFailure(), cause));

		} catch (final MailSendLockedException | TooManyMailsSentException
				| TooManyRecipientsSentException | MessageNotFoundException e) {
			cause = e;
			appMonProxy.sendEvent(AppMonEvents.MAIL_SEND_UNRECOVERABLE);
			handleSendMailException(mailId, new QueueException(e.getMessage(), e.isPermanentFailure(), cause));

		} catch (final MessagingException e) {
			cause = e;
			handleSendMailException(mailId, new QueueException(e.getMessage(), e.isPermanentFailure(), cause));

		} catch (final RequestException exception) {
			cause = exception.getInnerException();
			removeMail = handleRequestException(mailId, exception);

		} catch (final IOException e) {
			cause = e;
			handleSendMailException(mailId, new QueueException("Could not read content", false, cause));

		} finally {
			if (success) {
				trackerHelper.callTracker(MailTrackerSections.MAILSEND_SUCCESS, getPixelLabels(attachmentSize, null));
				crashManager.addBreadcrumb(new GenericBreadcrumb(
						"SendMailRestCommand.doCommand() - sending successful",
						"send_mail"));
			}
			else {
				crashManager.addBreadcrumb(new GenericBreadcrumb(
						"SendMailRestCommand.doCommand() - sending failed",
						"send_mail"));
				trackerHelper.callTracker(MailTrackerSections.MAILSEND_FAILURE, getPixelLabels(attachmentSize, cause));
				messageSentResId = R.string.message_sent_failed;
			}
			mailSentEventDispatcher.dispatch(account.getId(), mailId, messageSentResId, true);
		}

		// Reached only after a successful send, because every failure path throws before this
		// point.
		if (removeMail) {
			mailProviderClient.removeMail(mailId);
			deleteLocalAttachmentFile(mailId);
		}

	}

	// Builds the "&"-joined tracker label, e.g. a premium account sending a mail with attachments
	// that failed on quota gives "content_attachment=1&<size
	// cluster>&premium=1&content_mailpriority=<name>&errtype=QuotaExceededException".
	private String getPixelLabels(final long totalAttachmentSize, final Throwable cause) {

		final List<String> list = new ArrayList<>();
		if (mailToSend.hasAttachments()) {
			list.add(CONTENT_ATTACHMENT_LABEL);

			final String clustrAttachmentSize = AttachmentTrackerHelper.clusterAttachmentSize(totalAttachmentSize);
			list.add(clustrAttachmentSize);
		}

		final boolean isPaymail = payMailManager.isPayMailAccount(account.getId());
		if (isPaymail) {
			list.add(PREMIUM_LABEL);
		}

		// The null check avoids unboxing a missing Boolean, so an unset read-confirmation flag
		// counts as not requested.
		if (mailToSend.isDispositionNotificationRequested() != null && mailToSend.isDispositionNotificationRequested()) {
			list.add(CONTENT_READ_CONFIRMATION_LABEL);
		}

		// A mail without a stored priority is reported as priority value 3.
		final int priorityInt = mailToSend.getPriority() != null ? mailToSend.getPriority() : 3;

		final String priorityString = getPriorityString(priorityInt);
		// isEmpty also covers the null returned when no ComposeMailPriority has the value, in
		// which case the priority label is left out.
		if (!StringUtils.isEmpty(priorityString)) {
			list.add(CONTENT_MAIL_PRIORITY_LABEL + priorityString);
		}

		if (cause != null) {
			final String errorLabel = mapExceptionToLabel(cause);
			list.add(errorLabel);
		}
		return StringUtils.join("&", list);
	}

	// Appends a status or error code for the three exception types that carry one, e.g. a
	// MailSendClientErrorRequestException for status 404 gives
	// "errtype=MailSendClientErrorRequestException.404"; getSimpleName uses the runtime class, so
	// subclasses show their own name.
	private String mapExceptionToLabel(final Throwable exception) {
		String error;

		if (exception instanceof MailSendClientErrorRequestException) {
			error = ERROR_TYPE_LABEL + exception.getClass().getSimpleName() + "." +
					((MailSendClientErrorRequestException) exception).getStatusCode();
		}
		else if (exception instanceof MailSendResponseErrorException) {
			error = ERROR_TYPE_LABEL + exception.getClass().getSimpleName() + "." +
					((MailSendResponseErrorException) exception).getStatusCode();
		}
		else if (exception instanceof SmartDriveAttachmentException) {
			error = ERROR_TYPE_LABEL + exception.getClass().getSimpleName() + "." +
					((SmartDriveAttachmentException) exception).getErrorCode();
		}
		else {
			error = ERROR_TYPE_LABEL + exception.getClass().getSimpleName();
		}

		return error;
	}

	// Linear search over the enum; returns the lower-cased constant name of the first match, or
	// null when no constant has this value.
	private String getPriorityString(final int priorityInt) {
		for (final ComposeMailPriority priority : ComposeMailPriority.values()) {
			if (priority.getPriority() == priorityInt) {
				return priority.name().toLowerCase();
			}
		}
		return null;
	}

	// Plain sum of the attachment sizes; an empty list gives 0.
	private long getTotalAttachmentSize(final List<ComposeAttachment> composeAttachments) {
		long totalAttachmentSize = 0;
		for (final ComposeAttachment composeAttachment : composeAttachments) {
			totalAttachmentSize = totalAttachmentSize + composeAttachment.getSize();
		}
		return totalAttachmentSize;
	}

	// Always rethrows the given exception; only a permanent failure also moves the mail back to
	// drafts and shows a notification.
	private void handleSendMailException(final long mailId, final QueueException e)
			throws QueueException {
		if (e.isPermanentFailure()) {
			// folder type 1 is the drafts folder
			final MailFolder folder = folderProviderClient.getMailFolderByType(account.getId(), FolderTypes.FOLDER_TYPE_DRAFTS);
			// Counted before the mail is moved, and passed to the notification so it can report
			// how many mails are affected.
			final int numberOfUnsyncedMails = mailProviderClient.getNumberOfPermanentlyUnsyncedMails(account.getId());
			moveMailToDraftsFolder(folder, mailId, e);
			showErrorNotification(e, numberOfUnsyncedMails);
		}
		Timber.e(e, "Failed to send message");
		throw e;
	}

	// Each branch ends in a throw: a missing attachment file becomes a
	// CachedFilesMissingException, an invalid-grant login error becomes an InvalidTokenException,
	// and anything else is treated as a connection problem.
	private boolean handleRequestException(final long mailId, final RequestException requestException)
			throws QueueException {
		final Throwable cause = requestException.getInnerException();
		boolean removeMail = true;
		if (cause instanceof FileNotFoundException) {
			// The lost attachments are removed and the mail's attachment flag cleared, and the
			// mail is marked ATTACHMENTS_LOST before the shared failure handling runs.
			attachmentProviderClient.removeAllAttachments(mailId);
			attachmentProviderClient.updateAttachmentFlag(mailId, false);

			mailProviderClient.updateMailSyncState(mailId, MailSyncState.ATTACHMENTS_LOST.ordinal());
			handleSendMailException(mailId,
					new CachedFilesMissingException("attachment is not found", cause));
		}
		else if (isInvalidTokenException(cause)) {
			removeMail = false;
			handleInvalidTokenException(new InvalidTokenException("Invalid Token", cause));
		} else {
			handleNetworkException(new NoNetworkCommandException("Problem connecting ", cause));
		}
		return removeMail;
	}

	// Requires both a login or authenticator exception type and a message containing
	// "Perm.INVALID_GRANT"; a login error with any other message falls through to the network
	// branch.
	private boolean isInvalidTokenException(final Throwable cause) {
		return (cause instanceof LoginException || cause instanceof AuthenticatorException) &&
				cause.getMessage() != null && cause.getMessage().contains("Perm.INVALID_GRANT");
	}

	// Package-private; chooses the permanent or temporary notification from the exception's own
	// permanence flag.
	void showErrorNotification(final QueueException cause, final int numberUnSyncedMails) {
		if (cause.isPermanentFailure()) {
			mailErrorsNotificationWrapper.showPermanentErrorNotification(account, cause, numberUnSyncedMails);
		}
		else {
			mailErrorsNotificationWrapper.showTemporaryErrorNotification(account, cause, numberUnSyncedMails);
		}
	}

	// Does nothing when the account has no drafts folder. With NEW_DRAFT_SYNC on, the mail is
	// reloaded, stored as a new draft with its attachments and then deleted from the mail table;
	// otherwise the row is only moved into the drafts folder.
	private void moveMailToDraftsFolder(final MailFolder folder, final long mailId, final Exception cause) {
		if (folder != null) {
			if (featureManager.isFeatureEnabled(FeatureEnum.NEW_DRAFT_SYNC)) {
				// Reloaded by id so the draft is built from the mail as currently stored.
				final Mail mailFilled = mailProviderClient.getMail(mailId);
				try {
					List<ComposeAttachment> composeAttachments = attachmentHelper.getAttachmentsFromCursor(applicationContext.getContentResolver(), mailFilled,
							attachmentProviderClient, account, true);

					List<AttachmentRepresentation> attachmentRepresentations = new ArrayList<>();

					for (ComposeAttachment attachment : composeAttachments) {
						DraftAttachmentSourceType attachmentSourceType = mapAttachmentSourceType(attachment);
						String uri = mapUriToNewComposeUri(attachment);
						AttachmentRepresentation representation = new AttachmentRepresentation(0L, attachment.getName(), uri, null,
								attachment.getSize(), attachment.getContentType(), attachmentSourceType);
						attachmentRepresentations.add(representation);
					}

					// The draft's sync state is derived from the failure cause so the draft can
					// show why sending failed.
					DraftRepresentation draftRepresentation = new DraftRepresentation(0L, account.getId(), new Date(), mapErrorToSyncState(cause),
							mailFilled.getBodyUri(), null, mailFilled.getSubject(), mailFilled.getSender(), mailFilled.getFrom(), mailFilled.getPreview(),
							mailFilled.getUid(), mailFilled.getTo(), mailFilled.getCc(), mailFilled.getBcc(), DraftPriority.Companion.fromInt(mailFilled.getPriority()),
							mailFilled.isDispositionNotificationRequested(), 0L, false, false, System.currentTimeMillis(), mailFilled.hasAttachments());

					draftRepo.persistDraft(draftRepresentation, attachmentRepresentations);
					// Deleted only after persistDraft returns, so a failure while collecting
					// attachments leaves the mail row in place.
					mailProviderClient.removeMail(mailId);
				} catch (MessagingException exception) {
					// The mail stays where it is in this case; the original send exception is
					// still rethrown by the caller.
					Timber.e(exception, "Unable to get the compose attachments for this mail");
				}
			}
			else {
				final long draftFolderId = folder.getId();
				final int numberOfMoved = mailProviderClient.moveMessageToDraft(account.getId(), mailId, draftFolderId);
				Timber.d(cause, "Move mail back to draft folder. Number of mails updated: %s", numberOfMoved);
			}
		}
	}

	// Smart drive attachments and Trinity attachments get their own source types; every other
	// attachment is treated as a local file.
	private DraftAttachmentSourceType mapAttachmentSourceType(ComposeAttachment attachment) {
		if (attachment instanceof SmartDriveComposeAttachment) {
			return DraftAttachmentSourceType.SMART_DRIVE;
		}

		if (attachment instanceof TrinityComposeAttachment) {
			return DraftAttachmentSourceType.FORWARDED;
		}

		return DraftAttachmentSourceType.LOCAL_FILESYSTEM;
	}

	// Smart drive and Trinity attachments keep their remote URI, while local ones use their local
	// copy's URI.
	private String mapUriToNewComposeUri(ComposeAttachment attachment) {
		if (attachment instanceof SmartDriveComposeAttachment || attachment instanceof TrinityComposeAttachment) {
			return attachment.getUri().toString();
		}

		return attachment.getLocalUri().toString();
	}

	// Inspects the cause wrapped inside the QueueException, e.g. the QueueException built for a
	// quota error wraps QuotaExceededException and gives MAILBOX_QUOTA_EXCEEDED; a
	// FileNotFoundException cause or any non-QueueException gives GENERIC_ERROR.
	private DraftSyncState mapErrorToSyncState(Exception cause) {
		Throwable innerExeption = cause.getCause();
		if (cause instanceof QueueException) {
			if (innerExeption instanceof QuotaExceededException) {
				return DraftSyncState.MAILBOX_QUOTA_EXCEEDED;
			} else if (innerExeption instanceof LoginException
					|| innerExeption instanceof AuthenticatorException) {
				return DraftSyncState.AUTHORIZATION_ERROR;
			}
		}

		return DraftSyncState.GENERIC_ERROR;
	}

	// Notifies with a count of 1 mail, logs, then rethrows so the caller sees the token failure.
	private void handleInvalidTokenException(final InvalidTokenException exception)
			throws InvalidTokenException {
		showErrorNotification(exception, 1);
		Timber.e(exception, "Failed to send message due to Token failure");
		throw exception;
	}

	// Same as the token case: a notification for 1 mail, whose type depends on the exception's
	// permanence flag, then a rethrow.
	private void handleNetworkException(final NoNetworkCommandException exception)
			throws NoNetworkCommandException {
		showErrorNotification(exception, 1);
		Timber.e(exception, "Failed to send message");
		throw exception;
	}

	// Deletes the local attachment files of a mail, including their parent dirs.
	private void deleteLocalAttachmentFile(final long messageId) {
		// Exceptions are logged and swallowed so that a successful send is not reported as failed;
		// the cursor is closed even when iteration throws.
		Cursor cursor = null;
		try {
			cursor = attachmentProviderClient.getAllAttachments(messageId);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					deleteLocalAttachmentFile(cursor);
				}
			}
		} catch (final Exception e) {
			Timber.e(e, "Exception while deleting sent mail's attachment");
		} finally {
			//noinspection ThrowableNotThrown
			Io.closeQuietly(cursor);
		}
	}

	// Deletes only files whose path lies under the app-private "attachments" directory, then tries
	// to delete the containing directory, which File.delete refuses when other files remain in it.
	private void deleteLocalAttachmentFile(final Cursor cursor) {
		try {
			Uri attachmentUri = Uri.parse(cursor.getString(cursor.getColumnIndex("attachment_uri")));
			File attachmentDir = applicationContext.getDir("attachments", Context.MODE_PRIVATE);
			if (attachmentUri != null && attachmentUri.getPath() != null && attachmentUri.getPath().startsWith(attachmentDir.getPath())) {
				File f = new File(attachmentUri.getPath());
				File parentDir = f.getParentFile();
				boolean result = f.delete();
				if (!result) {
					Timber.w("Error while trying to delete attachment file %s", f);
				}
				result = parentDir.delete();
				if (!result) {
					Timber.w("Error while trying to delete attachment parent dir %s", parentDir);
				}
			}
		} catch (final Exception e) {
			Timber.e(e, "Exception while deleting sent mail's attachment");
		}
	}

	// A 200 response with a body is parsed as an event stream; every other response throws, with
	// 400 to 499 giving MailSendClientErrorRequestException, e.g. 413, and other codes giving
	// MailSendResponseErrorException, e.g. 503, or 200 with a null body.
	private void doSendMailPostRequest(final MailCommunicator communicator, final Mail message,
									   final List<ComposeAttachment> attachments) throws MessagingException, RequestException, IOException {

		HashMap<String, String> customCrashEntry = new HashMap<>();
		// Records only whether attachments are present, as extra data on the HTTP breadcrumb.
		customCrashEntry.put("has_attachments", String.valueOf(!attachments.isEmpty()));

		crashManager.addBreadcrumb(new GenericBreadcrumb(Level.INFO,
				new Date(),
				Type.HTTP,
				"SendMailRestCommand.doCommand() - doPostRequest",
				"send_mail", customCrashEntry));

		Timber.d("doSendMailPostRequest " + message.getId() + " - " + message.getSubject());

		// The REST message is built from the mail and the already resolved attachment list.
		final RestMailMessage restMessage = new RestMailMessage(message, attachments);

		// Declared outside the try so the finally block can close it; it stays null when no body
		// stream was opened.
		InputStream bodyStream = null;
		try {
			final Response<ResponseBody> httpResponse = communicator.sendMessage(restMessage);
			final int status = httpResponse.code();
			final ResponseBody body = httpResponse.body();

			if (status == HTTP_OK && body != null) {
				bodyStream = body.byteStream();
				handleServerSentEvent(new BufferedReader(new InputStreamReader(bodyStream, Charsets.UTF_8)), status);
			}
			else {
				if (isUnrecoverableClientError(status)) {
					throw new MailSendClientErrorRequestException(status);
				}
				throw new MailSendResponseErrorException(status);
			}
		} finally {
			//noinspection ThrowableNotThrown
			Io.closeQuietly(bodyStream);
		}
	}

	// Package-visible for tests. Skips lines not starting with "event:" and stops at the first
	// success or error event; an error event's next two lines are read as the code line and the
	// message line. When the stream ends without either event, the HTTP status is checked with no
	// status text.
	@VisibleForTesting
	void handleServerSentEvent(final BufferedReader httpResponseBodyReader, final int status) throws MessagingException, IOException {

		ResponseStatus responseStatus = new ResponseStatus(status, null);
		String response;

		while ((response = httpResponseBodyReader.readLine()) != null) {
			// Lower-cased with a fixed locale so event matching does not depend on the device
			// language.
			final String eventLine = response.toLowerCase(Locale.US);

			if (!eventLine.startsWith(SERVER_SENT_EVENT)) {
				continue;
			}

			// Success is checked first, so a line containing both words counts as success.
			if (eventLine.contains(SERVER_SENT_EVENT_SUCCESS)) {
				break;
			}
			else if (eventLine.contains(SERVER_SENT_EVENT_ERROR)) {
				// Either read may return null at end of stream; parseStatus treats null as an
				// empty line.
				String errorCode = httpResponseBodyReader.readLine();
				String errorMessage = httpResponseBodyReader.readLine();
				responseStatus = parseStatus(errorCode, errorMessage);
				break;
			}

		}

		crashManager.addBreadcrumb(new GenericBreadcrumb("SendMailRestCommand.doCommand() - handle server sent event: "
				+ responseStatus, "send_mail"));

		handleNegativeStatus(responseStatus);
	}

	// Passes silently only when the code is 200 and no status text was sent. Known server texts
	// map to specific exceptions, and a code of 400 or more otherwise gives a permanent
	// MessagingException; any other combination returns without throwing, e.g. (-1, null).
	private void handleNegativeStatus(final ResponseStatus status) throws MessagingException {
		final String statusString = status.getStatus();
		if (status.getCode() != HTTP_OK || statusString != null) {

			if ("QUOTA_EXCEEDED".equals(statusString)) {
				throw new QuotaExceededException();
			}
			else if ("TOO_MANY_MAILS_SENT".equals(statusString)) {
				throw new TooManyMailsSentException();
			}
			else if ("ENTITY_LOCKED".equals(statusString)) {
				throw new MailSendLockedException();
			}
			else if ("INVALID_ADDRS".equals(statusString)) {
				throw new InvalidAddressException();
			}
			else if ("TOO_MANY_RECIPIENTS".equals(statusString)) {
				throw new TooManyRecipientsSentException();
			}
			else if ("MSG_NOT_FOUND".equals(statusString)) {
				throw new MessageNotFoundException();
			}

			// Reached only when the status text matched none of the known values.
			if (status.getCode() >= HTTP_BAD_REQUEST /* 400 */) {
				throw new MessagingException("Could not send message. Reason:" + status, true);
			}
		}
	}

	// Takes the part after the first colon of each line, e.g. "x: 403" and "y: QUOTA_EXCEEDED"
	// give code 403 with status QUOTA_EXCEEDED. If either line has no colon the result is (-1,
	// null); a non-numeric code throws a permanent MessagingException.
	private ResponseStatus parseStatus(String errorCode, String errorMessage) throws MessagingException {

		String message = null;
		int code = -1;
		// Null lines become empty strings so split never sees null; an empty string yields one
		// part and fails the length check.
		errorCode = (errorCode == null) ? "" : errorCode;
		errorMessage = (errorMessage == null) ? "" : errorMessage;
		String[] eventLineParts = errorCode.split(":");
		String[] eventErrorLineParts = errorMessage.split(":");

		if (eventLineParts.length > 1 && eventErrorLineParts.length > 1) {
			message = eventErrorLineParts[1].trim();
			try {
				code = Integer.parseInt(eventLineParts[1].trim());
			} catch (NumberFormatException e) {
				throw new MessagingException("Could not send message. Reason:" + code + " - " + message, true, e);
			}
		}

		return new ResponseStatus(code, message);
	}

	// Protected, so subclasses can change which status codes count as client errors; 400 through
	// 499 qualify, while 500 and above do not.
	protected boolean isUnrecoverableClientError(final int statusCode) {
		return statusCode >= HTTP_BAD_REQUEST && statusCode < HTTP_INTERNAL_ERROR;
	}

	// Holds the numeric code and the optional server status text from an error event; toString
	// feeds the crash breadcrumb.
	private static class ResponseStatus {
		private final int code;
		private final String status;

		public ResponseStatus(int code, String status) {
			this.code = code;
			this.status = status;
		}

		public int getCode() {
			return code;
		}

		public String getStatus() {
			return status;
		}

		@Override
		public String toString() {
			return "ResponseStatus{" +
					"status='" + status + '\'' +
					", code=" + code +
					'}';
		}
	}
}
