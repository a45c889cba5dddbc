/*
 * Immutable summary of one level row, built by HelperDatabase.getDatabaseLevels from the id,
 * localized level name, true_ count, max and img columns. The constructor takes the name second,
 * before the count.
 */
package com.garrorel.geoquizflagscapitalsmaps.arrays;

public class ArrayList_levels {

    private final int mID;
    private final int mTrue;
    private final int mMax;
    private final String mLevel;
    private final int mImg;

    public ArrayList_levels(int aID, String level, int aTrue, int max, int img) {
        mID = aID;
        mTrue = aTrue;
        mMax = max;
        mLevel = level;
        mImg = img;
    }

    public int get_ID() {
        return mID;
    }

    public String get_level() {
        return mLevel;
    }

    public int get_true() {
        return mTrue;
    }

    public int get_max() {
        return mMax;
    }

    public int get_img() {
        return mImg;
    }
}
