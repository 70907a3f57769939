/*
 * Declares the backend operations the Smartdrive code calls: syncing containers and resources,
 * photo timeline and geo queries, shares and connected shares, search, trash, move, copy, rename,
 * upload and per-container view settings. Each method whose name starts with perform declares
 * SmartDriveException, so its caller gets either a result or a failure to handle. Each
 * request-prefixed method returns nothing and declares no checked exception. Containers are mostly
 * addressed by String id, with account UUID strings passed where an operation is tied to one
 * account.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

import android.net.Uri;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ConnectedShare;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseConnectedShare;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseDailyAggregation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseGeo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseGeoSearchSuggestionsAggregation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePagedSearch;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseSearch;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ResourceLoader;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;

import java.io.InterruptedIOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Façade for all backend requests.
 *
 */
public interface RestFSClient {
    /**
     * Allowed values for the DisplayMode annotation; storeDisplayMode is annotated with it, while
     * getDisplayMode returns a plain int.
     */
    int DISPLAY_MODE_LIST = 0;
    int DISPLAY_MODE_GRID = 1;

    // displayMode: DISPLAY_MODE_LIST or DISPLAY_MODE_GRID
    @Retention(RetentionPolicy.SOURCE)
    @interface DisplayMode {
    }

    /**
     * Counterpart of requestContainerSync: this one takes account and container ids, returns a
     * ResponseInfo and can throw, while the other takes a single id and returns nothing.
     */
    ResponseInfo performContainerSync(String accountUuid, String containerId) throws SmartDriveException;

    ResponseInfo performResourceSync(String accountUuid, String containerId, String resourceId) throws SmartDriveException;

    /**
     * The photo timeline methods take a numeric container id, a Long here and a primitive int in
     * performGetPhotoTimeline, unlike the String ids used elsewhere; order there is a boxed Long,
     * so it may be passed as null while limit and containerId cannot.
     */
    ResponseDailyAggregation performGetDailyAggregationPhotoTimeline(final Long containerId, final TimelineSearchParams searchParams) throws SmartDriveException;

    ResponsePagedSearch performGetPhotoTimeline(final int limit, final int containerId, final Long order, final TimelineSearchParams searchParams) throws SmartDriveException;

    List<ResponseConnectedShare> performGetConnectedShares() throws SmartDriveException;

    void performSyncShares() throws SmartDriveException;

    ShareDetail performGetShare(final String accountUuid) throws SmartDriveException;

    List<ResponseSearch> searchForRootBackupFolder() throws SmartDriveException;

    List<ResponseSearch> searchForBackupFolders(final String containerId, final String query) throws SmartDriveException;

    List<ResponseInfo> performFileSearch(String accountUuid, String query) throws SmartDriveException;

    /**
     * The only method that also declares InterruptedIOException, so callers must handle an
     * interrupted read separately from SmartDriveException.
     */
    ResponseGeoSearchSuggestionsAggregation getGeoSearchSuggestions(String searchKey) throws SmartDriveException, InterruptedIOException;

    boolean isFileInDirectory(final String fileId, final String directoryId) throws SmartDriveException;

    ResponseGeo performGetResourceGeo(final String resourceId) throws SmartDriveException;

    ShareDetail performCreateShare(final String accountUuid, final String parentId) throws SmartDriveException;

    void performDeleteShare(final String accountUuid) throws SmartDriveException;

    void performUpdateShare(final ShareDetail shareDetail) throws SmartDriveException;

    void performCreateConnectedShare(final ConnectedShare connectedShare) throws SmartDriveException;

    void performUpdateConnectedShare(final ConnectedShare connectedShare) throws SmartDriveException;

    void performDeleteFromTrash(String id) throws SmartDriveException;

    void performDeleteConnectedShares(String resourceId) throws SmartDriveException;

    void performMoveToTrash(String containerId, String[] resourceIds) throws SmartDriveException;

    ResponsePagedSearch performSearchLatestByCreationDateResource(String containerId) throws SmartDriveException;

    void setCustomProperties(String resourceId, final int properties) throws SmartDriveException;

    void requestContainerSync(String resourceId);

    void requestResourceSync(String accountUuid, String containerId);

    ResourceLoader loadContainer(String containerId);

    /**
     * Sort order and display mode are each stored and read per container id: storeSortOrder pairs
     * with getCurrentSortOrder, and storeDisplayMode pairs with getDisplayMode.
     */
    void storeSortOrder(String containerId, SortOrder sortOrder);

    SortOrder getCurrentSortOrder(String containerId);

    SmartDriveCommunicator getSmartDriveCommunicator();

    /**
     * Turns a SortOrder into a String; SortOrder.getValue already yields the server ordering
     * strings, such as "name_ASC".
     */
    String generateOrderBy(SortOrder sortOrder);

    void requestCreateContainer(String accountUuid, String resourceId);

    /**
     * Neither perform- nor request-prefixed, yet declares SmartDriveException and returns a map
     * keyed by String; requestCreateContainer takes the same two ids and returns nothing.
     */
    Map<String, ResponsePartialInfoCompact> createContainer(String accountUuid, String parentId) throws SmartDriveException;

    void requestDeleteFromTrash(String accountUuid, String resourceId);

    void requestDeleteShares(List<String> uuids);

    void requestDeleteLocalFiles(Set<String> selectedIds, final String accountUuid);

    /**
     * requestMove takes the account UUID and requestCopy does not, though both pass a target
     * container id and a TargetOperationConflictResolution.
     */
    void requestMove(String accountUuid, String[] idsToMove, final String targetContainerId, TargetOperationConflictResolution conflictResolution);

    void requestCopy(String[] idsToCopy, final String targetContainerId, TargetOperationConflictResolution conflictResolution);

    /**
     * Mirrors performMoveToTrash, but its first argument is an account UUID where the perform
     * variant takes a container id.
     */
    void requestMoveToTrash(final String accountUuid, final String[] resourceIds);

    void requestEmptyTrash();

    void requestRename(String accountUuid, final String resourceNameToRename, String newName);

    void performRename(final String accountUuid, final String resourceId, final String newName) throws SmartDriveException;

    /**
     * Both upload-URI methods return a String, while performUploadByUri takes an android Uri
     * rather than a String.
     */
    String performCreateUploadUriForFile(String internalContainerId, final UploadFile uploadFile, boolean renameIfUriInUse, boolean renameIfNameInUse) throws SmartDriveException;

    String performCreateUploadUriToOverwriteResource(final String targetResourceId, final long fileSize, boolean checkSize, boolean checkEtag) throws SmartDriveException;

    void performUploadByUri(String accountUuid, final Uri uploadUri, String resourceId) throws SmartDriveException;

    Userinfo.Aliases getAliases();

    int getDisplayMode(String containerId);

    Uri getContainerContentUri(String containerId);

    /**
     * displayMode must be DISPLAY_MODE_LIST or DISPLAY_MODE_GRID; the SOURCE-retained annotation
     * is checked only by tooling, not at runtime.
     */
    void storeDisplayMode(String containerId, @DisplayMode int displayMode);

    void performUpdateDescription(String resourceId, String description) throws SmartDriveException;

    String getRootETag();
}
