package com.meltarix.portal.android.onlinestorage.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.format.DateFormat;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.CDashCalculatorInputStream;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.CDashResult;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.SmartDriveFileUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;
import com.meltarix.portal.android.onlinestorage.transfer.Source;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownServiceException;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

import timber.log.Timber;
import javax.inject.Inject;

public class FileImportHelper {

    private static final int DEFAULT_BUFFER_SIZE = 1024;

    /**
     * Used only for the '#millis#' prefix in copyToTemporaryFileFromUri; cache file names come
     * from System.currentTimeMillis() instead.
     */
    private final CurrentTime currentTime;

    private final FilePropertiesResolver filePropertiesResolver;

    @Inject
    public FileImportHelper(CurrentTime currentTime, FilePropertiesResolver filePropertiesResolver) {
        this.currentTime = currentTime;
        this.filePropertiesResolver = filePropertiesResolver;
    }

    /**
     * Dispatches on the scheme with a case-sensitive match: "file" copies the file at the Uri's
     * path, and "content" reads through the ContentResolver. Any other scheme, including a null
     * one, ends in FileNotFoundException.
     */
    public UploadFile copyToInternalStorage(
            @NonNull final Context context,
            @NonNull final AccountId accountId,
            @NonNull final Uri uri) throws IOException {
        UploadFile file;
        if ("file".equals(uri.getScheme())) {
            file = copyToInternalStorageSchemeFile(accountId, new File(uri.getPath()));
        } else if ("content".equals(uri.getScheme())) {
            file = copyToInternalStorageSchemeContent(context, accountId, uri);
        } else {
            throw new FileNotFoundException("Uri scheme unknown");
        }
        return file;
    }


    /**
     * The cache file is created and timestamped before copying. The source file goes to
     * deleteFileIfItsTemporaryUpload in the finally block, so that call is made on success and on
     * failure alike.
     */
    private UploadFile copyToInternalStorageSchemeFile(@NonNull final AccountId accountId, @NonNull final File file) throws IOException {
        final String fileName = ResourceHelper.getNameFromFilePath(file.getPath());
        File outputFile = createFileInUploadCache(accountId, fileName, file.lastModified());
        CDashResult dashResult;
        try {
            dashResult = copyFile(file, outputFile);
        } catch (final NoSuchAlgorithmException e) {
            Timber.d(e, "no such algorithm");
            // A missing digest algorithm is rethrown as UnknownServiceException, an IOException
            // subclass, so callers of copyToInternalStorage only have to handle IOException.
            throw new UnknownServiceException("NoSuchAlgorithmException during MessageDigest.getInstance(\"MD5\")");
        } catch (final IOException e) {
            Timber.w(e, "We got IOException while copying file. Maybe we are out of space");
            // The half-written cache file is handed over for deletion before the original
            // exception is rethrown.
            FileUtils.deleteFileIfItsTemporaryUpload(accountId, outputFile);
            throw e;
        } finally {
            FileUtils.deleteFileIfItsTemporaryUpload(accountId, file);
        }
        return new UploadFile(outputFile, fileName, dashResult);
    }

    private UploadFile copyToInternalStorageSchemeContent(
            final Context context,
            final AccountId accountId,
            final Uri uri) throws IOException {
        // Declared outside the try so the IOException handler can see whether a cache file exists.
        // It stays null if the name or date lookup throws first.
        File outputFile = null;
        try {
            final String fileName = filePropertiesResolver.getFileName(uri);
            // getModificationDateMillis assigns a value on every branch, so unboxing the Long here
            // does not meet a null.
            final long lastModified = filePropertiesResolver.getModificationDateMillis(uri);
            outputFile = createFileInUploadCache(accountId, fileName, lastModified);
            final InputStream inStream = context.getContentResolver().openInputStream(uri);
            // openInputStream may return null. The resulting IllegalArgumentException is not one
            // of the caught types below, so it propagates unchanged.
            if (inStream == null) {
                throw new IllegalArgumentException("This format of uri is not supported");
            }
            final CDashResult dashResult = copyFile(inStream, outputFile);
            if (!setLastModified(outputFile, lastModified)) {
                Timber.w("Failed to set last modified for the file: %s", outputFile);
            }
            return new UploadFile(outputFile, fileName, dashResult);
        } catch (final UnsupportedOperationException e) {
            throw new FileNotFoundException(e.getMessage());
        } catch (final NoSuchAlgorithmException e) {
            Timber.d(e, "no such algorithm");
            throw new UnknownServiceException("NoSuchAlgorithmException during MessageDigest.getInstance(\"SHA1\")");
        } catch (final IOException e) {
            Timber.w(e, "We got IOException while copying file. Maybe we are out of space");
            if (outputFile != null) {
                FileUtils.deleteFileIfItsTemporaryUpload(accountId, outputFile);
            }
            throw e;
        } finally {
            Io.closeQuietly((Cursor) null);
        }
    }

