package com.meltarix.portal.core.store;

import android.net.Uri;
import android.util.Base64;
import android.util.Base64OutputStream;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.protocol.transfer.Body;
import com.meltarix.portal.injection.ComponentProvider;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.CloseShieldOutputStream;

import timber.log.Timber;

/**
 * This implementation of Body provides facilities for the creation of attachments from
 * local data.
 *
 */
public class LocalAttachmentBody implements Body {

    /**
     * Shared empty content returned when the attachment source no longer exists.
     */
    private static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    private final Uri mUri;

    public LocalAttachmentBody(Uri uri) {
        mUri = uri;
    }

    @Override
    public InputStream getInputStream() throws MessagingException {
        try {
            // Content is read from the Uri through the application content resolver on every call,
            // so each call opens a new stream.
            return ComponentProvider.getApplicationComponent().getApplicationContext().getContentResolver().openInputStream(mUri);
        } catch (FileNotFoundException fnfe) {
            /*
             * Since it's completely normal for us to try to serve up attachments that
             * have been blown away, we just return an empty stream.
             */
            Timber.w(fnfe, "Attachment file not found. It's not an error");
            return new ByteArrayInputStream(EMPTY_BYTE_ARRAY);
        }
    }

    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException {
        InputStream inputStream = getInputStream();
        // NO_WRAP writes the Base64 output as one line with no line breaks.
        Base64OutputStream base64Out = new Base64OutputStream(new CloseShieldOutputStream(out), Base64.NO_WRAP);
        try {
            IOUtils.copy(inputStream, base64Out);
            base64Out.close();
        } finally {
            // Only the input stream is closed here; base64Out is closed after the copy through a
            // close shield, so its last block is written and the caller's stream stays open.
            Io.closeQuietly(inputStream);
        }
    }
}
