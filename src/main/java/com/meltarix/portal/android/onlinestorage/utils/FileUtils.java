/*
 * Builds per-account file locations, deletes account files, formats byte sizes into B to TB
 * labels, and creates content URIs and intents that open, return or share a resource through
 * another app. Every location is derived from SmartDriveFileUtils user directories under the
 * module cache or files directory, which getDirectories fetches from the application component on
 * each call. The delete helpers catch IOException and only log or report it, so callers never see
 * a failure. open, returnFile and exportFile all start from buildContentUriForResource, so the
 * three flows share one URI layout. open and canHandleMimeType both decide through
 * canHandleIntent.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.SmartDriveFileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import timber.log.Timber;

/**
 * A utility class for some common File operations.
 */
public class FileUtils {

    /**
     * These ordinals are also exponents of 1024 in normalizeForUnit and indexes into the "B".."TB"
     * label arrays, so they must stay 0 to 4, consecutive and in this order.
     */
    public static final int UNIT_B = 0;
    public static final int UNIT_KB = 1;
    public static final int UNIT_MB = 2;
    public static final int UNIT_GB = 3;
    public static final int UNIT_TB = 4;

    private FileUtils() {
    }

    /**
     * Both byte counts go through FileSizeFormatter and fill the string resource's placeholders in
     * order: space left first, total second.
     */
    public static String formatSpaceLeft(Context context, long spaceLeft, long spaceTotal) {
        Resources resources = context.getResources();

        return resources.getString(R.string.cloud_account_info_storage_left,
                                   FileSizeFormatter.formatSize(spaceLeft),
                                   FileSizeFormatter.formatSize(spaceTotal));
    }

    /**
     * Only the resourceUpload directory is created on the way here; the resourceTemp subdirectory
     * is not, so a writer must create it. Example: cacheName "abc" and extension "jpg" give
     * <upload dir>/resourceTemp/temp_abc.jpg.
     */
    static File getCacheUploadFile(AccountId accountId, String cacheName, String extension) {
        File uploadResourceCacheDirectory = getUploadResourceCacheDirectory(accountId);
        return new File(uploadResourceCacheDirectory, "resourceTemp/temp_" + cacheName + "." + extension);
    }

    /**
     * Has side effects. A plain file at the path is deleted first, then mkdir creates only this
     * last level, so it fails if the user cache directory itself is missing. That failure is only
     * logged and the File is still returned.
     */
    private static File getUploadResourceCacheDirectory(AccountId accountId) {
        File uploadResourceCacheDirectory = new File(SmartDriveFileUtils.getUserCacheDirectory(getDirectories().getModuleCacheDir(), accountId) + "/resourceUpload/");
        if (uploadResourceCacheDirectory.isFile()) {
            Timber.w("uploadResourceCacheDirectory is a file. That should never happen.");
            SmartDriveFileUtils.deleteIfExists(uploadResourceCacheDirectory);
        }

        if (!uploadResourceCacheDirectory.exists() && !uploadResourceCacheDirectory.mkdir()) {
            Timber.w("Failed to create directory: %s", uploadResourceCacheDirectory);
        }

        return uploadResourceCacheDirectory;
    }

    /**
     * Only computes the path and creates nothing. deleteAllFiles wipes this directory together
     * with getResourcePermanentDirectory.
     */
    public static File getResourceCacheDirectory(AccountId accountId) {
        return new File(SmartDriveFileUtils.getUserCacheDirectory(getDirectories().getModuleCacheDir(), accountId) + "/resource/");
    }

    public static File getResourcePermanentDirectory(AccountId accountId) {
        return new File(SmartDriveFileUtils.getUserPermanentDirectory(getDirectories().getModuleFilesDir(), accountId) + "/resource/");
    }

    /**
     * Removes only the cached copy at the path SmartDriveFileUtils derives for this resource. The
     * permanent resource directory is left as it is.
     */
    public static void deleteCachedFiles(AccountId accountId, Resource resource) {
        File cacheFile = SmartDriveFileUtils.getCacheFile(getDirectories().getModuleCacheDir(), accountId, resource);
        SmartDriveFileUtils.deleteIfExists(cacheFile);
    }

    /**
     * Deletes only files inside the upload cache directory, so a file the user picked from
     * elsewhere survives this call.
     */
    public static void deleteFileIfItsTemporaryUpload(AccountId accountId, File fileToDelete) {
        if (isTemporaryUpload(accountId, fileToDelete)) {
            SmartDriveFileUtils.deleteIfExists(fileToDelete);
        }
    }

    private static boolean isSchemeFile(Uri uri) {
        return "file".equals(uri.getScheme());
    }

