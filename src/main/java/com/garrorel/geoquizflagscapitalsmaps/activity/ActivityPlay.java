/*
 * Runs one quiz item at a time for a category of flags, capitals or maps. For each item it shows
 * the image from the app assets, builds a row of answer slots from the item's name and a grid of
 * shuffled letter keys, and checks the spelled answer once every slot is filled. Per-item state
 * lives in parallel lists: arrayList_Logo and arrayListNull describe the slots, while
 * arrayList_Keys and listEdit describe the keys, and the two inner adapters and the click handlers
 * change these lists together and then rebind. Hint and star counts are kept in the stats
 * preferences, and solved flags and level progress go through HelperDatabase. A correct answer
 * blinks the slots, may show an interstitial, and animates into the next item the database
 * returns, or finishes when there is none.
 */
package com.garrorel.geoquizflagscapitalsmaps.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.squareup.picasso.Picasso;
import com.garrorel.geoquizflagscapitalsmaps.R;
import com.garrorel.geoquizflagscapitalsmaps.arrays.ArrayList_Logo;
import com.garrorel.geoquizflagscapitalsmaps.arrays.ArrayList_qKeys;
import com.garrorel.geoquizflagscapitalsmaps.helper.Helper;
import com.garrorel.geoquizflagscapitalsmaps.helper.HelperDatabase;
import com.garrorel.geoquizflagscapitalsmaps.helper.LocaleHelper;

import java.util.ArrayList;
import java.util.Random;

public class ActivityPlay extends AppCompatActivity {

    /**
     * One entry per letter key, in shuffled grid order. Its typeCharacter becomes 1 once a hint
     * has removed the key or used it for a reveal, and its mView picks how the key is drawn: 0
     * shown, 1 hidden, 2 fade out and then hidden.
     */
    private ArrayList<ArrayList_qKeys> arrayList_Keys;
    /**
     * One entry per character of the name, spaces included. getNullChar is the letter placed in
     * the slot, getCharacter is the correct letter, getPositionCame is the key index the letter
     * came from, and typeCharacter is 0 for empty, 1 for typed, 2 for revealed and 3 for a space.
     */
    private ArrayList<ArrayList_Logo> arrayList_Logo;

    private HelperDatabase helperDatabase;
    private SharedPreferences preferencesStats;

    private RecyclerView recyclerViewLogoKeys;
    private RecyclerView recyclerViewKeys;
    private RecyclerView_Logo_Keys adapterLogo;
    private RecyclerView_Keys adapterKeys;

    private ImageView imageView;
    private LinearLayout linearLayoutNullClick;
    private LinearLayout linearLayoutAnimation;
    private LinearLayout linearLayoutAddHelpers;
    private LinearLayout linearLayoutAnswer;
    private LinearLayout linearLayoutBack;

    private CardView cardViewImage;
    private ImageButton imageButtonDelete;
    private ImageButton imageButtonEdit;
    private ImageButton imageButtonNext;
    private ImageButton imageButtonShare;
    private RelativeLayout relativeLayout_keys;
    private TextView textViewHelperPoint;
    private TextView textView_categories;
    private TextView textView_lv_name;

    /**
     * Index-aligned with arrayList_Logo: 1 when the slot holds something (spaces start at 1) and 0
     * when it is empty. A tapped key lands in the first 0.
     */
    private ArrayList<Integer> arrayListNull;

    private String mCategories;
    private int mID, mClass, mLevel;

    /**
     * keys is the shuffled full key set, filler letters included.
     */
    private String keys, language_code;
    /**
     * falseKeys holds only the random filler letters, in the order they were drawn, and seeds
     * listDelete.
     */
    private String mLevelName, falseKeys;
    private String mName;
    private ArrayList<String> listEdit;
    /**
     * Filler letters the remove hint can still take, one entry per filler key, duplicates kept. An
     * entry is dropped only when a key with that letter was actually removed.
     */
    private ArrayList<String> listDelete;

    /**
     * numCharacters is the slot count, spaces included. totalCharacter counts filled slots and
     * starts with the spaces, and checkResult acts only when the two are equal.
     */
    private int numCharacters, totalCharacter;
    private int answerMode;
    /**
     * mHints is the live hint balance shown in textViewHelperPoint. mStars is the category star
     * total read when the item was loaded, and it is not changed afterwards.
     */
    private int mHints, mStars;

    /**
     * width is the width value stored in the settings (0 if absent), used to size the key cells at
     * one eighth and the answer cells at one tenth of it. son is the sound setting, and play_Son
     * plays only when it is 0.
     */
    private int width;
    private int son;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setAppLocale(this);
        setContentView(R.layout.activity_play);

        SharedPreferences settingsPreferences = getSharedPreferences("PreferencesSettings", MODE_PRIVATE);
        language_code = settingsPreferences.getString("language_code", "en");

        Intent intent = getIntent();
        // The starting intent must carry these extras. mID is the first item shown, and
        // mCategories is passed to every database call and chooses the image folder.
        mID = intent.getExtras().getInt("mID");
        mCategories = intent.getExtras().getString("mCategories");
        mLevelName = intent.getExtras().getString("mLevelName");

