/*
 * Shows one saved list of comics from DataManager in a ListView. onCreate binds the views, takes
 * the shared DataManager and builds the adapter through createAdapter, which a subclass can
 * override. onResume reloads the shared comics list from the database each time the screen comes
 * back. The bookmark callback removes a row from the database and from the list together.
 */
package manga.comicreader.mangareader.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import manga.comicreader.mangareader.adapter.AdapterAllComic;
import manga.comicreader.mangareader.R;

import unnamed.BookmarkListener;
import unnamed.Comic;
import unnamed.DataManager;

/**
 * The bookmarked comics. A row opens the comic; its bookmark button takes it off the list.
 */
public class BookMarkActivity extends AppCompatActivity {
    @Bind(R.id.lvBookMark)
    ListView lvBookMark;
    /**
     * The list the adapter wraps; it is refilled in place so the adapter keeps seeing the same
     * object.
     */
    ArrayList<Comic> comics = new ArrayList<>();
    ArrayAdapter<Comic> comicAdapter;
    DataManager dataManager;
    /**
     * Which saved list to show. A subclass constructor may change it, and that runs before
     * onCreate reads it.
     */
    String list = DataManager.BOOKMARK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_mark);
        ButterKnife.bind(this);
        dataManager = DataManager.getInstance(this);
        comicAdapter = createAdapter(new BookmarkListener() {
            @Override
            public void onBookmarkClick(int position) {
                // The database row goes first because comics.get(position) needs the entry still
                // in the list.
                dataManager.delete(list, comics.get(position));
                comics.remove(position);
                comicAdapter.notifyDataSetChanged();
            }
        });
        lvBookMark.setAdapter(comicAdapter);
    }

    /**
     * Whatever adapter is returned must wrap comics, or notifyDataSetChanged in onResume and in
     * the callback would not show the changes.
     */
    ArrayAdapter<Comic> createAdapter(BookmarkListener listener) {
        return new AdapterAllComic(this, 0, comics, "bookmark", listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up comics saved or removed on other screens while this
        // one was hidden.
        comics.clear();
        comics.addAll(dataManager.getComics(list));
        comicAdapter.notifyDataSetChanged();
    }
}