    /**
     * A null file or a file without a parent gives false. The test is a string prefix match of the
     * parent path against the upload directory path. Resolving that directory may create it as a
     * side effect.
     */
    private static boolean isTemporaryUpload(AccountId accountId, File fileToDelete) {
        return fileToDelete != null && fileToDelete.getParent() != null && fileToDelete.getParent().startsWith(getUploadResourceCacheDirectory(accountId).getAbsolutePath());
    }

    /**
     * Only file: scheme URIs can qualify, so content: URIs always give false here, whatever they
     * point to.
     */
    public static boolean isTemporaryUpload(AccountId accountId, Uri uri) {
        if (uri == null || uri.getPath() == null || !isSchemeFile(uri)) {
            return false;
        }

        return isTemporaryUpload(accountId, new File(uri.getPath()));
    }

    /**
     * Both deletions share one try block. If the cache directory throws, the permanent directory
     * is not attempted, and the error is only logged.
     */
    public static void deleteAllFiles(AccountId accountId) {
        File resourceCacheDirectory = getResourceCacheDirectory(accountId);
        File resourcePermanentDirectory = getResourcePermanentDirectory(accountId);

        try {
            deleteDirectory(resourceCacheDirectory);
            deleteDirectory(resourcePermanentDirectory);
        } catch (IOException e) {
            Timber.e(e, "Error during deleting all files");
        }
    }

    /**
     * Removes the whole user cache directory, including the resource and resourceUpload
     * subdirectories. A failure is reported as a handled crash rather than thrown.
     */
    public static void deleteCacheDirectory(AccountId accountId) {
        File userCacheDirectory = SmartDriveFileUtils.getUserCacheDirectory(getDirectories().getModuleCacheDir(), accountId);
        try {
            deleteDirectory(userCacheDirectory);
        } catch (IOException e) {
            CrashInfo.submitHandledCrash(e, "error while deleting user cache directory");
        }
    }

    /**
     * Mirror of deleteCacheDirectory for the user's permanent files directory.
     */
    public static void deleteFilesDirectory(AccountId accountId) {
        File userPermanentDirectory = SmartDriveFileUtils.getUserPermanentDirectory(getDirectories().getModuleFilesDir(), accountId);
        try {
            deleteDirectory(userPermanentDirectory);
        } catch (IOException e) {
            CrashInfo.submitHandledCrash(e, "error while deleting user files directory");
        }
    }

    private static void deleteDirectory(File directory) throws IOException {
        SmartDriveFileUtils.deleteDirectory(directory);
    }

    /**
     * Returns the cached file only if it exists and is non-empty, so a zero-length file counts as
     * not cached and gives null. getCacheFile returns the same path without these checks.
     */
    @Nullable
    public static File getFileForUri(AccountId accountId, Resource resource) {
        File cacheFile = SmartDriveFileUtils.getCacheFile(getDirectories().getModuleCacheDir(), accountId, resource);
        if (cacheFile.exists() && cacheFile.length() > 0) {
            return cacheFile;
        } else {
            return null;
        }
    }

    public static File getCacheFile(AccountId accountId, Resource resource) {
        return SmartDriveFileUtils.getCacheFile(getDirectories().getModuleCacheDir(), accountId, resource);
    }

    /**
     * Every path helper above goes through this, so the application component must be set up
     * before any of them is called.
     */
    public static Directories getDirectories() {
        return ComponentProvider.getApplicationComponent().getDirectories();
    }

    /**
     * Takes the floor of log base 1024 and clips it to [0, maximumUnitOrdinal]. Example: 1536
     * gives 3.186/3.010 ≈ 1.058, so 1 (kB). Size 0 gives -Infinity, which casts to
     * Integer.MIN_VALUE and clips to 0. A negative size gives NaN, which casts to 0. Sizes past
     * the maximum stay at the maximum.
     */
    public static int getSizeUnitOrdinal(double size, int maximumUnitOrdinal) {
        int sizeUnit = (int) (Math.log10(size) / Math.log10(1024));
        int clippedSizeUnit = Math.max(0, Math.min(sizeUnit, maximumUnitOrdinal));

        return clippedSizeUnit;
    }

    private static int getSizeUnitOrdinal(double size) {
        return getSizeUnitOrdinal(size, UNIT_TB);
    }

    /**
     * The label order must match the UNIT_ constants, because the ordinal is used directly as the
     * array index.
     */
    private static String getUnit(double size) {
        String[] units = {"B", "kB", "MB", "GB", "TB"};
        int unitOrdinal = getSizeUnitOrdinal(size);
        return units[unitOrdinal];
    }

    @SuppressWarnings("unused")
    public static String unitOrdinalToString(@Unit int unit) {
        String[] units = {"B", "kB", "MB", "GB", "TB"};
        return units[unit];
    }

    /**
     * Divides by 1024^unit and truncates toward zero rather than rounding. Example: 1536 at
     * UNIT_KB is 1.5, which becomes 1.
     */
    public static int normalizeForUnit(double size, @Unit int unit) {
        return (int) (size / Math.pow(1024, unit));
    }