        helperDatabase = new HelperDatabase(this);
        preferencesStats = getSharedPreferences("PreferencesStats", MODE_PRIVATE);
        width = settingsPreferences.getInt("width", 0);
        son = settingsPreferences.getInt("son", 0);

        // Views are bound first because every later step uses them. setIdentificationData also
        // sets mLevel, which the level label below needs.
        setCastingViews();
        // Passing 0 marks the first entry, so ads are set up when this animation ends. Later items
        // pass 1 and reuse the ads already loaded.
        setAnimationStart(0);
        setIdentificationData();
        setOnClicksItems();
        // Passes the names of every sound that play_Son uses.
        Helper.InitSounds(ActivityPlay.this, new String[]{"sn_true", "sn_false", "click_5", "click_6", "sn_delete"});

        //set Categories for text view
        if (mCategories.equals("flags")) {
            textView_categories.setText(getText(R.string.flags_quiz));
        } else if (mCategories.equals("capitals")) {
            textView_categories.setText(getText(R.string.capitals_quiz));
        } else {
            // Any category other than flags or capitals gets the maps title.
            textView_categories.setText(getText(R.string.maps_quiz));
        }
        //set Level for text view
        textView_lv_name.setText("Lv. " + mLevel + "    " + mLevelName);
    }

    /**
     * Besides the default back handling, this reopens the level screen for the current category.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backActivity();
        finish();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing ActivityLevel to the front and clears what sits
     * above it, instead of stacking another copy. mLVL is the level of the item currently shown,
     * which can differ from the starting one after moving to later items.
     */
    private void backActivity() {
        Intent intent = new Intent(ActivityPlay.this, ActivityLevel.class);
        intent.putExtra("mCategories", mCategories);
        intent.putExtra("mLevelName", mLevelName);
        intent.putExtra("mLVL", mLevel);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Binds every view field, and must run before anything else touches them.
     */
    private void setCastingViews() {
        recyclerViewLogoKeys = findViewById(R.id.recyclerViewCountry);
        recyclerViewKeys = findViewById(R.id.recyclerViewKeys);
        textViewHelperPoint = findViewById(R.id.textViewHelperPoint);

        imageView = findViewById(R.id.imageViewFlagPlay);

        linearLayoutAnswer = findViewById(R.id.linearLayoutRecyclerView);
        linearLayoutAddHelpers = findViewById(R.id.linearLayoutAddHelper);
        linearLayoutAnimation = findViewById(R.id.linearLayoutAnimationPlay);
        relativeLayout_keys = findViewById(R.id.relativeLayout_play_keys);
        cardViewImage = findViewById(R.id.cardView2);
        imageButtonDelete = findViewById(R.id.imageButtonDelete);
        imageButtonEdit = findViewById(R.id.imageButtonEdit);
        imageButtonNext = findViewById(R.id.imageButtonNext);
        imageButtonShare = findViewById(R.id.imageButtonShare);
        textView_categories = findViewById(R.id.textView_play_categories);
        textView_lv_name = findViewById(R.id.textView_play_lv);

        linearLayoutNullClick = findViewById(R.id.linearLayoutNullClick);
        linearLayoutBack = findViewById(R.id.linearLayoutBackGame);
    }

    /**
     * Image and answer row zoom in while the keys slide up from the bottom. The listener is on the
     * keys animation, so cleanup and ad setup wait for it to end. An mLogo of 0 marks the first
     * item, and only then are ads initialised and loaded.
     */
    private void setAnimationStart(int mLogo) {
        Animation animationImage = AnimationUtils.loadAnimation(this, R.anim.animation_zoom);
        cardViewImage.setVisibility(View.VISIBLE);
        cardViewImage.startAnimation(animationImage);
        Animation animationAnswer = AnimationUtils.loadAnimation(this, R.anim.animation_zoom);
        linearLayoutAnswer.setVisibility(View.VISIBLE);
        linearLayoutAnswer.startAnimation(animationAnswer);
        Animation animationKeys = AnimationUtils.loadAnimation(this, R.anim.animation_bottom);
        relativeLayout_keys.setVisibility(View.VISIBLE);
        relativeLayout_keys.startAnimation(animationKeys);

        animationKeys.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Detaches the finished animations from the three views.
                linearLayoutAnswer.setAnimation(null);
                cardViewImage.setAnimation(null);
                relativeLayout_keys.setAnimation(null);
                if (mLogo == 0) {
                    // loadAds must run first, since it builds the adRequest that the three loaders
                    // use.
                    loadAds();
                    loadBannerAd();
                    loadRewardedVideoAd();
                    loadInterstitialAd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
    }

    /**
     * Plays the exit animations and swaps the item while the views are off screen. The listener is
     * on the answer row's animation, and its end loads the next item and plays the entry animation
     * again.
     */
    private void setAnimationStart_Off() {

        Animation animationKeys = AnimationUtils.loadAnimation(this, R.anim.animation_bottom_off);
        relativeLayout_keys.setVisibility(View.VISIBLE);
        relativeLayout_keys.startAnimation(animationKeys);
        Animation animationImage = AnimationUtils.loadAnimation(this, R.anim.animation_zoom_off);
        cardViewImage.setVisibility(View.VISIBLE);
        cardViewImage.startAnimation(animationImage);
        Animation animationAnswer = AnimationUtils.loadAnimation(this, R.anim.animation_zoom_off);
        linearLayoutAnswer.setVisibility(View.VISIBLE);
        linearLayoutAnswer.startAnimation(animationAnswer);

        animationAnswer.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                linearLayoutAnswer.setAnimation(null);
                cardViewImage.setAnimation(null);
                relativeLayout_keys.setAnimation(null);
                // The next id depends on the current level, category and class. An id of 0 makes
                // setNextLogo finish the activity, and setAnimationStart(1) brings the new item in
                // without reloading ads.
                setNextLogo(0, helperDatabase.get_next_ID(mLevel, mCategories, mClass));
                setAnimationStart(1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
    }


    /**
     * This resets all per-item state and the lists, so it is called again for every new item.
     * itemData is read by position: name, solved flag, level and class.
     */
    private void setIdentificationData() {
        // The hint and star counts are read again for each item, so values written by updateStats,
        // such as the extra hint after a correct answer, show up here.
        mHints = preferencesStats.getInt("unused_hints", 0);
        mStars = preferencesStats.getInt(mCategories, 0);
        answerMode = 0;
        totalCharacter = 0;
        numCharacters = 0;

        // New lists are made instead of clearing the old ones. The adapters keep the list they
        // were built with, so setRecyclerViewData below must build new adapters.
        arrayListNull = new ArrayList<>();
        arrayList_Logo = new ArrayList<>();
        arrayList_Keys = new ArrayList<>();
        listEdit = new ArrayList<>();
        listDelete = new ArrayList<>();

        // The language suffix gets a leading underscore, for example "_en" for the default code.
        ArrayList<String> itemData = helperDatabase.getImageDataID(mID, mCategories, "_" + language_code);

        mName = itemData.get(0);
        int solved = Integer.parseInt(itemData.get(1));
        mLevel = Integer.parseInt(itemData.get(2));
        mClass = Integer.parseInt(itemData.get(3));

        // generateKeys needs mName, and getDataViews below needs the keys it produces.
        generateKeys();
        textViewHelperPoint.setText(String.valueOf(mHints));

        String mCatePath, mType;
        // Only maps use their own folder of .jpg images. Flags and capitals both show the flag
        // png, for example flags/12.png for item 12.
        if (mCategories.equals("maps")) {
            mCatePath = "maps";
            mType = ".jpg";
        } else {
            mCatePath = "flags";
            mType = ".png";
        }

        String imagePath = "file:///android_asset/" + mCatePath + "/" + mID + mType;
        Picasso.get().load(imagePath).into(imageView);

        // A solved flag of 1 means the item was already solved, so it is only shown. The keys are
        // hidden, the answer is shown in green (answerMode 2), and the overlay blocks all input.
        if (solved == 1) {
            linearLayoutNullClick.setVisibility(View.VISIBLE);
            recyclerViewKeys.setVisibility(View.GONE);
            relativeLayout_keys.setVisibility(View.GONE);
            answerMode = 2;
        } else {
            recyclerViewKeys.setVisibility(View.VISIBLE);
            recyclerViewLogoKeys.setVisibility(View.VISIBLE);
        }
        // getDataViews fills the lists and sets numCharacters, which setRecyclerViewData needs for
        // the column count.
        getDataViews();
        setRecyclerViewData();
    }

    /**
     * Splits text into one-character strings, in order, one per UTF-16 char. An empty text gives
     * an empty list.
     */
    private ArrayList<String> arrayListCharacter(String text) {
        char[] nameChar = text.toCharArray();
        ArrayList<String> list = new ArrayList<>();
        for (char c : nameChar)
            list.add(String.valueOf(c));
        return list;
    }

    //Generate Letters For Keys
    private void generateKeys() {
        // Builds the key set from all letters of the name without spaces, padded with random
        // letters from the language's alphabet to 16 keys, or to 24 when the name has more than 16
        // letters. For example, "France" gives 6 letters plus 10 fillers, which makes two rows in
        // the eight-column key grid, and a 20-letter name gets 4 fillers for three rows. A name
        // longer than 24 letters makes keyNum negative, so no fillers are added. Fillers are drawn
        // with repetition and may match letters of the name.
        StringBuilder key = new StringBuilder();

        ArrayList<String> alphabet = arrayListCharacter(Helper.getAlphabet(language_code));
        String name = mName.replace(" ", "");
        ArrayList<String> names = arrayListCharacter(name);
        String allKeys;

        if (names.size() > 16) {
            int keyNum = 24 - names.size();
            for (int d = 0; d < keyNum; d++) {
                key.append(alphabet.get(new Random().nextInt(alphabet.size())));
            }
            allKeys = name + key;

        } else {
            int keyNum = 16 - names.size();
            for (int d = 0; d < keyNum; d++) {
                key.append(alphabet.get(new Random().nextInt(alphabet.size())));
            }
            allKeys = name + key;
        }

        // Name letters and fillers are shuffled together, so key positions do not reveal which
        // keys are fillers.
        keys = randomKeys(allKeys);
        falseKeys = key.toString();

    }

    //shuffle the characters
    private String randomKeys(String text) {
        // Shuffles by drawing a random index from the remaining characters, appending that
        // character and removing it, so each character is used exactly once. For "abc" the first
        // draw picks one of 3, the next one of the 2 left, and the last is forced.
        ArrayList<String> remaining = arrayListCharacter(text);
        StringBuilder stringBuilder = new StringBuilder();

        // The count is taken before the loop because remaining shrinks by one each pass.
        int count = remaining.size();
        for (int d = 0; d < count; d++) {
            int random = new Random().nextInt(remaining.size());
            stringBuilder.append(remaining.get(random));
            remaining.remove(random);
        }
        return stringBuilder.toString();
    }


    /**
     * Each holds a loaded ad or null. The load callbacks set them, and they are set back to null
     * right after a show.
     */
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    private RewardedAd mRewardedAd;

    /**
     * Starts the Mobile Ads SDK and builds the single AdRequest reused by every loader.
     */
    private void loadAds(){
        MobileAds.initialize(this, initializationStatus -> {
        });
        adRequest = new AdRequest.Builder().build();
    }

    /**
     * The banner view is made visible only when the banner is requested.
     */
    private void loadBannerAd() {
        AdView adView = findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        adView.loadAd(adRequest);
    }

    //loaded Interstitial Ad
    private void loadInterstitialAd() {
        // A failed load leaves mInterstitialAd null, and check_InterstitialAd_Loaded then shows
        // nothing.
        InterstitialAd.load(this, getString(R.string.interstitial_ad_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    //loaded Reward Video Ad
    private void loadRewardedVideoAd() {
        // While mRewardedAd is null, the hint dialog shows a toast and starts another load.
        RewardedAd.load(ActivityPlay.this, getString(R.string.rewardedVideo_ad_id), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mRewardedAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
            }
        });
    }


    /**
     * Listeners are attached once. They read the current per-item fields when they run, so they
     * still act on the right lists after setIdentificationData replaces them.
     */
    private void setOnClicksItems() {
        // The empty listener makes the overlay take the taps, so nothing beneath it reacts while
        // it is visible.
        linearLayoutNullClick.setOnClickListener(v -> {

        });

        imageButtonShare.setOnClickListener(view -> {
            // Shares a plain-text message with the store page link for this package. Any exception
            // while building or starting the share is swallowed.
            try {
                String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, "\n" + link + "\n\n");
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
            } catch (Exception ignored) {
            }
        });

        // Opens the dialog that offers hints in exchange for a rewarded video.
        linearLayoutAddHelpers.setOnClickListener(view -> setPopUpAddKeys());

        // Takes the same path as the back key.
        linearLayoutBack.setOnClickListener(v -> {
            backActivity();
            finish();
        });

        // Moves to the following item through the exit animation, whether or not this item was
        // solved.
        imageButtonNext.setOnClickListener(view -> setAnimationStart_Off());

        // The reveal hint costs one hint point. It puts the answer grid into mode 4, in which the
        // empty slots turn yellow and the next tap on one of them reveals its letter. A press while
        // mode 4 is on does nothing.
        imageButtonEdit.setOnClickListener(view -> {
            if (answerMode == 4) return;
            if (mHints >= 1) {
                answerMode = 4;
                textViewHelperPoint.setText(String.valueOf(--mHints));
                updateStats(mHints, 1, 0);
                recyclerViewLogoKeys.setAdapter(adapterLogo);
                play_Son(1);
            } else setPopUpAddKeys();
        });

        // The remove hint takes away up to three filler keys for one hint point. With 10 fillers
        // left, presses remove 3, 3, 3 and then 1. Once listDelete is empty, a press costs nothing
        // and does nothing, and with no hints at all it opens the hint dialog.
        imageButtonDelete.setOnClickListener(view -> {
            // deleteChar is the largest number of keys removed per press, and a pass also ends
            // early when listDelete runs out.
            int deleteChar = 3;
            String mKeysDelete;
            int is_delete;

            if (mHints >= 1) {
                if (listDelete.size() > 0) {
                    textViewHelperPoint.setText(String.valueOf(--mHints));
                    updateStats(mHints, 1, 0);
                }
                for (int d = 0; d < deleteChar; d++) {
                    if (listDelete.size() <= 0)
                        break;
                    // A random filler letter is picked, and the keys are then searched in grid
                    // order for one carrying it.
                    int textItem = new Random().nextInt(listDelete.size());
                    mKeysDelete = listDelete.get(textItem);
                    for (int k = 0; k < arrayList_Keys.size(); k++) {
                        String key_value = arrayList_Keys.get(k).getCharacter();
                        // This deletes the first key with that letter that is still present. If
                        // that key is sitting in an answer slot, the slot is emptied first, marked
                        // open again in arrayListNull and taken off totalCharacter.
                        if (mKeysDelete.equals(key_value)) {
                            is_delete = arrayList_Keys.get(k).getTypeCharacter();
                            int changed = arrayList_Keys.get(k).getmView();
                            // A typeCharacter of 0 means the key has not yet been removed or
                            // revealed. A key already taken is skipped, and the search moves on to
                            // the next key with that letter.
                            if (is_delete == 0) {
                                int keyIndex = listEdit.indexOf(key_value);
                                listEdit.set(keyIndex, "");
                                // Type 1 marks the key as removed, and mView 2 makes the key
                                // adapter play the fade-out before hiding it.
                                arrayList_Keys.set(k, new ArrayList_qKeys(key_value, 1, 2));
                                // An mView of 0 means the key is still in the grid, so only its
                                // cell is redrawn. Otherwise its letter sits in a slot, which is
                                // emptied in the loop below.
                                if (changed == 0) {
                                    play_Son(1);
                                    adapterKeys.notifyItemChanged(k);
                                } else {
                                    for (int p = 0; p < arrayList_Logo.size(); p++) {
                                        if (arrayList_Logo.get(p).getPositionCame() == k && arrayList_Logo.get(p).getTypeCharacter() == 1) {
                                            arrayList_Logo.set(p, new ArrayList_Logo("", arrayList_Logo.get(p).getCharacter(), 0, 0));
                                            arrayListNull.set(p, 0);
                                            totalCharacter--;
                                        }
                                    }
                                    adapterKeys.notifyItemChanged(k);
                                    recyclerViewLogoKeys.setAdapter(adapterLogo);
                                }
                                // The break leaves the key search after a single removal. If no
                                // key matched, the filler entry stays and a later pass may pick it
                                // again.
                                listDelete.remove(textItem);
                                break;
                            }
                        }
                    }
                }
            } else setPopUpAddKeys();
        });
    }

    /**
     * unusedHints replaces the stored unused hints, while spentHints and stars are added to the
     * stored used hints and the category stars. The star base is mStars as it was read when the
     * item was loaded.
     */
    private void updateStats(int unusedHints, int spentHints, int stars) {
        int usedHints = preferencesStats.getInt("used_hints", 0);
        // The editor writes to the same PreferencesStats file that preferencesStats reads, and
        // apply stores the values without waiting.
        SharedPreferences.Editor editor = getSharedPreferences("PreferencesStats", MODE_PRIVATE).edit();
        editor.putInt("unused_hints", unusedHints);
        editor.putInt("used_hints", usedHints + spentHints);
        editor.putInt(mCategories, mStars + stars);
        editor.apply();
    }

    /**
     * Builds fresh adapters on the lists just filled. The answer grid gets numRecyclerColumns
     * columns, and the key grid always has 8 columns to match key cells one eighth of width wide.
     */
    private void setRecyclerViewData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, numRecyclerColumns());
        recyclerViewLogoKeys.setLayoutManager(gridLayoutManager);
        recyclerViewLogoKeys.setHasFixedSize(true);
        adapterLogo = new RecyclerView_Logo_Keys(arrayList_Logo);
        recyclerViewLogoKeys.setAdapter(adapterLogo);

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 8);
        recyclerViewKeys.setLayoutManager(gridLayoutManager2);
        recyclerViewKeys.setHasFixedSize(true);
        adapterKeys = new RecyclerView_Keys(arrayList_Keys);
        recyclerViewKeys.setAdapter(adapterKeys);
    }

    /**
     * Turns each character of the name into a slot and each key character into a key.
     */
    private void getDataViews() {
        String values;

        for (char c : mName.toCharArray()) {
            values = String.valueOf(c);
            // A space becomes a filled type 3 slot holding " " and is counted in totalCharacter
            // from the start. The player never has to fill it, and the answer string in
            // checkResult still contains the space. For "New York" there are 8 slots, one already
            // filled, which leaves 7 letters to place.
            if (values.equals(" ")) {
                arrayList_Logo.add(new ArrayList_Logo(" ", values, 3, 0));
                arrayListNull.add(1);
                totalCharacter++;
            } else {
                arrayList_Logo.add(new ArrayList_Logo("", values, 0, 0));
                arrayListNull.add(0);
            }
        }
        // numCharacters counts spaces too, to match how totalCharacter starts.
        numCharacters = arrayListNull.size();
        // listEdit mirrors arrayList_Keys index for index. A key that has been revealed or deleted
        // is set to "" in listEdit, so indexOf finds only a key that is still shown or typed into
        // a slot for that letter.
        for (char c : keys.toCharArray()) {
            arrayList_Keys.add(new ArrayList_qKeys(String.valueOf(c), 0, 0));
            listEdit.add(String.valueOf(c));
        }
        // Each filler character becomes its own listDelete entry, duplicates included.
        for (char c : falseKeys.toCharArray()) {
            listDelete.add(String.valueOf(c));
        }
    }

    /**
     * The answer grid blinks by switching answerMode between 1 (red) and 0 every 300 ms. On the
     * sixth call it resets to 0 and unlocks input. Rebinding the adapter forces every slot to
     * redraw.
     */
    private void setAnimationRecycler(int delay) {
        Handler handler = new Handler();
        // new Handler() binds to the calling thread's looper, here the main thread. Seven posts
        // 300 ms apart make the blink and the unlock take about 2.1 s in all.
        handler.postDelayed(() -> {
            if (delay == 6) {
                recyclerViewLogoKeys.setAdapter(adapterLogo);
                linearLayoutNullClick.setVisibility(View.GONE);
                answerMode = 0;
            } else {
                if (answerMode == 1) {
                    answerMode = 0;
                } else {
                    answerMode = 1;
                }
                recyclerViewLogoKeys.setAdapter(adapterLogo);
                setAnimationRecycler(delay + 1);
            }
        }, 300);
    }

    /**
     * Does nothing until every slot is filled, spaces included. The answer is the slot letters
     * joined in order and compared with the name without regard to case.
     */
    private void checkResult() {
        if (totalCharacter == numCharacters) {
            StringBuilder answer = new StringBuilder();
            for (int i = 0; i < arrayListNull.size(); i++) {
                answer.append(arrayList_Logo.get(i).getNullChar());
            }
            if (mName.equalsIgnoreCase(answer.toString())) {
                // An answerMode value of 2 makes the answer adapter draw every slot green with the
                // correct letter. After a correct answer the player gets one more hint, and one
                // star is added to the category total.
                answerMode = 2;
                recyclerViewLogoKeys.setAdapter(adapterLogo);
                animationTrue(0);
                // The extra hint is stored as mHints + 1 without changing mHints. The next item
                // reads the new value back from the preferences.
                updateStats(mHints + 1, 0, 1);
                // Records the solve for this item and its level through HelperDatabase before the
                // level check below reads the level's count.
                helperDatabase.updateIsTrueLogo(mID, mCategories);
                helperDatabase.updateStarsLvl(mLevel, mCategories);
                // The level counts as completed once all of its items are solved.
                if (helperDatabase.get_StarsLVL(mLevel, mCategories) == helperDatabase.getDatabaseLevel(mLevel, mCategories, "_" + language_code).size())
                    preferencesStats.edit().putInt("full_lvl", preferencesStats.getInt("full_lvl", 0) + 1).apply();
                play_Son(2);
            } else {
                // A wrong answer blinks red, and the last step of that blink hides the overlay
                // again so the player can correct slots.
                setAnimationRecycler(0);
                play_Son(3);
            }
            // The overlay blocks taps during either animation. After a correct answer it stays
            // until setNextLogo hides it for the next item.
            linearLayoutNullClick.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the answer grid width: at most 9 columns, two roughly even rows for 10 to 17 slots,
     * and never more columns than slots. For 6 slots it returns 6, and for 13 it returns
     * round(6.5) = 7, giving rows of 7 and 6. For 17 it returns round(8.5) = 9, and 18 or more
     * stay at 9.
     */
    private int numRecyclerColumns() {
        int columns = 9;
        if (numCharacters > 9 && numCharacters < 18) {
            columns = Math.round(numCharacters / 2f);
        }
        return Math.min(numCharacters, columns);
    }

    /**
     * Toggles the answer row's visibility every 300 ms six times, so it ends visible again after
     * about 1.8 s. Then the interstitial check runs, and the exit animation leads to the next
     * item.
     */
    private void animationTrue(int time) {
        if (time == 6) {
            //Interstitial ad
            check_InterstitialAd_Loaded();
            setAnimationStart_Off();
        } else {
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                if (linearLayoutAnswer.getVisibility() == View.INVISIBLE) {
                    linearLayoutAnswer.setVisibility(View.VISIBLE);
                } else {
                    linearLayoutAnswer.setVisibility(View.INVISIBLE);
                }
                animationTrue(time + 1);
            }, 300);
        }
    }

    /**
     * An interstitial shows only when the category had more than 2 stars when the item was loaded
     * and an ad is ready. Otherwise nothing happens and any loaded ad is kept.
     */
    private void check_InterstitialAd_Loaded() {
        if (mStars > 2 && mInterstitialAd != null) {
            mInterstitialAd.show(ActivityPlay.this);
            // An ad shows once, so the next one is loaded.
            mInterstitialAd = null;
            loadInterstitialAd();
        }
    }

    /**
     * i is the next item id, and 0 means there is none, so the activity ends. With delay 0 it
     * loads item i into the views and calls itself with 1. That second step removes the tap
     * overlay, whatever setIdentificationData set, and any leftover animation on the animation
     * layout.
     */
    private void setNextLogo(int delay, int i) {
        if (i == 0) {
            finish();
        } else if (delay == 0) {
            mID = i;
            setIdentificationData();
            setNextLogo(1, i);
        } else {
            linearLayoutNullClick.setVisibility(View.GONE);
            linearLayoutAnimation.setAnimation(null);
        }
    }

    /**
     * The dialog cannot be cancelled with back or an outside tap, so only the close image or a
     * granted reward dismisses it.
     */
    private void setPopUpAddKeys() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.pop_add_keys);
        Button button_pop_up_key = dialog.findViewById(R.id.button_pop_up_key);
        ImageView imageButton_pop_uo_close_key = dialog.findViewById(R.id.imageButton_pop_uo_close_key);

        imageButton_pop_uo_close_key.setOnClickListener(view -> dialog.dismiss());

        button_pop_up_key.setOnClickListener(view -> {
            if (mRewardedAd != null) {
                // The reward adds 50 hints by raising mHints before the value is saved, so 2 hints
                // become 52.
                mRewardedAd.show(ActivityPlay.this, rewardItem -> {
                    updateStats(mHints += 50, 0, 0);
                    textViewHelperPoint.setText(String.valueOf(mHints));
                    dialog.dismiss();
                });
                // An ad shows once, so the next one is loaded.
                mRewardedAd = null;
                loadRewardedVideoAd();
            } else {
                // With no ad ready, the dialog stays open and a new load starts, so a later press
                // may succeed.
                Toast.makeText(ActivityPlay.this, R.string.video_not_found, Toast.LENGTH_SHORT).show();
                loadRewardedVideoAd();
            }
        });
        dialog.show();
    }

    /**
     * Plays a sound by code when son is 0: 1 for a removal or hint, 2 for correct, 3 for wrong, 4
     * for a key tap and 5 for a slot tap. Other codes play nothing.
     */
    private void play_Son(int mSound) {
        if (son == 0) {
            switch (mSound) {
                case 1:
                    //sn_delete
                    Helper.playSound(getApplicationContext(), "sn_delete");
                    break;
                case 2:
                    //sn_true
                    Helper.playSound(getApplicationContext(), "sn_true");
                    break;
                case 3:
                    //sn_false
                    Helper.playSound(getApplicationContext(), "sn_false");
                    break;
                case 4:
                    Helper.playSound(getApplicationContext(), "click_5");
                    break;
                case 5:
                    Helper.playSound(getApplicationContext(), "click_6");
                    break;
            }
        }
    }

    /**
     * Draws the letter keys from arrayList_Keys and moves a tapped key into the first empty slot.
     * It is an inner class so it can change the activity's lists and counters directly.
     */
    public class RecyclerView_Keys extends RecyclerView.Adapter<RecyclerView_Keys.ViewHolder> {
        private final ArrayList<ArrayList_qKeys> list_Items;

        public RecyclerView_Keys(ArrayList<ArrayList_qKeys> list_Items) {
            this.list_Items = list_Items;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView textViewKey;
            private final LinearLayout linearLayout;

            ViewHolder(View itemView) {
                super(itemView);
                textViewKey = itemView.findViewById(R.id.textViewitemKey);
                linearLayout = itemView.findViewById(R.id.relativeLayoutItemKey);
                // Square cells one eighth of width wide, so eight of them fill a row of the
                // 8-column grid.
                linearLayout.getLayoutParams().width = width / 8;
                linearLayout.getLayoutParams().height = width / 8;
                linearLayout.requestLayout();
            }
        }

        @NonNull
        @Override
        public ActivityPlay.RecyclerView_Keys.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_key, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // mView picks the look: 1 is hidden, 2 fades out and then hides, and any other value
            // is visible.
            int changed = list_Items.get(position).getmView();
            if (changed == 1) {
                holder.linearLayout.setVisibility(View.INVISIBLE);
            } else if (changed == 2) {
                // The cell ends INVISIBLE rather than GONE, so it keeps its place and the other
                // keys do not shift.
                Animation animation = AnimationUtils.loadAnimation(ActivityPlay.this, R.anim.animation_test);
                holder.linearLayout.setVisibility(View.VISIBLE);
                holder.linearLayout.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        holder.linearLayout.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                });
            } else {
                holder.linearLayout.setVisibility(View.VISIBLE);
            }
            holder.textViewKey.setText(list_Items.get(position).getCharacter());

            // A tap fills the lowest-index empty slot. The slot becomes type 1 and records this
            // key's index so the letter can go back later, the key is hidden with mView 1, and
            // checkResult runs. When every slot is full, the tap only plays the click sound.
            holder.textViewKey.setOnClickListener(view -> {
                play_Son(4);
                for (int d = 0; d < arrayListNull.size(); d++) {
                    if (arrayListNull.get(d) == 0) {
                        // list_Items and arrayList_Keys are the same list here, since this adapter
                        // is built on arrayList_Keys.
                        arrayList_Logo.set(d, new ArrayList_Logo(list_Items.get(position).getCharacter(), arrayList_Logo.get(d).getCharacter(), 1, position));
                        arrayList_Keys.set(position, new ArrayList_qKeys(list_Items.get(position).getCharacter(), 0, 1));
                        arrayListNull.set(d, 1);
                        totalCharacter++;
                        adapterKeys.notifyItemChanged(position);
                        recyclerViewLogoKeys.setAdapter(adapterLogo);
                        checkResult();
                        break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list_Items.size();
        }
    }

    /**
     * Draws the answer slots from arrayList_Logo, coloured by answerMode and slot type, and
     * handles reveal taps and taps that send a letter back.
     */
    public class RecyclerView_Logo_Keys extends RecyclerView.Adapter<RecyclerView_Logo_Keys.ViewHolder> {

        private final ArrayList<ArrayList_Logo> list_Items;

        public RecyclerView_Logo_Keys(ArrayList<ArrayList_Logo> list_Items) {
            this.list_Items = list_Items;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView textViewKey;
            private final ImageView imageViewItemKey;
            private final RelativeLayout relativeLayoutItemKeys;

            ViewHolder(View itemView) {
                super(itemView);
                textViewKey = itemView.findViewById(R.id.textViewitemKeyAnswar);
                imageViewItemKey = itemView.findViewById(R.id.imageView_itemKey);
                relativeLayoutItemKeys = itemView.findViewById(R.id.relativeLayout_itemKeyLogo);

                LinearLayout linearLayout = itemView.findViewById(R.id.relativeLayoutItemKeyAnswar);
                // Square cells one tenth of width wide.
                linearLayout.getLayoutParams().width = width / 10;
                linearLayout.getLayoutParams().height = width / 10;
                linearLayout.requestLayout();
            }
        }

        @NonNull
        @Override
        public ActivityPlay.RecyclerView_Logo_Keys.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_key_logo, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

            String answerChar = list_Items.get(position).getNullChar();
            String correctChar = list_Items.get(position).getCharacter();
            holder.textViewKey.setText(answerChar);
            int typeCharacter = list_Items.get(position).getTypeCharacter();

            // answerMode selects how the whole grid is drawn: 1 is wrong (red), 2 is solved
            // (green), 4 is reveal mode (yellow on empty slots), and any other value is normal.
            if (answerMode == 1) {
                holder.relativeLayoutItemKeys.setBackgroundColor(getResources().getColor(R.color.red));
                holder.imageViewItemKey.setVisibility(View.GONE);
            } else if (answerMode == 2) {
                holder.relativeLayoutItemKeys.setBackgroundColor(getResources().getColor(R.color.green));
                holder.textViewKey.setText(list_Items.get(position).getCharacter());
                holder.imageViewItemKey.setVisibility(View.GONE);
            } else if (answerMode == 4) {
                // The text was just set to the slot's letter, so empty text means an empty slot.
                // Spaces hold " " and are never marked.
                if (holder.textViewKey.getText().toString().equals("")) {
                    holder.relativeLayoutItemKeys.setBackgroundColor(getResources().getColor(R.color.yellow));
                    holder.imageViewItemKey.setVisibility(View.VISIBLE);
                    AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) holder.imageViewItemKey.getDrawable();
                    animatedVectorDrawable.start();
                } else {
                    holder.imageViewItemKey.setVisibility(View.GONE);
                }
            } else {
                holder.relativeLayoutItemKeys.setBackgroundColor(getResources().getColor(R.color.transparent));
                holder.imageViewItemKey.setVisibility(View.GONE);
            }

            // Slot type is applied after the mode colours. A revealed slot stays yellow unless the
            // item is solved, and a space shows a dash on a transparent background.
            if (typeCharacter == 2) {
                if (answerMode == 2) {
                    holder.relativeLayoutItemKeys.setBackgroundColor(getResources().getColor(R.color.green));
                    holder.textViewKey.setText(list_Items.get(position).getCharacter());
                } else
                    holder.relativeLayoutItemKeys.setBackgroundColor(getResources().getColor(R.color.yellow));
            } else if (typeCharacter == 3) {
                holder.textViewKey.setText("-");
                holder.textViewKey.setBackgroundResource(R.color.transparent);
            }

            holder.textViewKey.setOnClickListener(view -> {
                if (answerMode == 4 && arrayListNull.get(position) == 0) {
                    // Only an empty slot is revealed. The correct letter is taken from an unused
                    // key with the same letter, or, when every such key sits in a typed slot, from
                    // one of those, whose slot is emptied. That key is then hidden and the slot is
                    // locked as type 2. Reveal mode ends after one slot.
                    int keyIndex = listEdit.indexOf(correctChar);
                    // Because the scan runs downward, the last match wins, so keyIndex ends at the
                    // lowest-index key with that letter that is still shown (mView 0). If there is
                    // none, it keeps the first index that indexOf found.
                    for (int k = listEdit.size() - 1; k >= 0; k--)
                        if (listEdit.get(k).equals(correctChar) && arrayList_Keys.get(k).getmView() == 0) keyIndex = k;
                    // If the chosen key had been typed into another slot, that slot is emptied so
                    // the letter is not used twice.
                    for (int p = 0; p < arrayList_Logo.size(); p++) {
                        if (arrayList_Logo.get(p).getPositionCame() == keyIndex && arrayList_Logo.get(p).getTypeCharacter() == 1) {
                            arrayList_Logo.set(p, new ArrayList_Logo("", arrayList_Logo.get(p).getCharacter(), 0, 0));
                            arrayListNull.set(p, 0);
                            totalCharacter--;
                        }
                    }
                    listEdit.set(keyIndex, "");
                    arrayList_Logo.set(position, new ArrayList_Logo(correctChar, correctChar, 2, keyIndex));
                    arrayList_Keys.set(keyIndex, new ArrayList_qKeys(correctChar, 1, 1));
                    arrayListNull.set(position, 1);
                    totalCharacter++;
                    answerMode = 0;
                    adapterKeys.notifyItemChanged(keyIndex);
                    recyclerViewLogoKeys.setAdapter(adapterLogo);
                    checkResult();
                } else {
                    // Outside reveal mode, or on a filled slot during it, a tap on a typed slot
                    // sends its letter back to the key it came from. Revealed slots and spaces
                    // ignore taps.
                    if (list_Items.get(position).getTypeCharacter() == 1) {
                        play_Son(5);
                        if (!list_Items.get(position).getNullChar().equals("")) {
                            int keyPosition = list_Items.get(position).getPositionCame();
                            // The key becomes visible and available again (type 0, mView 0), and
                            // the slot goes back to empty.
                            arrayList_Keys.set(keyPosition, new ArrayList_qKeys(list_Items.get(position).getNullChar(), 0, 0));
                            arrayList_Logo.set(position, new ArrayList_Logo("", list_Items.get(position).getCharacter(), 0, 0));
                            arrayListNull.set(position, 0);
                            totalCharacter--;
                            adapterKeys.notifyItemChanged(keyPosition);
                            recyclerViewLogoKeys.setAdapter(adapterLogo);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list_Items.size();
        }
    }

}
