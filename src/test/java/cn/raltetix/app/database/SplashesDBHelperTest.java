/*
 * Round-trips one splash row through SplashesDBHelper. It inserts a row with mid 7, updates its
 * isOne column to "true" matched by mid, reads it back as the last row of query, then deletes it
 * by mid and expects an empty cursor. The final count of 0 requires that the table holds no other
 * rows.
 */
package cn.raltetix.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.raltetix.app.AppRun;

@RunWith(RobolectricTestRunner.class)
public class SplashesDBHelperTest {

    @Test
    public void keepsUpdatesAndDeletesASplashRow() throws Exception {
        SplashesDBHelper db = SplashesDBHelper.getInstance(AppRun.prepare());
        ContentValues row = new ContentValues();
        row.put("mid", 7);
        row.put("thumb", "http://server.example/img/splash.png");
        row.put("isOne", "false");
        db.insert(row);

        ContentValues seen = new ContentValues();
        seen.put("isOne", "true");
        // The where clause takes mid as a string argument.
        db.update(seen, "mid=?", new String[]{"7"});
        Cursor c = db.query();
        // moveToLast lands on the row just written even if the cursor held earlier rows.
        assertTrue(c.moveToLast());
        assertEquals(7, c.getInt(c.getColumnIndex("mid")));
        assertEquals("http://server.example/img/splash.png", c.getString(c.getColumnIndex("thumb")));
        assertEquals("true", c.getString(c.getColumnIndex("isOne")));
        c.close();

        db.delete("7");
        c = db.query();
        assertEquals(0, c.getCount());
        c.close();
    }
}
