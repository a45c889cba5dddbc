/*
 * Shows one level's entries as a three-column grid. The extras pick the level number, category and
 * level name, and the database supplies the entries in the stored language. The stars earned on
 * that level are shown against the number of entries. The screen width in pixels is cached in
 * settings when first needed and handed to the adapter. The header image and title follow the
 * category, and going back reopens the levels list for the same category.
 */
package com.garrorel.geoquizflagscapitalsmaps.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.garrorel.geoquizflagscapitalsmaps.R;
import com.garrorel.geoquizflagscapitalsmaps.adapter.AdapterLevel;
import com.garrorel.geoquizflagscapitalsmaps.arrays.ArrayList_level;
import com.garrorel.geoquizflagscapitalsmaps.helper.HelperDatabase;
import com.garrorel.geoquizflagscapitalsmaps.helper.LocaleHelper;

import java.util.ArrayList;

public class ActivityLevel extends AppCompatActivity {
    private TextView textViewTrue, textViewLvl;
    private int level;
    private LinearLayout linearLayoutBack;
    private ArrayList<ArrayList_level> arrayList;
    private RecyclerView recyclerView;
    private String mCategories;
    private String mLevelName;
    private HelperDatabase helperDatabase;
    private ImageView imageView_categories;
    private TextView textView_categories;
    /**
     * Screen width in pixels, cached under "width" in settings, where 0 means it has not been
     * measured yet.
     */
    private int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setAppLocale(this);
        setContentView(R.layout.activity_level);
        SharedPreferences prefs = getSharedPreferences("PreferencesSettings", MODE_PRIVATE);
        String language_code = prefs.getString("language_code", "en");

        helperDatabase = new HelperDatabase(this);

        Intent intent = getIntent();
        // getExtras is dereferenced directly, so the launching intent must carry mLVL, mCategories
        // and mLevelName.
        level = intent.getExtras().getInt("mLVL");
        mCategories = intent.getExtras().getString("mCategories");
        mLevelName = intent.getExtras().getString("mLevelName");

        // The table suffix is "_" plus the stored language code, so "en", the default when none is
        // saved, gives "_en".
        arrayList = helperDatabase.getDatabaseLevel(level, mCategories, "_" + language_code);
        width = prefs.getInt("width", 0);
        // On first use the width is measured, saved and read back; apply updates the in-memory
        // preferences at once, so the read returns the measured value, for example 1080.
        if (width == 0) {
            SharedPreferences.Editor editor = getSharedPreferences("PreferencesSettings", MODE_PRIVATE).edit();
            editor.putInt("width", getPhoneWidth());
            editor.apply();
            width = prefs.getInt("width", getPhoneWidth());
        }

        setCastViews();
        setDataViews();
        setAdsViews();

        // Any category other than "flags" or "capitals" gets the maps header.
        if ( mCategories.equals("flags")) {
            imageView_categories.setImageResource(R.drawable.anim_flags);
            textView_categories.setText(getText(R.string.flags_quiz));
        } else if ( mCategories.equals("capitals")){
            imageView_categories.setImageResource(R.drawable.anim_capitals);
            textView_categories.setText(getText(R.string.capitals_quiz));
        } else {
            imageView_categories.setImageResource(R.drawable.anim_maps);
            textView_categories.setText(getText(R.string.maps_quiz));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backActivity();
        finish();
    }
    /**
     * Starts ActivityLevels for the same category with clear-top, so if an instance is already in
     * the task it is reused and the activities above it are closed.
     */
    private void backActivity() {
        Intent intent = new Intent(ActivityLevel.this, ActivityLevels.class);
        intent.putExtra("mCategories", mCategories);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void setDataViews() {
        // Shows the stars earned on this level over the number of entries; for example, 7 stars
        // and 12 entries give "7/12".
        int stars = helperDatabase.get_StarsLVL(level, mCategories);
        textViewTrue.setText(stars + "/" + arrayList.size());
        textViewLvl.setText("Lv. " + level + "    " + mLevelName);

        linearLayoutBack.setOnClickListener(v -> {
            backActivity();
            finish();
        });

        // Three columns per row; the adapter also receives the cached width, the category and the
        // level name.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setVisibility(View.VISIBLE);
        AdapterLevel adapterLevel = new AdapterLevel(arrayList, this, width, mCategories, mLevelName);
        recyclerView.setAdapter(adapterLevel);
    }
    private void setAdsViews() {
        // Here the ad load does not wait for the initialization callback, unlike on the home
        // screen.
        MobileAds.initialize(this, initializationStatus -> {
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    private void setCastViews() {
        recyclerView = findViewById(R.id.recyclerViewLevel);
        textViewTrue = findViewById(R.id.textViewTrueFlagsLvl);
        textViewLvl = findViewById(R.id.textView_lv_name);
        linearLayoutBack = findViewById(R.id.linearLayoutBackLevel);
        textView_categories = findViewById(R.id.textView_level_categories);
        imageView_categories = findViewById(R.id.imageView_level_categories);
    }

    /**
     * Reads the default display's current metrics, so the stored width depends on the orientation
     * at the moment it is measured.
     */
    private int getPhoneWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
}
