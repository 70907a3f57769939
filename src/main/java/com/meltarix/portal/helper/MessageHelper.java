package com.meltarix.portal.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity;
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation;
import com.meltarix.portal.android.mail.compose.helper.InsertableHtmlContent;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.core.exception.MessageTooBigMessagingException;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.exception.NoFreeSpaceException;
import com.meltarix.portal.core.protocol.transfer.MessageBuilder;
import com.meltarix.portal.core.protocol.transfer.MimeMessage;
import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.ComposeAttachment;
import com.meltarix.portal.model.Identity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MessageHelper {

	/**
	 * 10 MiB, i.e. 10,485,760; a message of exactly this size is still allowed.
	 */
	private static final long MAIL_MAX_SIZE = 10 * 1024 * 1024;

	private MessageHelper() {
	}

	/**
	 * Updates the setHidden flag for multiple messages at once.
	 *
	 * @param messageIds
	 * 		Array with message IDs.
	 * @param hidden
	 * 		New setHidden flag value.
	 */
	public static void setMessagesHidden(long[] messageIds, int hidden) {
		//TODO: consider context/provider/application
		if (messageIds.length == 0) {
			return;
		}

		MailProviderBatchOperation batch = new MailProviderBatchOperation();
		batch.reset();

		for (long messageId : messageIds) {
			// TODO: to avoid IPC runs, the asynchronous version with AsyncQueryHandler might be used
			batch.setMessageHidden(messageId, hidden);
		}

		try {
			// All flags are applied in one commit; on failure it is only logged, so callers cannot
			// tell whether any message was hidden.
			batch.commit();
		} catch (OperationApplicationException | RemoteException e) {
			Timber.e(e, "Mails hidden failed");
		}
	}

	/**
	 * <P>Builds MIME message for provided Account and content information.
	 * This method derived from the <code>MessageBuilder.buildMessage</code>
	 * but unlike the original this didn't write the message to a file.
	 * This is done instead of body text that's needed by the PGP encryption to work.
	 * @param identity
	 * 		- identity from which the mail will be sent
	 * @param attachments
	 * 		- attachments for the mail
	 * @param subject
	 * 		- the subject for the mail
	 * @param body
	 * 		- the body for the mail
	 * @param signature
	 * 		- signature of the mail
	 * @param quotedContent
	 * 		- quoted content of the mail
	 * @return MIME message of the provided content
	 * @throws MessagingException
	 * 		- in case the message size exceeds the maximum size
	 * 		- for any IO issues
	 * @throws NoFreeSpaceException
	 * 		- in case the available space is insufficient
	 *            </P>
	 * @see com.meltarix.portal.core.protocol.transfer.MessageBuilder
	 */
	public static MimeMessage buildPGPMessage(Identity identity, List<ComposeAttachment> attachments, String subject, String body, String signature, InsertableHtmlContent quotedContent)
			throws MessagingException, NoFreeSpaceException {
		long messageSize = 0;

		MessageBuilder messageBuilder = new MessageBuilder(ComponentProvider.getApplicationComponent().getApplicationContext(), identity.asAddress(), identity.getReplyTo());
		messageBuilder.setSubject(subject);
		messageBuilder.setBody(body);
		messageBuilder.setQuotedContent(quotedContent);
		messageBuilder.setSignature(signature);
		// Size is estimated from body characters plus raw attachment sizes, not the Base64-encoded
		// size, so the real MIME message can be larger. A null body throws here.
		messageSize += body.length();
		if (attachments != null && attachments.size() > 0) {
			List<MessageBuilder.Attachment> mimeAttachments = new ArrayList<>(attachments.size());
			for (ComposeAttachment attachment : attachments) {
				MessageBuilder.Attachment mimeAttachment = new MessageBuilder.Attachment();
				mimeAttachment.setName(attachment.getName());
				mimeAttachment.setUri(attachment.getLocalUri());
				mimeAttachment.setSize(attachment.getSize());
				mimeAttachment.setContentType(attachment.getContentType());
				mimeAttachment.setBase64EncodedSize(attachment.getBase64EncodedSize());
				mimeAttachments.add(mimeAttachment);

				messageSize += attachment.getSize();
			}
			messageBuilder.setAttachments(mimeAttachments);
		}

		// Do not create a message if the message size exceeds 10 MiB
		if (messageSize > MAIL_MAX_SIZE) {
			throw new MessageTooBigMessagingException();
		}

		// Do not create a message if it doesn't fit into the currently available space
		if (!isEnoughSpace(messageSize)) {
			throw new NoFreeSpaceException();
		}
		return messageBuilder.buildMessage(System.currentTimeMillis());
	}

	/**
	 * <P>Builds MIME message for provided Account and content information.
	 * This method derived from the <code>MessageBuilder.buildMessage</code>
	 * but unlike the original this didn't write the message to a file.
	 * This is done instead of body text that's needed by the PGP encryption to work.
	 * @param identity
	 * 		- identity from which the mail will be sent
	 * @param attachments
	 * 		- attachments for the mail
	 * @param subject
	 * 		- the subject for the mail
	 * @param body
	 * 		- the body for the mail
	 * @param signature
	 * 		- signature of the mail
	 * @param quotedContent
	 * 		- quoted content of the mail
	 * @return MIME message of the provided content
	 * @throws MessagingException
	 * 		- in case the message size exceeds the maximum size
	 * 		- for any IO issues
	 * @throws NoFreeSpaceException
	 * 		- in case the available space is insufficient
	 *            </P>
	 * @see com.meltarix.portal.core.protocol.transfer.MessageBuilder
	 */
	public static MimeMessage buildPGPMessage(ComposeIdentity identity, List<ComposeAttachmentRepresentation> attachments, String subject, String body, String signature, InsertableHtmlContent quotedContent)
			throws MessagingException, NoFreeSpaceException {
		long messageSize = 0;

		// No reply-to address is set for compose identities, unlike the Identity overload.
		MessageBuilder messageBuilder = new MessageBuilder(
				ComponentProvider.getApplicationComponent().getApplicationContext(),
				new com.meltarix.portal.helper.Address(identity.getAddress(), identity.getName()),
				null);
		messageBuilder.setSubject(subject);
		messageBuilder.setBody(body);
		messageBuilder.setQuotedContent(quotedContent);
		messageBuilder.setSignature(signature);
		// Size is estimated from body characters plus raw attachment sizes, not the Base64-encoded
		// size, so the real MIME message can be larger. A null body throws here.
		messageSize += body.length();
		if (attachments != null && attachments.size() > 0) {
			List<MessageBuilder.Attachment> mimeAttachments = new ArrayList<>(attachments.size());
			for (ComposeAttachmentRepresentation attachment : attachments) {
				MessageBuilder.Attachment mimeAttachment = new MessageBuilder.Attachment();
				mimeAttachment.setName(attachment.getName());
				mimeAttachment.setUri(attachment.getLocalUri());
				mimeAttachment.setSize(attachment.getSize());
				mimeAttachment.setContentType(attachment.getContentType());
				mimeAttachment.setBase64EncodedSize(attachment.getSizeInBase64());
				mimeAttachments.add(mimeAttachment);

				messageSize += attachment.getSize();
			}
			messageBuilder.setAttachments(mimeAttachments);
		}

		// Do not create a message if the message size exceeds 10 MiB
		if (messageSize > MAIL_MAX_SIZE) {
			throw new MessageTooBigMessagingException();
		}

		// Do not create a message if it doesn't fit into the currently available space
		if (!isEnoughSpace(messageSize)) {
			throw new NoFreeSpaceException();
		}
		return messageBuilder.buildMessage(System.currentTimeMillis());
	}

	/**
	 * Saves the MIME message in a file and returns the associated file reference.
	 *
	 * @param message
	 * 		- MimeMessage that need to be saved
	 * @param context
	 * 		- application context
	 * @param sourceMessageId
	 * 		- message ID the new file is created for
	 * @return The file reference where to find the message in the file system with absolute path.
	 */
	public static String saveToFile(MimeMessage message, Context context, long sourceMessageId)
			throws MessagingException, IOException {
		File tempFile;
		// The file is named for the source message; the path it returns is what callers store.
		tempFile = BodyFileHelper.getNewFile(context, sourceMessageId);
		FileOutputStream out = new FileOutputStream(tempFile);
		try {
			message.writeTo(out);

		} finally {
			// Closed even if writing throws, but a partial file is left on disk in that case.
			Io.closeQuietly(out);
		}
		return tempFile.getAbsolutePath();
	}

	@SuppressLint("NewApi")
	private static boolean isEnoughSpace(long mailSize) {
		// Measures free space on external storage only, whatever volume the message is later
		// written to.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long availableMemory;

		long blockSize = stat.getBlockSizeLong();
		long blockCount = stat.getAvailableBlocksLong();
		// Free bytes are block size times available blocks, e.g. 4096 × 1000 = 4,096,000.
		availableMemory = blockSize * blockCount;

		// Strictly less, so a message exactly filling the free space is refused.
		return mailSize < availableMemory;
	}
}
