/*
 * Immutable record of one language choice: a display name, a short code and an int image resource.
 * Helper.setPopLanguage fills nine of these and hands them to AdapterLanguage.
 */
package com.garrorel.geoquizflagscapitalsmaps.arrays;

public class ArrayList_Language {

    private final String mName;
    private final int mImg;
    private final String mCode;

    public ArrayList_Language(String name, String code, int img) {
        mName = name;
        mCode = code;
        mImg = img;
    }

    public int get_Img() {
        return mImg;
    }

    public String get_Name() {
        return mName;
    }

    public String get_Code() {
        return mCode;
    }
}
