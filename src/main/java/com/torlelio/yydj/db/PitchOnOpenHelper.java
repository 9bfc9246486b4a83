/*
 * Creates the pitch.db SQLite file at version 1 with the single pitch table that PitchDao reads
 * and writes, whose column order findTotal depends on by index; onUpgrade does nothing.
 */
package com.torlelio.yydj.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PitchOnOpenHelper extends SQLiteOpenHelper {
	
	public PitchOnOpenHelper(Context context) {
		super(context, "pitch.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table pitch (gcsId varchar(50),gcsPrice varchar(50),gcsCount integer,mode integer,goodsMainPhotoPath varchar(100),userId varchar(50),goodsId varchar(50),storeId varchar(50),gStatus varchar(50),buyType varchar(30),shangou_startTime varchar(30),shangou_nowTime varchar(30),shangou_endTime varchar(30),isAddTimer integer)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
}
