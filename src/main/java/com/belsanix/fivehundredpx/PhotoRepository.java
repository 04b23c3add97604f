/*
 * Caches photo data in the SQLite table "photos" of the database "fivehundredpx", with one row per
 * feature and photo id that holds the serialized JSON, the medium image URL, the category and the
 * insert time. getInstance creates one instance lazily; its constructor creates the table when
 * sqlite_master lacks it. insert adds rows, load returns a feature's rows as a JSONArray,
 * getPhotoObject and getMediumUrl read one photo by id, and clearCache and clearFeature delete by
 * age or by feature. Most methods catch and print exceptions and fall back to an empty, zero or
 * null result.
 */
package com.belsanix.fivehundredpx;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Internal data storage for 500px image data 
 */
public class PhotoRepository {

	/**
	 * Set by the first getInstance call; that caller's context opens the database, and later
	 * contexts are ignored.
	 */
	private static PhotoRepository instance;
	protected Context context;
	protected SQLiteDatabase db;
	
	/**
	 * The preferred name of the table
	 */
	protected String table = "photos";

	/**
	 * The preferred database format
	 */
	protected String tableCreateSQL = "CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, id INTEGER, sync_stamp INTEGER, " +
			"feature TEXT, medium_url TEXT, category INTEGER, serialized TEXT);";

	private PhotoRepository(Context context) {
		// CREATE_IF_NECESSARY creates the database file on first use.
		db = context.openOrCreateDatabase("fivehundredpx", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		db.setVersion(1);
		db.setLocale(Locale.getDefault());
		db.setLockingEnabled(false);
		
		//Must be private access with only one instance allowed (just in case)
		checkOrCreateTable(table, tableCreateSQL);
	}
	
	public static PhotoRepository getInstance(Context argContext) {
		if(PhotoRepository.instance == null) {
			PhotoRepository.instance = new PhotoRepository(argContext);
		}
		return PhotoRepository.instance;
	}
	
	/**
	 * Load photo previews for a given feature
	 */
	public JSONArray load(String feature) {
		Cursor cursor = null;
		JSONArray photos = new JSONArray();
		try {
			cursor = db.rawQuery("SELECT * from " + table + " WHERE feature = ?", new String[] {feature});
		} catch(Exception e) {
			e.printStackTrace();
		}
		try {
			// An unknown feature gives an empty array; if a row's JSON fails to parse, the loop
			// stops there and the rows parsed before it are kept.
			if(cursor!=null && cursor.getCount()>0) {
				cursor.moveToPosition(0);
				do {
					photos.put(new JSONObject(cursor.getString(cursor.getColumnIndex("serialized"))));				
				} while (cursor.moveToNext());
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null)
				cursor.close();
		}
		return photos;
	}

	/**
	 * Earliest sync time stored for a given feature
	 */
	public long getSyncTime(String feature) {
		long time = 0;
		try {
			// If the query or the read fails, the result stays 0.
			Cursor cursor = db.rawQuery("SELECT MIN(sync_stamp) as time FROM " + table + " WHERE feature = ?", new String[] {feature});
			cursor.moveToFirst();
			time = cursor.getLong(cursor.getColumnIndex("time"));
			cursor.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return time;
	}
	
	/**
	 * Clear cache older than 24 hours
	 */
	public void clearCache() {
		try {
			//24 hour cache
			db.delete(table, "sync_stamp < ?", new String[] {String.valueOf(System.currentTimeMillis() - 86400000)});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clear cache for a given feature
	 */
	public void clearFeature(String feature) {
		try {
			db.delete(table, "feature = ?", new String[] {feature});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public Cursor findPhotoById(int id) {
		Cursor ret = null;
		try {
			// Matches the photo id column rather than _id, so a photo cached under several
			// features yields several rows; callers read only the first one.
			ret = db.rawQuery("SELECT * FROM " + table + " WHERE id= ?", new String[] {String.valueOf(id)});
		} catch(Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public JSONObject getPhotoObject(int id) {
		JSONObject ret = null;
		Cursor cursor = null;
		try {
			cursor = this.findPhotoById(id);
			// With no matching row, moveToFirst fails and getString throws; the catch leaves the
			// result null.
			cursor.moveToFirst();
			ret = new JSONObject(cursor.getString(cursor.getColumnIndex("serialized")));
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null)
				cursor.close();
		}
		return ret;
	}

	public String getMediumUrl(int id) {
		String ret = null;
		Cursor cursor = null;
		try {
			cursor = this.findPhotoById(id);
			cursor.moveToFirst();
			ret = cursor.getString(cursor.getColumnIndex("medium_url"));
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null)
				cursor.close();
		}
		return ret;
	}
	
	public void insert(int id, int category, String medium_url, String feature, String photo) {
		ContentValues serializedPhoto = new ContentValues();
		
		//Merge feature with id to make a unique key
		String uniqueKey = "";
		// The key is a feature digit followed by the id, so "popular" with id 1234 gives 11234; an
		// unlisted feature adds no digit and the key is just the id.
		if(feature.compareTo("popular") == 0) {
			uniqueKey += "1";
		} else if(feature.compareTo("editors") == 0) {
			uniqueKey += "2";
		} else if(feature.compareTo("upcoming") == 0) {
			uniqueKey += "3";
		} else if(feature.compareTo("fresh_today") == 0) {
			uniqueKey += "4";
		} else if(feature.compareTo("user_friends") == 0) {
			uniqueKey += "5";
		} else if(feature.compareTo("user_favorites") == 0) {
			uniqueKey += "6";
		} else if(feature.compareTo("user") == 0) {
			uniqueKey += "7";
		}
		
		uniqueKey += String.valueOf(id);
		
		serializedPhoto.put("_id", uniqueKey);
		serializedPhoto.put("id", id);
		serializedPhoto.put("category", category);
		// Milliseconds since the epoch, which clearCache compares against and getSyncTime takes
		// the minimum of.
		serializedPhoto.put("sync_stamp", System.currentTimeMillis());
		serializedPhoto.put("feature", feature);
		serializedPhoto.put("medium_url", medium_url);
		serializedPhoto.put("serialized", photo);
		
		try {
			// A duplicate _id makes insertOrThrow throw; the catch keeps the old row, including
			// its old sync_stamp.
			db.insertOrThrow(table, null, serializedPhoto);
		} catch(SQLException ex) {
			ex.printStackTrace();
		}
	}
	
	public void finalize() {
		db.close();
	}
	
	protected void checkOrCreateTable(String table, String SQLStatement) {
		//Check if the table exists
		String result = null;
		Cursor cursor = null;
		try {
			// The table name is written into the selection; when no row matches, reading row 0
			// throws, the result stays null, and the CREATE statement runs.
			cursor = db.query(
					"sqlite_master",
					null,
					"type='table' AND name='" + table + "'",
					null,
					null,
					null,
					null);
			cursor.moveToPosition(0);
			result = cursor.getString(cursor.getColumnIndex("name"));
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		if(result == null)
			db.execSQL(SQLStatement);
	}
}
