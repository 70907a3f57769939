package com.meltarix.portal.ui.attachment;

/**
 * holds an int identifier for {@link AttachmentActionEvent}.
 * <p>
 * OPEN : open an attachment.
 * SAVE_AND_INSTALL: save an attachment and installs it as pgp key.
 * SAVE_LOCALLY: save an attachment in download directory.
 * SAVE_LOCALLY_OPEN_FILE: save an attachment in download directory and open it.
 * SHOW_FILE_SELECT_DIALOG: save an attachment in smartdrive.
 */
public class AttachmentAction {
    /**
     * Values are distinct ints compared by equality, not bit flags; 0x04 is unused, so a new
     * action must not reuse an existing value.
     */
    public static final int OPEN = 0x01;
    public static final int SAVE_AND_INSTALL = 0x02;
    public static final int SAVE_LOCALLY = 0x03;
    public static final int SAVE_LOCALLY_OPEN_FILE = 0x05;
    public static final int SHOW_FILE_SELECT_DIALOG = 0x06;

    /**
     * Private constructor keeps this a constants holder that is never instantiated.
     */
    private AttachmentAction(){
        // Utility classes should not have a public or default constructor
    }
}
