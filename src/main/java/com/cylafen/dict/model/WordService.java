/*
 * Runs dictionary lookups against the words table and turns each row into a WordModel built from
 * its first three columns. Each public method opens its own DBHelper connection, reads the cursor
 * to the end, and closes both before returning. search runs a prefix query on the japan column and
 * another on the definition column. It keeps the rows that pass validateWord, then orders them
 * with resort so exact matches come first.
 */
package com.cylafen.dict.model;

import android.content.Context;
import android.database.Cursor;

import com.cylafen.dict.common.DBHelper;

import java.util.ArrayList;

public class WordService {
	private static int MAX_RESULT_COUNT = 20;
	private String tableName;

	private Context context;

	public WordService(Context context, String tableName) {
		this.context = context;
		this.tableName = tableName;
	}

	public WordModel getById(int id) {
		DBHelper dbHelper = new DBHelper(this.context);
		dbHelper.openDatabase();
		String sql = "SELECT * FROM words WHERE _id=" + id;
		Cursor cursor = dbHelper.rawQuery(sql);
		// The loop stops after the first row, so at most one model is built; with no matching id
		// the cursor starts past the end and null is returned.
		cursor.moveToFirst();
		WordModel result = null;
		while (!cursor.isAfterLast()) {
			result = new WordModel(cursor.getInt(0), cursor.getString(1), cursor.getString(2)); 
			break;
		}

		cursor.close();
		dbHelper.close();

		return result;
	}

	public ArrayList<WordModel> search(String keyword) {
		DBHelper dbHelper = new DBHelper(this.context);
		dbHelper.openDatabase();

		ArrayList<WordModel> dataList = new ArrayList<WordModel>();

		// Quotes are doubled so the keyword stays inside the SQL string literal
		String escapedKeyword = keyword == null ? null : keyword.replace("'", "''");

		// 查日文
		String sql = "select * from words where japan like '" + escapedKeyword + "%' LIMIT " + MAX_RESULT_COUNT;
		// Each of the two queries returns at most MAX_RESULT_COUNT rows, so the combined list
		// holds up to 40 entries before resort, and a row matching both queries is built twice.
		Cursor cursor = dbHelper.rawQuery(sql);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			WordModel wordModel = new WordModel(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
			if (this.validateWord(wordModel, keyword)) {
				dataList.add(wordModel);
			}

			cursor.moveToNext();
		}

		// 查內容
		String sql2 = "select * from words where definition like '" + escapedKeyword + "%' limit " + MAX_RESULT_COUNT;
		Cursor cursor2 = dbHelper.rawQuery(sql2);
		cursor2.moveToFirst();
		while (!cursor2.isAfterLast()) {
			WordModel wordModel = new WordModel(cursor2.getInt(0), cursor2.getString(1), cursor2.getString(2));
			if (this.validateWord(wordModel, keyword)) {
				dataList.add(wordModel);
			}
			cursor2.moveToNext();
		}

		cursor.close();
		cursor2.close();
		dbHelper.close();
		
		return resort(dataList, keyword);
	}
	
	public ArrayList<WordModel> getAll() {
		DBHelper dbHelper = new DBHelper(this.context);
		dbHelper.openDatabase();

		ArrayList<WordModel> dataList = new ArrayList<WordModel>();
		String sqlString = "select * from words limit " + MAX_RESULT_COUNT;
		Cursor cursor =  dbHelper.rawQuery(sqlString);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			WordModel wordModel = new WordModel(cursor.getInt(0),
					cursor.getString(1), cursor.getString(2));
			dataList.add(wordModel);

			cursor.moveToNext();
		}

		cursor.close();
		dbHelper.close();

		return dataList;
	}
	

	/**
	 * Builds three buckets: exact japan matches, then prefix matches on definition or japan, then
	 * the rest; an exact match goes in the first bucket only.
	 */
	private ArrayList<WordModel> resort(ArrayList<WordModel> dataList, String keyword) {
		ArrayList<WordModel> firstWordIsEqualList = new ArrayList<WordModel>();
		ArrayList<WordModel> otherList = new ArrayList<WordModel>();
		ArrayList<WordModel> matchList = new ArrayList<WordModel>();
		
		ArrayList<WordModel> combineList = new ArrayList<WordModel>();
		
		for (WordModel w : dataList) {			
			// japan is non-null here because validateWord rejected rows without it before they
			// reached dataList.
			if ( w.japan.equals(keyword)) {
				if (!matchList.contains(w)) {
					matchList.add(w);
				}
				continue;
			}
			
			if ((w.chineseRaw.indexOf(keyword) == 0) || w.japan.indexOf(keyword) == 0) {
				if (!firstWordIsEqualList.contains(w))
					firstWordIsEqualList.add(w);
			}
			else {
				if (!otherList.contains(w))
					otherList.add(w);
			}
		}
		
		// 請注意這裡的順序很重要
		combineList.addAll(matchList);
		combineList.addAll(firstWordIsEqualList);
		combineList.addAll(otherList);
		
		return combineList;
	}

	/**
	 * Rejects the row when the model, keyword, definition or japan is null. Otherwise it keeps the
	 * row when the keyword occurs anywhere in the definition or at the start of the trimmed japan.
	 * For example, keyword "水" with definition "熱水" is kept, since indexOf returns 1, not -1.
	 */
	private boolean validateWord(WordModel wordModel, String keyword) {
		boolean result = true;

		if (wordModel == null || keyword == null || wordModel.chineseRaw == null || wordModel.japan == null) {
			result = false;
			return result;
		}

		if ( wordModel.chineseRaw.indexOf(keyword) == -1 && wordModel.japan.trim().indexOf(keyword) != 0) {
			result = false;
		}

		return result;
	}
}
