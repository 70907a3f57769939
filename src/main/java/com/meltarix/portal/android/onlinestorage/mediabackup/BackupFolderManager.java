/*
 * Resolves, and creates when needed, the remote folder that backed-up media goes into, under a
 * root backup folder on the storage service. getCurrentBackupSubfolder is the entry point: it
 * checks BackupFolderCache first, and otherwise getBackupSubfolder searches the root for the
 * highest-indexed year-month folder or creates one, while a forced refresh creates the next
 * indexed sibling. The root folder key is cached too, found by search or created, and when the
 * service reports the folder-count quota exceeded, a fresh root with the next order index replaces
 * it. The cache object also serves as the lock for both double-checked lookups, and every remote
 * call goes through the autobackup account's client.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseSearch;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.inject.Inject;

/**
 * Backup folder structure:
 * ROOT  - Root backup folder
 * ROOT/yyyy-mm - Folders which holds all images whose creation dates are in the respective year-month.
 * ROOT/yyyy-mm#xx - Follow-up folders for the respective year-month, used when a new subfolder is requested (/ROOT/yyyy-mm#01, /ROOT/yyyy-mm#02, ...)
 */
public class BackupFolderManager {

	/**
	 * Joins a year-month name to its two-digit index, as in "2023-05#02"; currentFolderRegEx
	 * builds the same character into its pattern.
	 */
	private static final String SEPARATOR = "#";
	/**
	 * Parent alias under which new root backup folders are created.
	 */
	private static final String RESOURCE_ALIAS_ROOT = "resourceAlias/ROOT";

	private final String androidBackupFolderName;
	private final BackupFolderCache backupFolderCache;
	/**
	 * Locale.US keeps the formatted digits ASCII, which the \d classes in currentFolderRegEx
	 * expect.
	 */
	private final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM", Locale.US);

	private final OnlineStorageAccountManager onlineStorageAccountManager;

	@Inject
	public BackupFolderManager(final Context context, final BackupFolderCache backupFolderCache, final OnlineStorageAccountManager onlineStorageAccountManager) {
		// Every root created by createRootBackupFolder gets this same name; the order index stored
		// as a custom property is what distinguishes successive roots.
		this.androidBackupFolderName = context.getString(R.string.cloud_autobackup_folder_name);
		this.backupFolderCache = backupFolderCache;
		this.onlineStorageAccountManager = onlineStorageAccountManager;
	}

	/**
	 * Returns the res key of the subfolder for the given year-month name. A cache hit without
	 * forceRefresh returns at once; otherwise the cache is read again under its lock so concurrent
	 * callers don't both search or create. With forceRefresh, a new subfolder is created only if
	 * the cached entry still equals the one seen before locking; if another thread already
	 * replaced it, that newer entry is reused, so one refresh request yields one new folder.
	 */
	public String getCurrentBackupSubfolder(final String currentSubfolderName, final boolean forceRefresh) throws SmartDriveException {
		CrashInfo.addBreadcrumb(new GenericBreadcrumb("BackupFolderManager.getCurrentBackupSubfolder()", "autobackup"));

		BackupSubfolder backupSubfolder = getCachedBackupSubfolder(currentSubfolderName);
		if(backupSubfolder == null || forceRefresh) {
			synchronized (backupFolderCache) {
				final BackupSubfolder backupSubfolderFromCache = getCachedBackupSubfolder(currentSubfolderName);
				if(backupSubfolderFromCache == null || (forceRefresh && backupSubfolderFromCache.equals(backupSubfolder))) {
					backupSubfolder = getBackupSubfolder(getRootBackupFolderResKey(), currentSubfolderName, forceRefresh, backupSubfolderFromCache);
					// The result is cached under the plain year-month name even when it carries an
					// index suffix, so later calls for that month go straight to the latest
					// folder.
					backupFolderCache.insert(currentSubfolderName, backupSubfolder);
				} else {
					backupSubfolder = backupSubfolderFromCache;
				}
			}

		}
		return backupSubfolder.getResKey();
	}

