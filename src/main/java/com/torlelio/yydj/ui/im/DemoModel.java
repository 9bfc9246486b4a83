/*
 * Reads and writes chat contacts in a local SQLite table. Each call opens the database, creates
 * the table if it is missing, runs one query or upsert and closes the database, so no connection
 * is held between calls.
 */
package com.torlelio.yydj.ui.im;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天联系人（本地库 chat.db 的 contact 表，与 db.ContactDao 同一张表）
 */
public class DemoModel {

    private final Context context;

    public DemoModel(Context context) {
        this.context = context.getApplicationContext();
    }

    private SQLiteDatabase open() {
        SQLiteDatabase db = context.openOrCreateDatabase("chat.db", Context.MODE_PRIVATE, null);
        // Running this on every open lets either method be called first on a fresh install.
        db.execSQL("CREATE TABLE IF NOT EXISTS contact (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
        return db;
    }

    public Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> contacts = new HashMap<String, EaseUser>();
        SQLiteDatabase db = open();
        Cursor cursor = db.rawQuery("SELECT username, nick, avatar FROM contact", null);
        while (cursor.moveToNext()) {
            EaseUser user = new EaseUser(cursor.getString(0));
            user.setNickname(cursor.getString(1));
            user.setAvatar(cursor.getString(2));
            // The map is keyed by username, which is the table's primary key, so each row becomes
            // exactly one entry.
            contacts.put(user.getUsername(), user);
        }
        cursor.close();
        db.close();
        return contacts;
    }

    public void saveContact(EaseUser user) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("nick", user.getNickname());
        values.put("avatar", user.getAvatar());
        SQLiteDatabase db = open();
        // CONFLICT_REPLACE turns a save for an existing username into an overwrite of its nick and
        // avatar.
        db.insertWithOnConflict("contact", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }
}
