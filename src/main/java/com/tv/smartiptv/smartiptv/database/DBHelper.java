/*
 * Manages one SQLite database with a channel table, used as a favorites list, and an account
 * table. getInstance hands out a single shared helper, and each public method opens the database
 * through it, runs its statements and closes it again. Favorites and accounts are upserted by name
 * and by username respectively: a select checks whether a row exists, then the method either
 * inserts a new row or updates the existing one. getFavoriteList maps channel rows back into
 * ChannelModel.ChannelsBean objects.
 */
package com.tv.smartiptv.smartiptv.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tv.smartiptv.smartiptv.model.ChannelModel;
import com.tv.smartiptv.smartiptv.util.Constant;
import com.tv.smartiptv.smartiptv.util.JsonUtility;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls build only one
     * helper.
     */
    private static DBHelper instance;
    private Context mContext;
    /**
     * SQLiteOpenHelper calls onCreate when the database file is first created at this version.
     */
    private static final int version = 1;
    private SQLiteDatabase db;
    private static final String name = Constant.DB_NAME_SMART_TV;

    private DBHelper(Context context, String dbname, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbname, factory, version);
    }

    private DBHelper(Context context) {
        super(context, name, null, version);
        mContext = context;
    }

    /**
     * Keeps the context from the first call; contexts passed in later calls are ignored.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null)
            instance = new DBHelper(context);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // CREATE TABLE IF NOT EXISTS makes a repeated run harmless; any failure is only printed,
        // so the tables may be missing afterwards.
        try {
            String SQL_create_channel_table = "CREATE TABLE IF NOT EXISTS "
                    + Constant.DB_TABLE_CHANNEL
                    + "(id Integer primary key autoincrement, "
                    + Constant.DB_CLUM_NAME + " varchar(20),"
                    + Constant.DB_CLUM_LINK + " varchar(1024),"
                    + Constant.DB_CLUM_ICON + " varchar(1024))";
            db.execSQL(SQL_create_channel_table);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + Constant.DB_TABLE_ACCOUNT
                    + "(id Integer primary key autoincrement, "
                    + Constant.DB_CLUM_USER_ID + " varchar(64),"
                    + Constant.DB_CLUM_USERNAME + " varchar(64),"
                    + Constant.DB_CLUM_PASSWORD + " varchar(64))");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertFavorite(String name, String link, String icon) {

        db = DBHelper.getInstance(mContext).getReadableDatabase();
        // Locks on the helper so two writes cannot interleave between the existence check and the
        // insert or update.
        synchronized (DBHelper.this) {
            ContentValues cv = new ContentValues();
            cv.put(Constant.DB_CLUM_NAME, name);
            cv.put(Constant.DB_CLUM_LINK, link);
            cv.put(Constant.DB_CLUM_ICON, icon);
            Log.d("BeforeInsert", JsonUtility.ObjToJson(cv));
            try {
                Cursor cursor = db.rawQuery("select * from " + Constant.DB_TABLE_CHANNEL + " where "
                        + Constant.DB_CLUM_NAME + " = ?", new String[]{String.valueOf(name)});
                // moveToFirst returns false when no row has this name, so a new row is inserted;
                // otherwise every row with that name gets the new link and icon. For example,
                // saving "News" twice leaves one row holding the second call's link.
                if (!cursor.moveToFirst()) {
                    db.insert(Constant.DB_TABLE_CHANNEL, null, cv);
                    cursor.close();
                } else {
                    db.update(Constant.DB_TABLE_CHANNEL, cv, Constant.DB_CLUM_NAME
                            + " = ?", new String[]{String.valueOf(name)});
                    cursor.close();
                }
                Log.i("DATABASE", "INSERT DATA: " + JsonUtility.ObjToJson(cv));
            } finally {
                // Closing in finally shuts the database even if the query or write throws; the
                // next call reopens it through the shared instance.
                db.close();
            }

        }
    }

    public List<ChannelModel.ChannelsBean> getFavoriteList() {
        // Returns favorites sorted by name in ascending order, or an empty list when the table has
        // no rows.
        db = DBHelper.getInstance(mContext).getReadableDatabase();
        List<ChannelModel.ChannelsBean> favoriteList = new ArrayList<>();

        try {
            Cursor cursor = db.rawQuery("select * from " + Constant.DB_TABLE_CHANNEL + " order by "
                    + Constant.DB_CLUM_NAME + " ASC", null);
            cursor.moveToFirst();
            // This second moveToFirst check skips the loop on an empty result; the do-while then
            // reads each row, the first one included.
            if (cursor.moveToFirst())
                do {
                    ChannelModel.ChannelsBean channelsBean = new ChannelModel.ChannelsBean();
                    // Looking columns up by name means the order of columns in the select * result
                    // does not matter.
                    channelsBean.setName(cursor.getString(cursor.getColumnIndex(Constant.DB_CLUM_NAME)));
                    channelsBean.setUrl(cursor.getString(cursor.getColumnIndex(Constant.DB_CLUM_LINK)));
                    channelsBean.setLogo(cursor.getString(cursor.getColumnIndex(Constant.DB_CLUM_ICON)));
                    favoriteList.add(channelsBean);
                } while (cursor.moveToNext());
            cursor.close();
        } finally {
            db.close();
        }
        return favoriteList;
    }

    public void deleteInfo(String name) {
        db = DBHelper.getInstance(mContext).getWritableDatabase();
        // Removes every favorite with exactly this name; if no row matches, nothing changes.
        db.delete(Constant.DB_TABLE_CHANNEL,
                Constant.DB_CLUM_NAME + "=?", new String[]{String.valueOf(name)});
        db.close();
    }

    /**
     * Same check-then-insert-or-update pattern as insertFavorite, keyed by username, so an
     * existing username gets its user id and password overwritten.
     */
    public void writeAccountInfo(String username, String userId, String password) {
        db = DBHelper.getInstance(mContext).getReadableDatabase();
        synchronized (DBHelper.this) {
            ContentValues cv = new ContentValues();
            cv.put(Constant.DB_CLUM_USER_ID, userId);
            cv.put(Constant.DB_CLUM_USERNAME, username);
            cv.put(Constant.DB_CLUM_PASSWORD, password);
            // Only the username is logged, not the whole ContentValues.
            Log.d("BeforeInsert", Constant.DB_CLUM_USERNAME + ": " + username);
            try {
                Cursor cursor = db.rawQuery("select * from " + Constant.DB_TABLE_ACCOUNT + " where "
                        + Constant.DB_CLUM_USERNAME + " = ?", new String[]{String.valueOf(username)});
                if (!cursor.moveToFirst()) {
                    db.insert(Constant.DB_TABLE_ACCOUNT, null, cv);
                    cursor.close();
                } else {
                    db.update(Constant.DB_TABLE_ACCOUNT, cv, Constant.DB_CLUM_USERNAME
                            + " = ?", new String[]{String.valueOf(username)});
                    cursor.close();
                }
                Log.i("DATABASE", "INSERT DATA: " + Constant.DB_CLUM_USERNAME + ": " + username);
            } finally {
                db.close();
            }
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
