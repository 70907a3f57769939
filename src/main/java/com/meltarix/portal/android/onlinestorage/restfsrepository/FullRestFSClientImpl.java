/*
 * Wraps one account's SmartDriveCommunicator and builds a RestFS operation for each client call.
 * The perform and other direct methods hand the operation to the communicator and then read its
 * result, so they finish before returning. Failures surface as SmartDriveException. The request
 * methods put the operation into an intent for QueueWorkerService and return at once, with nothing
 * coming back to the caller. Sync operations carry a folder's content URI to notify, the same URI
 * the ResourceLoader from loadContainer is given, so the lists can reload once results are stored.
 * Per-folder sort order and display mode live in one preferences file per account.
 */
package com.meltarix.portal.android.onlinestorage.restfsrepository;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ETagResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.TargetOperationConflictResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ConnectedShare;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseConnectedShare;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseDailyAggregation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseGeo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseGeoSearchSuggestionsAggregation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePagedSearch;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseSearch;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseShareDetail;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ResourceLoader;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CopyResourcesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateContainerOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateSingleFileOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.DeleteResourceOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.EmptyTrashOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.GetResourceGeoOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.GetResourceOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.ListOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.MoveResourcesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.OverwriteFileOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.SharesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.UpdateResourceNameOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.UpdateShareOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.FileSearchOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.SearchResourcesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.GetDailyAggregationOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.GetGeoSuggestionsOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.GetPhotoTimelineOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.SearchLatestByCreationDateResourceOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.share.CreateConnectedShareOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.share.CreateShareOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.share.DeleteConnectedSharesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.share.DeleteShareOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.share.GetShareOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.share.GetConnectedSharesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.share.UpdateConnectedShareOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.SmartDriveFileUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService;
import com.meltarix.portal.android.onlinestorage.service.ServiceStarter;

import java.io.File;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * The RestFS client of one account: it sends the RestFS operations through the account's
 * communicator, either at once (perform...) or through the queue worker service (request...), whose
 * outcome goes out on the event bus. Results are stored in the restfs provider, where the lists
 * read them. Per folder it keeps the sort order and display mode the user chose.
 */
public class FullRestFSClientImpl implements RestFSClient {

    /**
     * The key under which request places the operation in the service intent. Whatever unpacks the
     * intent has to read the same key.
     */
    static final String KEY_RESTFS_OPERATION = "com.meltarix.portal.android.onlinestorage.KEY_RESTFS_OPERATION";
    /**
     * Both prefixes get a folder id appended, so "sortOrder_" plus the id is that folder's order
     * key in the account's file. The display mode works the same way.
     */
    private static final String PREF_SORT_ORDER = "sortOrder_";
    private static final String PREF_DISPLAY_MODE = "displayMode_";

    /**
     * These three fields are filled by inject in the constructor, so they are null until that call
     * returns.
     */
    @Inject
    Context context;

    @Inject
    Directories directories;

    @Inject
    ResourceHelper resourceHelper;

    /**
     * accountId is taken from the communicator once. Every operation, URI, cache folder and
     * preferences file built here therefore belongs to that same account.
     */
    private final SmartDriveCommunicator communicator;
    private final AccountId accountId;
    /**
     * Opened on first use. All reads and writes in this class go through folderSettings().
     */
    private SharedPreferences folderSettings;

