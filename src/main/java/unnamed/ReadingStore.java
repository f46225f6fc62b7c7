/*
 * SQLite helper for the last reading position of each comic. Writes go through a transaction held
 * in the database field. beginTransaction opens it, save writes into it any number of times, and
 * commitTransaction marks it successful and ends it. find reads on its own through the readable
 * database.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The reading positions, one per comic, in a database of the app's own storage. MyApplication
 * opens it with init, so getInstance always has one to give.
 */
public class ReadingStore extends SQLiteOpenHelper {
    /**
     * Set only by init; getInstance returns null until init has run.
     */
    private static ReadingStore instance;
    /**
     * Set by beginTransaction, and save writes through it, so save must come after
     * beginTransaction.
     */
    private SQLiteDatabase database;

    private ReadingStore(Context context) {
        super(context, "reading.db", null, 1);
    }

    public static synchronized void init(Context context) {
        // Every call makes a new helper and replaces the previous instance.
        instance = new ReadingStore(context.getApplicationContext());
    }

    public static ReadingStore getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The comic primary key allows at most one row per comic.
        db.execSQL("CREATE TABLE reading (comic TEXT PRIMARY KEY, url TEXT, position INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void beginTransaction() {
        database = getWritableDatabase();
        database.beginTransaction();
    }

    /** Keeps the comic's latest chapter and position, replacing the one before. */
    public void save(ReadingRecord record) {
        ContentValues values = new ContentValues();
        values.put("comic", record.getComicKey());
        values.put("url", record.getUrl());
        values.put("position", record.getPosition());
        // REPLACE overwrites an existing key, so saving position 12 after position 4 leaves only
        // 12.
        database.insertWithOnConflict("reading", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Ends the transaction that beginTransaction opened, if any, keeping what it saved. */
    public void commitTransaction() {
        // The checks make it do nothing when beginTransaction was never called or the transaction
        // has already ended.
        if (database != null && database.isOpen() && database.inTransaction()) {
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    /** The comic's saved position, or null when it has none. */
    public ReadingRecord find(String comicKey) {
        Cursor cursor = getReadableDatabase().query("reading", new String[]{"url", "position"},
                "comic = ?", new String[]{comicKey}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                // Returning inside try still runs finally, so the cursor is closed on this path
                // too.
                return null;
            }
            ReadingRecord record = new ReadingRecord();
            record.setComicKey(comicKey);
            // Columns are read by their place in the projection: 0 is url and 1 is position.
            record.setUrl(cursor.getString(0));
            record.setPosition(cursor.getInt(1));
            return record;
        } finally {
            cursor.close();
        }
    }
}