    /**
     * The calculator wraps the source, so its result covers exactly the bytes written to the file.
     * finalizeCalculation is called only after the copy has read to the end, and before
     * getCDashResult.
     */
    private CDashResult copyFile(final InputStream from, final File to) throws NoSuchAlgorithmException, IOException {
        CDashCalculatorInputStream dashCalInStream = null;
        try {
            dashCalInStream = new CDashCalculatorInputStream(from, 4194304);
            org.apache.commons.io.FileUtils.copyInputStreamToFile(dashCalInStream, to);
            dashCalInStream.finalizeCalculation();
            return dashCalInStream.getCDashResult();
        } finally {
            // Both the raw stream and its wrapper are closed whether the copy succeeded or threw.
            Io.closeQuietly(from);
            Io.closeQuietly(dashCalInStream);
        }
    }

    /**
     * Reads the whole file only to feed the calculator and discards the bytes. It rejects a
     * missing path or a directory with IOException before opening anything.
     */
    public CDashResult calculateFileCDash(@NonNull final File file) throws IOException {
        if (!file.exists()) {
            throw new IOException("Source file '" + file + "' doesn't exists");
        } else if (file.isDirectory()) {
            throw new IOException("Source file '" + file + "' exists but is a directory");
        }

        CDashResult dashResult = null;
        CDashCalculatorInputStream dashCInStream = null;
        try {
            dashCInStream = new CDashCalculatorInputStream(new BufferedInputStream(new FileInputStream(file)), 4194304);
            byte[] buffer = new byte[1024];

            // Just read file to update calculator.
            while (dashCInStream.read(buffer) > 0) {
                //Nothing to do
            }

            dashCInStream.finalizeCalculation();
            dashResult = dashCInStream.getCDashResult();
            return dashResult;
        } catch (final NoSuchAlgorithmException e) {
            Timber.d(e, "no such algorithm");
            throw new UnknownServiceException("NoSuchAlgorithmException during MessageDigest.getInstance(\"SHA1\")");
        } finally {
            Io.closeQuietly(dashCInStream);
        }
    }

    /**
     * The cache name uses the current millisecond, not the display name, and keeps only the
     * extension. For example, "photo.JPG" gives "JPG", "a.tar.gz" gives "gz", and "README" gives
     * an empty extension.
     */
    private File createFileInUploadCache(final AccountId accountId, final String fileName, final long lastModified) throws IOException {
        final String extension = FilenameUtils.getExtension(fileName);
        File outputFile = FileUtils.getCacheUploadFile(accountId, String.valueOf(System.currentTimeMillis()), extension);
        SmartDriveFileUtils.createDirectoryIfNeeded(outputFile.getParentFile());
        // An already existing file is reused. A failed createNewFile is only logged, and the later
        // copy still tries to open the path.
        if (!outputFile.exists() && !outputFile.createNewFile()) {
            Timber.e("Failed to create new file: %s", outputFile);
        }
        // The modification time is set before any content is written. A later write by
        // FileOutputStream updates it again, while doCopyFile resets it afterwards for file
        // sources and copyToInternalStorageSchemeContent does so for content sources.
        if (!setLastModified(outputFile, lastModified)) {
            Timber.w("Failed to set last modified for the file: %s", outputFile);
        }

        return outputFile;
    }

