/*
 * Tests the online frame tabs against the content server replacement that FrameServerListener
 * runs. Each test reaches the tabs through openTabs: it opens the themes, presses online, chooses
 * c1 in the dialog that appears, and opens the tab activity that starts. AsyncTasks are held on a
 * paused executor, so show() can switch pages and then run the queued requests and deliver their
 * results in a set order. The tests cover per-category lists, a view rebuilt before the reply,
 * replaying the offer, a failed server, tapping a frame and back.
 */
package williams.softtech.newspaperphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The online tabs, reached through the rewarded video, with the content server replacement. */
@RunWith(RobolectricTestRunner.class)
public class Will_STech_Main_tab_activityTest {
    /** The category each tab posts, in tab order. */
    static final String[] CATEGORIES = {"newspaper", "anniversary", "bedroom", "book", "butterfly", "garden", "heaven",
            "hoarding", "love", "magic", "animal", "sunset", "valentines", "wedding"};
    /**
     * Each test instance gets its own queue. shutdownNow in stopTasks drops tasks that never ran,
     * so they cannot reach a later test.
     */
    private final PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void holdTasks() {
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    @After
    public void stopTasks() {
        tasks.shutdownNow();
    }

    static Will_STech_Main_tab_activity openTabs() throws Exception {
        Will_STech_ThemeGrid themes = Will_STech_ThemeGridTest.openThemes();
        themes.findViewById(R.id.btn_online).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.c1).performClick();
        return Will_STech_Flow.open(themes, Will_STech_Main_tab_activity.class);
    }

    /** Shows a tab and lets its request to the content server finish. */
    Fragment show(Will_STech_Main_tab_activity tabs, int tab) {
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        // Page changes happen at once with no smooth scroll. The first idle creates the page and
        // lets it queue its request. runAll runs the queued tasks, and the last idle delivers
        // their results on the main looper.
        pager.setCurrentItem(tab, false);
        Will_STech_Flow.idle();
        tasks.runAll();
        Will_STech_Flow.idle();
        return tabs.tab(tab);
    }

    static RecyclerView list(Fragment fragment) throws ReflectiveOperationException {
        // gv is a private field of the tab fragments, read by name because the fragment class
        // differs from tab to tab.
        Field gv = fragment.getClass().getDeclaredField("gv");
        gv.setAccessible(true);
        return (RecyclerView) gv.get(fragment);
    }

    /** The frames a tab lists, as category/file, each of which must have come over https. */
    static List<String> frames(Fragment fragment) throws ReflectiveOperationException {
        List<String> urls = new ArrayList<>();
        for (Will_STech_Model_online item : ((Will_STech_GridViewAdapter) list(fragment).getAdapter()).items) {
            // The replacement names each frame with the scheme that the request came in on.
            assertTrue(item.thumbUrl, item.thumbUrl.startsWith("https://"));
            urls.add(item.thumbUrl.substring(item.thumbUrl.indexOf('/', "https://".length()) + 1));
        }
        return urls;
    }

    @Test
    public void eachTabListsItsCategoryFramesFromTheServer() throws Exception {
        Will_STech_Main_tab_activity tabs = openTabs();
        for (int tab = 0; tab < CATEGORIES.length; tab++) {
            List<String> urls = frames(show(tabs, tab));
            // The expected list is the stub folder's files sorted by name, so a tab must list
            // every file, each once, in name order.
            String[] files = new File("stubs/server/frames", CATEGORIES[tab]).list();
            Arrays.sort(files);
            List<String> expected = new ArrayList<>();
            for (String file : files) {
                expected.add(CATEGORIES[tab] + "/" + file);
            }
            assertEquals(expected, urls);
        }
    }

    @Test
    public void tabListsItsFramesOnceWhenItsViewIsRebuiltBeforeTheReply() throws Exception {
        Will_STech_Main_tab_activity tabs = openTabs();
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        // Moving to the last tab and straight back to 0 lets tab 13 build its view and queue its
        // request before any request runs. show(13) then rebuilds that view, and the frames must
        // still appear once each.
        pager.setCurrentItem(13, false);
        Will_STech_Flow.idle();
        pager.setCurrentItem(0, false);
        Will_STech_Flow.idle();
        assertEquals(Arrays.asList("wedding/Wedding01.webp", "wedding/Wedding02.webp", "wedding/Wedding03.webp"),
                frames(show(tabs, 13)));
    }

