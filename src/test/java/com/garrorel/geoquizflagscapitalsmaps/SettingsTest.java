/*
 * Robolectric tests for the settings screen and the pages it leads to: the sound switch, the
 * links, the language picker, how the chosen locale reaches the quiz screens, and the statistics
 * page. Each test starts from Home opened by Screens.home() and reaches settings through Home's
 * settings button. Clicks are counted by reading Helper's static "sp" sound pool through
 * reflection and checking it with Robolectric's ShadowSoundPool. Intent targets are set up through
 * the shadow package manager so that chooser, view and no-handler cases can all be checked.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Switch;

import com.garrorel.geoquizflagscapitalsmaps.activity.ActivityHome;
import com.garrorel.geoquizflagscapitalsmaps.activity.ActivityLevel;
import com.garrorel.geoquizflagscapitalsmaps.activity.ActivityLevels;
import com.garrorel.geoquizflagscapitalsmaps.activity.ActivityPlay;
import com.garrorel.geoquizflagscapitalsmaps.activity.ActivitySettings;
import com.garrorel.geoquizflagscapitalsmaps.activity.ActivityStart;
import com.garrorel.geoquizflagscapitalsmaps.activity.Activity_Statistics;
import com.garrorel.geoquizflagscapitalsmaps.helper.Helper;
import com.garrorel.geoquizflagscapitalsmaps.helper.HelperDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ActivityHome home;

    @Before
    public void openHome() {
        home = Screens.home();
    }

    private ActivitySettings settings() {
        tap(home.findViewById(R.id.imageButtonHome_Settings));
        return open(next(home, ActivitySettings.class));
    }

    private SharedPreferences prefs(String name) {
        return home.getSharedPreferences(name, 0);
    }

    /** The clicks that Helper's sound pool played since the last call. */
    private static List<ShadowSoundPool.Playback> clicks() throws ReflectiveOperationException {
        // Reads the static field "sp", so get is called with a null receiver. clearPlayed then
        // resets the log, so each call returns only the clicks played since the previous call.
        Field sp = Helper.class.getDeclaredField("sp");
        sp.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) sp.get(null));
        List<ShadowSoundPool.Playback> played = new ArrayList<>(pool.getResourcePlaybacks(R.raw.click_5));
        pool.clearPlayed();
        return played;
    }

    @Test
    public void soundSwitchMutesTheClicksOfHomeAndPlayKeys() throws ReflectiveOperationException {
        ActivitySettings settings = settings();
        Switch sound = settings.findViewById(R.id.switchSon);
        // Both switches start checked.
        assertTrue(sound.isChecked());
        assertTrue(((Switch) settings.findViewById(R.id.switchNotification)).isChecked());
        // Drops the clicks from opening settings, so the next checks see only new ones.
        clicks();
        tap(sound);
        // After one tap the store holds son = 1 and notification = 0. getInt's defaults (0 and 1)
        // are the opposite values, so both asserts pass only if both keys were written.
        assertEquals(1, prefs("PreferencesSettings").getInt("son", 0));
        assertEquals(0, prefs("PreferencesSettings").getInt("notification", 1));

        // While sound is off, neither Home's buttons nor the play keys must play a click.
        tap(home.findViewById(R.id.linearLayout_home_btn1));
        assertTrue(clicks().isEmpty());
        ActivityPlay play = open(Screens.playIntent(home, R.id.linearLayout_home_btn1, 0, 0));
        Screens.type(play, "F");
        assertTrue(clicks().isEmpty());

        tap(sound);
        tap(home.findViewById(R.id.linearLayout_home_btn1));
        AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
        // The click volume must be the music stream's level as a fraction of its maximum, minus
        // 0.3; a stream at 15 of 15 gives 0.7. Only the left channel is checked.
        float full = (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(full - 0.3f, clicks().get(0).leftVolume, 0.001f);
    }

    @Test
    public void settingsLinksOpenTheirTargets() {
        ActivitySettings settings = settings();
        assertEquals("v1.0", text(settings, R.id.textView_setting_version));
        // The store page address built from the package name, which both the update and the rate
        // links must open.
        String web = "https://play.google.com/store/apps/details?id=" + settings.getPackageName();
        // Registers an activity that resolves ACTION_VIEW for that address, so the view intents
        // are not rejected once activity checking is turned on.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);

        // Contact opens a chooser around a send intent, and the test checks its first recipient.
        tap(settings.findViewById(R.id.linearLayout_settings_contact));
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        tap(settings.findViewById(R.id.linearLayout_settings_share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());
        tap(settings.findViewById(R.id.linearLayout_settings_privacy));
        assertEquals("https://example.com/privacy", shadowOf(settings).getNextStartedActivity().getDataString());
        tap(settings.findViewById(R.id.linearLayout_settings_statistics));
        next(settings, Activity_Statistics.class);

        // From here startActivity fails for any intent that no registered activity resolves. The
        // view links still go through, but the contact link has no email app and must show a toast
        // instead.
        shadowOf(settings.getApplication()).checkActivities(true);
        for (int id : new int[]{R.id.linearLayout_settings_update, R.id.linearLayout_settings_rate}) {
            tap(settings.findViewById(id));
            assertEquals(web, shadowOf(settings).getNextStartedActivity().getDataString());
        }
        tap(settings.findViewById(R.id.linearLayout_settings_contact));
        assertEquals("there_are_no_email", ShadowToast.getTextOfLatestToast());

        tap(settings.findViewById(R.id.linearLayout_setting_back));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void languagePickerStoresAnotherLanguageAndRestarts() {
        ActivitySettings settings = settings();
        tap(settings.findViewById(R.id.linearLayout_setting_language));
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup list = picker.findViewById(R.id.recyclerView_popLanguage);
        // The picker lists nine languages, beginning with English, Arabic, French and Spanish.
        assertEquals(9, ((androidx.recyclerview.widget.RecyclerView) list).getAdapter().getItemCount());
        assertTrue(texts(list, R.id.textView_itemLanguage).startsWith("English|Arabic|French|Spanish"));

        // Choosing English, the language in use, only closes the picker and starts nothing.
        tap(list.getChildAt(0));
        assertFalse(picker.isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());

        tap(settings.findViewById(R.id.linearLayout_setting_language));
        picker = ShadowDialog.getLatestDialog();
        // Index 2 is French. Choosing it stores its name, code and image, and restarts the app
        // from the splash with CLEAR_TOP.
        tap(((ViewGroup) picker.findViewById(R.id.recyclerView_popLanguage)).getChildAt(2));
        SharedPreferences stored = prefs("PreferencesSettings");
        assertEquals("French fr", stored.getString("language_name", "") + " " + stored.getString("language_code", ""));
        assertEquals(R.drawable.img_language_fr, stored.getInt("language_img", 0));
        Intent restart = next(settings, ActivityStart.class);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // A newly opened settings screen must show the stored language name.
        assertEquals("French", text(settings(), R.id.textView_setting_language));
    }

    @Test
    public void theChosenLanguageReachesEveryScreen() {
        // Only the stored code is changed, before the levels screen opens, so that screen must
        // apply it when it is created.
        prefs("PreferencesSettings").edit().putString("language_code", "fr").commit();
        tap(home.findViewById(R.id.linearLayout_home_btn3));
        ActivityLevels levels = open(next(home, ActivityLevels.class));
        assertEquals("fr", levels.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Amérique du Sud|Afrique", texts(levels.findViewById(R.id.recyclerViewLevels), R.id.textViewItemLvlName));
        tap(row(levels, R.id.recyclerViewLevels, 1).findViewById(R.id.linearLayoutItemLevels2));
        ActivityLevel grid = open(next(levels, ActivityLevel.class));
        assertEquals("Lv. 2    Afrique", text(grid, R.id.textView_lv_name));
        tap(row(grid, R.id.recyclerViewLevel, 0).findViewById(R.id.imageView_ItemLevel));
        ActivityPlay play = open(next(grid, ActivityPlay.class));
        // The slot count must equal the letter count of the French answer, six here.
        assertEquals("Égypte".length(), ((ViewGroup) play.findViewById(R.id.recyclerViewCountry)).getChildCount());

        // Switching to "ru" must give 16 keys whose letters, once the separators are removed, all
        // fall within the pattern's character class.
        prefs("PreferencesSettings").edit().putString("language_code", "ru").commit();
        play = open(Screens.playIntent(home, R.id.linearLayout_home_btn1, 0, 0));
        String keys = texts(play.findViewById(R.id.recyclerViewKeys), R.id.textViewitemKey);
        assertTrue(keys, keys.replace("|", "").matches("[\\u0430-\\u044f\\u0451]{16}"));
    }

    @Test
    public void statisticsShowTheStoredCountsAndDaysSinceTheFirstRun() {
        HelperDatabase db = new HelperDatabase(home);
        // Item 1 of maps is marked solved and level 1 gets two stars. Solving the last item then
        // adds a third star and one to the maps count.
        db.updateIsTrueLogo(1, "maps");
        db.updateStarsLvl(1, "maps");
        db.updateStarsLvl(1, "maps");
        ActivityPlay play = open(Screens.playIntent(home, R.id.linearLayout_home_btn3, 0, 2));
        Screens.type(play, "CHILE");

        String tenDaysAgo = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10)));
        // first_run is set ten days back, so the page must show "10 Days". The flags, capitals and
        // used-hint counts are written directly.
        prefs("PreferencesStats").edit().putInt("flags", 3).putInt("capitals", 2).putInt("used_hints", 4).putString("first_run", tenDaysAgo).commit();
        ActivitySettings settings = settings();
        tap(settings.findViewById(R.id.linearLayout_settings_statistics));
        Activity_Statistics statistics = open(next(settings, Activity_Statistics.class));
        int[] ids = {R.id.textView_stat_flags, R.id.textView_stat_capitals, R.id.textView_stat_map, R.id.textView_stat_unlocked_levels,
                R.id.textView_stat_full_Complete, R.id.textView_stat_unused_hints, R.id.textView_stat_used_hints, R.id.textView_stat_first_run, R.id.textView_stat_app_since};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) shown.append(text(statistics, id)).append(' ');
        // Values in the order of ids. Unused hints show 1, the one the right answer added, because
        // nothing seeded 50 here.
        assertEquals("3 2 1 27 1 1 4 " + tenDaysAgo + " 10 Days ", shown.toString());

        tap(statistics.findViewById(R.id.linearLayout_statistics_back));
        assertTrue(statistics.isFinishing());
        // Without first_run the days-since field must show "-".
        prefs("PreferencesStats").edit().remove("first_run").commit();
        tap(settings.findViewById(R.id.linearLayout_settings_statistics));
        assertEquals("-", text(open(next(settings, Activity_Statistics.class)), R.id.textView_stat_app_since));
    }
}
