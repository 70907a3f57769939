/*
 * Walks the cloud tab's photo timeline, media viewer, details and video player, then the cloud
 * search with its rename and move-to-trash actions, against files put on CloudServer in setUp.
 * Screens are reached as in the app: a click records an intent, and the next activity is built
 * from it with Robolectric.buildActivity. Results appear only after work off the main thread, so
 * waitFor polls a condition while sleeping and advancing the main looper; the asserts after it
 * check the final state. search opens the search screen with a phrase typed, and names, act, shows
 * and player read or drive what the screens display.
 */
package com.meltarix.portal.android.onlinestorage.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.widget.ActionMenuView;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.CloudFromStart;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserAdapter;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaViewPager;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailActivity;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPlayerFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPreviewFragment;
import com.meltarix.portal.ui.ViewTexts;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.search.search.SearchActivity;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.StableTimelineFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.cloud.CloudServer;

/**
 * The photo timeline of the cloud tab shows the server's photos, a tapped photo opens in the media viewer and
 * its details, a video swiped to plays; the cloud search shows the files whose name matches what the user types, or
 * that none does.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineAndSearchScreensTest {

    private CloudFromStart start;
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        // the user logs in; the host hands the account to the cloud module
        start = new CloudFromStart();
        // The three root files every test sees: two images and a text file whose names the
        // timeline and search tests expect.
        server = start.cloud;
        server.putFile(CloudServer.ROOT, "Beach.jpg", new byte[]{1, 2});
        server.putFile(CloudServer.ROOT, "Mountain.png", new byte[]{3});
        server.putFile(CloudServer.ROOT, "Notes.txt", "notes".getBytes());
    }

    @After
    public void tearDown() {
        start.stop();
    }

    @Test
    public void theTimelineShowsThePhotos() throws Exception {
        // The server reads a photo's size and the time it was taken from the file; the stand-in is told them.
        server.putFile(CloudServer.ROOT, "Clip.mp4", new byte[]{4});
        // All three get width 1024 and the same created time, so none is filtered out and no order
        // between them is relied on; the names are sorted below.
        for (String photo : new String[]{"Beach.jpg", "Mountain.png", "Clip.mp4"}) {
            server.setProperty(server.childId(CloudServer.ROOT, photo), "ui:meta:document", "width", "1024");
            server.setProperty(server.childId(CloudServer.ROOT, photo), "ui:meta:user", "created", "1589536800000");
        }
        // a fresh install opens the cloud tab on its photos: the stable timeline
        SmartDriveFragment cloudTab = start.openCloudTab();
        // The cast needs a fresh install to open on StableTimelineFragment; any other active
        // fragment throws ClassCastException.
        StableTimelineFragment timeline = (StableTimelineFragment) cloudTab.getCurrentActiveFragment();

        List<String> shown = new ArrayList<>();
        // shown is cleared on every poll so each count covers the current list alone, and
        // non-resource TimelineItems are skipped. If three never show within waitFor's limit, the
        // assert below fails.
        waitFor(() -> {
            shown.clear();
            if (timeline.adapterTimeline.getCurrentList() != null) {
                for (TimelineItem item : timeline.adapterTimeline.getCurrentList()) {
                    if (item instanceof TimelineItem.Resource) {
                        shown.add(((TimelineItem.Resource) item).getResource().getName());
                    }
                }
            }
            return shown.size() == 3;
        });
        // Sorted because the three share one created time, so their display order is not fixed.
        java.util.Collections.sort(shown);
        assertEquals("[Beach.jpg, Clip.mp4, Mountain.png]", shown.toString());

        // a tap on a photo opens the media viewer on it, and its info the photo's details
        RecyclerView grid = timeline.requireView().findViewById(R.id.recycler_view);
        ViewTexts.row(grid, "");
        // Walks the adapter list past non-resource items and other names until it reaches
        // Beach.jpg's position.
        int beach = 0;
        while (!(timeline.adapterTimeline.getCurrentList().get(beach) instanceof TimelineItem.Resource)
                || !((TimelineItem.Resource) timeline.adapterTimeline.getCurrentList().get(beach)).getResource().getName().equals("Beach.jpg")) {
            beach++;
        }
        // findViewHolderForAdapterPosition returns null for a position with no bound view, so
        // Beach.jpg's row must be in the laid-out grid.
        grid.findViewHolderForAdapterPosition(beach).itemView.performClick();
        MediaBrowserActivity viewer = Robolectric.buildActivity(MediaBrowserActivity.class,
                shadowOf(timeline.requireActivity()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MediaViewPager pager = viewer.findViewById(R.id.image_pager);
        // The pager's current item must be Beach.jpg, so the viewer opens on the tapped photo and
        // not on its first item.
        assertEquals("Beach.jpg", ((MediaBrowserAdapter) pager.getAdapter()).getItems().get(pager.getCurrentItem()).getName());
        // clickMenuItem fires the info item, which records the details intent built from next.
        shadowOf(viewer).clickMenuItem(R.id.menu_info);
        MediaDetailActivity details = Robolectric.buildActivity(MediaDetailActivity.class,
                shadowOf(viewer).getNextStartedActivity()).setup().get();
        // The details fill in later, so shows is polled over the whole ctrAspects tree; the assert
        // after it fails if the name never appeared.
        waitFor(() -> shows(details.findViewById(R.id.ctrAspects), "Beach.jpg"));
        assertTrue(shows(details.findViewById(R.id.ctrAspects), "Beach.jpg"));

        // a swipe to the video plays it
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Every pager item is checked and the pager moves to each Clip.mp4 it finds, so with
            // several matches the last one stays current.
            if (((MediaBrowserAdapter) pager.getAdapter()).getItems().get(i).getName().equals("Clip.mp4")) {
                pager.setCurrentItem(i);
            }
        }
        // The player fragment only appears once the video page is set up, so it is awaited before
        // isResumed is checked.
        waitFor(() -> player(viewer) != null);
        assertTrue(player(viewer).isResumed());
    }

    /** The video player that a page of the media viewer shows, or null. */
    private static VideoPlayerFragment player(MediaBrowserActivity viewer) {
        // Scans all of the viewer's fragments. For each added VideoPreviewFragment it takes the
        // child tagged VideoPlayerFragment, so with several previews added the last one decides,
        // and that can be null.
        VideoPlayerFragment player = null;
        for (androidx.fragment.app.Fragment page : viewer.getSupportFragmentManager().getFragments()) {
            if (page instanceof VideoPreviewFragment && page.isAdded()) {
                player = (VideoPlayerFragment) page.getChildFragmentManager().findFragmentByTag("VideoPlayerFragment");
            }
        }
        return player;
    }

    @Test
    public void theSearchShowsTheMatchingFiles() throws Exception {
        SearchActivity search = search("Beach");
        RecyclerView results = search.findViewById(R.id.search_results);
        // The wait ends at the first result. The assert then requires exactly Beach.jpg, so
        // Mountain.png and Notes.txt must not match.
        waitFor(() -> !names(results).isEmpty());
        assertEquals("[Beach.jpg]", names(results).toString());

        // a search that matches nothing says so
        ((EditText) search.getSupportActionBar().getCustomView().findViewById(R.id.edittext)).setText("Desert");
        // The new phrase reruns the search; the empty view's visibility is polled and then its
        // text must be the no-results string.
        android.widget.TextView empty = search.findViewById(R.id.search_empty);
        waitFor(() -> empty.getVisibility() == android.view.View.VISIBLE);
        assertEquals(search.getString(R.string.cloud_search_no_results), empty.getText().toString());
    }

    @Test
    public void aFoundFileIsRenamedAndAFoundFolderMovedToTheTrash() throws Exception {
        server.putFile(CloudServer.ROOT, "Budget-2024.txt", "sums".getBytes());
        server.putFolder(CloudServer.ROOT, "Budget plans");
        SearchActivity search = search("Budget");
        RecyclerView results = search.findViewById(R.id.search_results);
        // Both Budget entries match, and the assert expects the folder before the file.
        waitFor(() -> names(results).size() == 2);
        assertEquals("[Budget plans, Budget-2024.txt]", names(results).toString());

        // a tap on the file's icon selects it in the action mode, whose rename asks for the new name
        act(search, results, "Budget-2024.txt", R.id.action_rename);
        // getLatestDialog returns the last dialog shown: here the rename prompt that act opened.
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.dialog_new_name)).setText("Budget-2025");
        // The name is typed without an extension, but the result is Budget-2025.txt, so the rename
        // keeps the file's .txt.
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> names(results).contains("Budget-2025.txt"));
        assertEquals("[Budget plans, Budget-2025.txt]", names(results).toString());
        // childNames confirms the rename reached the server and not just the result list.
        assertTrue(server.childNames(CloudServer.ROOT).contains("Budget-2025.txt"));

        // the folder goes to the trash and leaves the results
        act(search, results, "Budget plans", R.id.action_move_to_trash);
        // Once the folder has left the results, the trash must hold exactly that folder.
        waitFor(() -> names(results).size() == 1);
        assertEquals("[Budget-2025.txt]", names(results).toString());
        assertEquals("[Budget plans]", server.childNames(CloudServer.TRASH).toString());
    }

    /** Launcher → the cloud tab's files → their search, which gets the phrase typed. */
    private SearchActivity search(String phrase) throws InterruptedException {
        SmartDriveFragment cloudTab = start.openCloudTab();
        // The drawer's root item switches the cloud tab to its file list. The idle lets that
        // switch finish before getBaseResourceListFragment is read.
        cloudTab.requireActivity().findViewById(R.id.drawer_item_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Calling onOptionsItemSelected with a RoboMenuItem stands for tapping the search item; it
        // records the SearchActivity intent that is built next.
        cloudTab.getBaseResourceListFragment().onOptionsItemSelected(new RoboMenuItem(R.id.menu_search));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(cloudTab.requireActivity()).getNextStartedActivity()).setup().get();
        // the search field comes with the hint, which names the folder that the io thread looks up
        waitFor(() -> search.getSupportActionBar().getCustomView() != null);
        ((EditText) search.getSupportActionBar().getCustomView().findViewById(R.id.edittext)).setText(phrase);
        return search;
    }

    /** The names of the search results. */
    private static List<String> names(RecyclerView results) {
        List<String> shown = new ArrayList<>();
        // Reads the adapter's items rather than the views, so results not laid out still count;
        // the cast requires a ResourceAdapter.
        for (Resource resource : ((ResourceAdapter) results.getAdapter()).getItems()) {
            shown.add(resource.getName());
        }
        return shown;
    }

    /** A tap on the result's icon selects it; the action mode that opens offers the action, which is picked. */
    private static void act(SearchActivity search, RecyclerView results, String name, int action) {
        // ViewTexts.row finds the result's row by its text. The tap goes to its icon, which opens
        // the selection.
        ViewTexts.row(results, name).findViewById(R.id.file_entry_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // isShown needs the bar and all its ancestors visible, so the action mode really opened.
        assertTrue(search.findViewById(R.id.action_mode_bar).isShown());
        // The first ActionMenuView inside the bar holds the action mode's menu. The action must be
        // visible there and is invoked by id with no flags.
        Menu actions = ViewTexts.firstOf(search.findViewById(R.id.action_mode_bar), ActionMenuView.class).getMenu();
        assertTrue(actions.findItem(action).isVisible());
        actions.performIdentifierAction(action, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(android.view.View view, String text) {
        // True if this view is a TextView with exactly that text, or if any descendant is; for a
        // view that is not a ViewGroup the loop ends at once.
        boolean shown = view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText());
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            shown |= shows(((android.view.ViewGroup) view).getChildAt(i), text);
        }
        return shown;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 50 rounds, each sleeping 100 ms so other threads can work and then running
        // main-looper tasks due within 100 ms; that is about 5 s in all. It returns silently on
        // timeout, leaving the caller's assert to report the failure.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }
}
