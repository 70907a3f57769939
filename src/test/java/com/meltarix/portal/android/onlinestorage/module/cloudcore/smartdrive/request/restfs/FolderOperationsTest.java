/*
 * Runs the RestFS folder operations through the selected account's communicator against the
 * CloudServer held by CloudFromStart, then checks both the server's children and the local rows
 * that ResourceHelper reads. setUp takes the server and the selected account from the started app,
 * and tearDown stops it after each test. The helper listed runs a ListOperation before reading the
 * local children, so its names follow the server; child reads the local rows only, with no server
 * call. The three tests cover one whole create, rename, copy, trash and delete sequence, a create
 * whose server call fails, and name conflicts that the server refuses with 409.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.CloudFromStart;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ETagResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.cloud.CloudServer;

/**
 * The data side of browsing the cloud: folders are listed, created, renamed, copied, moved to the
 * trash and deleted through the RestFS operations and the communicator of the account the login handed
 * to the cloud module, against the cloud server stand-in; the restfs provider shows what the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderOperationsTest {

    /**
     * These are the server's own ids for the root and the trash; the first test checks that the
     * communicator's trash alias equals TRASH, so a move to TRASH lands in the trash.
     */
    private static final String ROOT = CloudServer.ROOT;
    private static final String TRASH = CloudServer.TRASH;

    private CloudFromStart start;
    private CloudServer server;
    private AccountId accountId;
    private Context context;
    private SmartDriveCommunicator communicator;
    private ResourceHelper helper;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // the user logs in; the host hands the account to the cloud module
        start = new CloudFromStart();
        server = start.cloud;
        // The account comes from the account manager's selection, so accountId and communicator
        // always belong to the same account.
        OnlineStorageAccount account = ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().getSelectedAccount();
        accountId = account.getAccountId();
        communicator = account.getSmartDriveCommunicator();
        helper = new ResourceHelper(context);
    }

    @After
    public void tearDown() {
        start.stop();
    }

    /**
     * Lists a folder as the app shows it, sorted by NAME_ASC: after "Docs" is created beside
     * "Notes.txt", listed(ROOT) returns ["Docs", "Notes.txt"].
     */
    private List<String> listed(String folderId) throws Exception {
        // The ListOperation must run first; without it getChildrenResources would return only the
        // rows already stored, not the server's current children.
        communicator.performOperation(new ListOperation(folderId, null, ETagResolution.NONE, accountId, context.getCacheDir()));
        List<String> names = new ArrayList<>();
        for (Resource resource : helper.getChildrenResources(folderId, accountId, SortOrder.NAME_ASC)) {
            names.add(resource.getName());
        }
        return names;
    }

    /**
     * Matches the exact name and returns null when no local row has it; callers that need fresh
     * rows call listed first.
     */
    private Resource child(String folderId, String name) {
        for (Resource resource : helper.getChildrenResources(folderId, accountId, SortOrder.NAME_ASC)) {
            if (resource.getName().equals(name)) {
                return resource;
            }
        }
        return null;
    }

    @Test
    public void foldersAreListedCreatedRenamedCopiedTrashedAndDeleted() throws Exception {
        server.putFile(ROOT, "Notes.txt", "hello".getBytes());
        assertEquals(SmartDriveCommunicator.getAliases().getTrash(), TRASH);
        assertEquals(Arrays.asList("Notes.txt"), listed(ROOT));

        CreateContainerOperation create = new CreateContainerOperation(accountId, ROOT, "Docs");
        // The optimistic request is what keeps a local row before the server answers; the next two
        // checks read the server side and then the local side.
        communicator.performOptimisticOperationRequest(create);
        // The server's names are sorted here so the check does not depend on the order childNames
        // returns them.
        assertEquals(Arrays.asList("Docs", "Notes.txt"), server.childNames(ROOT).stream().sorted().collect(java.util.stream.Collectors.toList()));
        // No listing runs between the create and this lookup, so the row child finds is the one
        // the create itself stored.
        String docs = child(ROOT, "Docs").getResourceId();
        assertTrue(docs.startsWith("resource/"));

        communicator.performOperation(new UpdateResourceNameOperation(docs, "Papers", accountId));
        // The rename is read back from the local store by id, again with no listing in between.
        assertEquals("Papers", helper.getResourceById(docs, accountId).getName());

        String notes = child(ROOT, "Notes.txt").getResourceId();
        // The empty last argument is the plain copy mode; in the last test the same mode is
        // refused for a name already taken, while "rename" picks a free name.
        communicator.performOperation(new CopyResourcesOperation(new String[]{notes}, docs, accountId, ""));
        assertEquals(Arrays.asList("Notes.txt"), listed(docs));

        communicator.performOperation(new MoveResourcesOperation(new String[]{notes}, TRASH, accountId, ""));
        assertEquals(Arrays.asList("Papers"), listed(ROOT));
        assertEquals(Arrays.asList("Notes.txt"), listed(TRASH));

        // notes is still the id of the original file, now in the trash; deleting it empties the
        // trash, while the copy made into Papers keeps its "hello" content.
        communicator.performOperation(new DeleteResourceOperation(accountId, notes));
        assertEquals(Collections.emptyList(), listed(TRASH));
        assertEquals("hello", new String(server.content(docs, "Notes.txt")));
    }

    @Test
    public void aNewFolderThatTheServerNeverGotIsTakenBackLocally() throws Exception {
        // Listing first stores ROOT's rows locally, so the later lookup can only fail because the
        // create was taken back.
        listed(ROOT);
        server.stop();
        // Once the server is stopped, the create fails with SmartDriveException, and the
        // optimistic row it stored is removed again, so child returns null.
        assertThrows(SmartDriveException.class, () -> communicator.performOptimisticOperationRequest(
                new CreateContainerOperation(accountId, ROOT, "Docs")));
        assertNull(child(ROOT, "Docs"));
    }

    @Test
    public void takenNamesAreRefusedUnlessTheConflictIsResolved() throws Exception {
        String first = server.putFile(ROOT, "a.txt", "1".getBytes());
        String target = server.putFile(ROOT, "b.txt", "2".getBytes());
        listed(ROOT);

        // a new folder of a taken name (case does not matter) is refused and leaves no local row
        CreateContainerOperation create = new CreateContainerOperation(accountId, ROOT, "A.TXT");
        // "A.TXT" collides with "a.txt"; the refusal does not throw but is recorded in the result,
        // where exactly one 409 is counted.
        communicator.performOptimisticOperationRequest(create);
        assertEquals(1, create.countStatus(409, create.getResult()));
        assertEquals(Arrays.asList("a.txt", "b.txt"), listed(ROOT));

        // renaming onto a taken name is refused, the local name stays
        UpdateResourceNameOperation rename = new UpdateResourceNameOperation(first, "b.txt", accountId);
        communicator.performOperation(rename);
        assertEquals(1, rename.countStatus(409, rename.getResult()));
        assertEquals("a.txt", helper.getResourceById(first, accountId).getName());

        // a copy into the same folder needs "rename" and then gets a free name
        CopyResourcesOperation plainCopy = new CopyResourcesOperation(new String[]{target}, ROOT, accountId, "");
        communicator.performOperation(plainCopy);
        // A plain copy of b.txt into its own folder produces one multipart error, and the folder
        // keeps its two files.
        assertEquals(1, plainCopy.countMultipartErrors(plainCopy.getResult()));
        communicator.performOperation(new CopyResourcesOperation(new String[]{target}, ROOT, accountId, "rename"));
        // With "rename" the copy gets the free name "b (1).txt", which NAME_ASC orders before
        // "b.txt", as the expected list shows.
        assertEquals(Arrays.asList("a.txt", "b (1).txt", "b.txt"), listed(ROOT));
    }
}
