/*
 * Saves and restores the static fields of k as rows of a config table keyed by integer id.
 * b(SQLiteDatabase) reads every row and copies each parsed value back into its k field.
 * c(SQLiteDatabase) and the task classes in this package write fields back through the three row
 * helpers here. Ids 20, 21 and 22 hold byte arrays, and the other ids hold text made by
 * String.valueOf. Each public no-argument method passes a new task object and two flags to
 * com.igexin.a.a.b.d.c().a, and that task's a() does the actual writes.
 */
package com.igexin.push.a;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

public class a implements com.igexin.push.core.c.a
{
    /**
     * Shared instance, created on the first call to a() and returned by every later call.
     */
    private static a a_4;

    /**
     * Lazily creates the instance with a plain null check and no locking, then keeps returning
     * that same object.
     */
    public static a a() {
        if (a_4 == null) {
            a_4 = new a();
        }
        return a_4;
    }

    /**
     * Intentionally empty: this interface step does no work on the config table.
     */
    @Override
    public void a(SQLiteDatabase database) {}

    /**
     * Passes a new b task with flags false, true; when its a() runs it writes k.e and k.f as ids 1
     * and 2.
     */
    public void b()
    {
        com.igexin.a.a.b.d.c().a(new b(this), false, true);
    }

    @Override
    public void b(SQLiteDatabase database)
    {
        // Starts as null so the finally block skips close() when rawQuery itself throws.
        Cursor cursor = null;
        int i;
        byte[] bytes;
        String value;
        try
        {
            // Ordering by id applies the rows in ascending id, so blob row 20 is handled before 21
            // and 22.
            cursor = database.rawQuery("select id, value from config order by id", null);
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    i = cursor.getInt(0);
                    bytes = null;
                    value = null;
                    // ids 20, 21 and 22 are stored as blobs, all others as text
                    if ((i == 20) || (i == 21) || (i == 22))
                    {
                        bytes = cursor.getBlob(1);
                    }
                    else
                    {
                        value = cursor.getString(1);
                    }
                    switch (i)
                    {
                        case 1:
                            // The text "null" is what String.valueOf writes for a null field, so
                            // ids 1 to 3 restore null, while stored "42" for id 1 gives k.e = 42.
                            if (value.equals("null")) {
                                k.e = null;
                            } else {
                                k.e = Integer.valueOf(value);
                            }
                            break;
                        case 2:
                            if (value.equals("null")) {
                                k.f = null;
                            } else {
                                k.f = Integer.valueOf(value);
                            }
                            break;
                        case 3:
                            if (value.equals("null")) {
                                k.g = null;
                            } else {
                                k.g = Long.valueOf(value);
                            }
                            break;
                        case 4:
                            // For boolean ids a stored "null" leaves the field as it was;
                            // Boolean.valueOf gives true only for "true" in any case, so "yes"
                            // becomes false.
                            if (!value.equals("null")) {
                                k.j = Boolean.valueOf(value);
                            }
                            break;
                        case 5:
                            if (!value.equals("null")) {
                                k.k = Boolean.valueOf(value);
                            }
                            break;
                        case 6:
                            if (!value.equals("null")) {
                                k.l = Boolean.valueOf(value);
                            }
                            break;
                        case 7:
                            if (!value.equals("null")) {
                                k.m_2 = Boolean.valueOf(value);
                            }
                            break;
                        case 8:
                            if (!value.equals("null")) {
                                k.n = Boolean.valueOf(value);
                            }
                            break;
                        case 9:
                            if (!value.equals("null")) {
                                k.o = Boolean.valueOf(value);
                            }
                            break;
                        case 10:
                            if (!value.equals("null")) {
                                k.r = Boolean.valueOf(value);
                            }
                            break;
                        case 11:
                            if (!value.equals("null")) {
                                k.s = Boolean.valueOf(value);
                            }
                            break;
                        case 12:
                            if (!value.equals("null")) {
                                k.t = Long.valueOf(value);
                            }
                            break;
                        case 13:
                            if (!value.equals("null")) {
                                k.p = Boolean.valueOf(value);
                            }
                            break;
                        case 14:
                            if (!value.equals("null")) {
                                k.q = Boolean.valueOf(value);
                            }
                            break;
                        case 15:
                            if (!value.equals("null")) {
                                if (value.equals("null")) {
                                    k.h = null;
                                } else {
                                    k.h = Integer.valueOf(value);
                                }
                            }
                            break;
                        case 16:
                            if (!value.equals("null")) {
                                if (value.equals("null")) {
                                    k.i = null;
                                } else {
                                    k.i = Integer.valueOf(value);
                                }
                            }
                            break;
                        case 17:
                            if (!value.equals("null")) {
                                k.u = Boolean.valueOf(value);
                            }
                            break;
                        case 18:
                            if (!value.equals("null")) {
                                k.v = Boolean.valueOf(value);
                            }
                            break;
                        case 19:
                            if (!value.equals("null")) {
                                k.w = Boolean.valueOf(value);
                            }
                            break;
                        case 20:
                            if (bytes != null)
                            {
                                // The blob and com.igexin.push.core.g.D go through
                                // com.igexin.a.a.a.a.a; the result becomes a String in the
                                // platform charset, is parsed as JSON and is handed to
                                // com.igexin.push.core.a.f.a().a, which produces k.x. A parse
                                // error ends the loop through the catch below.
                                String str = new String(com.igexin.a.a.a.a.a(bytes, com.igexin.push.core.g.D));
                                if (str != null) {
                                    k.x = com.igexin.push.core.a.f.a().a(new JSONObject(str));
                                }
                            }
                            break;
                        case 21:
                            if (bytes != null) {
                                // Ids 21 and 22 go through the same byte step as id 20 but are
                                // kept as plain strings, not parsed.
                                k.y = new String(com.igexin.a.a.a.a.a(bytes, com.igexin.push.core.g.D));
                            }
                            break;
                        case 22:
                            if (bytes != null) {
                                k.z = new String(com.igexin.a.a.a.a.a(bytes, com.igexin.push.core.g.D));
                            }
                            break;
                        case 23:
                            if (!value.equals("null")) {
                                k.A = Boolean.valueOf(value);
                            }
                            break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            // loading stops at the first failing row
        }
        finally
        {
            // Closes the cursor on both the normal and the failing path, so a failed load does not
            // leave it open.
            if (cursor != null) {
                cursor.close();
            }
        }
        // after an SDK version change, delete the files listed in k.x and clear it
        if (!"2.4.1.0".equals(com.igexin.push.core.g.P))
        {
            // This relies on k.x having been loaded from row 20 above; if it is null, no files are
            // touched.
            if (k.x != null)
            {
                if (k.x.b().size() > 0)
                {
                    Iterator iterator = k.x.b().keySet().iterator();
                    while (iterator.hasNext())
                    {
                        Object key = iterator.next();
                        // Each map value is cast to com.igexin.push.core.bean.e, and its c() gives
                        // a file name resolved under the folder in com.igexin.push.core.g.ag.
                        value = ((com.igexin.push.core.bean.e) k.x.b().get(key)).c();
                        String path = com.igexin.push.core.g.ag + "/" + value;
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                // Clears the field and then calls h(), which hands an h task over with flags true,
                // false.
                k.x = null;
                h();
            }
            com.igexin.push.core.c.f.a().b("2.4.1.0");
            com.igexin.push.core.c.f.a().f(0L);
        }
    }

    public void c()
    {
        com.igexin.a.a.b.d.c().a(new c(this), false, true);
    }

    final void a(SQLiteDatabase db, int i)
    {
        // Binds the id as a selection argument, so the delete matches only rows with that id and
        // does nothing if none exists.
        String[] args = {String.valueOf(i)};
        db.delete("config", "id = ?", args);
    }

    void a(SQLiteDatabase db, int id, String value)
    {
        // replace inserts the row, or swaps out an existing one where a unique constraint on the
        // table conflicts.
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("value", value);
        db.replace("config", null, cv);
    }

    void a(SQLiteDatabase db, int id, byte[] value)
    {
        // Blob variant, used for ids 20 to 22, which b(SQLiteDatabase) reads back with getBlob.
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("value", value);
        db.replace("config", null, cv);
    }

    @Override
    public void c(SQLiteDatabase db)
    {
        // Writes text-valued fields only; a null field is stored as "null", which the loader turns
        // back into null or skips. Blob ids and id 23 are written by the g and f tasks instead.
        a(db, 1, String.valueOf(k.e));
        a(db, 2, String.valueOf(k.f));
        a(db, 3, String.valueOf(k.g));
        a(db, 4, String.valueOf(k.j));
        a(db, 5, String.valueOf(k.k));
        a(db, 6, String.valueOf(k.l));
        a(db, 7, String.valueOf(k.m_2));
        a(db, 8, String.valueOf(k.n));
        a(db, 9, String.valueOf(k.o));
        a(db, 10, String.valueOf(k.r));
        a(db, 11, String.valueOf(k.s));
        a(db, 12, String.valueOf(k.t));
        a(db, 13, String.valueOf(k.p));
        a(db, 14, String.valueOf(k.q));
        a(db, 15, String.valueOf(k.h));
        a(db, 3, String.valueOf(k.g));
        a(db, 17, String.valueOf(k.u));
        a(db, 18, String.valueOf(k.v));
        a(db, 19, String.valueOf(k.w));
    }

    public void d()
    {
        // The d task writes k.i as id 16.
        com.igexin.a.a.b.d.c().a(new d(this), false, true);
    }

    public void e()
    {
        // The e task writes k.g as id 3.
        com.igexin.a.a.b.d.c().a(new e(this), false, true);
    }

    public void f()
    {
        // The f task writes most text fields plus ids 21 to 23.
        com.igexin.a.a.b.d.c().a(new f(this), false, true);
    }

    public void g()
    {
        // The g task writes k.x as blob id 20 when it is non-null; this passes the flags true,
        // false, the reverse of the text writers.
        com.igexin.a.a.b.d.c().a(new g(this), true, false);
    }

    public void h()
    {
        com.igexin.a.a.b.d.c().a(new h(this), true, false);
    }
}
