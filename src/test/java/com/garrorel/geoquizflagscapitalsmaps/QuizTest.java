/*
 * Robolectric tests for the quiz flow: the levels list, the item grid, and the play screen where
 * letter keys fill answer slots, including hints and the rewarded-video pop-up. Before each test
 * Home is opened with 50 unused hints. Each test then walks Home, levels, grid and play through
 * Screens, and checks both the views and what the app stored in PreferencesStats and
 * HelperDatabase. Native graphics mode lets slotColor draw a slot into a bitmap and read real
 * pixels, which is how the green, red and yellow states are checked. Timed behaviour such as
 * answer checks, flashes and moving to the next item is driven by advancing the main looper with
 * Screens.wait.
 */
package com.garrorel.geoquizflagscapitalsmaps;

import static com.garrorel.geoquizflagscapitalsmaps.Screens.next;
import static com.garrorel.geoquizflagscapitalsmaps.Screens.open;
import static com.garrorel.geoquizflagscapitalsmaps.Screens.row;
import static com.garrorel.geoquizflagscapitalsmaps.Screens.tap;
import static com.garrorel.geoquizflagscapitalsmaps.Screens.text;
import static com.garrorel.geoquizflagscapitalsmaps.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrorel.geoquizflagscapitalsmaps.activity.ActivityHome;
import com.garrorel.geoquizflagscapitalsmaps.activity.ActivityLevel;
import com.garrorel.geoquizflagscapitalsmaps.activity.ActivityLevels;
import com.garrorel.geoquizflagscapitalsmaps.activity.ActivityPlay;
import com.garrorel.geoquizflagscapitalsmaps.helper.HelperDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuizTest {

    /**
     * The three quiz buttons on Home, used as the first step of every path to a play screen.
     */
    private static final int FLAGS = R.id.linearLayout_home_btn1, CAPITALS = R.id.linearLayout_home_btn2, MAPS = R.id.linearLayout_home_btn3;

    /**
     * A new Home is opened by openHome before each test.
     */
    private ActivityHome home;

    /**
     * Reaches the play screen the way a user does: the button, then the level row at index level,
     * then the tile at index item.
     */
    private ActivityPlay play(int button, int level, int item) {
        return open(Screens.playIntent(home, button, level, item));
    }

    /**
     * position is a child index in the answer-slot list, not an adapter position, so the slot must
     * already be laid out.
     */
    private static View slot(Activity play, int position) {
        return ((ViewGroup) play.findViewById(R.id.recyclerViewCountry)).getChildAt(position);
    }

    /** The colour that the slot shows, drawn and read beside its letter. */
    private static int slotColor(Activity play, int position) {
        View slot = slot(play, position);
        Bitmap bitmap = Bitmap.createBitmap(slot.getWidth(), slot.getHeight(), Bitmap.Config.ARGB_8888);
        slot.draw(new Canvas(bitmap));
        // Converts 6 dp to pixels (density 1.5 gives round(9.0) = 9), so the sampled point sits
        // the same physical distance in from the slot's top-left corner on any density, on its
        // background and not on the letter.
        int inside = Math.round(6 * play.getResources().getDisplayMetrics().density);
        return bitmap.getPixel(inside, inside);
    }

    private static int shownKeys(Activity play) {
        // "." matches any one-character text, because String.matches tests the whole string, so
        // this counts every shown key that holds a single letter.
        return shownKeys(play, ".");
    }

    /** The shown keys whose letter matches the pattern. */
    private static int shownKeys(Activity play, String letters) {
        ViewGroup keys = play.findViewById(R.id.recyclerViewKeys);
        int shown = 0;
        // Only VISIBLE keys count. A key that has been placed in a slot stops counting, as the
        // drop from 16 to 15 after typing F shows.
        for (int i = 0; i < keys.getChildCount(); i++) if (keys.getChildAt(i).getVisibility() == View.VISIBLE && text(keys.getChildAt(i), R.id.textViewitemKey).matches(letters)) shown++;
        return shown;
    }

    /** Whether the screen that back opens replaces the one still below instead of stacking a second. */
    private static boolean clearsTop(Intent back) {
        // Tests the flag bit, so any other flags on the intent do not matter.
        return (back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
    }

    private SharedPreferences stats() {
        return home.getSharedPreferences("PreferencesStats", 0);
    }

    @Before
    public void openHome() {
        home = Screens.home();
        // Resets the hint count so that every check of hints starts from a known 50; for example,
        // a right answer must give 51.
        stats().edit().putInt("unused_hints", 50).commit();
    }

    @Test
    public void levelsListShowsTheLevelsOfEachCategoryAndOpensOne() {
        // The capitals count in PreferencesStats is set to 4, while the database gets three stars
        // for level 1, so the header and the rows can be told apart.
        stats().edit().putInt("capitals", 4).commit();
        HelperDatabase db = new HelperDatabase(home);
        for (int i = 0; i < 3; i++) db.updateStarsLvl(1, "capitals");

        tap(home.findViewById(CAPITALS));
        ActivityLevels levels = open(next(home, ActivityLevels.class));
        // The header shows the PreferencesStats count (4), not the three database stars.
        assertEquals("4", text(levels, R.id.textViewNumStarsLevels));
        ViewGroup list = levels.findViewById(R.id.recyclerViewLevels);
        assertEquals("Level 1|Level 2", texts(list, R.id.textViewItemLvl));
        assertEquals("Europe|Asia", texts(list, R.id.textViewItemLvlName));
        // The three stars fill level 1, so its row reads 3/3 and 100%, and level 2 stays at 0.
        assertEquals("3/3|0/3", texts(list, R.id.textView_levels_true_max));
        assertEquals("100%|0%", texts(list, R.id.textViewPourcentageItemLvl));

        tap(row(levels, R.id.recyclerViewLevels, 1).findViewById(R.id.linearLayoutItemLevels2));
        Intent level = next(levels, ActivityLevel.class);
        // mLVL is 1-based: row index 1 must send 2.
        assertEquals("2 capitals Asia", level.getIntExtra("mLVL", 0) + " " + level.getStringExtra("mCategories") + " " + level.getStringExtra("mLevelName"));

        // Home is still below: back returns to it and starts no second one.
        tap(levels.findViewById(R.id.linearLayoutBackLevels));
        // Back must go to Home with CLEAR_TOP and finish this screen, so the Home below is reused
        // instead of a second one being stacked.
        assertTrue(clearsTop(next(levels, ActivityHome.class)));
        assertTrue(levels.isFinishing());

        tap(home.findViewById(MAPS));
        ActivityLevels maps = open(next(home, ActivityLevels.class));
        assertEquals("South America|Africa", texts(maps.findViewById(R.id.recyclerViewLevels), R.id.textViewItemLvlName));
    }

    @Test
    public void levelGridShowsTilesWithPicturesAndSolvedMarks() throws InterruptedException {
        HelperDatabase db = new HelperDatabase(home);
        // Marks item 2 as solved and gives level 1 one star, so the header must read 1/3 and only
        // the second tile must carry the solved mark.
        db.updateIsTrueLogo(2, "flags");
        db.updateStarsLvl(1, "flags");

        tap(home.findViewById(FLAGS));
        ActivityLevels levels = open(next(home, ActivityLevels.class));
        tap(row(levels, R.id.recyclerViewLevels, 0).findViewById(R.id.linearLayoutItemLevels2));
        ActivityLevel grid = open(next(levels, ActivityLevel.class));
        assertEquals("1/3", text(grid, R.id.textViewTrueFlagsLvl));
        ViewGroup tiles = grid.findViewById(R.id.recyclerViewLevel);
        assertEquals(3, tiles.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 1, tiles.getChildAt(i).findViewById(R.id.linearLayout_true).getVisibility() == View.VISIBLE);
        }
        ImageView picture = tiles.getChildAt(0).findViewById(R.id.imageView_ItemLevel);
        // Picasso decodes off the main thread. Each pass sleeps 20 ms of real time for that work,
        // then idles the looper so the result is delivered, with up to 50 tries before the assert.
        for (int i = 0; i < 50 && picture.getDrawable() == null; i++) {
            Thread.sleep(20);
            Screens.wait(100);
        }
        assertNotNull(picture.getDrawable());

        tap(picture);
        Intent play = next(grid, ActivityPlay.class);
        // The first tile must send item id 1 of the flags category.
        assertEquals("1 flags Europe", play.getIntExtra("mID", 0) + " " + play.getStringExtra("mCategories") + " " + play.getStringExtra("mLevelName"));

        tap(grid.findViewById(R.id.linearLayoutBackLevel));
        Intent back = next(grid, ActivityLevels.class);
        assertEquals("flags", back.getStringExtra("mCategories"));
        // Back from the grid must carry the category again and reuse the levels screen that is
        // still below.
        assertTrue(clearsTop(back));
    }

    @Test
    public void keysFillSlotsAndARightAnswerScoresAndMovesOn() {
        ActivityPlay play = play(FLAGS, 0, 0);
        // A new item starts with 16 letter keys, all capital letters, as the pattern checks.
        assertEquals(16, shownKeys(play));
        assertTrue(Screens.shows(play.getWindow().getDecorView(), "Share", "Delete", "Reveal", "Next"));
        assertTrue(texts(play.findViewById(R.id.recyclerViewKeys), R.id.textViewitemKey).matches("[A-Z|]+"));
        // Typing F fills the first empty slot and hides the key. Tapping the filled slot returns
        // the letter and shows all 16 keys again.
        Screens.type(play, "F");
        assertEquals("F", text(slot(play, 0), R.id.textViewitemKeyAnswar));
        assertEquals(15, shownKeys(play));
        tap(slot(play, 0).findViewById(R.id.textViewitemKeyAnswar));
        assertEquals("", text(slot(play, 0), R.id.textViewitemKeyAnswar));
        assertEquals(16, shownKeys(play));
        assertTrue(Screens.shows(play.getWindow().getDecorView(), "Share", "Delete", "Reveal", "Next"));

        // Slot 0 is empty again, so the six letters fill all six slots in order and complete the
        // answer.
        Screens.type(play, "FRANCE");
        assertEquals(home.getColor(R.color.green), slotColor(play, 0));
        // A right answer adds one hint (50 to 51) and one to the flags count, and in the database
        // it marks the item and gives its level one star.
        assertEquals(51, stats().getInt("unused_hints", 0));
        assertEquals(1, stats().getInt("flags", 0));
        HelperDatabase db = new HelperDatabase(home);
        assertEquals("1", db.getImageDataID(1, "flags", "_en").get(1));
        assertEquals(1, db.get_StarsLVL(1, "flags"));

        // After three seconds the screen moves on by itself to the next item, whose answer has
        // five slots, and stays open.
        Screens.wait(3000);
        assertEquals(5, ((ViewGroup) play.findViewById(R.id.recyclerViewCountry)).getChildCount());
        assertFalse(play.isFinishing());
    }

    @Test
    public void aWrongAnswerFlashesRedAndUnlocks() {
        ActivityPlay play = play(MAPS, 0, 0);
        // These six letters are not the answer, so the screen must block input with the overlay
        // while it shows the result.
        Screens.type(play, "LIZARB");
        View overlay = play.findViewById(R.id.linearLayoutNullClick);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        boolean red = false;
        // The red flash lasts only a short time, so the slot is sampled six times 100 ms apart
        // instead of once.
        for (int i = 0; i < 6; i++) {
            Screens.wait(100);
            red |= slotColor(play, 0) == home.getColor(R.color.red);
        }
        assertTrue(red);
        // Once the flash is over the overlay is removed, and a wrong answer adds nothing to the
        // maps count.
        Screens.wait(2000);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(0, stats().getInt("maps", 0));
    }

    @Test
    public void theLastItemOfALevelClosesTheScreenWhenAnswered() {
        // Index 2 is the last of the level's three tiles, so solving it must close the screen
        // instead of moving on.
        ActivityPlay play = play(CAPITALS, 0, 2);
        Screens.type(play, "ROME");
        Screens.wait(3000);
        assertTrue(play.isFinishing());
        assertEquals(1, stats().getInt("capitals", 0));
    }

    @Test
    public void nextSolvedItemsShareAndBack() {
        // The item is marked solved before the screen opens, so it must show the answer in green
        // with the keys hidden and input blocked.
        new HelperDatabase(home).updateIsTrueLogo(1, "maps");
        ActivityPlay play = play(MAPS, 0, 0);
        assertEquals(View.VISIBLE, play.findViewById(R.id.linearLayoutNullClick).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.recyclerViewKeys).getVisibility());
        assertEquals("B", text(slot(play, 0), R.id.textViewitemKeyAnswar));
        assertEquals(home.getColor(R.color.green), slotColor(play, 0));
        View banner = play.findViewById(R.id.adView);
        // The ad banner's bottom edge must equal its parent's height, which places it at the
        // bottom of its parent.
        assertEquals(((View) banner.getParent()).getHeight(), banner.getBottom());

        tap(play.findViewById(R.id.imageButtonNext));
        Screens.wait(1000);
        // Next moves to the following item, whose answer has four slots.
        assertEquals(4, ((ViewGroup) play.findViewById(R.id.recyclerViewCountry)).getChildCount());

        tap(play.findViewById(R.id.imageButtonShare));
        Intent chooser = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        tap(play.findViewById(R.id.linearLayoutBackGame));
        Intent back = next(play, ActivityLevel.class);
        // Back returns to the grid of level 1 with CLEAR_TOP and finishes the play screen.
        assertEquals(1, back.getIntExtra("mLVL", 0));
        assertTrue(clearsTop(back));
        assertTrue(play.isFinishing());
    }

    @Test
    public void revealAndDeleteHintsCostOneHintEach() {
        ActivityPlay play = play(FLAGS, 0, 0);
        // Reveal takes one hint (50 to 49) and marks slot 2 in yellow. Tapping that slot then
        // fills it with the right letter.
        tap(play.findViewById(R.id.imageButtonEdit));
        assertEquals("49", text(play, R.id.textViewHelperPoint));
        assertEquals(home.getColor(R.color.yellow), slotColor(play, 2));
        tap(slot(play, 2).findViewById(R.id.textViewitemKeyAnswar));
        assertEquals("A", text(slot(play, 2), R.id.textViewitemKeyAnswar));

        // Delete takes another hint, so 48 are left and 2 are used. It removes three keys, and
        // together with the one that the reveal took, 12 of the 16 keys are still shown.
        tap(play.findViewById(R.id.imageButtonDelete));
        Screens.wait(500);
        assertEquals("48", text(play, R.id.textViewHelperPoint));
        assertEquals(48, stats().getInt("unused_hints", 0));
        assertEquals(2, stats().getInt("used_hints", 0));
        assertEquals(16 - 1 - 3, shownKeys(play));
    }

    @Test
    public void revealTakesAKeyOnceAndOnlyAnEmptySlot() {
        ActivityPlay play = play(FLAGS, 0, 0);
        ViewGroup keys = play.findViewById(R.id.recyclerViewKeys), slots = play.findViewById(R.id.recyclerViewCountry);
        // Counts the E keys, then types every one of them into slots 0 and onward.
        int es = texts(keys, R.id.textViewitemKey).replaceAll("[^E]", "").length();
        for (int i = 0; i < es; i++) Screens.type(play, "E");
        tap(play.findViewById(R.id.imageButtonEdit));
        // Revealing slot 5 needs an E, but every E key is already in a slot that needs another
        // letter. The E in slot 0 is taken, and the assert checks that the number of E letters
        // stays the same.
        tap(slot(play, 5).findViewById(R.id.textViewitemKeyAnswar));
        // Every E key sat in a slot that needs another letter: the one revealed leaves its slot.
        assertEquals("", text(slot(play, 0), R.id.textViewitemKeyAnswar));
        assertEquals(es, shownKeys(play, "E") + texts(slots, R.id.textViewitemKeyAnswar).replaceAll("[^E]", "").length());

        tap(play.findViewById(R.id.imageButtonEdit));
        // The second reveal aimed at slot 5, which already holds its letter, is not used up there;
        // it goes instead to empty slot 0, which receives F.
        tap(slot(play, 5).findViewById(R.id.textViewitemKeyAnswar));
        tap(slot(play, 0).findViewById(R.id.textViewitemKeyAnswar));
        assertEquals("F", text(slot(play, 0), R.id.textViewitemKeyAnswar));
        // Tapping slots 1 and onward returns their wrong E letters to the keys, so typing the rest
        // completes the answer.
        for (int i = 1; i < es; i++) tap(slot(play, i).findViewById(R.id.textViewitemKeyAnswar));
        Screens.type(play, "RANC");
        assertEquals(1, stats().getInt("flags", 0));

        ActivityPlay delhi = play(CAPITALS, 1, 2);
        tap(delhi.findViewById(R.id.imageButtonEdit));
        // Slot 3 holds a fixed "-", so the reveal tapped there is not used; it goes instead to
        // slot 0.
        tap(slot(delhi, 3).findViewById(R.id.textViewitemKeyAnswar));
        tap(slot(delhi, 0).findViewById(R.id.textViewitemKeyAnswar));
        assertEquals("N-", text(slot(delhi, 0), R.id.textViewitemKeyAnswar) + text(slot(delhi, 3), R.id.textViewitemKeyAnswar));
    }

    @Test
    public void deletingAFillerThatSitsInASlotEmptiesTheSlot() {
        ActivityPlay play = play(FLAGS, 0, 0);
        ViewGroup keys = play.findViewById(R.id.recyclerViewKeys);
        String filler = null;
        // Picks the first key whose letter does not occur in the answer and puts it in slot 0.
        for (int i = 0; i < keys.getChildCount() && filler == null; i++) {
            String letter = text(keys.getChildAt(i), R.id.textViewitemKey);
            if (!"FRANCE".contains(letter)) filler = letter;
        }
        Screens.type(play, filler);
        // Four deletes are enough to reach that filler letter. Removing it empties its slot, and
        // no letter of the answer is lost, so the answer can still be typed in full.
        for (int i = 0; i < 4; i++) {
            tap(play.findViewById(R.id.imageButtonDelete));
            Screens.wait(500);
        }
        assertEquals("", text(slot(play, 0), R.id.textViewitemKeyAnswar));
        Screens.type(play, "FRANCE");
        assertEquals(1, stats().getInt("flags", 0));
    }

    @Test
    public void withNoHintsLeftThePopUpOffersTheRewardedVideo() {
        // With no hints left, a hint button opens a pop-up instead of using a hint.
        stats().edit().putInt("unused_hints", 0).commit();
        // Created only, and the looper not run: the ads load once its opening animation has ended.
        ActivityController<ActivityPlay> controller = Robolectric.buildActivity(ActivityPlay.class, Screens.playIntent(home, FLAGS, 0, 0)).create();
        ActivityPlay play = controller.get();
        play.findViewById(R.id.imageButtonDelete).performClick();
        Dialog early = ShadowDialog.getLatestDialog();
        // No ad has loaded yet, so the video button shows only the video-not-found toast, and the
        // pop-up can still be closed.
        early.findViewById(R.id.button_pop_up_key).performClick();
        assertEquals(home.getString(R.string.video_not_found), ShadowToast.getTextOfLatestToast());
        tap(early.findViewById(R.id.imageButton_pop_uo_close_key));
        assertFalse(early.isShowing());

        // Completing the lifecycle and idling the looper lets the opening animation end and the
        // ads load.
        controller.start().resume().visible();
        Screens.wait(1000);
        tap(play.findViewById(R.id.imageButtonEdit));
        Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(Screens.shows(pop.getWindow().getDecorView(), "Close"));
        // Watching the video closes the pop-up and credits hints: from 0 to 50, both on screen and
        // in PreferencesStats.
        tap(pop.findViewById(R.id.button_pop_up_key));
        assertFalse(pop.isShowing());
        assertEquals("50", text(play, R.id.textViewHelperPoint));
        assertEquals(50, stats().getInt("unused_hints", 0));

        // Each ad shows once: the next item's pop-up gets a newly loaded one.
        stats().edit().putInt("unused_hints", 0).commit();
        tap(play.findViewById(R.id.imageButtonNext));
        Screens.wait(1000);
        tap(play.findViewById(R.id.imageButtonDelete));
        // The pop-up on the next item must credit 50 hints again.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_pop_up_key));
        assertEquals("50", text(play, R.id.textViewHelperPoint));
    }
}
