/*
 * Stores a body in a temp file. getOutputStream creates a new file with prefix "body" in the
 * shared static directory and returns a stream to fill it, and getInputStream and writeTo read it
 * back. setTempDirectory must have been called before any body is written, or getOutputStream
 * throws. Each file is marked for deletion when the JVM exits.
 */
package com.meltarix.portal.core.protocol.transfer;

import com.meltarix.portal.core.exception.MessagingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 * A body kept in a temp file of the app's cache directory, which the application sets at start.
 */
public class BinaryTempFileBody implements Body {

    private static File tempDirectory;

    private File file;

    public static void setTempDirectory(File tempDirectory) {
        BinaryTempFileBody.tempDirectory = tempDirectory;
    }

    public static File getTempDirectory() {
        return tempDirectory;
    }

    public OutputStream getOutputStream() throws IOException {
        if (tempDirectory == null) {
            throw new TempDirectoryNotCalledException();
        }
        // Each call makes a new file and drops the reference to the previous one, so a body is
        // written once, then read.
        file = File.createTempFile("body", null, tempDirectory);
        file.deleteOnExit();
        return new FileOutputStream(file);
    }

    @Override
    public InputStream getInputStream() throws MessagingException {
        try {
            // getOutputStream must have run first, because file is null until then.
            return new FileInputStream(file);
        } catch (IOException ioe) {
            throw new MessagingException("Unable to open body", ioe);
        }
    }

    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException {
        // The input stream is closed in finally even when the copy throws.
        InputStream in = getInputStream();
        try {
            IOUtils.copy(in, out);
        } finally {
            in.close();
        }
    }
}
