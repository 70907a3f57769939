/*
 * Tests TrustedDialogRepo as built by TrustedDialogModule's graph, with an adapter that points the
 * module at a MockWebServer path. Tests enqueue lookup responses whose trustedSenders list holds
 * sender entries, call downloadConfig, then ask createTrustedConfiguration about mails built by
 * mail(). A mail's trusted flag and logo id pick the sender entry. Each mail also carries its own
 * seal and logo URLs, which the assertions tell apart from the downloaded avatar URL.
 */
package com.meltarix.portal.android.mail.trusteddialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meltarix.portal.database.orm.Mail;

import org.jetbrains.annotations.NotNull;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The trusted dialog configuration is downloaded from Cocos (MockWebServer) through the module's
 * own graph and decides what a trusted mail shows.
 */
@RunWith(RobolectricTestRunner.class)
public class TrustedDialogRepoTest {

    private MockWebServer server;
    private TrustedDialogRepo repo;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // The module's requests go under this path, so the expected lookup path starts with
        // "/cocos".
        final String url = server.url("/cocos").toString();
        final Context context = RuntimeEnvironment.getApplication();
        TrustedDialogModule.init(context, new TrustedDialogModuleAdapter() {
            private final OkHttpClient client = new OkHttpClient();

            // The request body must carry this bucket as "bucket":42.0.
            @Override public float getCocosBucket() { return 42f; }
            @NotNull @Override public String getEndpointUrl() { return url; }
            @NotNull @Override public String getDeviceClass() { return "phone"; }
            @NotNull @Override public String getTrustedDialogCocosBundleId() { return "trusted"; }
            @NotNull @Override public OkHttpClient getOkHttpClient() { return client; }
        });
        // init must run before the component is fetched; each test inits again with its own
        // server's URL.
        repo = TrustedDialogModule.getTrustedDialogComponent().getTrustedDialogRepo();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadedConfigDecidesWhatATrustedMailShows() throws Exception {
        enqueueConfig("{\"logoId\":\"shop\",\"showAvatar\":true,\"avatarUrl\":\"https://a/shop.png\","
                + "\"showSenderNameLogo\":false,\"showSeal\":true}");

        repo.downloadConfig();

        // takeRequest without a timeout waits until the lookup has been recorded.
        final RecordedRequest request = server.takeRequest();
        // The bundle id "trusted" from the adapter appears in the lookup path.
        assertEquals("/cocos/app/trusted/lookUp", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("\"bucket\":42.0"));

        // A trusted mail whose logo id matches the downloaded "shop" sender takes that entry's
        // avatar and flags.
        final TrustedConfiguration configuration = repo.createTrustedConfiguration(mail(true, "shop"));
        assertTrue(configuration.shouldShowTrustedAvatarLogo());
        assertEquals("https://a/shop.png", configuration.getTrustedAvatarUrl());
        assertFalse(configuration.shouldShowTrustedSenderNameLogo());
        assertTrue(configuration.getShouldShowTrustedSeal());
        // The seal URL comes from the mail, not from the downloaded sender.
        assertEquals("https://seal", configuration.getTrustedSealUrl());
    }

    @Test
    public void untrustedMailShowsNothingAndUnknownSenderShowsWhatTheMailBrings() {
        // A null trusted flag turns everything off, even when the logo id matches.
        final TrustedConfiguration untrusted = repo.createTrustedConfiguration(mail(null, "shop"));
        assertFalse(untrusted.getShouldShowTrustedSeal());
        assertFalse(untrusted.shouldShowTrustedSenderNameLogo());
        assertFalse(untrusted.shouldShowTrustedAvatarLogo());

        // No sender named "other" is known, so the mail's own seal and logo URLs are used and no
        // avatar is shown.
        final TrustedConfiguration unknown = repo.createTrustedConfiguration(mail(true, "other"));
        assertTrue(unknown.getShouldShowTrustedSeal());
        assertTrue(unknown.shouldShowTrustedSenderNameLogo());
        assertEquals("https://logo", unknown.getTrustedSenderNameLogoUrl());
        assertFalse(unknown.shouldShowTrustedAvatarLogo());
    }

    @Test
    public void failedDownloadKeepsTheStoredConfigAndAnEmptyOneClearsIt() {
        enqueueConfig("{\"logoId\":\"shop\",\"showAvatar\":true,\"avatarUrl\":\"https://a/shop.png\"}");
        repo.downloadConfig();
        server.enqueue(new MockResponse().setResponseCode(500));
        // A 500 response must leave the stored "shop" sender in place.
        repo.downloadConfig();
        assertTrue(repo.createTrustedConfiguration(mail(true, "shop")).shouldShowTrustedAvatarLogo());

        server.enqueue(new MockResponse().setBody(
                "{\"mergeStatus\":\"SUCCESS\",\"lookupPayload\":[{\"document\":{\"trustedSenders\":[]}}]}"));
        // A successful response with an empty sender list replaces the stored one, so the avatar
        // disappears.
        repo.downloadConfig();
        assertFalse(repo.createTrustedConfiguration(mail(true, "shop")).shouldShowTrustedAvatarLogo());
    }

    private void enqueueConfig(final String sender) {
        // Wraps one sender object into the lookup response shape; sender must be the text of a
        // JSON object.
        server.enqueue(new MockResponse().setBody("{\"mergeStatus\":\"SUCCESS\",\"lookupPayload\":[{\"document\":"
                + "{\"trustedSenders\":[" + sender + "]}}]}"));
    }

    /**
     * Boolean, not boolean, so null can stand for a mail that is not trusted.
     */
    private static Mail mail(final Boolean trusted, final String logoId) {
        final Mail mail = new Mail();
        mail.setTrusted(trusted);
        mail.setTrustedLogoId(logoId);
        mail.setSealUri("https://seal");
        mail.setTrustedLogo("https://logo");
        return mail;
    }
}
