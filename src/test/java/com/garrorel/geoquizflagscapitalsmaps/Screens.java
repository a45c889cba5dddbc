package com.garrorel.geoquizflagscapitalsmaps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrorel.geoquizflagscapitalsmaps.activity.ActivityHome;
import com.garrorel.geoquizflagscapitalsmaps.activity.ActivityLevel;
import com.garrorel.geoquizflagscapitalsmaps.activity.ActivityLevels;
import com.garrorel.geoquizflagscapitalsmaps.activity.ActivityPlay;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** Test helper: plays the host's part (starting the activities that the app asks for) and taps views. */
class Screens {

    /** Installs Picasso's provider and opens Home past the first-launch language picker. */
    static ActivityHome home() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // With "first" preset, the language picker does not open over Home.
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferencesSettings", 0).edit().putInt("first", 1).commit();
        return open(new Intent(RuntimeEnvironment.getApplication(), ActivityHome.class));
    }

    /** Creates the activity that the intent names, and lets its opening animations run. */
    static <T extends Activity> T open(Intent intent) {
        try {
            // Unchecked cast: the caller's variable type must match the intent's class, or
            // assigning the result throws.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, resume and visible. The wait then lets posted animations
            // run.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            wait(1000);
            return activity;
        } catch (ClassNotFoundException e) {
            // Turns a wrong class name into a test failure.
            throw new AssertionError(e);
        }
    }

    /** From Home, as a user: a quiz button, then a level row, then an item tile; returns the play screen's intent. */
    static Intent playIntent(ActivityHome home, int button, int level, int item) {
        tap(home.findViewById(button));
        ActivityLevels levels = open(next(home, ActivityLevels.class));
        tap(row(levels, R.id.recyclerViewLevels, level).findViewById(R.id.linearLayoutItemLevels2));
        ActivityLevel grid = open(next(levels, ActivityLevel.class));
        // The tile's picture is what takes a click.
        tap(row(grid, R.id.recyclerViewLevel, item).findViewById(R.id.imageView_ItemLevel));
        return next(grid, ActivityPlay.class);
    }

    /** Taps, for each letter, a shown key that holds it. */
    static void type(Activity play, String letters) {
        ViewGroup keys = play.findViewById(R.id.recyclerViewKeys);
        // Each letter taps the first shown key holding it. A letter with no shown key is skipped
        // silently.
        for (char c : letters.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                View key = keys.getChildAt(i);
                if (key.getVisibility() == View.VISIBLE && text(key, R.id.textViewitemKey).equals(String.valueOf(c))) {
                    tap(key.findViewById(R.id.textViewitemKey));
                    break;
                }
            }
        }
    }

    static void wait(int millis) {
        // Advances the main looper's clock and runs tasks that fall due; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity that the app started, checked to be of the given class. */
    static Intent next(Activity from, Class<?> expected) {
        // Consumes the started intent, so each one can be read once. It is null when nothing was
        // started, and reading its component then throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps a view and lets the main looper run what it posts. */
    static void tap(View view) {
        view.performClick();
        // 10 ms lets short posts from the click run.
        wait(10);
    }

    /** Whether each word is read on a shown view under the root. */
    static boolean shows(View root, String... words) {
        for (String word : words) {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
            // findViewsWithText matches ignoring case, and a word found only on hidden views
            // counts as absent.
            if (found.stream().noneMatch(View::isShown)) return false;
        }
        return true;
    }

    static View row(Activity activity, int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        // Null for positions not laid out, which then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** All texts of a list's rows, joined by "|", for the given text view id in each row. */
    static String texts(ViewGroup list, int id) {
        StringBuilder out = new StringBuilder();
        // Only rows attached to the list are read, not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) out.append(i > 0 ? "|" : "").append(text(list.getChildAt(i), id));
        return out.toString();
    }
}
