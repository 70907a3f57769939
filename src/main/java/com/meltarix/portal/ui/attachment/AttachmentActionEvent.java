package com.meltarix.portal.ui.attachment;

import com.meltarix.portal.cloud.SmartDriveCredentials;

import java.io.File;

/**
 * {@link AttachmentEvent} that defines the action that should be performed.
 * Holds a {@link File} when {@link AttachmentAction#SAVE_LOCALLY} action was performed.
 * Holds {@link SmartDriveCredentials} when {@link AttachmentAction#SHOW_FILE_SELECT_DIALOG} action was performed.
 */
public class AttachmentActionEvent implements AttachmentEvent {

    /**
     * Only one of file or credentials is set, depending on the constructor used; the other stays
     * null.
     */
    private File file;
    private SmartDriveCredentials credentials;
    private final Attachment attachment;

    /**
     * Plain event with neither file nor credentials, so both getters return null.
     */
    public AttachmentActionEvent(final Attachment attachment) {
        this.attachment = attachment;
    }

    /**
     * {@link SmartDriveCredentials} used by {@link AttachmentAction#SHOW_FILE_SELECT_DIALOG}.
     * @param attachment to be saved
     * @param credentials smart drive credentials
     */
    public AttachmentActionEvent(final Attachment attachment, final SmartDriveCredentials credentials) {
        // The file field stays null for this event.
        this.attachment = attachment;
        this.credentials = credentials;
    }

    /**
     * {@link File} used by {@link AttachmentAction#SAVE_LOCALLY}.
     * @param attachment to be saved
     * @param file local file
     */
    public AttachmentActionEvent(final Attachment attachment, final File file) {
        // The credentials field stays null for this event.
        this.attachment = attachment;
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    @Override
    public Attachment getAttachment() {
        return attachment;
    }

    /**
     * Returns the credentials passed in, or null when the event was built with a file or with no
     * extras.
     */
    public SmartDriveCredentials getSmartDriveRetrieverDelegate() {
        return credentials;
    }
}
