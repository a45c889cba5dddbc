/*
 * Reads and updates quiz progress in the bundled SQLite database db_geo.db, opened through
 * SQLiteAssetHelper. Each category has an item table tb_<category> and a level table
 * tb_level_<category>. categories() sends capitals to the flags tables, but column names keep the
 * raw category, so capitals progress lives in its own true_capitals columns. Localized text
 * columns are chosen by appending the language argument to a prefix.
 */
package com.garrorel.geoquizflagscapitalsmaps.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.garrorel.geoquizflagscapitalsmaps.arrays.ArrayList_level;
import com.garrorel.geoquizflagscapitalsmaps.arrays.ArrayList_levels;

import java.util.ArrayList;

public class HelperDatabase extends SQLiteAssetHelper {

    /**
     * SQLiteAssetHelper copies the database of this name from the app's assets on first open.
     */
    private static final String DATABASE_NAME = "db_geo.db";
    private static final int DATABASE_VERSION = 1;

    public HelperDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns every row of the category's level table, with the name from level<language> and the
     * count from true_<category>; an empty table gives an empty list.
     */
    public ArrayList<ArrayList_levels> getDatabaseLevels(String aTable, String aLanguage) {
        ArrayList<ArrayList_levels> result = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select * from tb_level_" + categories(aTable);
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // getColumnIndex gives -1 for a missing column, so the language and category must
            // match existing column names, or the read fails.
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("level" + aLanguage));
            int st = cursor.getInt(cursor.getColumnIndex("true_" + aTable));
            int max = cursor.getInt(cursor.getColumnIndex("max"));
            int img = cursor.getInt(cursor.getColumnIndex("img"));
            result.add(new ArrayList_levels(id, name, st, max, img));
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    /**
     * Returns one level's items ordered by classe. For example, capitals with language en reads
     * table tb_flags but column name_capitalsen.
     */
    public ArrayList<ArrayList_level> getDatabaseLevel(int level, String aTable, String aLanguage) {
        ArrayList<ArrayList_level> result = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select * from tb_" + categories(aTable) + " where level =" + level + " ORDER by classe";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("name_" + aTable + aLanguage));
            int st = cursor.getInt(cursor.getColumnIndex("true_" + aTable));
            result.add(new ArrayList_level(id, name, st));
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    /**
     * Returns four strings for one id, always in the order name, true_ value, level, classe. If no
     * row matches, moveToFirst fails and the first read throws.
     */
    public ArrayList<String> getImageDataID(int id, String aTable, String aLanguage) {
        ArrayList<String> result = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select * from tb_" + categories(aTable) + " where id =" + id;
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        String name = cursor.getString(cursor.getColumnIndex("name_" + aTable + aLanguage));
        int st = cursor.getInt(cursor.getColumnIndex("true_" + aTable));
        int level = cursor.getInt(cursor.getColumnIndex("level"));
        int classe = cursor.getInt(cursor.getColumnIndex("classe"));
        result.add(name);
        result.add(String.valueOf(st));
        result.add(String.valueOf(level));
        result.add(String.valueOf(classe));
        cursor.close();
        return result;
    }

    // Capitals are stored in the flags tables
    public String categories(String aTable) {
        return aTable.equals("capitals") ? "flags" : aTable;
    }

    /**
     * Marks one item solved by setting its true_<category> column to 1; calling it again leaves
     * the value at 1.
     */
    public void updateIsTrueLogo(int id, String aTable) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("true_" + aTable, 1);
        db.update("tb_" + categories(aTable), values, "id=" + id, null);
    }

    /**
     * Reads the true_<category> counter of one level row; the id must exist, because an empty
     * cursor makes the read throw.
     */
    public int get_StarsLVL(int id, String aTable) {
        int st;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select * from tb_level_" + categories(aTable) + " where id =" + id;
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        st = cursor.getInt(cursor.getColumnIndex("true_" + aTable));
        cursor.close();
        return st;
    }

    /**
     * Reads the counter through get_StarsLVL and then writes that value plus one, so 3 becomes 4;
     * every call adds one more.
     */
    public void updateStarsLvl(int id, String aTable) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("true_" + aTable, get_StarsLVL(id, aTable) + 1);
        db.update("tb_level_" + categories(aTable), values, "id=" + id, null);
    }

    /**
     * previous_id is compared with classe, not id, and the lowest unsolved classe above it wins.
     * For example, with classes 4 and 7 unsolved and previous_id 4, it returns the id of classe 7.
     * It returns 0 when none is left.
     */
    public int get_next_ID(int level, String aTable, int previous_id) {
        int nextId = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select * from tb_" + categories(aTable) + " where true_" + aTable + " = 0 and classe > " + previous_id + " and level = " + level + " ORDER by classe";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() == 0) {
            nextId = 0;
            cursor.close();
        } else {
            cursor.moveToFirst();
            nextId = cursor.getInt(cursor.getColumnIndex("id"));
            cursor.close();
        }

        return nextId;
    }


}