	/**
	 * Finds or creates the subfolder inside the given root. Without a cached entry it takes the
	 * highest-indexed match from a search, or creates the unsuffixed folder (index 0) when none
	 * exists. forceRefresh then creates the index after whatever was found, e.g. "2023-05#01"
	 * leads to "2023-05#02".
	 */
	BackupSubfolder getBackupSubfolder(final String androidBackupFolderResKey, final String currentSubfolderName, final boolean forceRefresh, final BackupSubfolder backupSubfolderFromCache) throws SmartDriveException {
		BackupSubfolder backupSubfolderResKey = backupSubfolderFromCache;
		try {
			if(null == backupSubfolderFromCache) {
				backupSubfolderResKey = getLatestBackupSubfolder(androidBackupFolderResKey, currentSubfolderName);
				if(backupSubfolderResKey == null) {
					backupSubfolderResKey = createBackupSubfolder(androidBackupFolderResKey, currentSubfolderName, 0);
				}
			} else {
				backupSubfolderResKey = backupSubfolderFromCache;
			}
			if (forceRefresh) {
				backupSubfolderResKey = createNextBackupSubfolder(androidBackupFolderResKey, currentSubfolderName, backupSubfolderResKey);
			}
		} catch(SmartDriveException exception) {
			// When the root holds too many folders, a new root is created with the next order
			// index and cached, and the lookup restarts there with no cached entry and no forced
			// refresh, so it searches the new root and creates this month's first folder if
			// nothing is found.
			if(exception.getType() == ErrorType.QUOTA_EXCEEDED_FOLDER_COUNT) {
				final String newBackupFolderResKey = createNextRootBackupFolder();
				backupFolderCache.setCachedRootBackupFolderId(newBackupFolderResKey);
				backupSubfolderResKey = getBackupSubfolder(backupFolderCache.getCachedRootBackupFolderId(), currentSubfolderName, false, null);
			} else {
				throw exception;
			}
		}
		return backupSubfolderResKey;
	}

	protected BackupSubfolder createNextBackupSubfolder(final String androidBackupFolderResKey, final String currentSubfolderName, final BackupSubfolder backupSubfolderBefore) throws SmartDriveException {
		CrashInfo.addBreadcrumb(new GenericBreadcrumb("BackupFolderManager.createNextBackupFolder", "autobackup"));
		// A bare name such as "2023-05" parses to 0, so its follow-up is index 1, "2023-05#01".
		final int nextBackupSubfolderIndex = parseIndexFromName(backupSubfolderBefore.getName()) + 1;
		return createBackupSubfolder(androidBackupFolderResKey, currentSubfolderName, nextBackupSubfolderIndex);
	}

	/**
	 * Extracts the numeric suffix of a subfolder name: group groupCount()-1, which is group 3 of
	 * 4, holds the digits after the separator, e.g. "2023-05#07" yields 7. An empty suffix yields
	 * 0, and a name that doesn't match the whole pattern, such as "2023-13", yields -1. At most
	 * nine digits are accepted, so parseInt stays within int range.
	 */
	int parseIndexFromName(String name) {
		final Pattern pattern = Pattern.compile(currentFolderRegEx());
		final Matcher matcher = pattern.matcher(name);

		if(matcher.matches()) {
			String hasIndex = matcher.group(matcher.groupCount()-1);
			if(!StringUtils.isEmpty(hasIndex)) {
				return Integer.parseInt(hasIndex);
			} else {
				return 0;
			}
		} else {
			return -1;
		}
	}

	/**
	 * Creates the folder named from the index and returns its res key, taken from the Location
	 * header of the first batch response with "../" segments removed. A null response is treated
	 * as a name clash with an existing file and the next index is tried, so index 0 "2023-05"
	 * moves on to "2023-05#01".
	 */
	protected BackupSubfolder createBackupSubfolder(final String backupFolderResKey, final String currentSubfolderName, final int nextBackupSubfolderIndex) throws SmartDriveException {
		final String newBackupSubFolderName = getBackupSubfolderName(currentSubfolderName, nextBackupSubfolderIndex);
		final Map<String, ResponsePartialInfoCompact> batchResponseSmartDriveUris = getRestFsClient().createContainer(backupFolderResKey, newBackupSubFolderName);

		if (batchResponseSmartDriveUris != null) {
			final ResponsePartialInfoCompact[] responsePartialInfos = batchResponseSmartDriveUris.values().toArray(new ResponsePartialInfoCompact[0]);
			final String resourceUri = responsePartialInfos[0].getHeaders().getLocation();
			return BackupSubfolder.create(resourceUri.replace("../", ""), newBackupSubFolderName);
		} else {
			CrashInfo.addBreadcrumb(new GenericBreadcrumb("BackupFolderManager create next folder because of name conflict with file", "autobackup"));
			return createBackupSubfolder(backupFolderResKey, currentSubfolderName, nextBackupSubfolderIndex + 1);
		}
	}

