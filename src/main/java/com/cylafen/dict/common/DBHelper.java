package com.cylafen.dict.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves a prebuilt database assembled from asset parts; onCreate and onUpgrade do nothing, so the
 * schema comes only from those parts.
 */
public class DBHelper extends SQLiteOpenHelper {
	// The Android's default system path of your application database.
	private static String DATABASE_PATH = "/data/data/com.cylafen.japandict/databases/";
	private static final String DATABASE_NAME = "xxg.db";

	// Asset parts that are concatenated into the database file
	private static final String[] DB_ASSETS = { "xaa", "xab", "xac", "xad",
			"xae", "xaf", "xag", "xah", "xai", "xaj", "xak", "xal", "xam",
			"xan", "xao" };

	private static String ASSETS_NAME = "xxg.db";
	private static final int DATABASE_VERSION = 3;

	private SQLiteDatabase db;

	private final Context myContext;

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		// The factory argument is ignored; null is always passed to the superclass.
		super(context, name, null, version);
		this.myContext = context;
	}

	public DBHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public DBHelper(Context context, String dbName) {
		this(context, dbName, DATABASE_VERSION);
	}

	public DBHelper(Context context) {
		this(context, DATABASE_PATH + DATABASE_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Creates the database on the system from the bundled asset parts if it
	 * doesn't exist yet.
	 * */
	public void createDataBase() throws Exception {
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			File dir = new File(DATABASE_PATH);
			if (!dir.exists()) {
				// Every missing level is created, the parents included.
				dir.mkdirs();
			}
			File dbf = new File(DATABASE_PATH + DATABASE_NAME);
			if (dbf.exists()) {
				dbf.delete();
			}

			copyDataBase();
			// Opening and closing once after the copy confirms the assembled file opens as a
			// database.
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbf, null);
			db.close();
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	public boolean checkDataBase() {
		SQLiteDatabase checkDB = null;

		String myPath = DATABASE_PATH + DATABASE_NAME;
		try {
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			// database does't exist yet.
		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB == null ? false : true;
	}

	/**
	 * Reuses the open handle; otherwise opens read-write despite the name, creating an empty file
	 * if none exists.
	 */
	public SQLiteDatabase getReadableDataBase() {
		if (db != null && db.isOpen()) {
			return db;
		}
		db = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH
				+ DATABASE_NAME, null);
		return db;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws Exception {
		String outFileName = DATABASE_PATH + DATABASE_NAME;

		OutputStream myOutput = new FileOutputStream(outFileName);
		for (String dbAsset : DB_ASSETS) {
			InputStream myInput = myContext.getAssets().open(dbAsset);
			// transfer bytes from the input file to the output file
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream; 0 also ends the loop, which InputStream only
			// returns for a zero-length buffer.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myInput.close();

		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
	}

	/**
	 * These helpers need db set by openDatabase or getReadableDataBase first, or they throw
	 * NullPointerException.
	 */
	public Cursor rawQuery(String query) {

		return db.rawQuery(query, null);
	}

	public long insert(String table, ContentValues cv) {
		return db.insert(table, null, cv);
	}

	public Cursor select(String table, String whereClause, String[] args,
			String sort, String limit) {
		return db.query(table, new String[] { "*" }, whereClause, args, null,
				null, sort, limit);
	}

	public void execute(String sql) {
		db.execSQL(sql);
	}

	public int update(String table, ContentValues cv, String where,
			String[] whereArgs) {
		where = "1=1 " + where;
		return db.update(table, cv, where, whereArgs);
	}

	public int delete(String table, int id) {
		String[] whereArgs = new String[] { Integer.toString(id) };
		// Keys rows on column "id"; tables keyed on "_id" match nothing.
		return db.delete(table, "id=?", whereArgs);
	}

	@Override
	public synchronized void close() {
		if (db != null)
			db.close();

		super.close();
	}

	/**
	 * On failure db keeps its previous value, possibly null, and only a stack trace is logged.
	 */
	public void openDatabase() {
		try {
			SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(
					DATABASE_PATH + DATABASE_NAME, null);
			db = database;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
