package cn.raltetix.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.raltetix.app.constant.Constant;

/**
 * Local drafts of the editor and the draft box, one row per uuid. Every column is text; callers
 * store numbers and booleans as strings ("0", "false") and read them back with getString.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static DBHelper dbHelper;
    private static final String DB_NAME = Constant.DB_NAME;
    private static final String TABLE_NAME = Constant.TABLE_NAME;
    private static final int VERSION = 1;

    /**
     * Returns null if the first call passes a null context. Later calls return the first instance,
     * whatever context they pass. The application context is kept, so the static field holds no
     * activity.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (dbHelper == null) {
            if (context != null) {
                dbHelper = new DBHelper(context.getApplicationContext());
            }
        }
        return dbHelper;
    }

    /**
     * uuid is unique, so a draft saved again (or sent again by the sync) replaces its row.
     */
    private static final String CREATE_TBL = "create table " + TABLE_NAME + "(" +
            "id integer primary key autoincrement, " +
            "uuid text unique, " +
            "time text, " +
            "isPublic text, " +
            "isLocal text, " +
            "content text, " +
            "thumb text, " +
            "title text, " +
            "userId text)";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TBL);
    }

    /**
     * With VERSION at 1 this never runs; existing tables keep their first schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        // CONFLICT_REPLACE deletes the row with the same uuid and inserts a new one, so a re-saved
        // draft gets a new, higher id and sorts last by id.
        db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        // A null whereClause updates every row.
        db.update(TABLE_NAME, values, whereClause, whereArgs);
    }

    public void delete(String uuid) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME, "uuid=?", new String[]{uuid});
    }

    /**
     * The row of one draft; the caller closes the cursor.
     */
    public Cursor paryQuery(String uuid) {
        SQLiteDatabase db = getReadableDatabase();
        return db.query(TABLE_NAME, null, "uuid=?", new String[]{uuid}, null, null, null);
    }

    /**
     * All drafts of one user, oldest first; the caller closes the cursor.
     */
    public Cursor partQueryUserId(String userId) {
        SQLiteDatabase db = getReadableDatabase();
        // Sorted by id, so a draft saved again comes last.
        return db.query(TABLE_NAME, null, "userId=?", new String[]{userId}, null, null, "id");
    }

    /**
     * Callers close the shared helper after each read while other threads still use it, so the
     * database stays open here for the life of the process.
     */
    @Override
    public synchronized void close() {
    }
}
