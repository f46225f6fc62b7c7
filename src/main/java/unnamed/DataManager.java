/*
 * SQLite helper for the saved comic lists. One table keyed by (list, link) holds both lists. save
 * upserts a row, delete removes one, and getComics rebuilds Comic objects in save order.
 * getInstance hands out one shared instance bound to the application context, so every screen
 * works through the same helper.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The saved comics, one list of bookmarks and one of downloads, in a database of the app's own
 * storage. A comic is kept once per list, by its link.
 */
public class DataManager extends SQLiteOpenHelper {
    public static final String BOOKMARK = "bookmark";
    public static final String DOWNLOAD = "download";
    private static DataManager instance;
    /**
     * The application context the helper was made with; getInstance compares against it.
     */
    private final Context context;

    private DataManager(Context context) {
        super(context, "saved_comics.db", null, 1);
        this.context = context;
    }

    public static synchronized DataManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        // getApplicationContext returns the same object on every call within the process, so after
        // the first call the instance is reused. A new helper is made only when the context
        // differs.
        if (instance == null || instance.context != application) {
            instance = new DataManager(application);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key lets a comic appear once per list while still being in both lists.
        db.execSQL("CREATE TABLE comic (list TEXT NOT NULL, link TEXT NOT NULL, name TEXT, image TEXT,"
                + " genres TEXT, author TEXT, latest TEXT, PRIMARY KEY (list, link))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(String list, Comic comic) {
        ContentValues values = new ContentValues();
        values.put("list", list);
        values.put("link", comic.getLink());
        values.put("name", comic.getName());
        values.put("image", comic.getImageUrl());
        values.put("genres", comic.getGenres());
        values.put("author", comic.getAuthor());
        values.put("latest", comic.getLatestChapter());
        // CONFLICT_REPLACE deletes the row with the same (list, link) and inserts a new one. The
        // new row gets a new rowid, so re-saving moves the comic to the end of getComics' order.
        getWritableDatabase().insertWithOnConflict("comic", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String list, Comic comic) {
        // Matches on list and link only, so any Comic carrying the saved link removes the row
        // whatever its other fields hold.
        getWritableDatabase().delete("comic", "list = ? AND link = ?", new String[]{list, comic.getLink()});
    }

    /** The list's comics, oldest saved first. */
    public ArrayList<Comic> getComics(String list) {
        ArrayList<Comic> comics = new ArrayList<>();
        // Null columns select all of them. The finally block closes the cursor even if a column
        // lookup throws.
        Cursor cursor = getReadableDatabase().query("comic", null, "list = ?", new String[]{list}, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws on a missing column. A NULL value comes back as
                // null, so a comic read back can hold nulls where a parsed one has empty strings.
                Comic comic = new Comic(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                comic.setLink(cursor.getString(cursor.getColumnIndexOrThrow("link")));
                comic.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                comic.setGenres(cursor.getString(cursor.getColumnIndexOrThrow("genres")));
                comic.setAuthor(cursor.getString(cursor.getColumnIndexOrThrow("author")));
                comic.setLatestChapter(cursor.getString(cursor.getColumnIndexOrThrow("latest")));
                comics.add(comic);
            }
        } finally {
            cursor.close();
        }
        return comics;
    }
}
