package com.meltarix.portal.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.network.interfaces.MailRetrofitRestInterface;
import com.meltarix.portal.network.responses.RestFolderListResponse;
import com.meltarix.portal.network.responses.RestFolderResponse;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;
import stubs.mailserver.MailServer;

/**
 * The mail REST API as the sync reads it: folder list with ETag, mail pages newest first with
 * their flags, flag batches; against the mail server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MailRestApiTest {

    private static final String TOKEN = "Bearer test-token";

    private MailServer server;
    private MailRetrofitRestInterface api;
    private MailServer.Mailbox mailbox;

    @Before
    public void setUp() throws Exception {
        server = new MailServer(0);
        server.start();
        api = new RetrofitServiceBuilder(RuntimeEnvironment.getApplication(), server.mailServiceUrl())
                .build(MailRetrofitRestInterface.class);
        mailbox = server.mailbox(TOKEN);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RestFolderResponse inbox() throws Exception {
        for (RestFolderResponse folder : api.getFolders(TOKEN, null).execute().body().getFolder()) {
            if ("INBOX".equals(folder.getAttribute().getFolderType())) {
                return folder;
            }
        }
        throw new AssertionError("no inbox");
    }

    @Test
    public void anUnchangedFolderListAnswersNotModified() throws Exception {
        Response<RestFolderListResponse> first = api.getFolders(TOKEN, null).execute();
        String etag = first.headers().get("ETag");
        assertEquals(304, api.getFolders(TOKEN, etag).execute().code());

        mailbox.add(mailbox.folderOfType("INBOX").id, "bob@example.org", Collections.singletonList("me@example.org"),
                "Hello", "text", null);
        assertEquals(200, api.getFolders(TOKEN, etag).execute().code());
    }

    @Test
    public void mailPagesComeNewestFirstWithTheirFlags() throws Exception {
        long inboxId = mailbox.folderOfType("INBOX").id;
        MailServer.Mail older = mailbox.add(inboxId, "\"Bob\" <bob@example.org>",
                Collections.singletonList("me@example.org"), "First", "one", null);
        MailServer.Mail newer = mailbox.add(inboxId, "carol@example.org",
                Collections.singletonList("me@example.org"), "Second", null, "<b>two</b>");
        newer.flagged = true;

        RestFolderResponse inbox = inbox();
        Response<RestMessagesHeadersListResponse> page =
                api.getMessagesHeaders(TOKEN, inbox.getMailsURI(), 1, null, null).execute();
        RestMessagesHeadersListResponse list = page.body();
        assertEquals(2, list.getTotalCount());
        assertEquals(1, list.getMails().size());
        RestMessageHeaderResponse first = list.getMails().get(0);
        assertEquals(newer.uri(), first.getMailURI());
        assertTrue(first.isFlagged());
        assertFalse(first.isSeen());
        assertTrue(first.getAttribute().getHasHtmlDisplayPart());
        assertFalse(first.hasAttachments());
        assertEquals(String.valueOf(inboxId), first.getAttribute().getFolderIdentifier());

        // a second page with the same ETag is not modified until a flag changes
        String etag = page.headers().get("ETag");
        assertEquals(304, api.getMessagesHeaders(TOKEN, inbox.getMailsURI(), 1, null, etag).execute().code());
        RequestBody read = RequestBody.create(MediaType.parse(MailRetrofitRestInterface.MAIL_BATCH_UPDATE_V2_CONTENT_TYPE_HEADER),
                "{\"mailURIs\":[\"" + older.uri() + "\"],\"read\":true}");
        assertEquals(200, api.setFlagOnMessages(TOKEN, read).execute().code());
        assertTrue(older.seen);
        assertEquals(200, api.getMessagesHeaders(TOKEN, inbox.getMailsURI(), 1, null, etag).execute().code());
    }
}
