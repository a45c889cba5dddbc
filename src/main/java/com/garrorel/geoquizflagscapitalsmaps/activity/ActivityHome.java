/*
 * Shows the home menu. On creation it applies the stored locale, loads the layout, fades in the
 * top bar and preloads the click sound. On the very first launch only, it also records first-run
 * stats and shows the language popup. The three quiz buttons open the levels list with a type and
 * a category extra, the settings icon opens settings, and the share icon sends a text share. Each
 * tap starts the tapped view's animated vector drawable. A click sound plays unless the "son"
 * setting is nonzero.
 */
package com.garrorel.geoquizflagscapitalsmaps.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.garrorel.geoquizflagscapitalsmaps.R;
import com.garrorel.geoquizflagscapitalsmaps.helper.Helper;
import com.garrorel.geoquizflagscapitalsmaps.helper.LocaleHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityHome extends AppCompatActivity {
    private AdView mAdView;
    private SharedPreferences prefs;
    private RelativeLayout relativeLayout_top;
    private LinearLayout btn_Flags, btn_Capitals, btn_Maps;
    /**
     * These three images and the two icon buttons below are passed to play_animation, which casts
     * their drawable to AnimatedVectorDrawable, so the layout must give each of them such a
     * drawable.
     */
    private ImageView img_animation_flags, img_animation_capitals, img_animation_maps;
    private ImageView btn_settings, btn_Share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setAppLocale(this);
        setContentView(R.layout.activity_home);

        prefs = getSharedPreferences("PreferencesSettings", MODE_PRIVATE);
        // 0 means setup has not run yet; saveFirstRunStats writes 1 so later launches skip the
        // block below.
        int isFirst = prefs.getInt("first", 0);

        setAnimationRelativeLayout();

        // Initialize sounds
        Helper.InitSounds(this, new String[]{"click_5"});

        // saveFirstRunStats runs before the language popup, so the "first" flag is already written
        // even if the popup is left without a choice.
        if (isFirst == 0) {
            saveFirstRunStats();
            Helper.setPopLanguage(this);
        }

        // Views must be looked up before listeners are attached; setOnClicksViews reads these
        // fields and would otherwise dereference null.
        setCastViews();
        setOnClicksViews();
        setADsView();
    }

    /**
     * Writes the first-run date as a dd-MM-yyyy string and a starting stock of 50 hints to the
     * stats file, then sets "first" to 1 in settings; both edits use apply, which saves in the
     * background.
     */
    private void saveFirstRunStats() {
        String firstRunDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        SharedPreferences.Editor editor = getSharedPreferences("PreferencesStats", MODE_PRIVATE).edit();
        editor.putString("first_run", firstRunDate);
        editor.putInt("unused_hints", 50);
        editor.apply();

        SharedPreferences.Editor editorFirst = getSharedPreferences("PreferencesSettings", MODE_PRIVATE).edit();
        editorFirst.putInt("first", 1);
        editorFirst.apply();
    }

    /**
     * Fades the top bar in, and the listener clears the finished animation from the view so it is
     * not left attached.
     */
    private void setAnimationRelativeLayout() {
        relativeLayout_top = findViewById(R.id.relativeLayout_home_top);
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(ActivityHome.this, R.anim.animation_top);
        relativeLayout_top.setVisibility(View.VISIBLE);
        relativeLayout_top.startAnimation(myFadeInAnimation);

        myFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) { }
            public void onAnimationRepeat(Animation animation) { }
            public void onAnimationEnd(Animation animation) {
                relativeLayout_top.setAnimation(null);
            }
        });
    }
    private void setCastViews() {
        btn_Flags = findViewById(R.id.linearLayout_home_btn1);
        btn_Capitals = findViewById(R.id.linearLayout_home_btn2);
        btn_Maps = findViewById(R.id.linearLayout_home_btn3);
        img_animation_flags = findViewById(R.id.img_flags);
        img_animation_capitals = findViewById(R.id.img_capitals);
        img_animation_maps = findViewById(R.id.img_maps);
        btn_Share = findViewById(R.id.imageButtonHome_share);
        btn_settings = findViewById(R.id.imageButtonHome_Settings);
    }

    private void setADsView() {
        // The ad view is looked up and loaded only inside the initialization callback, so mAdView
        // stays null until the SDK reports completion.
        MobileAds.initialize(this, initializationStatus -> {
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        });
    }
    private void setOnClicksViews() {
        // Each quiz button passes mType and mCategories to the levels list, and ActivityLevels
        // keys its header, database query and star total on mCategories; the capitals button sends
        // type "flags" with category "capitals".
        btn_Flags.setOnClickListener(v -> {
            sonPlay();
            play_animation(img_animation_flags);
            Intent intent = new Intent(ActivityHome.this, ActivityLevels.class);
            intent.putExtra("mType", "flags");
            intent.putExtra("mCategories", "flags");
            startActivity(intent);
        });

        btn_Capitals.setOnClickListener(v -> {
            sonPlay();
            play_animation(img_animation_capitals);
            Intent intent = new Intent(ActivityHome.this, ActivityLevels.class);
            intent.putExtra("mType", "flags");
            intent.putExtra("mCategories", "capitals");
            startActivity(intent);
        });

        btn_Maps.setOnClickListener(v -> {
            sonPlay();
            play_animation(img_animation_maps);
            Intent intent = new Intent(ActivityHome.this, ActivityLevels.class);
            intent.putExtra("mType", "maps");
            intent.putExtra("mCategories", "maps");
            startActivity(intent);
        });

        btn_settings.setOnClickListener(v -> {
            sonPlay();
            play_animation(btn_settings);
            startActivity(new Intent(ActivityHome.this, ActivitySettings.class));
        });

        // Share plays no click sound, and it sends a plain-text link to this package's store page
        // through a chooser; any exception is swallowed, so a failure leaves the screen unchanged.
        btn_Share.setOnClickListener(v -> {
            play_animation(btn_Share);
            try {
                String appLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, "\n" + appLink + "\n\n");
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
            } catch (Exception ignored) {
            }
        });
    }
    private void sonPlay() {
        // Sound is on when "son" is 0, which is also the result when the key is missing; any other
        // stored value mutes the click.
        if (prefs.getInt("son", 0) == 0) {
            Helper.playSound(getApplicationContext(), "click_5");
        }
    }
    private void play_animation(ImageView img) {
        // Throws ClassCastException if the view's drawable is not an AnimatedVectorDrawable, for
        // example after it is replaced by a plain bitmap.
        AnimatedVectorDrawable animation = ((AnimatedVectorDrawable) img.getDrawable());
        animation.start();
    }
}
