// Stand-in for Tuya's encrypted log database (SQLCipher): a plain SQLite table of logs, written on a background thread.
package com.tuya.smart.encrypteddb.set;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogSetAsyn {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static SQLiteDatabase db;

    public interface InsertFinishListener {
        void onInsertFinish(long id);
    }

    public interface FindCountFinishListener {
        void onFindCountFinish(long count);
    }

    /** Opens the app's log database; the encrypted database cannot be opened without its key. */
    public static synchronized void open(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalStateException("no log database key");
        }
        if (db != null) {
            db.close();
        }
        // Any non-empty key opens this plain SQLite file; SQLCipher encrypts the database with its
        // key and cannot read it with another.
        db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("tuya_log.db").getPath(), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS log (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
    }

    public static void insert(final String content, final InsertFinishListener listener) {
        final SQLiteDatabase d = db;
        EXECUTOR.execute(() -> {
            ContentValues values = new ContentValues();
            values.put("content", content);
            long id = d.insert("log", null, values);
            L.d("LogSetAsyn", "stored #" + id + " " + content);
            listener.onInsertFinish(id);
        });
    }

    public static void findCount(final FindCountFinishListener listener) {
        final SQLiteDatabase d = db;
        EXECUTOR.execute(() -> listener.onFindCountFinish(DatabaseUtils.queryNumEntries(d, "log")));
    }

    /** The stored logs by id, oldest first. */
    public static Map<Long, String> findAll() {
        Map<Long, String> logs = new LinkedHashMap<>();
        try (Cursor c = db.query("log", new String[]{"id", "content"}, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                logs.put(c.getLong(0), c.getString(1));
            }
        }
        return logs;
    }

    public static void deleteUpTo(long id) {
        db.delete("log", "id <= ?", new String[]{String.valueOf(id)});
    }
}
