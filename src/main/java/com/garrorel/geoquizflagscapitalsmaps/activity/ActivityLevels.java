/*
 * Lists the levels of one category, taken from the mCategories extra, in a vertical list filled
 * from the database for the stored language. The screen also shows the category's icon and title
 * and a total star count read from the stats preferences. Back, from either the on-screen button
 * or the system key, restarts the home screen with clear-top and finishes this one.
 */
package com.garrorel.geoquizflagscapitalsmaps.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.garrorel.geoquizflagscapitalsmaps.R;
import com.garrorel.geoquizflagscapitalsmaps.adapter.AdapterLevels;
import com.garrorel.geoquizflagscapitalsmaps.arrays.ArrayList_levels;
import com.garrorel.geoquizflagscapitalsmaps.helper.HelperDatabase;
import com.garrorel.geoquizflagscapitalsmaps.helper.LocaleHelper;

import java.util.ArrayList;

public class ActivityLevels extends AppCompatActivity {
    private TextView textViewStars, textView_titre;
    private RecyclerView recyclerView;
    private ArrayList<ArrayList_levels> arrayList;
    private String mCategories;
    private LinearLayout linearLayoutBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setAppLocale(this);
        setContentView(R.layout.activity_levels);
        SharedPreferences prefs = getSharedPreferences("PreferencesSettings", MODE_PRIVATE);
        String language_code = prefs.getString("language_code", "en");

        Intent intent = getIntent();
        // Requires the mCategories extra; the home buttons supply "flags", "capitals" or "maps".
        mCategories = intent.getExtras().getString("mCategories");
        setCastingViews();

        ImageView img_levels_icon = findViewById(R.id.img_levels_icon);
        // Any value other than "flags" or "capitals" falls through to the maps icon and title.
        if ( mCategories.equals("flags")) {
            img_levels_icon.setImageResource(R.drawable.anim_flags);
            textView_titre.setText(getText(R.string.flags_quiz));
        } else if ( mCategories.equals("capitals")){
            img_levels_icon.setImageResource(R.drawable.anim_capitals);
            textView_titre.setText(getText(R.string.capitals_quiz));
        } else {
            img_levels_icon.setImageResource(R.drawable.anim_maps);
            textView_titre.setText(getText(R.string.maps_quiz));
        }

        // Levels are loaded for the category using a language suffix such as "_en", built from the
        // stored code, which defaults to "en".
        arrayList = new HelperDatabase(this).getDatabaseLevels(mCategories, "_" + language_code);

        setDataViews();
        setAdsView();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling this restarts the home screen, which also receives the
        // category extra, in place of the one still below.
        super.onBackPressed();
        backActivity();
    }

    /**
     * Used by both the back button and the system back key; with clear-top, an existing home
     * screen in the task is reused and everything above it is finished.
     */
    private void backActivity() {
        Intent intent = new Intent(ActivityLevels.this, ActivityHome.class);
        intent.putExtra("mCategories", mCategories);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void setCastingViews() {
        linearLayoutBack = findViewById(R.id.linearLayoutBackLevels);
        textViewStars = findViewById(R.id.textViewNumStarsLevels);
        recyclerView = findViewById(R.id.recyclerViewLevels);
        textView_titre = findViewById(R.id.textView_levels_titre);
    }
    private void setAdsView() {
        MobileAds.initialize(this, initializationStatus -> {
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void setDataViews() {
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setVisibility(View.VISIBLE);
        AdapterLevels levelsAdapter = new AdapterLevels(arrayList, this, mCategories);
        recyclerView.setAdapter(levelsAdapter);

        // Unlike the system back key, the button skips the default back handling and goes straight
        // to backActivity.
        linearLayoutBack.setOnClickListener(v -> backActivity());

        SharedPreferences statsPreferences = getSharedPreferences("PreferencesStats", MODE_PRIVATE);
        // Total stars are stored per category under the category name itself, such as the key
        // "maps", and a missing key shows 0.
        int totalstars = statsPreferences.getInt(mCategories, 0);
        textViewStars.setText(String.valueOf(totalstars));
    }

}