    public FullRestFSClientImpl(SmartDriveCommunicator communicator) {
        this.communicator = communicator;
        this.accountId = communicator.getAccountId();
        // Injection runs last, after the final fields are set. Context, directories and
        // resourceHelper are usable only from here on.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Synchronised so two threads that arrive together assign the field only once. The file name
     * ends with the account's value, so each account keeps its own folder settings.
     */
    private synchronized SharedPreferences folderSettings() {
        if (folderSettings == null) {
            folderSettings = context.getSharedPreferences("restfs_folders_" + accountId.getValue(), Context.MODE_PRIVATE);
        }
        return folderSettings;
    }

    /**
     * Given to the list and get operations as the folder for stored resource files: a "resource"
     * subfolder of the account's cache directory under the module cache.
     */
    private File externalFolder() {
        return new File(SmartDriveFileUtils.getUserCacheDirectory(directories.getModuleCacheDir(), accountId), "resource");
    }

    /**
     * Queues the operation for the queue worker service.
     */
    private void request(AbstractRestFSOperation<?> operation) {
        // The operation travels as an intent extra under KEY_RESTFS_OPERATION, and ServiceStarter
        // starts the worker that takes it out and runs it.
        Intent intent = new Intent(context, QueueWorkerService.class);
        intent.putExtra(KEY_RESTFS_OPERATION, operation);
        ServiceStarter.startService(context, intent);
    }

    // ---- folders and resources

    @Override
    public ResponseInfo performContainerSync(String containerId, String eTag) throws SmartDriveException {
        // Passes the caller's eTag with resolution NONE. requestContainerSync passes no eTag and
        // the resolution named ETAG_FROM_DB_AS_FALLBACK instead.
        ListOperation operation = new ListOperation(containerId, eTag, ETagResolution.NONE, accountId, externalFolder());
        // Names the folder's own URI, so a ResourceLoader for this container is notified once the
        // listing is stored.
        operation.setNotificationOnSyncURI(getContainerContentUri(containerId));
        communicator.performOperation(operation);
        return operation.getResult();
    }

    @Override
    public ResponseInfo performResourceSync(String parentId, String resourceId, String eTag) throws SmartDriveException {
        GetResourceOperation operation = new GetResourceOperation(resourceId, eTag, accountId, externalFolder());
        // Without a parent id no list URI is attached. The resource is still fetched and its
        // result returned.
        if (parentId != null) {
            operation.setNotificationOnSyncURI(getContainerContentUri(parentId));
        }
        communicator.performOperation(operation);
        return operation.getResult();
    }

    @Override
    public void requestContainerSync(String resourceId) {
        // The queued listing has no eTag of its own, so it uses the resolution named for falling
        // back to the database eTag.
        ListOperation operation = new ListOperation(resourceId, null, ETagResolution.ETAG_FROM_DB_AS_FALLBACK, accountId,
                externalFolder());
        operation.setNotificationOnSyncURI(getContainerContentUri(resourceId));
        request(operation);
    }

    @Override
    public void requestResourceSync(String parentId, String resourceId) {
        // Same as performResourceSync without an eTag, but queued; the parent's list is notified
        // only when parentId is given.
        GetResourceOperation operation = new GetResourceOperation(resourceId, null, accountId, externalFolder());
        if (parentId != null) {
            operation.setNotificationOnSyncURI(getContainerContentUri(parentId));
        }
        request(operation);
    }

    @Override
    public ResourceLoader loadContainer(final String containerId) {
        // The loader reads sort order and display mode through these callbacks each time it asks.
        // A value saved with storeSortOrder or storeDisplayMode is therefore picked up on the next
        // read, without building a new loader.
        return new ResourceLoader(context, accountId, containerId, getContainerContentUri(containerId),
                new ResourceLoader.ContainerSettings() {
                    @Override
                    public SortOrder getSortOrder(String id) {
                        return getCurrentSortOrder(id);
                    }

                    @Override
                    public int getDisplayMode(String id) {
                        // Qualified with the outer class because the anonymous ContainerSettings
                        // has its own getDisplayMode, which an unqualified call would recurse
                        // into.
                        return FullRestFSClientImpl.this.getDisplayMode(id);
                    }
                });
    }

    @Override
    public Uri getContainerContentUri(String containerId) {
        // For container id abc this is the account's provider URI with /container/abc appended.
        // appendEncodedPath adds the id without percent-encoding it.
        return Contract.getURI(accountId).buildUpon().appendEncodedPath("container").appendEncodedPath(containerId).build();
    }

    /**
     * Its one caller asks whether a file of the given content (cDash) lies below the given folder.
     */
    @Override
    public boolean isFileInDirectory(String directoryId, String cDash) throws SmartDriveException {
        // Both conditions must match: the exact cDash64 value and the given folder as ancestor,
        // with false as the ancestor flag (searchFolders passes true). A limit of 1 is enough
        // because only whether anything matched is read.
        SearchResourcesOperation operation = new SearchResourcesOperation(accountId, SearchQueryBuilder.and(
                SearchQueryBuilder.exact("ui:fs", "cDash64", cDash),
                SearchQueryBuilder.ancestor(directoryId, false)), 1);
        communicator.performOperation(operation);
        // A null result and an empty result both count as not found.
        return operation.getResult() != null && !operation.getResult().isEmpty();
    }

    @Override
    public String getRootETag() {
        // Looks the root up by its alias id through resourceHelper. When no root resource is
        // found, the answer is null instead of an eTag.
        Resource root = resourceHelper.getResourceById(getAliases().getRoot(), accountId);
        return root != null ? root.getETag() : null;
    }

    @Override
    public Userinfo.Aliases getAliases() {
        return SmartDriveCommunicator.getAliases();
    }

    @Override
    public SmartDriveCommunicator getSmartDriveCommunicator() {
        return communicator;
    }

    // ---- create, rename, move, copy, trash

    @Override
    public void requestCreateContainer(String parentId, String name) {
        // Queued, so a taken name is not reported to the caller. createContainer returns null for
        // that case.
        request(new CreateContainerOperation(accountId, parentId, name));
    }

    /**
     * @return the server's parts, null when the name is taken in the folder
     */
    @Override
    public Map<String, ResponsePartialInfoCompact> createContainer(String parentId, String name) throws SmartDriveException {
        CreateContainerOperation operation = new CreateContainerOperation(accountId, parentId, name);
        // Runs through the optimistic request path, unlike the other direct methods here. The
        // result maps parts to their outcomes, which the checks below count.
        communicator.performOptimisticOperationRequest(operation);
        Map<String, ResponsePartialInfoCompact> result = operation.getResult();
        // The conflict check comes first, so a 409 part yields null rather than the exception,
        // even if that part also counts as a multipart error.
        if (operation.countStatus(409, result) > 0) {
            return null;
        }
        if (operation.countMultipartErrors(result) > 0) {
            // Any other failing part turns the whole call into a failure naming the folder.
            throw new SmartDriveException(ErrorType.GENERAL_COMMAND_FAILED_EXCEPTION, "Folder " + name + " was not created");
        }
        return result;
    }

    @Override
    public void requestRename(String resourceId, String parentId, String newName) {
        request(new UpdateResourceNameOperation(resourceId, newName, accountId));
    }

    @Override
    public void performRename(String resourceId, String parentId, String newName) throws SmartDriveException {
        UpdateResourceNameOperation operation = new UpdateResourceNameOperation(resourceId, newName, accountId);
        communicator.performOperation(operation);
        // A 409 part means another resource already has the new name. Only that status becomes an
        // exception here.
        if (operation.countStatus(409, operation.getResult()) > 0) {
            throw new SmartDriveException(ErrorType.NETWORK_RESPONSE_CONFLICT, "Name " + newName + " is taken");
        }
    }

    @Override
    public void requestMove(String accountUuid, String[] idsToMove, String targetContainerId,
                            TargetOperationConflictResolution conflictResolution) {
        request(new MoveResourcesOperation(idsToMove, targetContainerId, accountId, parameter(conflictResolution)));
    }

    @Override
    public void requestCopy(String[] idsToCopy, String targetContainerId, TargetOperationConflictResolution conflictResolution) {
        request(new CopyResourcesOperation(idsToCopy, targetContainerId, accountId, parameter(conflictResolution)));
    }

    /**
     * A null resolution or a null parameter both become the empty string, the same value the trash
     * moves send. For example, requestCopy with a null resolution queues the copy with "".
     */
    private static String parameter(TargetOperationConflictResolution conflictResolution) {
        return conflictResolution != null && conflictResolution.getParameter() != null ? conflictResolution.getParameter() : "";
    }

    @Override
    public void requestMoveToTrash(String accountUuid, String[] resourceIds) {
        // Trashing is a move into the trash alias with no conflict parameter.
        request(new MoveResourcesOperation(resourceIds, getAliases().getTrash(), accountId, ""));
    }

    @Override
    public void performMoveToTrash(String containerId, String[] resourceIds) throws SmartDriveException {
        MoveResourcesOperation operation = new MoveResourcesOperation(resourceIds, getAliases().getTrash(), accountId, "");
        communicator.performOperation(operation);
        // The move carries no notification URI, so the source folder is notified by hand here.
        // With a null containerId, no list is told to reload.
        if (containerId != null) {
            context.getContentResolver().notifyChange(getContainerContentUri(containerId), null);
        }
    }

    @Override
    public void requestDeleteFromTrash(String accountUuid, String resourceId) {
        request(new DeleteResourceOperation(accountId, resourceId));
    }

    @Override
    public void performDeleteFromTrash(String resourceId) throws SmartDriveException {
        communicator.performOperation(new DeleteResourceOperation(accountId, resourceId));
        // Deleting from the trash only changes the trash, so the trash folder's URI is the one
        // notified.
        context.getContentResolver().notifyChange(getContainerContentUri(getAliases().getTrash()), null);
    }

    @Override
    public void requestEmptyTrash() {
        // The trash alias is read when the request is built and is queued as part of the
        // operation.
        request(new EmptyTrashOperation(accountId, getAliases().getTrash()));
    }

    @Override
    public void requestDeleteLocalFiles(Set<String> selectedIds, String accountUuid) {
        // Runs at once on the caller's thread, with no queue and no server call. Ids with no local
        // resource are skipped, and for the others the cached file is deleted and the synced mark
        // cleared.
        for (String id : selectedIds) {
            Resource resource = resourceHelper.getResourceById(id, accountId);
            if (resource != null) {
                SmartDriveFileUtils.deleteIfExists(SmartDriveFileUtils.getCacheFile(directories.getModuleCacheDir(), accountId,
                        resource));
                ResourceHelper.removeResourceSyncedStatus(context.getContentResolver(), id, accountId);
            }
        }
    }

    @Override
    public void setCustomProperties(String resourceId, int properties) throws SmartDriveException {
        communicator.performOperation(new SetClientIndexOperation(accountId, resourceId, properties));
    }

    // ---- uploads

    @Override
    public String performCreateUploadUriForFile(String containerId, UploadFile uploadFile, boolean renameIfUriInUse,
                                                boolean renameIfNameInUse) throws SmartDriveException {
        CreateSingleFileOperation operation = new CreateSingleFileOperation(containerId, uploadFile.getDisplayedName(),
                uploadFile.length(), renameIfUriInUse, false, false, accountId);
        communicator.performOperation(operation);
        // No upload resource means failure. A conflict becomes NETWORK_RESPONSE_CONFLICT and
        // anything else a general failure, so callers can tell a taken name apart from other
        // errors.
        if (operation.getUploadResource() == null) {
            throw new SmartDriveException(operation.isConflicted() ? ErrorType.NETWORK_RESPONSE_CONFLICT
                    : ErrorType.GENERAL_COMMAND_FAILED_EXCEPTION, "No upload URI for " + uploadFile.getDisplayedName());
        }
        return operation.getUploadResource().getUploadUri();
    }

    @Override
    public String performCreateUploadUriToOverwriteResource(String targetResourceId, long fileSize, boolean checkSize,
                                                            boolean checkEtag) throws SmartDriveException {
        OverwriteFileOperation operation = new OverwriteFileOperation(targetResourceId, fileSize, false, accountId, false);
        communicator.performOperation(operation);
        // Returns null rather than throwing when the operation yields no result, unlike the create
        // variant above.
        return operation.getResult() != null ? operation.getResult().getUploadURI() : null;
    }

    @Override
    public void performUploadByUri(String parentId, Uri uploadUri, String resourceId) throws SmartDriveException {
        // Re-reads the uploaded resource with a null eTag. The parent folder's list is notified
        // when parentId is given.
        performResourceSync(parentId, resourceId, null);
    }

    // ---- photo timeline, search, geo

    @Override
    public ResponsePagedSearch performGetPhotoTimeline(int offset, int pageSize, Long serverCreationTimeRangeTo,
                                                       TimelineSearchParams searchParams) throws SmartDriveException {
        // A null upper bound means now: the current time in milliseconds caps the creation times,
        // so everything created so far falls in range. Offset and pageSize then select the page.
        GetPhotoTimelineOperation operation = new GetPhotoTimelineOperation(accountId, offset, pageSize,
                serverCreationTimeRangeTo != null ? serverCreationTimeRangeTo : System.currentTimeMillis(), searchParams);
        communicator.performOperation(operation);
        return operation.getResult();
    }

    @Override
    public ResponsePagedSearch performSearchLatestByCreationDateResource(String eTag) throws SmartDriveException {
        SearchLatestByCreationDateResourceOperation operation = new SearchLatestByCreationDateResourceOperation(accountId, eTag);
        communicator.performOperation(operation);
        return operation.getResult();
    }

    @Override
    public ResponseGeo performGetResourceGeo(String resourceId) throws SmartDriveException {
        GetResourceGeoOperation operation = new GetResourceGeoOperation(resourceId, accountId);
        communicator.performOperation(operation);
        return operation.getResult();
    }

    @Override
    public ResponseDailyAggregation performGetDailyAggregationPhotoTimeline(Long serverCreationTimeRangeTo,
                                                                            TimelineSearchParams searchParams)
            throws SmartDriveException {
        // Same null-means-now rule as performGetPhotoTimeline, so both calls share the same bound
        // when given no bound.
        GetDailyAggregationOperation operation = new GetDailyAggregationOperation(accountId,
                serverCreationTimeRangeTo != null ? serverCreationTimeRangeTo : System.currentTimeMillis(), searchParams);
        communicator.performOperation(operation);
        return operation.getResult();
    }

    /**
     * The backup root folders: folders of the backup folder's name right in the root.
     */
    @Override
    public List<ResponseSearch> searchForRootBackupFolder() throws SmartDriveException {
        // The folder name is the string resource for the current locale, so which folders match
        // depends on the device language.
        return searchFolders(getAliases().getRoot(), SearchQueryBuilder.exact("ui:fs", "name",
                context.getString(R.string.cloud_autobackup_folder_name)));
    }

    /**
     * The month folders of a backup root whose names start with the month's name ("2023-05",
     * "2023-05#03").
     */
    @Override
    public List<ResponseSearch> searchForBackupFolders(String containerId, String query) throws SmartDriveException {
        return searchFolders(containerId, SearchQueryBuilder.prefixLike("ui:fs", "name", query));
    }

    private List<ResponseSearch> searchFolders(String parentId,
                                               com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryElement name)
            throws SmartDriveException {
        // Three conditions must all hold: the given name condition, the container resource type,
        // and the parent as ancestor with true as the flag. Results are capped at 1000 folders.
        SearchResourcesOperation operation = new SearchResourcesOperation(accountId, SearchQueryBuilder.and(name,
                SearchQueryBuilder.exact("ui:fs", "resourceType", "CONTAINER"),
                SearchQueryBuilder.ancestor(parentId, true)), 1000);
        communicator.performOperation(operation);
        return operation.getResult();
    }

    /**
     * Files and folders whose names hold the query, in the whole cloud (less the trash) or, given
     * a folder other than the root, below it.
     */
    @Override
    public List<ResponseInfo> performFileSearch(String query, String folderResourceId) throws SmartDriveException {
        // A null or empty folder id picks the search over the whole cloud. Any other id picks the
        // folder-bound search, with true as its flag.
        FileSearchOperation operation = folderResourceId == null || folderResourceId.isEmpty()
                ? new FileSearchOperation(accountId, query)
                : new FileSearchOperation(accountId, query, folderResourceId, true);
        communicator.performOperation(operation);
        // Copied into a new ArrayList so the caller gets a list of its own. A null result stays
        // null.
        return operation.getResult() != null ? new ArrayList<>(operation.getResult()) : null;
    }

    @Override
    public ResponseGeoSearchSuggestionsAggregation getGeoSearchSuggestions(String searchKey)
            throws SmartDriveException, InterruptedIOException {
        GetGeoSuggestionsOperation operation = new GetGeoSuggestionsOperation(accountId, searchKey);
        communicator.performOperation(operation);
        // The raw result goes through toSuggestions. A null result passes through as null rather
        // than as an empty aggregation.
        return operation.getResult() != null ? GetGeoSuggestionsOperation.toSuggestions(operation.getResult()) : null;
    }

    @Override
    public void performUpdateDescription(String resourceId, String description) throws SmartDriveException {
        communicator.performOperation(
                new com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.UpdateDescriptionOperation(
                        resourceId, description, accountId));
    }

    // ---- shares

    @Override
    public List<ResponseConnectedShare> performGetConnectedShares() throws SmartDriveException {
        GetConnectedSharesOperation operation = new GetConnectedSharesOperation(accountId);
        communicator.performOperation(operation);
        // As with the file search, the caller gets a fresh copy or null.
        return operation.getResult() != null ? new ArrayList<>(operation.getResult()) : null;
    }

    @Override
    public void performSyncShares() throws SmartDriveException {
        communicator.performOperation(new SharesOperation(accountId));
    }

    /**
     * @return the resource's link share, null when it has none
     */
    @Override
    public ShareDetail performGetShare(String resourceId) throws SmartDriveException {
        GetShareOperation operation = new GetShareOperation(accountId, resourceId);
        communicator.performOperation(operation);
        ResponseShareDetail[] shares = operation.getResult();
        // Only the first entry of the array is used, so any further shares of the same resource
        // are ignored here.
        return shares != null && shares.length > 0 ? toShareDetail(resourceId, shares[0]) : null;
    }

    /**
     * Shares the resource by link (its name only names it in the logs).
     */
    @Override
    public ShareDetail performCreateShare(String resourceId, String name) throws SmartDriveException {
        CreateShareOperation operation = new CreateShareOperation(accountId, resourceId);
        communicator.performOperation(operation);
        // A missing result is an error here, whereas in performGetShare it only means there is no
        // share.
        if (operation.getResult() == null) {
            throw new SmartDriveException(ErrorType.GENERAL_COMMAND_FAILED_EXCEPTION, "No share of " + name);
        }
        // The account-wide URI is notified rather than a folder's, since the resource's folder is
        // not known in this method.
        context.getContentResolver().notifyChange(Contract.getURI(accountId), null);
        return toShareDetail(resourceId, operation.getResult());
    }

    @Override
    public void performDeleteShare(String resourceId) throws SmartDriveException {
        communicator.performOperation(new DeleteShareOperation(accountId, resourceId));
        // Notified the same account-wide way as a created share.
        context.getContentResolver().notifyChange(Contract.getURI(accountId), null);
    }

    /**
     * A share without expiry has -1 as its expiration date.
     */
    private static ShareDetail toShareDetail(String resourceId, ResponseShareDetail share) {
        return new ShareDetail(resourceId, share.getShareURI(), share.getPin(),
                share.getExpirationMillis() != null ? share.getExpirationMillis() : -1L,
                share.getPermission().getWritable(), share.getPermission().getNotificationsEnabled());
    }

    @Override
    public void performUpdateShare(ShareDetail shareDetail) throws SmartDriveException {
        communicator.performOperation(new UpdateShareOperation(accountId, shareDetail));
    }

    @Override
    public void performCreateConnectedShare(ConnectedShare connectedShare) throws SmartDriveException {
        communicator.performOperation(new CreateConnectedShareOperation(accountId, connectedShare));
    }

    @Override
    public void performUpdateConnectedShare(ConnectedShare connectedShare) throws SmartDriveException {
        communicator.performOperation(new UpdateConnectedShareOperation(accountId, connectedShare));
    }

    @Override
    public void performDeleteConnectedShares(String shareHash) throws SmartDriveException {
        communicator.performOperation(new DeleteConnectedSharesOperation(accountId, shareHash));
    }

    @Override
    public void requestDeleteShares(List<String> shareHashes) {
        // Queues one operation per hash, each run and reported on its own. An empty list queues
        // nothing.
        for (String shareHash : shareHashes) {
            request(new DeleteConnectedSharesOperation(accountId, shareHash));
        }
    }

    // ---- folder settings

    @Override
    public void storeSortOrder(String containerId, SortOrder sortOrder) {
        // Stored under the enum's name. apply writes to disk in the background, but the in-memory
        // value is updated at once, so getCurrentSortOrder sees it straight away.
        folderSettings().edit().putString(PREF_SORT_ORDER + containerId, sortOrder.name()).apply();
    }

    @Override
    public SortOrder getCurrentSortOrder(String containerId) {
        String stored = folderSettings().getString(PREF_SORT_ORDER + containerId, null);
        if (stored != null) {
            try {
                // valueOf turns the stored name back into the enum. A name the enum no longer has
                // throws and falls through to the default.
                return SortOrder.valueOf(stored);
            } catch (IllegalArgumentException e) {
                // an order of an older version: the default applies
            }
        }
        // Folders with nothing stored, or with an unknown stored name, sort by name ascending.
        return SortOrder.NAME_ASC;
    }

    @Override
    public String generateOrderBy(SortOrder sortOrder) {
        return sortOrder.getValue();
    }

    @Override
    public int getDisplayMode(String containerId) {
        // Folders with no stored mode show as a list, using DISPLAY_MODE_LIST from the interface.
        return folderSettings().getInt(PREF_DISPLAY_MODE + containerId, DISPLAY_MODE_LIST);
    }

    @Override
    public void storeDisplayMode(String containerId, @DisplayMode int displayMode) {
        // Written with apply, like the sort order, under the container's own key, so every folder
        // keeps its own mode.
        folderSettings().edit().putInt(PREF_DISPLAY_MODE + containerId, displayMode).apply();
    }
}