    @Test
    public void tabsOfferPlaysAnotherVideoAfterOneHasCompleted() throws Exception {
        Will_STech_Main_tab_activity tabs = openTabs();
        // For each of these four tabs, after a completed video, choosing c1 in the offer dialog
        // must close that dialog.
        for (int tab : new int[]{4, 5, 10, 11}) {
            Fragment fragment = show(tabs, tab);
            ((RewardedVideoAdListener) fragment).onRewardedVideoCompleted();
            Will_STech_Flow.idle();
            fragment.getClass().getMethod("show_exit_dialog").invoke(fragment);
            Dialog offer = ShadowDialog.getLatestDialog();
            offer.findViewById(R.id.c1).performClick();
            assertFalse(CATEGORIES[tab], offer.isShowing());
        }
    }

    @Test
    public void tabListStaysEmptyWhenTheServerFails() throws Exception {
        Will_STech_Main_tab_activity tabs = openTabs();
        // The listener lives in the system class loader, outside Robolectric's sandbox loader, so
        // reflection is the way to reach the same running server.
        Object server = ClassLoader.getSystemClassLoader().loadClass("FrameServerListener").getField("server").get(null);
        server.getClass().getMethod("stop").invoke(server);
        try {
            // With the server down, the tab never gets an adapter.
            assertNull(list(show(tabs, 0)).getAdapter());
        } finally {
            // The server restarts in finally, so later tests still have it even if the assertion
            // fails.
            server.getClass().getMethod("start", int.class, int.class).invoke(server, 80, 443);
        }
    }

    @Test
    public void tapOnOnlineFrameOpensEditorWithIt() throws Exception {
        Will_STech_Main_tab_activity tabs = openTabs();
        RecyclerView list = list(show(tabs, 1));
        // The first row exists only after layout and image loading, which finish on other threads,
        // so the test polls the looper until it appears.
        Will_STech_Flow.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent intent = Will_STech_Flow.started(tabs, Will_STech_ImageEditing.class);
        String url = ((Will_STech_GridViewAdapter) list.getAdapter()).items.get(0).thumbUrl;
        assertEquals(url, intent.getStringExtra(Will_STech_GridViewAdapter.FRAME_URL));
        // The adapter must have set the static online flag, or the editor would take its asset
        // branch instead of loading the URL.
        assertTrue(Will_STech_ThemeGrid.isonline);
        Will_STech_ImageEditing editor = Will_STech_Flow.open(intent, Will_STech_ImageEditing.class);
        ImageView frame = editor.findViewById(R.id.editFrame);
        // Glide loads the URL off the main thread, so the test waits until the frame has a
        // drawable.
        Will_STech_Flow.waitUntil(() -> frame.getDrawable() != null);
    }

    @Test
    public void backRunsTheShownTabsOwnBack() throws Exception {
        Will_STech_Main_tab_activity tabs = openTabs();
        show(tabs, 0);
        // The last dialog is recorded so the test can tell whether back shows a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        tabs.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotSame(before, exit);
        assertTrue(exit.isShowing());
        assertNotNull(exit.findViewById(R.id.c1));
        // The tabs stay under the dialog until ok takes the user to the themes.
        assertFalse(tabs.isFinishing());
        // Pressing ok in tab 0's exit dialog finishes the tabs and starts the themes.
        exit.findViewById(R.id.ok).performClick();
        assertTrue(tabs.isFinishing());
        Will_STech_Flow.started(tabs, Will_STech_ThemeGrid.class);

        // Tab 1's back finishes the tabs at once with no new dialog, so back differs from tab to
        // tab.
        tabs = openTabs();
        show(tabs, 1);
        before = ShadowDialog.getLatestDialog();
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
