/*
 * Stores message bodies as files under the app cache directory, in a bodies/<accountId> folder,
 * and reads them back. A body is written either as a raw byte copy or through HtmlSanitizer. The
 * result can be read back whole through the content resolver, or as just its first line. Files are
 * named after the current clock or after a mail id, and are deleted by the path of their Uri.
 * Errors are logged through Timber and never thrown, so callers learn of a failure only from a
 * null or false result.
 */
package com.meltarix.portal.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.portal.html.HtmlSanitizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Scanner;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

/**
 * This class writes/reads content to a file.
 * To be used for the handling of the message html body.
 */
public class BodyFileHelper {
    /**
     * Name of the folder created inside the cache directory; the full path is
     * <cacheDir>/bodies/<accountId>.
     */
    public static final String BODY_DIR_NAME = "bodies";

    /**
     * Copies the stream in 1 KB chunks and removes the partial file if anything fails. It closes
     * the caller's input stream as well, so the caller must not use it afterwards. Failures are
     * only logged, and nothing is returned to signal them.
     */
    public static void copyInputStreamToFile(InputStream in, File file) {
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int count = 0;
            // InputStream.read returns -1 at the end of the stream, which ends the loop.
            while ((count = in.read(buffer)) > 0) {
                output.write(buffer, 0, count);
            }
        } catch (Exception ex) {
            Timber.e(ex, "Error copying InputStream to file");
            // Deletes the file so that a truncated body is not left to be read later as if it were
            // complete.
            if (!file.delete()) {
                Timber.e(ex, "Error also trying to delete the file");
            }
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                in.close();
            } catch (IOException io) {
                Timber.e(io, "Error copying InputStream to file");
            }
        }
    }

    /**
     * With forceSanitizeOff the bytes are copied unchanged and the result is always false.
     * Otherwise the sanitizer writes the file and its boolean result is returned unchanged.
     */
    public static boolean saveToFile(
            InputStream input,
            File file,
            String contentType,
            boolean forceSanitizeOff) {
        boolean classySanitizeEnabled = false;
        if (forceSanitizeOff) {
            copyInputStreamToFile(input, file);
        } else {
            classySanitizeEnabled = HtmlSanitizer.sanitizeStreamAndSaveHTMLToFile(input, file, contentType);
        }
        return classySanitizeEnabled;
    }

    /**
     * For example, account 42 maps to <cacheDir>/bodies/42, and mkdirs creates both levels. If
     * creation fails, this is only logged and the File is still returned, so the later write
     * reports its own error.
     */
    public static File getBodyDirectory(Context context, long nAccountId) {
        File directory = context.getCacheDir();
        directory = new File(directory, BODY_DIR_NAME);
        directory = new File(directory, String.valueOf(nAccountId));
        if (!directory.exists()) {
            boolean nResult = directory.mkdirs();
            if (!nResult) {
                Timber.e("The directory does not exist and could not be created for path: %s", directory.getAbsolutePath());
            }
        }
        return directory;
    }

    public static void deleteBodyFile(Uri uri) {
        // Only the path part of the Uri is used and the scheme is ignored, so this suits file:
        // Uris.
        File fileToDelete = new File(uri.getPath());
        boolean nResult = fileToDelete.delete();
        if (!nResult) {
            Timber.e("Body file could not be deleted");
        }
    }

    /**
     * First checks that the Uri's path exists as a file, then opens it through the content
     * resolver and decodes it with the platform default charset. Returns null if the file is
     * missing, the stream is null, or any error occurs.
     */
    public static String getDataFromFileUri(Context context, Uri fileUri) {
        InputStream in = null;
        String result = null;
        try {
            File fileToRead = new File(fileUri.getPath());
            if (fileToRead.exists()) {
                in = context.getContentResolver().openInputStream(fileUri);
                if (in == null) {
                    return null;
                }
                result = IOUtils.toString(in, Charset.defaultCharset());
            }
        } catch (Exception ex) {
            Timber.e(ex, "Error copying Uri to String");
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException io) {
                Timber.e(io, "Error copying Uri to String");
            }
        }
        return result;
    }

    /**
     * The name comes from the clock in milliseconds, so a clock value of 12345 gives 12345.html.
     * Two calls within the same millisecond return the same file.
     */
    public static File getNewFile(Context context, long nAccountId) {
        File baseDirectory = getBodyDirectory(context, nAccountId);
        long timeStamp = System.currentTimeMillis();
        String stringTimeStamp = String.valueOf(timeStamp);
        return new File(baseDirectory, stringTimeStamp + ".html");
    }

    /**
     * Mail id 7 in account 3 maps to <cacheDir>/bodies/3/7.html. The same id always yields the
     * same file, so writing it again replaces the earlier body.
     */
    public static File getNewFileForMailBody(Context context, long nAccountId, long mailId) {
        File baseDirectory = getBodyDirectory(context, nAccountId);
        String sMailId = String.valueOf(mailId);
        return new File(baseDirectory, sMailId + ".html");
    }

    public static File getFileFromFileUri(Uri fileUri) {
        return new File(fileUri.getPath());
    }

    public Uri getUriFromString(String sUri) {
        if (!TextUtils.isEmpty(sUri)) {
            Uri uri = Uri.parse(sUri);
            if (uri != null && uri.toString().startsWith("file:///")) {
                return uri;
            }
        }
        return null;
    }

    /**
     * Decodes the file as UTF-8 and returns only its first line. If the file cannot be opened, the
     * IOException is logged and null is returned.
     */
    public String readLine(Uri uri) {
        String sText = null;
        File file = new File(uri.getPath());
        Scanner sc = null;
        try {
            sc = new Scanner(file, "UTF-8");
            sText = sc.nextLine();
        } catch (IOException e) {
            Timber.i(e, "Could not load file with body");
        } finally {
            if (sc != null) {
                sc.close();
            }
        }
        return sText;
    }
}
