/*
 * Static helpers for sound playback, per-language letter sets and a language picker dialog.
 * InitSounds and playSound share the static pool and the name-to-id map, so InitSounds must run
 * first and must include every name later played; calling it again replaces both. getAlphabet maps
 * a language code to a letter string. setPopLanguage builds and shows a modal list of nine
 * languages backed by AdapterLanguage.
 */
package com.garrorel.geoquizflagscapitalsmaps.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrorel.geoquizflagscapitalsmaps.R;
import com.garrorel.geoquizflagscapitalsmaps.adapter.AdapterLanguage;
import com.garrorel.geoquizflagscapitalsmaps.arrays.ArrayList_Language;

import java.util.ArrayList;
import java.util.HashMap;

public class Helper {

    /**
     * Written by InitSounds and read by playSound; it is null until InitSounds runs, so an earlier
     * playSound throws.
     */
    private static SoundPool sp;
    /**
     * Maps each sound name given to InitSounds to the sound id that SoundPool.load returned.
     */
    private static HashMap<String, Integer> sounds;

    public static void InitSounds(Context context, String[] sound) {
        sounds = new HashMap<>();
        // Up to 10 streams at once on the music stream, the same stream playSound reads its volume
        // from.
        sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        // Each name is resolved to a raw resource of the same name in this package. SoundPool
        // loads asynchronously, so a sound played right after this may not be ready yet.
        for (int i = 0; i < sound.length; i++) {
            sounds.put(sound[i], sp.load(context, context.getResources().getIdentifier(sound[i], "raw", context.getPackageName()), 1));
        }
    }

    public static void playSound(Context context, String sound) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume is the music stream's level as a fraction of its maximum: at 6 of 15 it is 0.4,
        // and a click sound gets 0.4 - 0.3 = 0.1.
        float volume;
        // The click sounds (click_5, click_6) are played a bit quieter than the others
        if (sound.startsWith("click"))
            volume = (actualVolume / maxVolume) - 0.3f;
        else volume = (actualVolume / maxVolume);
        // Plays with the same volume on both channels, priority 1, no loop and normal rate; a name
        // that InitSounds never loaded gives null from the map, which fails when unboxed.
        sp.play(sounds.get(sound), volume, volume, 1, 0, 1f);
    }

    /**
     * The ru, ar and hi codes each get their own script, and any other code falls back to the 26
     * Latin capitals; a null code throws.
     */
    public static String getAlphabet(String language) {
        String alphabet;
        switch (language) {
            case "ru":
                alphabet = "\u0439\u0446\u0451\u0443\u043a\u0435\u043d\u0433\u0448\u0449\u0437\u0445\u044a\u044d\u0436\u0434\u043b\u043e\u0440\u043f\u0430\u0432\u044b\u0444\u044f\u0447\u0441\u043c\u0438\u0442\u044c\u0431\u044e";
                break;
            case "ar":
                alphabet = "\u0636\u0635\u062b\u0642\u0641\u063a\u0639\u0647\u062e\u062d\u062c\u062f\u0637\u0643\u0645\u0646\u062a\u0627\u0644\u0628\u064a\u0633\u0634\u0626\u0621\u0624\u0631\u0644\u0627\u0649\u0629\u0648\u0632\u0638";
                break;
            case "hi":
                alphabet = "\u0921\u091c\u0926\u0917\u0939\u092c\u091f\u091a\u0924\u0915\u0930\u092a\u092f\u0938\u0932\u0935\u0928\u092e";
                break;
            default:
                alphabet = "AZERTYUIOPQSDFGHJKLMWXCVBN";
        }
        return alphabet;
    }

    /**
     * Each call builds a new dialog. It can't be cancelled by the back key or an outside touch, so
     * the close button is its own way out; the adapter also receives it.
     */
    public static void setPopLanguage(final Context aContext) {
        final Dialog dialog = new Dialog(aContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.pop_language);
        ImageButton imageButtonClose = dialog.findViewById(R.id.imageButton_popLanguage_close);
        RecyclerView rv_language = dialog.findViewById(R.id.recyclerView_popLanguage);
        final ArrayList<ArrayList_Language> mList = new ArrayList<>();
        mList.add(new ArrayList_Language("English", "en", R.drawable.img_language_en));
        mList.add(new ArrayList_Language("Arabic", "ar", R.drawable.img_language_ar));
        mList.add(new ArrayList_Language("French", "fr", R.drawable.img_language_fr));
        mList.add(new ArrayList_Language("Spanish", "es", R.drawable.img_language_es));
        mList.add(new ArrayList_Language("Hindi", "hi", R.drawable.img_language_hi));
        mList.add(new ArrayList_Language("German", "de", R.drawable.img_language_de));
        mList.add(new ArrayList_Language("italian", "it", R.drawable.img_language_it));
        mList.add(new ArrayList_Language("Portuguese", "pt", R.drawable.img_language_pr));
        mList.add(new ArrayList_Language("Russian", "ru", R.drawable.img_language_ru));

        // setHasFixedSize lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        rv_language.setLayoutManager(new LinearLayoutManager(aContext, RecyclerView.VERTICAL, false));
        rv_language.setHasFixedSize(true);
        rv_language.setVisibility(View.VISIBLE);
        AdapterLanguage adapterLanguage = new AdapterLanguage(mList, aContext, dialog);
        rv_language.setAdapter(adapterLanguage);

        imageButtonClose.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();
    }


}
