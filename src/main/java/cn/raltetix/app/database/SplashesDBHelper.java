/*
 * Stores splash-screen records in one SQLite table through SQLiteOpenHelper. getInstance lazily
 * creates a shared helper. onCreate builds the table the first time the database file is opened.
 * Insert, query, update and delete each fetch a database from the helper before acting on the
 * table.
 */
package cn.raltetix.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.raltetix.app.constant.Constant;

public class SplashesDBHelper extends SQLiteOpenHelper{

    private static SplashesDBHelper dbHelper;
    private static final String DB_NAME = Constant.SPLASHES_DB_NAME;
    private static final String TABLE_NAME =Constant.SPLASHES_TABLE_NAME;
    private static final int VERSION = 1;

    /**
     * Synchronized so only one helper is built; with a null context and no helper yet, it returns
     * null.
     */
    public static synchronized SplashesDBHelper getInstance(Context context){
    	
    	if(dbHelper==null){
    		if(context!=null){
    			dbHelper = new SplashesDBHelper(context);
    		}
    	}
    	return dbHelper;
    }
    
    /**
     * ContentValues keys passed to insert and update must name these columns.
     */
    private static final String CREATE_TBL = "create table "+TABLE_NAME+"(" +
      "id integer primary key autoincrement, "+
      "mid integer, "+
      "buttonContent text, "+
      "endTime long, "+
      "extend text, "+
      "open integer, "+
      "splashesType integer, "+
      "starTime long, "+
      "status integer, "+
      "thumb text, "+
      "title text, "+
      "type integer, "+
      "isOne boolean)";

    /**
     * Set only in onCreate, so it stays null when the file already existed before this helper
     * opened it.
     */
    private SQLiteDatabase db;

    public SplashesDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
      super(context, name, factory, version);     
    }
    public SplashesDBHelper(Context context, String name, int version){
      this(context, name, null, version);
    }
    public SplashesDBHelper(Context context){
      this(context, DB_NAME, null,  VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
      this.db = db;
      // Also makes this the shared instance, even when it was built through a public constructor.
      dbHelper=this;
      db.execSQL(CREATE_TBL);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
      db.execSQL(CREATE_TBL);
    }

    public void insert(ContentValues values){
      SQLiteDatabase db = getWritableDatabase();
      db.insert(TABLE_NAME, null, values);
      db.close();
    }

    public Cursor query(){
      SQLiteDatabase db = getReadableDatabase();
      // The cursor is returned open; the caller must close it.
      Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null, null);
      return c;
    }
    
    /**
     * 删除表中对应mid的数据
     * @param mid
     */
    public void  delete(String mid){
    	 SQLiteDatabase db = getWritableDatabase();
    	db.delete(TABLE_NAME, "mid=?", new String[]{mid});
    }

    public void update(ContentValues values, String whereClause, String[] whereArgs){
      SQLiteDatabase db = getWritableDatabase();
      db.update(TABLE_NAME, values, whereClause, whereArgs);
    }

    @Override
    public void close() {
      // Closes only the handle from onCreate, not one from getWritableDatabase.
      if(db != null){
        db.close();
      }
    }
}
