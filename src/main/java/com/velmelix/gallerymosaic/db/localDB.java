/*
 * Keeps search entries in a local SQLite table with six text columns: search text, title, category
 * id, product id, image and category title. It offers an insert, a read of all rows, a row count,
 * and an existence check by category id. Each method opens the database through SQLiteOpenHelper;
 * the insert, the read-all and the existence check close it before returning.
 */
package com.velmelix.gallerymosaic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velmelix.gallerymosaic.model.SearchDataModel;

import java.util.ArrayList;
import java.util.List;

public class localDB extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "galleryMosaicDB";
    /**
     * Raising this number makes onUpgrade run on devices that hold an older database.
     */
    public static int DATABASE_VERSION = 5;

    public localDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The table has no primary key or unique constraint, so inserting the same entry twice
        // stores two rows.
        String CREATE_TABLE_SEARCH = "CREATE TABLE tableSearch(searchText TEXT,searchTitle TEXT,searchCatId TEXT,searchProductId TEXT,searchProductImage TEXT,searchCatTitle TEXT)";

        db.execSQL(CREATE_TABLE_SEARCH);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // An upgrade deletes every saved search rather than migrating the rows, then rebuilds the
        // empty table through onCreate.
        db.execSQL("DROP TABLE IF EXISTS tableSearch");

        onCreate(db);
    }


    /*
     * insert into tableSearch
     **/

    public long insertSearchData(String searchText, String searchTitle, String searchCatId, String searchProductId, String searchProductImage, String searchCatTitle) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("searchText", searchText);
        values.put("searchTitle", searchTitle);
        values.put("searchCatId", searchCatId);
        values.put("searchProductId", searchProductId);
        values.put("searchProductImage", searchProductImage);
        values.put("searchCatTitle", searchCatTitle);

        // insert returns the new row id, or -1 if the insert fails.
        long id = db.insert("tableSearch", null, values);

        db.close();
        return id;

    }

    /**
     * getAllSearchData
     **/

    public List<SearchDataModel> getAllSearchData() {

        // No ORDER BY is given, so rows come back in whatever order SQLite returns them. An empty
        // table yields an empty list.
        List<SearchDataModel> searchList = new ArrayList<SearchDataModel>();
        // Select All Query
        String selectQuery = "SELECT * FROM tableSearch";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty result, so the loop body is skipped entirely.
        if (cursor.moveToFirst()) {
            do {

                SearchDataModel searchData = new SearchDataModel();

                // Columns are looked up by name, so their order in the CREATE statement does not
                // affect this mapping.
                searchData.setSearchText(cursor.getString(cursor.getColumnIndex("searchText")));
                searchData.setSearchTitle(cursor.getString(cursor.getColumnIndex("searchTitle")));
                searchData.setSearchCatId(cursor.getString(cursor.getColumnIndex("searchCatId")));
                searchData.setSearchProductId(cursor.getString(cursor.getColumnIndex("searchProductId")));
                searchData.setSearchProductImage(cursor.getString(cursor.getColumnIndex("searchProductImage")));
                searchData.setSearchCatTitle(cursor.getString(cursor.getColumnIndex("searchCatTitle")));
                // Adding search entry to list
                searchList.add(searchData);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return searchList;
    }

    public int getSearchCount() {
        String countQuery = "SELECT  * FROM tableSearch";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // Counts rows by fetching all of them and reading the cursor's row count.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public boolean isExist (String productId){
        SQLiteDatabase db = this.getReadableDatabase();
        // The given value is matched against the searchCatId column. The method returns true when
        // at least one row matches.
        String countQuery = "SELECT * FROM tableSearch WHERE searchCatId = ?";
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(productId)});
        boolean exists = (cursor.getCount() > 0);
        cursor .close();
        db.close();
        return exists;
    }

}
