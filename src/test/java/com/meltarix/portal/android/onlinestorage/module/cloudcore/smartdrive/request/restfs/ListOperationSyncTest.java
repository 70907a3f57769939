/*
 * Drives ListOperation.onResponse with answers from a MockWebServer fetched by a plain
 * OkHttpClient, so only the response handling is tested and no communicator takes part. child and
 * listing build listing JSON, and list enqueues one as a 200 answer and feeds it to a new
 * operation, after which ResourceHelper reads what landed in the restfs provider. The results show
 * the alias root's children, the stored meta ETag, name conflicts that ignore case, how a second
 * listing replaces the first, and how 304 and 404 answers are handled.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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

import java.io.File;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Listing a folder: the server's answer lands in the restfs provider and reads back as the
 * folder's children; a second listing applies the differences.
 */
@RunWith(RobolectricTestRunner.class)
public class ListOperationSyncTest {

    /**
     * The id that the listing's resourceURI ../resourceAlias/ROOT resolves to, used as the parent
     * id in every query.
     */
    private static final String ROOT = "resourceAlias/ROOT";

    /**
     * JUnit makes a new instance per test, so each test has its own server, started in setUp and
     * shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private final AccountId accountId = new AccountId("acc1");
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Each child gets metaETag "meta" plus its id and a download link built from its id;
     * contentETag is left out when null, as for a folder.
     */
    private static String child(String id, String name, String type, String contentETag) {
        return "{\"ui:fs\":{\"resourceURI\":\"../resource/" + id + "\",\"name\":\"" + name + "\",\"resourceType\":\"" + type
                + "\",\"metaETag\":\"meta" + id + "\"" + (contentETag != null ? ",\"contentETag\":\"" + contentETag + "\"" : "") + "},"
                + "\"ui:link\":{\"downloadURI\":\"https://dl/" + id + "\"},"
                + "\"ui:meta:resource\":{\"mimetype\":\"image/jpeg\"}}";
    }

    /**
     * The children are joined with commas into the root's children array; metaETag belongs to the
     * root itself.
     */
    private static String listing(String metaETag, String... children) {
        return "{\"ui:fs\":{\"resourceURI\":\"../resourceAlias/ROOT\",\"name\":\"\",\"resourceType\":\"ALIASCONTAINER\","
                + "\"metaETag\":\"" + metaETag + "\",\"children\":[" + String.join(",", children) + "]}}";
    }

    private ListOperation list(String body) throws Exception {
        // The ETag header h1 differs from the body's metaETag; the tests only check that a meta
        // ETag is stored for the root.
        server.enqueue(new MockResponse().setBody(body).setHeader("ETag", "h1"));
        ListOperation operation = new ListOperation(ROOT, null, ETagResolution.NONE, accountId,
                context.getCacheDir());
        // MockWebServer serves its queue in order whatever the path, so the URL only has to reach
        // the server; try-with-resources closes the response after onResponse has read it.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server.url("/" + ROOT)).build())
                .execute()) {
            operation.onResponse(context, response);
        }
        return operation;
    }

    @Test
    public void listingStoresChildrenAndASecondListingAppliesTheDifferences() throws Exception {
        list(listing("m1", child("12", "Photo.jpg", "FILE", "c12"), child("13", "Docs", "CONTAINER", null)));

        ResourceHelper helper = new ResourceHelper(context);
        // NAME_ASC orders Docs before Photo.jpg.
        List<Resource> children = helper.getChildrenResources(ROOT, accountId, SortOrder.NAME_ASC);
        assertEquals(2, children.size());
        assertEquals("Docs", children.get(0).getName());
        assertTrue(children.get(0).isContainer());
        Resource photo = children.get(1);
        // The resourceURI ../resource/12 is stored as resource/12, and the parent is the listed
        // folder.
        assertEquals("resource/12", photo.getResourceId());
        assertEquals("https://dl/12", photo.getDownloadUri());
        assertEquals(ROOT, photo.getParentResourceId());
        // m1 from the body is stored as the root's meta ETag.
        assertTrue(helper.hasMetaEtag(ROOT, accountId));

        // names clash regardless of case; renaming a resource to its own name is no clash
        assertTrue(ResourceHelper.hasNameConflicts(context.getContentResolver(), ROOT, "PHOTO.JPG", accountId));
        // The photo's own name in another case is no conflict once its own id is excluded.
        assertFalse(ResourceHelper.hasNameConflictsExcludingSelf(context.getContentResolver(), ROOT, "resource/12",
                "photo.jpg", accountId));

        // Docs is gone, the photo has new content
        list(listing("m2", child("12", "Photo2.jpg", "FILE", "c12b")));

        children = helper.getChildrenResources(ROOT, accountId, SortOrder.NAME_ASC);
        assertEquals(1, children.size());
        assertEquals("Photo2.jpg", children.get(0).getName());
    }

    @Test
    public void notModifiedKeepsTheStoredChildrenAndAnErrorAnswerThrows() throws Exception {
        list(listing("m1", child("12", "Photo.jpg", "FILE", "c12")));

        // A 304 answer to an operation created with m1 as its ETag.
        server.enqueue(new MockResponse().setResponseCode(304));
        ListOperation notModified = new ListOperation(ROOT, "m1", ETagResolution.NONE, accountId, context.getCacheDir());
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server.url("/x")).build()).execute()) {
            notModified.onResponse(context, response);
        }
        // Not modified gives a null result and leaves the one stored child untouched.
        assertNull(notModified.getResult());
        assertEquals(1, new ResourceHelper(context).getChildrenResources(ROOT, accountId, SortOrder.NAME_ASC).size());

        // A 404 must make onResponse throw SmartDriveException; if nothing is thrown, thrown stays
        // null and the assertion fails.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("{}"));
        ListOperation missing = new ListOperation(ROOT, null, ETagResolution.NONE, accountId, context.getCacheDir());
        SmartDriveException thrown = null;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server.url("/x")).build()).execute()) {
            missing.onResponse(context, response);
        } catch (SmartDriveException e) {
            thrown = e;
        }
        assertNotNull(thrown);
    }
}
