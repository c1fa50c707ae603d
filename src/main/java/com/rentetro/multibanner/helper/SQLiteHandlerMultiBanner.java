/*
 * Stores banner designs in a single SQLite table, banner_storage, managed by SQLiteOpenHelper. The
 * insert and update methods take their values from the static fields of DesignBannerUtil, not from
 * parameters, so the caller must fill those fields first. dataFindByUniqueID works the other way
 * and copies a stored row back into those fields. Rows are found by a text unique_id made from the
 * device id and a millisecond timestamp. Each method opens the database, does its work and closes
 * it before returning.
 */
package com.rentetro.multibanner.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentetro.multibanner.bean.DesignAttributeBean;
import com.rentetro.multibanner.util.DesignBannerUtil;
import com.rentetro.multibanner.util.LogMessages;
import com.rentetro.multibanner.util.MultiBannerUtil;
import com.rentetro.multibanner.util.MyTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class SQLiteHandlerMultiBanner extends SQLiteOpenHelper implements LogMessages {

    /**
     * Internal autoincrement key; every lookup, update and delete here uses unique_id instead.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_UNIQUE_ID = "unique_id";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_DEVICE_NAME = "device_name";
    private static final String KEY_TEXTS = "texts";
    private static final String KEY_TEXTS_FONT_SIZE = "texts_font_size";
    private static final String KEY_TEXTS_FONT_FAMILY = "texts_font_family";
    private static final String KEY_TEXTS_COLOR = "texts_color";
    private static final String KEY_PANEL_COLOR = "panel_color";
    private static final String KEY_PANEL_ANIMATION_ENABLE = "panel_animation_enable";
    private static final String KEY_PANEL_ANIMATION_TYPE = "panel_animation_type";
    /**
     * Filled in only by downloadCreateBanner and downloadUpdateBanner; rows from addBanner leave
     * it null.
     */
    private static final String KEY_DOWNLOADED_FROM = "downloaded_from";
    private static final String KEY_UPDATED_AT = "updated_at";
    private static final String KEY_CREATED_AT = "created_at";

    private static final String TABLE_NAME = "banner_storage";

    public SQLiteHandlerMultiBanner(Context context) {
        // Raising DATABASE_VERSION runs onUpgrade, which discards every stored banner.
        super(context, MultiBannerUtil.DATABASE_NAME, null, MultiBannerUtil.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every attribute column is TEXT. The float font size is stored as its string form, and
        // the boolean animation flag goes in as 1 or 0 and is read back as "1" or "0", which
        // convertToBoolean maps to true or false. The DATETIME columns hold the GMT strings from
        // MyTimeUtils.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_UNIQUE_ID + " TEXT," + KEY_DEVICE_ID + " TEXT,"
                + KEY_DEVICE_NAME + " TEXT," + KEY_TEXTS + " TEXT,"
                + KEY_TEXTS_FONT_SIZE + " TEXT," + KEY_TEXTS_FONT_FAMILY + " TEXT,"
                + KEY_TEXTS_COLOR + " TEXT," + KEY_PANEL_COLOR + " TEXT,"
                + KEY_PANEL_ANIMATION_ENABLE + " TEXT,"
                + KEY_PANEL_ANIMATION_TYPE + " TEXT,"
                + KEY_DOWNLOADED_FROM + " TEXT,"
                + KEY_CREATED_AT + " DATETIME," + KEY_UPDATED_AT + " DATETIME" + ")";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table and recreates it empty, so no stored row survives a version change.
        String DELETE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(DELETE_TABLE);
        onCreate(db);
    }

    /*
        ***************************************************************************************
            PUBLIC METHODS
        ***************************************************************************************
     */

    public String addBanner() {
        SQLiteDatabase db = this.getWritableDatabase();
        // One timestamp feeds both the id and the created/updated strings. For a device id D and
        // time 1234, unique_id is "D_1234".
        long UNIX_TIME = System.currentTimeMillis();
        String createdAtString = MyTimeUtils.getGMTTimeString(UNIX_TIME);
        ContentValues values = new ContentValues();
        String unique_id = MultiBannerUtil.DEVICE_UNIQUE_ID + "_" + UNIX_TIME;
        values.put(KEY_UNIQUE_ID, unique_id);
        values.put(KEY_DEVICE_ID, MultiBannerUtil.DEVICE_UNIQUE_ID);
        values.put(KEY_DEVICE_NAME, MultiBannerUtil.DEVICE_UNIQUE_NAME);
        // DESIGN_BANNER_TEXT must be non-null before this call, because trim() is called on it.
        values.put(KEY_TEXTS, DesignBannerUtil.DESIGN_BANNER_TEXT.trim());
        // The float is stored as text, for example 24f as "24.0", which Float.parseFloat reads
        // back in dataFindByUniqueID.
        values.put(KEY_TEXTS_FONT_SIZE, String.valueOf(DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE));
        values.put(KEY_TEXTS_FONT_FAMILY, DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_FAMILY);
        values.put(KEY_TEXTS_COLOR, DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR);
        values.put(KEY_PANEL_COLOR, DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR);
        values.put(KEY_PANEL_ANIMATION_ENABLE, DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_ENABLE);
        values.put(KEY_PANEL_ANIMATION_TYPE, DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE);
        values.put(KEY_UPDATED_AT, createdAtString);
        values.put(KEY_CREATED_AT, createdAtString);
        // The result of insert is not checked, so the built unique_id is returned whether or not
        // the row was written.
        db.insert(TABLE_NAME, null, values);
        db.close();
        return unique_id;
    }

    /**
     * The caller supplies the timestamp, so unique_id and created_at both come from it;
     * downloadFrom records the source of the banner so findByDownloadFrom can find it later.
     */
    public String downloadCreateBanner(long UNIX_TIME, String downloadFrom) {
        SQLiteDatabase db = this.getWritableDatabase();
        String createdAtString = MyTimeUtils.getGMTTimeString(UNIX_TIME);
        ContentValues values = new ContentValues();
        String unique_id = MultiBannerUtil.DEVICE_UNIQUE_ID + "_" + UNIX_TIME;
        values.put(KEY_UNIQUE_ID, unique_id);
        values.put(KEY_DEVICE_ID, MultiBannerUtil.DEVICE_UNIQUE_ID);
        values.put(KEY_DEVICE_NAME, MultiBannerUtil.DEVICE_UNIQUE_NAME);
        values.put(KEY_TEXTS, DesignBannerUtil.DESIGN_BANNER_TEXT.trim());
        values.put(KEY_TEXTS_FONT_SIZE, String.valueOf(DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE));
        values.put(KEY_TEXTS_FONT_FAMILY, DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_FAMILY);
        values.put(KEY_TEXTS_COLOR, DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR);
        values.put(KEY_PANEL_COLOR, DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR);
        values.put(KEY_PANEL_ANIMATION_ENABLE, DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_ENABLE);
        values.put(KEY_PANEL_ANIMATION_TYPE, DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE);
        values.put(KEY_DOWNLOADED_FROM, downloadFrom);
        values.put(KEY_UPDATED_AT, createdAtString);
        values.put(KEY_CREATED_AT, createdAtString);
        db.insert(TABLE_NAME, null, values);
        db.close();
        return unique_id;
    }

    /**
     * Overwrites the design columns, downloaded_from and updated_at of the row matching unique_id;
     * the ids and created_at stay the same. If no row matches, nothing changes and the id is still
     * returned.
     */
    public String downloadUpdateBanner(String unique_id, String downloadFrom) {
        SQLiteDatabase db = this.getWritableDatabase();
        String updatedAtString = MyTimeUtils.getGMTTimeString(System.currentTimeMillis());
        ContentValues values = new ContentValues();
        values.put(KEY_TEXTS, DesignBannerUtil.DESIGN_BANNER_TEXT.trim());
        values.put(KEY_TEXTS_FONT_SIZE, String.valueOf(DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE));
        values.put(KEY_TEXTS_FONT_FAMILY, DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_FAMILY);
        values.put(KEY_TEXTS_COLOR, DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR);
        values.put(KEY_PANEL_COLOR, DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR);
        values.put(KEY_PANEL_ANIMATION_ENABLE, DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_ENABLE);
        values.put(KEY_PANEL_ANIMATION_TYPE, DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE);
        values.put(KEY_DOWNLOADED_FROM, downloadFrom);
        values.put(KEY_UPDATED_AT, updatedAtString);
        db.update(TABLE_NAME, values, KEY_UNIQUE_ID + "=?", new String[]{String.valueOf(unique_id)});
        db.close();
        return unique_id;
    }

    /**
     * Returns the unique_id of the first row whose downloaded_from equals the argument, or null if
     * none does. Because of limit 1 the loop body runs at most once. A null argument turns into
     * the text "null" through String.valueOf, so it never matches a row whose downloaded_from is
     * null.
     */
    public String findByDownloadFrom(String downloadFrom){
        String unique_id = null;
        String query = "SELECT " + KEY_UNIQUE_ID + " FROM " + TABLE_NAME + " WHERE " + KEY_DOWNLOADED_FROM + "=?" +
                " limit 1;";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(downloadFrom)});
        showLog("datum: " + query);
        while (cursor.moveToNext()) {
            unique_id = cursor.getString(0);
            showLog("datum: " + unique_id);
        }
        cursor.close();
        db.close();
        return unique_id;
    }

    /**
     * Same update as downloadUpdateBanner, except that downloaded_from is left as it was.
     */
    public String updateBanner(String unique_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String updatedAtString = MyTimeUtils.getGMTTimeString(System.currentTimeMillis());
        ContentValues values = new ContentValues();
        values.put(KEY_TEXTS, DesignBannerUtil.DESIGN_BANNER_TEXT.trim());
        values.put(KEY_TEXTS_FONT_SIZE, String.valueOf(DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE));
        values.put(KEY_TEXTS_FONT_FAMILY, DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_FAMILY);
        values.put(KEY_TEXTS_COLOR, DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR);
        values.put(KEY_PANEL_COLOR, DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR);
        values.put(KEY_PANEL_ANIMATION_ENABLE, DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_ENABLE);
        values.put(KEY_PANEL_ANIMATION_TYPE, DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE);
        values.put(KEY_UPDATED_AT, updatedAtString);
        db.update(TABLE_NAME, values, KEY_UNIQUE_ID + "=?", new String[]{String.valueOf(unique_id)});
        db.close();
        return unique_id;
    }

    /**
     * Copies the matching row into DesignBannerUtil's static fields; with no match, those fields
     * keep their previous values. The columns read are 2 to 8 (text to animation type), and the
     * device id and the repeated unique_id are selected but not used.
     */
    public void dataFindByUniqueID(String unique_id){
        String query = "SELECT " + KEY_UNIQUE_ID + ", " + KEY_DEVICE_ID + ", "
                + KEY_TEXTS + ", " + KEY_TEXTS_FONT_SIZE + ", " + KEY_TEXTS_FONT_FAMILY + ", "
                + KEY_TEXTS_COLOR + ", " + KEY_PANEL_COLOR + ", "
                + KEY_PANEL_ANIMATION_ENABLE + ", " + KEY_PANEL_ANIMATION_TYPE + ", "
                + KEY_UNIQUE_ID + " FROM " + TABLE_NAME + " WHERE " + KEY_UNIQUE_ID + "=? limit 1;";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(unique_id)});
        while (cursor.moveToNext()) {
            DesignBannerUtil.DESIGN_BANNER_TEXT = cursor.getString(2);
            // There is no catch here, so a stored font size that is null or not a number makes
            // parseFloat throw out of this method.
            DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE = Float.parseFloat(cursor.getString(3));
            DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_FAMILY = cursor.getString(4);
            DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR = cursor.getString(5);
            DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR = cursor.getString(6);
            DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_ENABLE = convertToBoolean(cursor.getString(7));
            try{
                DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE = Integer.parseInt(cursor.getString(8));
            }catch (Exception e){
                // keeps the current animation type when the stored value is not a number
            }
        }
        cursor.close();
        db.close();
    }

    /**
     * Same mapping as in ParseJSON: "1", "yes", "true" or "on" in any case give true, and anything
     * else, including null, gives false.
     */
    private boolean convertToBoolean(String input){
        return "1".equalsIgnoreCase(input) || "yes".equalsIgnoreCase(input) || "true".equalsIgnoreCase(input) || "on".equalsIgnoreCase(input);
    }

    /**
     * Builds a bean for every stored row whose text is not null, in the order the query returns
     * them; the trailing unique_id column (index 10) is selected but not read.
     */
    public List<DesignAttributeBean> getMyBannerList() {
        List<DesignAttributeBean> designAttributeBeans = new ArrayList<>();
        String query = "SELECT " + KEY_UNIQUE_ID + ", " + KEY_DEVICE_ID + ", " + KEY_TEXTS + ", "
                + KEY_TEXTS_FONT_SIZE + ", " + KEY_TEXTS_FONT_FAMILY + ", " + KEY_TEXTS_COLOR + ", "
                + KEY_PANEL_COLOR + ", " + KEY_PANEL_ANIMATION_ENABLE + ", " + KEY_PANEL_ANIMATION_TYPE + ", "
                + KEY_DOWNLOADED_FROM + ", " + KEY_UNIQUE_ID + " FROM " + TABLE_NAME + ";";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        DesignAttributeBean bean;
        while (cursor.moveToNext()) {
            // Only a null text is skipped; an empty string still produces a bean.
            if (cursor.getString(2) != null) {
                bean = new DesignAttributeBean();
                bean.setUnique_id(cursor.getString(0));
                bean.setDevice_id(cursor.getString(1));
                bean.setText(cursor.getString(2));
                bean.setTextSize(cursor.getString(3));
                bean.setTextFamily(cursor.getString(4));
                bean.setTextColor(cursor.getString(5));
                bean.setPanelColor(cursor.getString(6));
                bean.setPanelAnimationEnable(convertToBoolean(cursor.getString(7)));
                try{
                    bean.setPanelAnimationType(Integer.parseInt(cursor.getString(8)));
                }catch (Exception e){
                    // leaves the default animation type when the stored value is not a number
                }
                bean.setDownloadedFrom(cursor.getString(9));
                designAttributeBeans.add(bean);
            }
        }
        cursor.close();
        db.close();
        return designAttributeBeans;
    }

    /**
     * Returns true whether or not any row matched the given unique_id.
     */
    public boolean deleteBanner(String unique_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, KEY_UNIQUE_ID + "=?", new String[]{String.valueOf(unique_id)});
        db.close();
        return true;
    }

}