    /**
     * Tries to change last modified date of the file
     *
     * @param outputFile   File which last modification should be changed
     * @param lastModified Desired last modified date for the file
     * @return True if operation succeeded
     */
    private boolean setLastModified(final File outputFile, final long lastModified) {
        // Negative times are refused without touching the file. For example, -1 returns false, and
        // every caller then only logs a warning.
        boolean isSetSuccess;
        if (lastModified >= 0) {
            isSetSuccess = outputFile.setLastModified(lastModified);
        } else {
            isSetSuccess = false;
        }
        return isSetSuccess;
    }

    /**
     * Copies a file to a new location preserving the file date.
     * <p>
     * Note: this method does <strong>not</strong> copy the file permissions to preserve them, e.g. any rwx
     * attributes will <strong>not</strong> be copied.
     * </p>
     *
     * @param srcFile  an existing file to copy, must not be {@code null}
     * @param destFile the new file, must not be {@code null}
     * @return dash result of the copied file
     * @throws IOException              if source or destination is invalid
     * @throws IOException              if an IO error occurs during copying
     * @throws NoSuchAlgorithmException if the digest algorithm is not available
     */
    private CDashResult copyFile(final File srcFile, final File destFile) throws IOException, NoSuchAlgorithmException {
        // Validation runs before any stream is opened. A missing source or a destination that
        // resolves to the source therefore fails before FileOutputStream could truncate anything.
        assertInput(srcFile, destFile);
        return doCopyFile(srcFile, destFile, true);
    }

    private void assertInput(final File srcFile, final File destFile) throws IOException {
        validateSource(srcFile, destFile);
        validateDestination(destFile);
    }

    /**
     * Throws IllegalArgumentException for null, and IOException for a read-only existing file or a
     * parent that cannot be made a directory.
     */
    private void validateDestination(final File destFile) throws IOException {
        if (destFile == null) {
            throw new IllegalArgumentException("Destination must not be null");
        }
        if (destFile.exists() && !destFile.canWrite()) {
            throw new IOException("Destination '" + destFile + "' exists but is read-only");
        }
        final File parentFile = destFile.getParentFile();
        final boolean result = parentFile == null;
        // mkdirs returns false both when it fails and when the directory already exists. The
        // isDirectory check separates these cases, so only a parent that is still not a directory
        // raises an error.
        if (!result && !parentFile.mkdirs() && !parentFile.isDirectory()) {
            throw new IOException("Destination '" + parentFile + "' directory cannot be created");
        }
    }

    private void validateSource(final File srcFile, final File destFile) throws IOException {
        if (srcFile == null) {
            throw new IllegalArgumentException("Source must not be null");
        }
        if (!srcFile.exists()) {
            throw new FileNotFoundException("Source '" + srcFile + "' does not exist");
        }
        if (srcFile.isDirectory()) {
            throw new IOException("Source '" + srcFile + "' exists but is a directory");
        }
        // Canonical paths catch the same file reached by different spellings, such as paths
        // containing ".." or symbolic links.
        if (srcFile.getCanonicalPath().equals(destFile.getCanonicalPath())) {
            throw new IOException("Source '" + srcFile + "' and destination '" + destFile + "' are the same");
        }
    }

    private CDashResult doCopyFile(final File srcFile, final File destFile, final boolean preserveFileDate) throws IOException, NoSuchAlgorithmException {
        final boolean existsAsDirectory = destFile.exists() && destFile.isDirectory();
        if (existsAsDirectory) {
            throw new IOException("Destination '" + destFile + "' exists but is a directory");
        }

        FileOutputStream fos = null;
        CDashCalculatorInputStream fis = null;
        CDashResult dashResult;

        try {
            // Opening the stream truncates the destination, which createFileInUploadCache has
            // already created empty.
            fos = new FileOutputStream(destFile);
            fis = new CDashCalculatorInputStream(new BufferedInputStream(new FileInputStream(srcFile)), 4194304);
            IOUtils.copy(fis, fos);
            fis.finalizeCalculation();
            dashResult = fis.getCDashResult();
        } finally {
            Io.closeQuietly(fos);
            Io.closeQuietly(fis);
        }

        // Lengths are compared only after both streams are closed. A short copy throws here, and
        // copyToInternalStorageSchemeFile then deletes the cache file.
        if (srcFile.length() != destFile.length()) {
            throw new IOException("Failed to copy full contents. " +
                    "Source file size " + srcFile.length() + " dest file size '" + destFile.length());
        }

        if (preserveFileDate && !setLastModified(destFile, srcFile.lastModified())) {
            Timber.w("setLastModified failed");
        }
        return dashResult;
    }

