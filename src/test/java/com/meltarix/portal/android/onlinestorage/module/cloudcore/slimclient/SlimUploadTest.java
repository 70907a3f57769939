/*
 * Uploads files through SlimRestFSClientImpl to a CloudServer started for each test, with an
 * AccountManager account supplying the auth tokens. attachment writes the content to a temp file
 * in the cache and returns its file Uri, which performUploadByUri reads.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubs.cloud.CloudServer;

/**
 * Saving a mail attachment into a cloud folder: the file is announced, its content uploaded to the
 * address the server gave, and a taken name gives way to a free one.
 */
@RunWith(RobolectricTestRunner.class)
public class SlimUploadTest {

    /**
     * JUnit makes a new instance per test, so each test has its own server, started in setUp and
     * stopped in tearDown.
     */
    private final CloudServer server = new CloudServer();
    private SlimRestFSClientImpl client;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server.start(0);
        Account account = new Account("user@example.com", "cloud.test");
        AccountManager accountManager = AccountManager.get(context);
        // The account is added without password or extras, and its tokens are preset under the
        // types "context" and "restfs", so the account already holds them when the client asks.
        accountManager.addAccountExplicitly(account, null, null);
        accountManager.setAuthToken(account, "context", "context-token");
        accountManager.setAuthToken(account, "restfs", "restfs-token");
        // The credentials tie the account id acc1 and the account to the server's mobile context
        // endpoint, so the communicator's requests go to this server.
        client = new SlimRestFSClientImpl(new SmartDriveProvider().getSmartDriveCommunicator(context,
                new SmartDriveCredentials("acc1", account, server.mobileContextEndpoint())));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Uri attachment(String content) throws Exception {
        // Each call makes a new temp file, so the two uploads read different files even though
        // they share a target name.
        File file = File.createTempFile("attachment", ".txt", context.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return Uri.fromFile(file);
    }

    @Test
    public void attachmentIsStoredAndATakenNameGivesWay() throws Exception {
        // The local file's .txt name plays no part; the name passed here is the one stored.
        client.performUploadByUri(CloudServer.ROOT, attachment("first"), "Invoice.pdf");
        client.performUploadByUri(CloudServer.ROOT, attachment("second"), "Invoice.pdf");

        List<String> names = server.childNames(CloudServer.ROOT);
        assertEquals(2, names.size());
        assertArrayEquals("first".getBytes(StandardCharsets.UTF_8), server.content(CloudServer.ROOT, "Invoice.pdf"));
        // Of the two names in the root, the one that is not Invoice.pdf must be the second upload
        // under a new name that keeps the .pdf extension, while the first upload keeps the
        // original name.
        String other = names.get(0).equals("Invoice.pdf") ? names.get(1) : names.get(0);
        assertTrue(other, other.endsWith(".pdf") && !other.equals("Invoice.pdf"));
        assertArrayEquals("second".getBytes(StandardCharsets.UTF_8), server.content(CloudServer.ROOT, other));
    }
}
