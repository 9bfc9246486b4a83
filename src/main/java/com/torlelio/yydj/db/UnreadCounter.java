/*
 * Works on the local chat.db, which open creates if needed along with the invite_message and
 * contact tables. Every method opens its own connection and closes it before returning, and
 * ContactDao reuses open the same way.
 */
package com.torlelio.yydj.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 好友/入群邀请消息（本地库 chat.db）：未读条数、删除某人的邀请
 */
public class UnreadCounter {

    private final Context context;

    public UnreadCounter(Context context) {
        // Keeps the application context, so this object does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    static SQLiteDatabase open(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("chat.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS invite_message (username TEXT, reason TEXT, unread INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS contact (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
        return db;
    }

    public int getUnreadCount() {
        SQLiteDatabase db = open(context);
        Cursor cursor = db.rawQuery("SELECT count(*) FROM invite_message WHERE unread = ?", new String[]{"1"});
        // An empty cursor reads as 0, and only rows whose unread column equals 1 are counted.
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        db.close();
        return count;
    }

    public void deleteMessage(String username) {
        SQLiteDatabase db = open(context);
        db.delete("invite_message", "username = ?", new String[]{username});
        db.close();
    }
}
