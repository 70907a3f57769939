/*
 * Exercises FullRestFSClientImpl against CloudServer: sharing a file by link, the photo timeline's
 * day counts and pages, and the file, backup-folder, content and place searches. The client is
 * taken from the account selected once CloudFromStart has logged in, as the cloud module wires it.
 * Tests put files and ui:* properties directly on the server, then call the client. They check
 * either the models it returns or what it wrote into the local store, read back through
 * ResourceHelper. photo and placePhoto set the properties the server filters and groups by, and
 * the name helpers reduce results to lists of names for comparison.
 */
package com.meltarix.portal.android.onlinestorage.restfsrepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.CloudFromStart;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.OsmLocationAndCount;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseGeoSearchSuggestionsAggregation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePagedSearch;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseSearch;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.search.DailyAggregationResponseConverter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import stubs.cloud.CloudServer;

/**
 * Sharing by link, the photo timeline's day counts and pages, and the cloud searches, through the
 * RestFS client of the host's cloud account, as the cloud module wires it, against the cloud
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FullRestFSClientImplTest {

    private static final String ROOT = CloudServer.ROOT;
    private static final long MAY_1_2019 = 1556712000000L;   // 2019-05-01T12:00Z
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. The long literal makes DAY a long, so 400 * DAY =
     * 34,560,000,000 does not overflow int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private CloudFromStart start;
    private CloudServer server;
    private AccountId accountId;
    private Context context;
    /**
     * Cast from getRestFsClient's result; any other implementation would fail here with
     * ClassCastException.
     */
    private FullRestFSClientImpl client;

    @Before
    public void setUp() throws Exception {
        // One application context serves both ResourceHelper and the string lookups.
        context = RuntimeEnvironment.getApplication();
        // the user logs in; the host hands the account to the cloud module
        start = new CloudFromStart();
        server = start.cloud;
        // Read after CloudFromStart, so the selected account is the one that logged in.
        OnlineStorageAccount account = ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().getSelectedAccount();
        accountId = account.getAccountId();
        client = (FullRestFSClientImpl) account.getRestFsClient();
    }

    @After
    public void tearDown() {
        start.stop();
    }

    @Test
    public void aFileIsSharedByLinkListedChangedAndUnshared() throws Exception {
        String photo = server.putFile(ROOT, "photo.jpg", new byte[]{1, 2, 3});
        // The root is synced after the file is put, with null as the second argument, so the
        // client has seen photo.jpg before sharing it.
        client.performContainerSync(ROOT, null);

        ShareDetail created = client.performCreateShare(photo, "photo.jpg");
        // The server's first token for the file. The share id must be that token with a share/
        // prefix, so the id is built from the server's answer.
        String token = server.shareTokens(photo).get(0);
        assertEquals("share/" + token, created.getShareId());
        // A new share comes back with expiration -1 and not writable.
        assertEquals(-1L, created.getExpirationDate());
        assertFalse(created.getWritable());

        client.performSyncShares();
        // performSyncShares wrote the shares locally, and queryAllActiveShares reads them back
        // through the content resolver, so only photo.jpg is listed.
        assertEquals(Arrays.asList("photo.jpg"), names(new ResourceHelper(context).queryAllActiveShares(accountId, context.getContentResolver())));
        // ShareDetail's equals must hold between what create returned and what get returns.
        assertEquals(created, client.performGetShare(photo));

        // a PIN and write access; an expiry in the past moves it to the expired shares
        long yesterday = System.currentTimeMillis() - DAY;
        // The expiration is one day before the current time, so it is in the past whenever the
        // test runs.
        client.performUpdateShare(new ShareDetail(photo, created.getShareId(), "1234", yesterday, true, true));
        ShareDetail changed = client.performGetShare(photo);
        assertEquals("1234", changed.getPin());
        assertTrue(changed.getWritable());
        // Only after this second sync does the share move from the active to the expired list; the
        // update alone changed nothing locally.
        client.performSyncShares();
        ResourceHelper helper = new ResourceHelper(context);
        assertEquals(Arrays.asList(), names(helper.queryAllActiveShares(accountId, context.getContentResolver())));
        assertEquals(Arrays.asList("photo.jpg"), names(helper.queryAllExpiredShares(accountId, context.getContentResolver())));

        // Deleting removes the server's token and makes performGetShare return null. It also
        // clears the local expired entry without another performSyncShares.
        client.performDeleteShare(photo);
        assertTrue(server.shareTokens(photo).isEmpty());
        assertNull(client.performGetShare(photo));
        assertTrue(helper.queryAllExpiredShares(accountId, context.getContentResolver()).isEmpty());
    }

    @Test
    public void thePhotoTimelineCountsAndPagesVisualMediaOutsideTheTrash() throws Exception {
        photo(ROOT, "a.jpg", MAY_1_2019, 1000);
        photo(ROOT, "b.jpg", MAY_1_2019 + 3600_000L, 1000);
        // c.mp4 is one DAY later than a.jpg, so it forms a day of its own, while b.jpg, one hour
        // after a.jpg, shares a.jpg's day.
        photo(ROOT, "c.mp4", MAY_1_2019 + DAY, 1920);
        photo(ROOT, "icon.png", MAY_1_2019, 50);                       // narrower than the timeline shows
        photo(CloudServer.TRASH, "gone.jpg", MAY_1_2019, 1000);       // in the trash
        photo(ROOT, "notes.txt", MAY_1_2019, 1000);                   // not a photo or video
        photo(ROOT, "d.jpg", MAY_1_2019 + 400 * DAY, 800);            // 2020

        // The aggregation runs up to the current time with default TimelineSearchParams, and the
        // converter turns the response into a map from day to count.
        Map<Date, Integer> days = new DailyAggregationResponseConverter().convertResponseToDailyAggregation(
                client.performGetDailyAggregationPhotoTimeline(System.currentTimeMillis(), new TimelineSearchParams()));
        // Newest day first: d.jpg's, then c.mp4's, then the day holding a.jpg and b.jpg, counted
        // 2. icon.png, gone.jpg and notes.txt are left out by width, trash and type. Both lists
        // follow the map's iteration order.
        assertEquals(Arrays.asList("2020-06-04", "2019-05-02", "2019-05-01"), dayNames(days));
        assertEquals(Arrays.asList(1, 1, 2), new ArrayList<>(days.values()));

        // 2019 only, newest first, two a page
        TimelineSearchParams year2019 = new TimelineSearchParams(
                com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.SearchMediaType.ALL,
                2019, 2019, null, null);
        // Offsets 0 and 2 with page size 2, limited to the years 2019 to 2019. Of the three 2019
        // items, newest first, page one holds c.mp4 and b.jpg and page two a.jpg; d.jpg lies
        // outside the range.
        ResponsePagedSearch.Result first = (ResponsePagedSearch.Result) client.performGetPhotoTimeline(0, 2, System.currentTimeMillis(), year2019);
        ResponsePagedSearch.Result second = (ResponsePagedSearch.Result) client.performGetPhotoTimeline(2, 2, System.currentTimeMillis(), year2019);
        // The hit count is the total across pages, 3, not the first page's 2.
        assertEquals(3, first.getHitCount());
        assertEquals(Arrays.asList("c.mp4", "b.jpg"), infoNames(first.getResults()));
        assertEquals(Arrays.asList("a.jpg"), infoNames(second.getResults()));
    }

    @Test
    public void searchesFindFilesBackupFoldersContentAndPlaces() throws Exception {
        client.createContainer(ROOT, "Docs");
        client.performContainerSync(ROOT, null);
        // Docs' id is read from the server so that a file can be put inside it.
        String docs = server.childId(ROOT, "Docs");
        server.putFile(ROOT, "Notes.txt", new byte[]{1});
        server.putFile(docs, "old notes.txt", new byte[]{2});
        String trashed = server.putFile(CloudServer.TRASH, "notes-trashed.txt", new byte[]{3});

        // Lowercase notes finds Notes.txt in the root and old notes.txt inside Docs, but not the
        // trashed file. The names are sorted because the result order is not asserted.
        assertEquals(Arrays.asList("Notes.txt", "old notes.txt"), sorted(infoNames(client.performFileSearch("notes", ROOT))));
        // Scoped to Docs, uppercase NOTES still finds the file there, so the match ignores case
        // and keeps to the given folder.
        assertEquals(Arrays.asList("old notes.txt"), infoNames(client.performFileSearch("NOTES", docs)));

        // backup folders: the roots by the backup folder's name, the month folders by prefix
        String backupName = context.getString(com.meltarix.portal.android.onlinestorage.module.R.string.cloud_autobackup_folder_name);
        // The new folder's id is the Location header of the first create response with its leading
        // ../ removed.
        String backup = client.createContainer(ROOT, backupName).values().iterator().next().getHeaders().getLocation().replace("../", "");
        // The 3 set here comes back as uiClient.index of the root backup folder found below.
        client.setCustomProperties(backup, 3);
        client.createContainer(backup, "2023-05");
        client.createContainer(backup, "2023-05#01");
        client.createContainer(backup, "2023-06");
        // Only the folder named after the backup folder counts as a root, so exactly one is found,
        // although three subfolders were just made.
        List<ResponseSearch> roots = client.searchForRootBackupFolder();
        assertEquals(1, roots.size());
        assertEquals(backup, roots.get(0).uiFS.resourceUri);
        assertEquals(3, roots.get(0).uiClient.index);
        List<String> months = new ArrayList<>();
        // Prefix 2023-05 matches 2023-05 and 2023-05#01 in that order, but not 2023-06.
        for (ResponseSearch month : client.searchForBackupFolders(backup, "2023-05")) {
            months.add(month.uiFS.name);
        }
        assertEquals(Arrays.asList("2023-05", "2023-05#01"), months);

        // content already in a folder (by its cDash)
        String month = server.childId(backup, "2023-06");
        // IMG_1.jpg lies two levels below backup, inside 2023-06.
        String uploaded = server.putFile(month, "IMG_1.jpg", new byte[]{4});
        server.setProperty(uploaded, "ui:fs", "cDash64", "cdash-of-img-1");
        server.setProperty(trashed, "ui:fs", "cDash64", "cdash-of-trashed");
        // isFileInDirectory matches the ui:fs cDash64 value. The uploaded file's value is found
        // under backup; the trashed file's value is not, since that file is in the trash.
        assertTrue(client.isFileInDirectory(backup, "cdash-of-img-1"));
        assertFalse(client.isFileInDirectory(backup, "cdash-of-trashed"));

        // places: the cities whose names start with the text, with their photo counts
        placePhoto("berlin1.jpg", "11", "Berlin");
        placePhoto("berlin2.jpg", "11", "Berlin");
        placePhoto("bern.jpg", "12", "Bern");
        placePhoto("paris.jpg", "13", "Paris");
        // ber matches Berlin and Bern at the start of their names but not Paris. Each city carries
        // the id, photo count and country that placePhoto set.
        ResponseGeoSearchSuggestionsAggregation places = client.getGeoSearchSuggestions("ber");
        List<String> cities = new ArrayList<>();
        for (OsmLocationAndCount city : places.getCityQuery()) {
            cities.add(city.getOsmLocation().getName() + " " + city.getOsmLocation().getId() + " " + city.getCount()
                    + " " + city.getOsmLocation().getAddress().getCountryName());
        }
        // Berlin counts 2 because two photos carry cityId 11.
        assertEquals(Arrays.asList("Berlin 11 2 Germany", "Bern 12 1 Germany"), cities);
        assertTrue(places.getCountryQuery().isEmpty());
    }

    /**
     * Sets the created time and width that the timeline filters and groups by. The server stores
     * both as strings under the given namespaces.
     */
    private void photo(String folder, String name, long created, int width) {
        String id = server.putFile(folder, name, new byte[]{9});
        server.setProperty(id, "ui:meta:user", "created", Long.toString(created));
        server.setProperty(id, "ui:meta:document", "width", Integer.toString(width));
    }

    /**
     * Puts a root photo with width 1000 and the ui:geo properties that the place suggestions group
     * by; every place photo gets countryId 49 and countryName Germany.
     */
    private void placePhoto(String name, String cityId, String city) {
        String id = server.putFile(ROOT, name, new byte[]{7});
        server.setProperty(id, "ui:meta:document", "width", "1000");
        server.setProperty(id, "ui:geo", "cityId", cityId);
        server.setProperty(id, "ui:geo", "cityName", city);
        server.setProperty(id, "ui:geo", "countryId", "49");
        server.setProperty(id, "ui:geo", "countryName", "Germany");
    }

    private static List<String> names(List<Resource> resources) {
        List<String> names = new ArrayList<>();
        for (Resource resource : resources) {
            names.add(resource.getName());
        }
        return names;
    }

    private static List<String> infoNames(List<ResponseInfo> infos) {
        List<String> names = new ArrayList<>();
        for (ResponseInfo info : infos) {
            names.add(info.getInfo().getName());
        }
        return names;
    }

    /**
     * Sorts the given list in place and returns that same list, so the caller's list changes too.
     */
    private static List<String> sorted(List<String> names) {
        names.sort(String::compareTo);
        return names;
    }

    private static List<String> dayNames(Map<Date, Integer> days) {
        // Keys are formatted in GMT, so the day names do not depend on the machine's time zone.
        // They are read in the map's own order, which the assertions compare.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        List<String> names = new ArrayList<>();
        for (Date day : days.keySet()) {
            names.add(format.format(day));
        }
        return names;
    }
}
