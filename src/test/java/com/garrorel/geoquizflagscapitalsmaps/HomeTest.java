/*
 * Robolectric tests for the app's entry screens: the splash hands over to Home, the first Home
 * launch seeds its stores and shows the language picker once, and Home's buttons start the
 * expected screens. Each test drives the app through the Screens helper. Screens reads back each
 * intent that an activity asked to start and opens it itself. The first-launch test opens Home
 * directly instead of through Screens.home(), because that helper stores first = 1 before opening
 * Home and so skips the picker.
 */
package com.garrorel.geoquizflagscapitalsmaps;

import static com.garrorel.geoquizflagscapitalsmaps.Screens.next;
import static com.garrorel.geoquizflagscapitalsmaps.Screens.open;
import static com.garrorel.geoquizflagscapitalsmaps.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garrorel.geoquizflagscapitalsmaps.activity.ActivityHome;
import com.garrorel.geoquizflagscapitalsmaps.activity.ActivityLevels;
import com.garrorel.geoquizflagscapitalsmaps.activity.ActivitySettings;
import com.garrorel.geoquizflagscapitalsmaps.activity.ActivityStart;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void splashHandsOverToHomeAndLeavesTheBackStack() {
        ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
        // Advances the main looper's virtual clock by five seconds so that a delayed hand-over
        // posted by the splash can run. Without it no activity is started yet, and next would fail
        // on a null intent.
        Screens.wait(5000);
        next(start, ActivityHome.class);
        // The splash must finish itself, so pressing back on Home cannot return to it.
        assertTrue(start.isFinishing());
    }

    @Test
    public void firstLaunchSeedsStatsAndShowsTheLanguagePickerOnce() {
        // Installs Picasso's provider the way Screens.home() does, because Home is opened here
        // without that helper.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHome.class);
        ActivityHome home = open(intent);
        SharedPreferences stats = home.getSharedPreferences("PreferencesStats", 0);
        // first_run must hold today's date in dd-MM-yyyy form under the default locale, and the
        // hint count must start at 50.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()), stats.getString("first_run", null));
        assertEquals(50, stats.getInt("unused_hints", 0));
        // first = 1 marks the picker as already shown.
        assertEquals(1, home.getSharedPreferences("PreferencesSettings", 0).getInt("first", 0));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertNotNull(picker.findViewById(R.id.recyclerView_popLanguage));
        assertTrue(Screens.shows(picker.getWindow().getDecorView(), "Close"));

        // Opening Home a second time, now that first is 1, must create no new dialog: the latest
        // dialog is still the same instance.
        open(intent);
        assertSame(picker, ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeButtonsOpenTheQuizzesSettingsAndShare() {
        // Home is opened with first already stored, so no picker covers the buttons.
        ActivityHome home = Screens.home();
        assertTrue(Screens.shows(home.getWindow().getDecorView(), "Settings", "Share"));
        int[] buttons = {R.id.linearLayout_home_btn1, R.id.linearLayout_home_btn2, R.id.linearLayout_home_btn3};
        String[] extras = {"flags/flags", "flags/capitals", "maps/maps"};
        for (int i = 0; i < 3; i++) {
            tap(home.findViewById(buttons[i]));
            // next also removes the intent from the started-activities queue, so each pass of the
            // loop reads only the intent of its own button.
            Intent levels = next(home, ActivityLevels.class);
            // The two extras are joined with "/", so button 2 must give "flags/capitals".
            assertEquals(extras[i], levels.getStringExtra("mType") + "/" + levels.getStringExtra("mCategories"));
        }
        tap(home.findViewById(R.id.imageButtonHome_Settings));
        next(home, ActivitySettings.class);

        tap(home.findViewById(R.id.imageButtonHome_share));
        // Share starts a chooser, and the send intent it wraps is read from EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must contain the app's own package id after "details?id=".
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + home.getPackageName()));
    }
}