	/**
	 * Wraps the latest search hit as a BackupSubfolder, or returns null when the search found
	 * nothing, which makes getBackupSubfolder create index 0.
	 */
	protected BackupSubfolder getLatestBackupSubfolder(final String rootBackupFolderResKey, final String currentSubfolderName) throws SmartDriveException {
		BackupSubfolder backupSubfolderResKey = null;
		final ResponseSearch latestBackupSubfolder = requestLatestBackupSubfolder(rootBackupFolderResKey, currentSubfolderName);
		if (latestBackupSubfolder != null) {
			backupSubfolderResKey = BackupSubfolder.create(latestBackupSubfolder.uiFS.resourceUri, latestBackupSubfolder.uiFS.name);
		}
		return backupSubfolderResKey;
	}

	protected ResponseSearch requestLatestBackupSubfolder(final String rootBackupFolderResKey, final String currentSubfolderName) throws SmartDriveException {
		final List<ResponseSearch> searchResponse = getRestFsClient().searchForBackupFolders(rootBackupFolderResKey, currentSubfolderName);
		// A null or empty result list counts as no existing subfolder.
		return searchResponse != null && searchResponse.size() > 0 ? findLatestBackupSubfolder(searchResponse) : null;
	}

	/**
	 * Picks the entry with the highest parsed index, starting from the first entry at 0. Only
	 * strictly larger indices replace the pick, so for "2023-05", "2023-05#03", "2023-05#01" the
	 * result is "2023-05#03", and if every name parses to 0 or -1 the first entry is returned.
	 */
	protected ResponseSearch findLatestBackupSubfolder(final List<ResponseSearch> backupSubfolderSearchResponses) {
		int biggestFoundNumber = 0;
		ResponseSearch biggestFoundResponse = backupSubfolderSearchResponses.get(0);
		for (final ResponseSearch backupSubfolderSearchResponse : backupSubfolderSearchResponses) {
			int number = parseIndexFromName(backupSubfolderSearchResponse.uiFS.name);
			if(number > biggestFoundNumber) {
				biggestFoundResponse = backupSubfolderSearchResponse;
				biggestFoundNumber = number;
			}
		}
		return biggestFoundResponse;
	}

	/**
	 * Returns the cached root folder key, filling the cache once under its lock: an existing root
	 * found by search is preferred, and a root with order index 0 is created only when the search
	 * finds none.
	 */
	public String getRootBackupFolderResKey() throws SmartDriveException {

		if(StringUtils.isEmpty(backupFolderCache.getCachedRootBackupFolderId())) {
			synchronized (backupFolderCache) {
				if(StringUtils.isEmpty(backupFolderCache.getCachedRootBackupFolderId())) {
					String requestedRootBackupFolder = requestRootBackupFolder();
					if(StringUtils.isEmpty(requestedRootBackupFolder)) {
						requestedRootBackupFolder = createRootBackupFolder(0);
					}
					backupFolderCache.setCachedRootBackupFolderId(requestedRootBackupFolder);
				}
			}
		}

		return backupFolderCache.getCachedRootBackupFolderId();
	}

	/**
	 * Used after the quota error: the new root's order index is one above that of the last root
	 * found, or 0 when the search finds no root.
	 */
	private String createNextRootBackupFolder() throws SmartDriveException {
		ResponseSearch lastRoot = findLastBackupRootFolder();
		if (lastRoot == null) {
			return createRootBackupFolder(0);
		} else {
			return createRootBackupFolder(lastRoot.uiClient.index + 1);
		}
	}

