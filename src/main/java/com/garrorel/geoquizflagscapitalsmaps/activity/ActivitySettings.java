/*
 * Shows the settings screen: it reads the saved language, sound and notification choices from the
 * PreferencesSettings store to fill the views, and wires each row to an action. onCreate must call
 * setCastViews before setOnClicksViews and before filling any views, since both use the fields
 * that setCastViews assigns. The two switches write back through updateSwitchPrefs, which stores 0
 * for on and 1 for off, the same coding onCreate reads. The update, rate and share rows build Play
 * Store links from the package name; the other rows open statistics, email, the privacy page or
 * the language popup.
 */
package com.garrorel.geoquizflagscapitalsmaps.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.garrorel.geoquizflagscapitalsmaps.R;
import com.garrorel.geoquizflagscapitalsmaps.helper.Helper;
import com.garrorel.geoquizflagscapitalsmaps.helper.LocaleHelper;

public class ActivitySettings extends AppCompatActivity {

    /**
     * View fields are assigned once by setCastViews and stay null until it runs.
     */
    private LinearLayout mBack, mUpdate, mRate, mShare, mContact, mPrivacy, mStatistics,mLanguage;
    private TextView mVersion,txt_language;
    private ImageView img_stats,img_language;
    private Switch aSwitchSon,aSwitchNotification;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated only after the locale step.
        LocaleHelper.setAppLocale(this);
        setContentView(R.layout.activity_settings);

        SharedPreferences cPref = getSharedPreferences("PreferencesSettings", Context.MODE_PRIVATE);
        String lang_code = cPref.getString("language_code", "en");
        // The name and flag resource fall back to the English defaults when no language was ever
        // saved.
        String lang_name = cPref.getString("language_name", "en");
        int lang_img = cPref.getInt("language_img", R.drawable.img_language_en);

        setCastViews();
        setOnClicksViews();
        // A stored 0 means on and 1 means off, so the default 0 shows both switches checked on
        // first launch.
        int son = cPref.getInt("son", 0);
        int not = cPref.getInt("notification", 0);
        Picasso.get().load(lang_img).into(img_language);
        txt_language.setText(lang_name);
        aSwitchSon.setChecked(son == 0);
        aSwitchNotification.setChecked(not == 0);
        try {
            // Reads this app's own version name, so a version name of 1.2 is shown as v1.2; if the
            // lookup fails, the version text stays as laid out.
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            mVersion.setText("v" + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }




    /**
     * Rewrites both keys on each tap, whichever switch changed; apply writes to disk in the
     * background, but reads made right after already see the new values.
     */
    private void updateSwitchPrefs() {
        SharedPreferences.Editor editor = getSharedPreferences("PreferencesSettings", Context.MODE_PRIVATE).edit();
        if (aSwitchSon.isChecked())
            editor.putInt("son", 0);
        else
            editor.putInt("son", 1);
        if (aSwitchNotification.isChecked())
            editor.putInt("notification", 0);
        else
            editor.putInt("notification", 1);
        editor.apply();

    }

    private void setCastViews() {
        mBack = findViewById(R.id.linearLayout_setting_back);
        mUpdate = findViewById(R.id.linearLayout_settings_update);
        mRate = findViewById(R.id.linearLayout_settings_rate);
        mShare = findViewById(R.id.linearLayout_settings_share);
        mContact = findViewById(R.id.linearLayout_settings_contact);
        mPrivacy = findViewById(R.id.linearLayout_settings_privacy);
        mVersion = findViewById(R.id.textView_setting_version);
        mStatistics = findViewById(R.id.linearLayout_settings_statistics);
        img_stats = findViewById(R.id.img_stats);
        aSwitchSon = findViewById(R.id.switchSon);
        aSwitchNotification = findViewById(R.id.switchNotification);
        mLanguage = findViewById(R.id.linearLayout_setting_language);
        img_language = findViewById(R.id.img_settings_language);
        txt_language = findViewById(R.id.textView_setting_language);

    }

    private void setOnClicksViews() {

        mBack.setOnClickListener(view -> finish());
        mUpdate.setOnClickListener(view -> {
            // Tries the store app's market scheme first; if no app handles it, startActivity
            // throws ActivityNotFoundException and the catch opens the same listing over https.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // Keeps the store page out of this app's back stack and opens it as a separate task.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        mStatistics.setOnClickListener(view -> {
            // The cast requires img_stats to hold an animated vector drawable; the animation
            // starts just as the statistics screen opens.
            AnimatedVectorDrawable drawable =(AnimatedVectorDrawable) img_stats.getDrawable();
            drawable.start();
            startActivity(new Intent(ActivitySettings.this, Activity_Statistics.class));
        });
        // Opens the same store listing, with the same fallback, as the update row.
        mRate.setOnClickListener(view -> {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        mShare.setOnClickListener(view -> {
            String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
            try {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                // The link goes in EXTRA_TEXT wrapped in blank lines, with the app name as the
                // subject; any exception while starting the chooser is caught and ignored.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n" + shareBody + "\n\n");
                startActivity(Intent.createChooser(sharingIntent, "Share..."));
            } catch (Exception e) {
            }

        });
        mContact.setOnClickListener(view -> {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type narrows the chooser to apps that handle email, and the
            // contact address is prefilled as the recipient.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.CONTACT_EMAIL)});
            try {
                // If no such app exists, a short toast is shown instead.
                startActivity(Intent.createChooser(emailIntent, "Send mail"));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(ActivitySettings.this, "there_are_no_email", Toast.LENGTH_SHORT).show();
            }
        });
        mPrivacy.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.APP_PRIVACY)))));
        mLanguage.setOnClickListener(view -> Helper.setPopLanguage(ActivitySettings.this));
        // These are click listeners rather than change listeners, so only user taps write
        // preferences; the setChecked calls in onCreate do not.
        this.aSwitchSon.setOnClickListener(view -> updateSwitchPrefs());
        this.aSwitchNotification.setOnClickListener(view -> updateSwitchPrefs());
    }
}