    /**
     * Copies the Uri into the cache, then renames the result in the same directory to "#", the
     * millis, "#", and the last segment of the displayed name. For example, millis 5000 with
     * "dir/a.txt" gives "#5000#a.txt". If the rename fails, the unrenamed cache file is returned,
     * so callers cannot rely on the prefix.
     */
    public File copyToTemporaryFileFromUri(final Context context, final AccountId accountId, final Uri uri) throws IOException {
        final UploadFile uploadFile = copyToInternalStorage(context, accountId, uri);
        final File targetFile = new File(uploadFile.getParent(),
                "#" + currentTime.getMillis() + "#" + FilenameUtils.getName(uploadFile.getDisplayedName()));
        if (!uploadFile.renameTo(targetFile)) {
            Timber.e("rename failed for %s", targetFile.getAbsolutePath());
            return uploadFile;
        }
        return targetFile;
    }

    /**
     * Only content Uris count as external; file Uris and every other scheme return false.
     */
    public static boolean isResourceExternalSource(Source source) {
        return "content".equals(source.getUri().getScheme());
    }

    /**
     * Looks up display name, extension and modification time for content Uris through the
     * ContentResolver taken from the injected Context.
     */
    public static class FilePropertiesResolver {

        private final ContentResolver contentResolver;

        private final CurrentTime currentTime;

        @Inject
        public FilePropertiesResolver(Context context, CurrentTime currentTime) {
            this.contentResolver = context.getContentResolver();
            this.currentTime = currentTime;
        }

        /**
         * Falls back to a timestamp name when the provider gives no display name, and adds the
         * MIME-derived extension when the name has no dot. For example, "report" with extension
         * "pdf" becomes "report.pdf". "archive.tar" is left alone, and so is ".hidden".
         */
        public String getFileName(@NonNull final Uri uri) {
            String fileName = getFileNameFrom(uri);
            if (fileName == null) {
                String extension = getFileExtension(uri);
                Date date = new Date(currentTime.getMillis());
                // In this pattern hh is the 12-hour clock hour. The time comes from CurrentTime,
                // not the system clock.
                final String newFileName = DateFormat.format("yyyy-MM-dd--hh-mm-ss", date).toString();
                fileName = newFileName + (extension != null ? "." + extension : "");
            } else if (!fileName.contains(".")) {
                String extension = getFileExtension(uri);
                if (extension != null) {
                    fileName += "." + extension;
                }
            }
            return fileName;
        }

        private String getFileExtension(final Uri uri) {
            // When the type is unknown, no extension is found, and getFileName then adds nothing.
            String mimeType = contentResolver.getType(uri);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            return mime.getExtensionFromMimeType(mimeType);
        }

        /**
         * Returns null when the query gives no cursor, no rows, or no DISPLAY_NAME column, and
         * reads only the first row.
         */
        private String getFileNameFrom(final Uri uri) {
            String fileName = null;
            String[] projection = {OpenableColumns.DISPLAY_NAME};

            final Cursor cursor = contentResolver.query(uri, projection, null, null, null);
            if ((cursor != null) && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index != -1) {
                    fileName = cursor.getString(index);
                }
            }
            return fileName;
        }

        /**
         * Uses the first row's DATE_MODIFIED value unchanged when that column exists, and
         * otherwise the current time from CurrentTime. The result is therefore never null.
         */
        public Long getModificationDateMillis(@NonNull final Uri uri) {
            // A null projection asks the provider for all of its columns, so DATE_MODIFIED is
            // found whenever the provider has it.
            final String[] projection = null;
            final Cursor cursor = contentResolver.query(uri, projection, null, null, null);
            Long modificationTimeMillis = null;
            if ((cursor != null) && cursor.moveToFirst()) {
                final int date = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
                if (date != -1) {
                    modificationTimeMillis = cursor.getLong(date);
                } else {
                    modificationTimeMillis = currentTime.getMillis();
                }
            } else {
                modificationTimeMillis = currentTime.getMillis();
            }
            return modificationTimeMillis;
        }
    }


}
