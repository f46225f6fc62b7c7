/*
 * Reuses BookMarkActivity for the download list. The constructor switches list before onCreate
 * runs, and createAdapter swaps in the download row adapter over the same comics list.
 */
package manga.comicreader.mangareader.activity;

import android.widget.ArrayAdapter;

import manga.comicreader.mangareader.adapter.AdapterDownloadComic;

import unnamed.BookmarkListener;
import unnamed.Comic;
import unnamed.DataManager;

/**
 * The downloaded comics, listed like the bookmarks; a row's delete button takes the comic off the
 * list. It needs no network.
 */
public class DownloadActivity extends BookMarkActivity {
    public DownloadActivity() {
        list = DataManager.DOWNLOAD;
    }

    @Override
    ArrayAdapter<Comic> createAdapter(BookmarkListener listener) {
        return new AdapterDownloadComic(this, 0, comics, "download", listener);
    }
}
