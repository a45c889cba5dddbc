/*
 * Immutable item of one level, built by HelperDatabase.getDatabaseLevel from a row's id, its
 * localized name and its true_ column value.
 */
package com.garrorel.geoquizflagscapitalsmaps.arrays;

public class ArrayList_level {

    private final int mID;
    private final int mTrue;
    private final String mName;

    public ArrayList_level(int aID, String aName, int aTrue) {
        mID = aID;
        mName = aName;
        mTrue = aTrue;
    }

    public int get_ID() {
        return mID;
    }

    public String get_Name() {
        return mName;
    }

    public int get_True() {
        return mTrue;
    }
}