	/**
	 * Creates a root folder under the root alias and derives its res key the same way as
	 * createBackupSubfolder, from the first response's Location header.
	 */
	protected String createRootBackupFolder(int orderIndex) throws SmartDriveException {
		final Map<String, ResponsePartialInfoCompact> batchResponseSmartDriveUris = getRestFsClient().createContainer(RESOURCE_ALIAS_ROOT, androidBackupFolderName);
		final ResponsePartialInfoCompact[] responsePartialInfos = batchResponseSmartDriveUris.values().toArray(new ResponsePartialInfoCompact[0]);
		final String resourceUri = responsePartialInfos[0].getHeaders().getLocation();
		String newBackupRootFolderResKey = resourceUri.replace("../", "");
		// createNextRootBackupFolder later reads this value back as uiClient.index to number the
		// following root.
		getRestFsClient().setCustomProperties(newBackupRootFolderResKey, orderIndex);
		return newBackupRootFolderResKey;
	}

	/**
	 * Returns the resource URI of the last root found, or null so that getRootBackupFolderResKey
	 * creates one.
	 */
	protected String requestRootBackupFolder() throws SmartDriveException {
		ResponseSearch lastBackupRootFolder = findLastBackupRootFolder();
		if (lastBackupRootFolder != null) {
			// A root without client properties is given order index 0 before use, so
			// createNextRootBackupFolder can later read an index from it.
			if (lastBackupRootFolder.uiClient == null) {
				migrateOldRootBackupFolder(lastBackupRootFolder.uiFS.resourceUri);
			}
			return lastBackupRootFolder.uiFS.resourceUri;
		} else {
			return null;
		}
	}

	private void migrateOldRootBackupFolder(String resourceId) throws SmartDriveException {
		getRestFsClient().setCustomProperties(resourceId, 0);
	}

	/**
	 * Sorts a copy of the search results by ResponseSearch's natural ordering and returns the
	 * greatest; a null or empty result gives null.
	 */
	private ResponseSearch findLastBackupRootFolder() throws SmartDriveException {
		List<ResponseSearch> result = getRestFsClient().searchForRootBackupFolder();
		if (result == null || result.isEmpty()) {
			return null;
		} else {
			LinkedList<ResponseSearch> responseSearches = new LinkedList<>(result);
			Collections.sort(responseSearches);
			return responseSearches.getLast();
		}
	}

	protected BackupSubfolder getCachedBackupSubfolder(final String currentSubfolderName) {
		return backupFolderCache.get(currentSubfolderName);
	}

	/**
	 * Formats epoch milliseconds as the year-month subfolder name in the default time zone; for
	 * example, a moment in May 2023 gives "2023-05".
	 */
	public String createFolderName(final long date) {
		return dateFormatter.format(new Date(date));
	}

	public void cleanBackupFolderCache() {
		backupFolderCache.reset();
	}

	/**
	 * An index of 0 or below yields the bare name; positive indices get the separator and at least
	 * two digits, e.g. ("2023-05", 3) gives "2023-05#03" and 125 gives "2023-05#125".
	 */
	String getBackupSubfolderName(String subfolderName, int idx) {
		return idx > 0 ? subfolderName + SEPARATOR + String.format(Locale.US, "%02d", idx) : subfolderName;
	}

	/**
	 * Builds the whole-name pattern: a four-digit year, a hyphen, a month written 1-9, 01-09 or
	 * 10-12, then an optional separator followed by 2 to 9 digits. Group 1 is the month, and
	 * groups 3 and 4 both capture the index digits.
	 */
	private String currentFolderRegEx() {
		final Locale defaultLocale = Locale.US;
		final StringBuilder patternBuilder = new StringBuilder(42);
		patternBuilder.append("\\d{4}");
		patternBuilder.append("-");
		patternBuilder.append("([1-9]|0[1-9]|1[012])");
		patternBuilder.append("(");
		patternBuilder.append(String.format(defaultLocale, "%s((\\d{2,9}))", SEPARATOR));
		patternBuilder.append(")?");
		return patternBuilder.toString();
	}

	/**
	 * Looks the client up from the current autobackup account on every call, so each remote
	 * operation uses whichever account is set at that moment, and throws IllegalStateException
	 * when there is none.
	 */
	RestFSClient getRestFsClient() {
		final OnlineStorageAccount account = onlineStorageAccountManager.getAutobackupAccount();
		if(account == null) {
			throw new IllegalStateException("No autobackuo account available");
		}
		return account.getRestFsClient();
	}
}
