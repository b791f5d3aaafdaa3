/*
 * Robolectric tests of the theme picker, reached as a user would, by tapping the themes button on
 * main. They check three things. The grid is built from the thumb asset folder. A tap stores the
 * chosen frame in the "MyPref" preferences before the editor starts. The online offer dialog works
 * with cancel, ok and c1. The video paths rely on the rewarded-video stub: one instance is shared
 * by the whole app. A load on it finishes on the main looper, and show() runs open, start,
 * complete and close in one call.
 */
package williams.softtech.newspaperphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The theme picker, a tap on a theme, and the online offer. */
@RunWith(RobolectricTestRunner.class)
public class Will_STech_ThemeGridTest {

    /**
     * Launches main, taps its themes button and returns the picker that tap started.
     */
    static Will_STech_ThemeGrid openThemes() throws Exception {
        Activity main = Will_STech_Flow.launch();
        main.findViewById(R.id.btnThemes).performClick();
        return Will_STech_Flow.open(main, Will_STech_ThemeGrid.class);
    }

    @Test
    public void gridListsThumbnailsAndBackReturnsToMain() throws Exception {
        Will_STech_ThemeGrid themes = openThemes();
        GridView grid = themes.findViewById(R.id.shimmerGridView);
        // One cell is expected per file in the thumb asset folder.
        assertEquals(themes.getAssets().list("thumb").length, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, themes.findViewById(R.id.banner_container).getVisibility());
        // Each cell gets its thumbnail once Glide has rounded its corners.
        Will_STech_Flow.waitUntil(() -> grid.getChildCount() == 4
                && ((ImageView) grid.getChildAt(3).findViewById(R.id.shimmerGridImage)).getDrawable() != null);
        // Once the cells draw, the static themeBitmap holds one full-size path under theme/ per
        // thumbnail, in grid order.
        assertEquals(Arrays.asList("theme/frame1.png", "theme/frame2.png", "theme/frame3.png", "theme/frame4.png"),
                Will_STech_ThemeGrid.themeBitmap);

        // Back finishes the picker and starts main again.
        themes.findViewById(R.id.btnEBack).performClick();
        assertTrue(themes.isFinishing());
        Will_STech_Flow.started(themes, Will_STech_MainActivity.class);
    }

    @Test
    public void tapOnThemeStoresFrameAndOpensEditor() throws Exception {
        Will_STech_ThemeGrid themes = openThemes();
        GridView grid = themes.findViewById(R.id.shimmerGridView);
        // Tapping the third cell's image must store frame_pos 2 and frame "frame3" and leave
        // isonline false: the stored name is the position plus one.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.shimmerGridImage).performClick();

        SharedPreferences pref = themes.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        assertEquals(2, pref.getInt("frame_pos", -1));
        assertEquals("frame3", pref.getString("frame", null));
        assertFalse(Will_STech_ThemeGrid.isonline);
        Will_STech_Flow.started(themes, Will_STech_ImageEditing.class);
    }

    @Test
    public void onlineOfferCancelsReopensThemesOrPlaysVideo() throws Exception {
        Will_STech_ThemeGrid themes = openThemes();

        themes.findViewById(R.id.btn_online).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.cancel).performClick();
        assertFalse(offer.isShowing());

        themes.findViewById(R.id.btn_online).performClick();
        offer = ShadowDialog.getLatestDialog();
        // Ok dismisses the offer and starts the theme picker.
        offer.findViewById(R.id.ok).performClick();
        assertFalse(offer.isShowing());
        Will_STech_Flow.started(themes, Will_STech_ThemeGrid.class);

        // The video loaded at start plays through, and its completion opens the online tabs.
        themes.findViewById(R.id.btn_online).performClick();
        offer = ShadowDialog.getLatestDialog();
        // C1 shows the video loaded at start; the stub plays it to its close inside this click, so
        // the tabs start at once.
        offer.findViewById(R.id.c1).performClick();
        assertFalse(offer.isShowing());
        Will_STech_Flow.started(themes, Will_STech_Main_tab_activity.class);

        // The next video has not loaded yet: the offer stays and asks to try again.
        themes.findViewById(R.id.btn_online).performClick();
        offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.c1).performClick();
        assertTrue(offer.isShowing());
        assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoOpensTheTabsAgainAfterComingBackFromThem() throws Exception {
        Activity main = Will_STech_Flow.launch();
        main.findViewById(R.id.btnThemes).performClick();
        // The picker is built from the intent main started, and the controller lets the test pause
        // and resume it by hand.
        ActivityController<Will_STech_ThemeGrid> themes = Robolectric.buildActivity(Will_STech_ThemeGrid.class,
                Will_STech_Flow.started(main, Will_STech_ThemeGrid.class)).setup();
        // Two rounds check that the video still works after coming back from the tabs.
        for (int visit = 0; visit < 2; visit++) {
            // Idling runs the video load the stub posts on the main looper, so the offer finds it
            // loaded.
            Will_STech_Flow.idle();
            themes.get().findViewById(R.id.btn_online).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.c1).performClick();
            Intent online = Will_STech_Flow.started(themes.get(), Will_STech_Main_tab_activity.class);

            // The tabs come on top, and back on a tab other than the newspaper one closes them.
            themes.pause();
            ActivityController<Will_STech_Main_tab_activity> tabs =
                    Robolectric.buildActivity(Will_STech_Main_tab_activity.class, online).setup();
            ((ViewPager) tabs.get().findViewById(R.id.viewpager)).setCurrentItem(1, false);
            tabs.get().onBackPressed();
            tabs.pause();
            themes.resume();
            // The tabs are destroyed only after the picker has resumed. The stub's shared video is
            // cleared by destroy only for the context passed to resume last, so this order keeps
            // the picker's video in place for the second round.
            tabs.stop().destroy();
        }
    }
}
