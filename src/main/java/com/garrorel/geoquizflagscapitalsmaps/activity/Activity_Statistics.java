/*
 * Shows play statistics read from the PreferencesStats store: counts for flags, capitals, maps,
 * fully completed levels and hints, plus the first-run date and the number of days since it. Every
 * count falls back to 0 when it was never stored. The day figure comes from parsing the saved
 * first-run text and today's date with the same dd-MM-yyyy pattern.
 */
package com.garrorel.geoquizflagscapitalsmaps.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garrorel.geoquizflagscapitalsmaps.R;
import com.garrorel.geoquizflagscapitalsmaps.helper.LocaleHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Activity_Statistics extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setAppLocale(this);
        setContentView(R.layout.activity_statistics);

        LinearLayout linearLayoutBack = findViewById(R.id.linearLayout_statistics_back);
        // The back row just closes this screen.
        linearLayoutBack.setOnClickListener(view -> finish());

        TextView textView_flags = findViewById(R.id.textView_stat_flags);
        TextView textView_capitals = findViewById(R.id.textView_stat_capitals);
        TextView textView_maps = findViewById(R.id.textView_stat_map);
        TextView textView_unlocked_levels = findViewById(R.id.textView_stat_unlocked_levels);
        TextView textView_full_lvl = findViewById(R.id.textView_stat_full_Complete);
        TextView textView_unused_hints = findViewById(R.id.textView_stat_unused_hints);
        TextView textView_used_hints = findViewById(R.id.textView_stat_used_hints);
        TextView textView_first_run = findViewById(R.id.textView_stat_first_run);
        TextView textView_app_since = findViewById(R.id.textView_stat_app_since);

        SharedPreferences stat_Preferences = getSharedPreferences("PreferencesStats", Context.MODE_PRIVATE);
        int stats_flags = stat_Preferences.getInt("flags", 0); // 0 is the default value.
        int stats_capitals = stat_Preferences.getInt("capitals", 0); // 0 is the default value.
        int stats_maps = stat_Preferences.getInt("maps", 0); // 0 is the default value.
        int stats_full_level = stat_Preferences.getInt("full_lvl", 0); // 0 is the default value.
        int stats_unused_hints = stat_Preferences.getInt("unused_hints", 0); // 0 is the default value.
        int stats_used_hints = stat_Preferences.getInt("used_hints", 0); // 0 is the default value.
        // Expected in dd-MM-yyyy form; the default "0" cannot be parsed, so parse throws and the
        // days field keeps its layout text until a date is saved.
        String stats_first_run = stat_Preferences.getString("first_run", "0"); // 0 is the default value.

        SimpleDateFormat mFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // Today is formatted and then parsed back, which drops the time of day, so both dates fall
        // at midnight and their gap is whole days apart from clock changes.
        String mDate = mFormat.format(new Date());
        try {
            Date oldDate = mFormat.parse(stats_first_run);
            Date currentDate = mFormat.parse(mDate);
            long diff = currentDate.getTime() - oldDate.getTime();
            // Example: first run 01-03-2024, today 11-03-2024 gives a 10-day difference, shown as
            // "10 Days". The gap is rounded, since a daylight-saving change makes it an hour short
            // or long of whole days.
            String since = Math.round(diff / (double) TimeUnit.DAYS.toMillis(1)) + " Days";
            textView_app_since.setText(since);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        textView_flags.setText(String.valueOf(stats_flags));
        textView_capitals.setText(String.valueOf(stats_capitals));
        textView_maps.setText(String.valueOf(stats_maps));
        // Shown as a fixed value, not read from the store.
        textView_unlocked_levels.setText(String.valueOf(27));
        textView_full_lvl.setText(String.valueOf(stats_full_level));
        textView_unused_hints.setText(String.valueOf(stats_unused_hints));
        textView_used_hints.setText(String.valueOf(stats_used_hints));
        // The stored text is shown as it is, so if no first run was saved, this field shows 0.
        textView_first_run.setText(stats_first_run);

    }
}
