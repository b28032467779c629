/*
 * Keeps chat messages and cities in one SQLite file. Messages are written once, patched one column
 * at a time by row id, and read or deleted per friend. Cities are bulk-loaded in a transaction and
 * searched by name. Every call opens the database through the helper, so callers need no open or
 * close step.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.egame.terminal.snsforgame.sdk.model.CityItem;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;
import cn.egame.terminal.snsforgame.sdk.model.factory.MessageItemFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of chat messages and of the bundled city list. One shared instance on the
 * application context.
 */
public class SnsDataStore extends SQLiteOpenHelper {

	private static final String DB_NAME = "egame_sns.db";
	/**
	 * Raising this makes SQLiteOpenHelper run onUpgrade on existing databases.
	 */
	private static final int DB_VERSION = 1;

	private static final String TABLE_MESSAGE = "message";
	private static final String TABLE_CITY = "city";

	/**
	 * In the order MessageItemFactory.createMessageItem reads them.
	 */
	private static final String[] MESSAGE_COLUMNS = { "_id", "friend_id", "msg_type",
			"img_content", "text_content", "status", "msg_time", "thread_id", "content_type" };

	private static SnsDataStore instance;

	private SnsDataStore(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Synchronized so that concurrent first calls build only one helper. The shared instance keeps
	 * the application context rather than the caller's.
	 */
	public static synchronized SnsDataStore getInstance(Context context) {
		if (instance == null) {
			instance = new SnsDataStore(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT gives each message a rising _id, which queryMessages sorts on to return
		// insertion order.
		db.execSQL("CREATE TABLE " + TABLE_MESSAGE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, friend_id INTEGER, msg_type INTEGER,"
				+ " img_content TEXT, text_content TEXT, status INTEGER, msg_time INTEGER,"
				+ " thread_id INTEGER, content_type INTEGER)");
		// The city table has no key or unique constraint, so inserting the same city twice stores
		// two rows.
		db.execSQL("CREATE TABLE " + TABLE_CITY
				+ " (id INTEGER, parent_id INTEGER, city_name TEXT, province_name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both tables are dropped and recreated empty, which discards every stored message and
		// city; hasCities then returns false.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CITY);
		onCreate(db);
	}

	/**
	 * Returns the new row id.
	 */
	public long insertMessage(MessageItem item) {
		// _id is left out so SQLite assigns it, and insert returns -1 rather than throwing when
		// the row cannot be written.
		ContentValues values = new ContentValues();
		values.put("friend_id", item.friendId);
		values.put("msg_type", item.msgType);
		values.put("img_content", item.imgContent);
		values.put("text_content", item.textContent);
		values.put("status", item.status);
		values.put("msg_time", item.msgTime);
		values.put("thread_id", item.threadId);
		values.put("content_type", item.contentType);
		return getWritableDatabase().insert(TABLE_MESSAGE, null, values);
	}

	/**
	 * All stored messages with this friend, in insertion order.
	 */
	public List queryMessages(int friendUid) {
		List items = new ArrayList();
		// MESSAGE_COLUMNS must keep the order createMessageItem reads for each row.
		Cursor c = getReadableDatabase().query(TABLE_MESSAGE, MESSAGE_COLUMNS, "friend_id = ?",
				new String[] { String.valueOf(friendUid) }, null, null, "_id");
		try {
			while (c.moveToNext()) {
				items.add(MessageItemFactory.createMessageItem(c));
			}
		} finally {
			c.close();
		}
		return items;
	}

	public void updateStatus(long id, int status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		updateMessage(id, values);
	}

	public void updateStamp(long id, long stamp) {
		ContentValues values = new ContentValues();
		values.put("msg_time", stamp);
		updateMessage(id, values);
	}

	public void updateThreadId(long id, int threadId) {
		ContentValues values = new ContentValues();
		values.put("thread_id", threadId);
		updateMessage(id, values);
	}

	/**
	 * Each setter changes one column of the row whose _id equals id, normally the value
	 * insertMessage returned; an unknown id updates nothing and raises no error.
	 */
	private void updateMessage(long id, ContentValues values) {
		getWritableDatabase().update(TABLE_MESSAGE, values, "_id = ?",
				new String[] { String.valueOf(id) });
	}

	public void deleteMessagesByFriend(int uid) {
		getWritableDatabase().delete(TABLE_MESSAGE, "friend_id = ?",
				new String[] { String.valueOf(uid) });
	}

	public boolean hasCities() {
		// Any row counts, whether it is a city or a province.
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_CITY) > 0;
	}

	/**
	 * Cities (not provinces) whose name contains keyword, in insertion order.
	 */
	public List queryCities(String keyword) {
		List cities = new ArrayList();
		// For example, keyword "an" becomes "%an%" and matches any city_name containing it; an
		// empty keyword becomes "%%" and matches every row with a parent. Rows with parent_id 0
		// are left out.
		Cursor c = getReadableDatabase().query(TABLE_CITY,
				new String[] { "id", "parent_id", "city_name", "province_name" },
				"city_name LIKE ? AND parent_id <> 0", new String[] { "%" + keyword + "%" }, null,
				null, "rowid");
		try {
			while (c.moveToNext()) {
				CityItem city = new CityItem();
				city.setId(c.getInt(0));
				city.setParentId(c.getInt(1));
				city.setCityName(c.getString(2));
				city.setProvinceName(c.getString(3));
				cities.add(city);
			}
		} finally {
			c.close();
		}
		return cities;
	}

	/**
	 * Inserts CityItem rows in one transaction.
	 */
	public void insertCities(List cities) {
		SQLiteDatabase db = getWritableDatabase();
		// If any element fails, for instance one that is not a CityItem, setTransactionSuccessful
		// is skipped and endTransaction rolls back every row inserted so far.
		db.beginTransaction();
		try {
			for (Object o : cities) {
				CityItem city = (CityItem) o;
				ContentValues values = new ContentValues();
				values.put("id", city.getId());
				values.put("parent_id", city.getParentId());
				values.put("city_name", city.getCityName());
				values.put("province_name", city.getProvinceName());
				db.insert(TABLE_CITY, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
