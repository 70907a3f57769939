/*
 * Tests the trusted-domain storage and its download. An in-memory Room database that allows
 * main-thread queries lets the DAO run synchronously on the test thread, and a MockWebServer
 * answers DomainFetcher. One test checks that a later insert of a domain replaces the earlier
 * value and that unknown domains are not trusted; the other checks the request path and the
 * parsing of lines of the form domain:boolean.
 */
package com.meltarix.portal.android.mail.emig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.Room;

import com.meltarix.portal.android.mail.emig.network.DomainFetcher;
import com.meltarix.portal.android.mail.emig.room.Domain;
import com.meltarix.portal.android.mail.emig.room.DomainDao;
import com.meltarix.portal.android.mail.emig.room.DomainDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class DomainRepoTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    private DomainDatabase database;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // In memory, so the data is gone after close and every test starts empty.
        database = Room.inMemoryDatabaseBuilder(context, DomainDatabase.class).allowMainThreadQueries().build();
    }

    @After
    public void tearDown() throws Exception {
        database.close();
        server.shutdown();
    }

    @Test
    public void storedDomainsAreReadBackAndLaterValuesReplaceEarlierOnes() {
        DomainDao dao = database.domainDao();
        dao.insertAll(Arrays.asList(new Domain("a.de", true), new Domain("b.de", true)));
        // Inserting b.de again with false replaces the earlier true instead of failing or keeping
        // both.
        dao.insertAll(Arrays.asList(new Domain("b.de", false)));

        assertTrue(dao.isDomainTrusted("a.de"));
        assertFalse(dao.isDomainTrusted("b.de"));
        // An unknown domain answers false rather than null or an exception.
        assertFalse(dao.isDomainTrusted("unknown.de"));
    }

    @Test
    public void topTrustedDomainsAreFetchedAndMalformedLinesSkipped() throws Exception {
        // The space before "false" must still parse, the line without a colon is skipped, and the
        // final newline adds no entry.
        server.enqueue(new MockResponse().setBody("a.de:true\nb.de: false\nbroken line\n"));
        DomainFetcher fetcher = new DomainFetcher(new EmigDomainsModuleAdapter() {
            @Override
            public String getTopTrustedDomainsUri() {
                return server.url("/top").toString();
            }

            @Override
            public String getCheckForTrustedDomainUri() {
                return server.url("/check").toString();
            }
        }, new OkHttpClient());

        // The count is appended as a path segment, so "/top" with 2 is requested as "/top/2".
        Map<String, Boolean> domains = fetcher.fetchTopTrustedDomains(2);

        assertEquals("/top/2", server.takeRequest().getPath());
        // Only the two well-formed lines become entries.
        assertEquals(2, domains.size());
        assertTrue(domains.get("a.de"));
        assertFalse(domains.get("b.de"));
    }
}
