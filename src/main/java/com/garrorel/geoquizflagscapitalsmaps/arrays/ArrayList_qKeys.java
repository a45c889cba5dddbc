/*
 * Immutable value of a string, an int type and an int view value; the constructor fixes all three
 * final fields, and the getters only read them back.
 */
package com.garrorel.geoquizflagscapitalsmaps.arrays;

public class ArrayList_qKeys {

    private final String mCharacter;
    private final int mTypeCharacter;
    private final int mView;

    public ArrayList_qKeys(String aCharacter, int aTypeCharacter, int aView) {
        mCharacter = aCharacter;
        mTypeCharacter = aTypeCharacter;
        mView = aView;
    }

    public String getCharacter() {
        return mCharacter;
    }

    public int getTypeCharacter() {
        return mTypeCharacter;
    }

    public int getmView() {
        return mView;
    }

}
