/*
 * Immutable value of two strings, an int type and an int position. The constructor sets all four
 * final fields once, in parameter order, and each getter returns one of them unchanged.
 */
package com.garrorel.geoquizflagscapitalsmaps.arrays;

public class ArrayList_Logo {

    private final String mNullChar;
    private final String mCharacter;
    private final int mTypeCharacter;
    private final int positionCame;


    public ArrayList_Logo(String aNullChar, String aCharacter, int aTypeCharacter, int positionCame) {
        mNullChar = aNullChar;
        mCharacter = aCharacter;
        mTypeCharacter = aTypeCharacter;
        this.positionCame = positionCame;
    }

    public String getNullChar() {
        return mNullChar;
    }

    public String getCharacter() {
        return mCharacter;
    }

    public int getTypeCharacter() {
        return mTypeCharacter;
    }

    public int getPositionCame() {
        return positionCame;
    }
}
