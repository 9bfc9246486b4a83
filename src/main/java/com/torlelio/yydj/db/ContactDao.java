/*
 * Deletes a contact row from chat.db. It opens the database through UnreadCounter.open so both
 * tables exist, and closes it after each call.
 */
package com.torlelio.yydj.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** 本地联系人（chat.db） */
public class ContactDao {

    private final Context context;

    public ContactDao(Context context) {
        this.context = context.getApplicationContext();
    }

    public void deleteContact(String username) {
        SQLiteDatabase db = UnreadCounter.open(context);
        db.delete("contact", "username = ?", new String[]{username});
        db.close();
    }
}
