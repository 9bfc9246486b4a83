/*
 * Opens the pitch table through PitchOnOpenHelper, inserts one row by column name, then reads it
 * back by index with select *. The test therefore fails if the table declares its first three
 * columns in another order than gcsId, gcsPrice, gcsCount, or with types that do not give back the
 * text 12.50 and the integer 3.
 */
package com.torlelio.yydj.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PitchOnOpenHelperTest {

    @Test
    public void pitchTableKeepsItsColumnOrder() {
        SQLiteDatabase db = new PitchOnOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("insert into pitch (gcsId, gcsPrice, gcsCount) values (?, ?, ?)", new Object[]{"g1", "12.50", 3});
        Cursor c = db.rawQuery("select * from pitch", null);
        c.moveToFirst();
        assertEquals("g1", c.getString(0));
        assertEquals("12.50", c.getString(1));
        assertEquals(3, c.getInt(2));
        c.close();
    }
}