    /**
     * Trace for 1536: ordinal 1, normalized 1, label "kB", giving "1kB" with no space. For
     * 5,000,000: ordinal 2, 5,000,000/1,048,576 ≈ 4.77 truncates to 4, giving "4MB".
     */
    public static String getDisplaySize(double size) {
        String displayText;
        @Unit int unitOrdinal = getSizeUnitOrdinal(size);
        int normalizedSize = normalizeForUnit(size, unitOrdinal);
        String unitText = getUnit(size);
        displayText = normalizedSize + unitText;
        return displayText;
    }

    /**
     * Opens a file using another app through a content URI served by this app's package authority.
     *
     * @param activity  activity used to start the chooser
     * @param accountId the account the resource belongs to
     * @param resource  file to be opened.
     */
    public static void open(Activity activity, AccountId accountId, Resource resource) {
        // Builds the URI, wraps it in a VIEW intent and shows a chooser only if some activity
        // matches. Otherwise it shows a toast, so the user always gets feedback.
        Uri contentUri = buildContentUriForResource(activity, accountId, resource);
        Intent intent = createIntentForOpeningFile(contentUri);

        if (canHandleIntent(activity, intent)) {
            activity.startActivity(Intent.createChooser(intent, null));
        } else {
            Toast.makeText(activity, R.string.cloud_error_open_file_unsupported_by_system, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The authority is this app's package name, the account id is the single path segment, and the
     * resource metadata travels as four query parameters. Anything that reads these URIs depends
     * on these exact keys, so renaming one changes the URI format.
     */
    public static Uri buildContentUriForResource(Context context, AccountId accountId, Resource resource) {
        return new Uri.Builder()
                .scheme("content")
                .authority(context.getPackageName())
                .appendPath(accountId.toString())
                .appendQueryParameter("resourceURI", resource.getResourceId())
                .appendQueryParameter("name", resource.getName())
                .appendQueryParameter("mimetype", resource.getMimeType())
                .appendQueryParameter("contentETag", resource.getETag())
                .build();
    }

    /**
     * The read-grant flag lets the receiving app open the content URI. setDataAndNormalize
     * lowercases the scheme. No MIME type is set here.
     */
    private static Intent createIntentForOpeningFile(Uri contentUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndNormalize(contentUri);
        return intent;
    }

    /**
     * The name-based fallback is returned without being checked against installed handlers, so it
     * may still have no handler.
     */
    public static String tryGettingSystemSupportedMimeType(Context context, String mimeType, String name) {
        if (canHandleMimeType(context, mimeType)) {
            return mimeType;
        } else {
            return MimeUtils.guessContentTypeFromName(name);
        }
    }

    /**
     * Builds a VIEW intent from a file: URI and the given type and asks the package manager
     * whether any activity matches it.
     */
    public static boolean canHandleMimeType(Context context, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://dummy/path/file"), mimeType);
        return canHandleIntent(context, intent);
    }

    /**
     * True when the package manager lists at least one activity for the intent. Flags 0 means the
     * query applies no extra match filter.
     */
    private static boolean canHandleIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        return !activities.isEmpty();
    }

    /**
     * Returns the content URI of a resource as the activity's result and finishes the activity.
     *
     * @param activity  to reference the content resolver
     * @param accountId the account the resource belongs to
     * @param resource  resource to be returned.
     */
    public static void returnFile(Activity activity, AccountId accountId, Resource resource) {
        // The result carries the content URI, a read grant and the URI's MIME type. Finishing the
        // activity hands the result to the activity that started it.
        Intent intent = new Intent();
        Uri contentUri = buildContentUriForResource(activity, accountId, resource);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The MIME type comes from the content resolver for this URI, not from
        // resource.getMimeType().
        intent.setDataAndType(contentUri, activity.getContentResolver().getType(contentUri));

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Shares the resource as an EXTRA_STREAM attachment with the resolver-reported type. If no
     * activity resolves the intent, it returns without a chooser or any message, unlike open.
     */
    public static void exportFile(Activity activity, AccountId accountId, Resource resource) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri contentUri = buildContentUriForResource(activity, accountId, resource);
        intent.setType(activity.getContentResolver().getType(contentUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);

        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.cloud_share_dialog_title)));
        }
    }

    /**
     * Checks whether this process's pid and uid hold read permission on the URI, for example a
     * grant received through an incoming intent.
     */
    public static boolean hasPermissionToReadUri(Context context, Uri uri) {
        int permissionResult = context.checkUriPermission(uri,
                android.os.Process.myPid(),
                android.os.Process.myUid(),
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return permissionResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Source retention makes this a lint-only check on UNIT_ arguments; nothing enforces it at
     * runtime.
     */
    @IntDef({UNIT_B, UNIT_KB, UNIT_MB, UNIT_GB, UNIT_TB})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit {}
}
