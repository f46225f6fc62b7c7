/*
 * Fetches the site's front page once in the background and fills two lists from it: the comics for
 * a horizontal strip, and a tally of their genres for the type list. onCreate wires both adapters
 * to the shared comics and types lists, then starts LoadComicsTask. The task picks the address on
 * the main thread and downloads the page with Jsoup. On return it hides the progress overlay and
 * calls parseComics, which rebuilds both lists and notifies both adapters.
 */
package manga.comicreader.mangareader.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import manga.comicreader.mangareader.R;
import manga.comicreader.mangareader.adapter.AdapterTypeComic;
import manga.comicreader.mangareader.adapter.ComicTopAdapter;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.Comic;
import unnamed.ComicType;
import unnamed.Constants;

/**
 * The demo screen the splash opens: a strip of the language's comics and their types, each with
 * how many of those comics carry it.
 */
public class DemoActivity extends AppCompatActivity {
    @Bind(R.id.rvTopComic)
    RecyclerView rvTopComic;
    @Bind(R.id.lvTypeComic)
    ListView lvTypeComic;
    @Bind(R.id.layoutProgressBar)
    RelativeLayout layoutProgressBar;
    ArrayList<Comic> comics = new ArrayList<>();
    ArrayList<ComicType> types = new ArrayList<>();
    ComicTopAdapter topAdapter;
    AdapterTypeComic typeAdapter;
    /**
     * The downloaded page. It stays null when the fetch fails, which onPostExecute checks.
     */
    Document document;
    /**
     * Set in onPreExecute on the main thread before doInBackground reads it.
     */
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        ButterKnife.bind(this);
        // Horizontal and not reversed, so the strip scrolls sideways starting from the first
        // comic.
        rvTopComic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        topAdapter = new ComicTopAdapter(this, comics);
        rvTopComic.setAdapter(topAdapter);
        typeAdapter = new AdapterTypeComic(this, types);
        lvTypeComic.setAdapter(typeAdapter);
        new LoadComicsTask().execute();
    }

    class LoadComicsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The same language choice as ComicTopAdapter's links.
            if (getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE).getString(Constants.PREF_LANGUAGE, "English").equals("English")) {
                // An unset language counts as "English", so a first run uses the English address.
                url = Constants.BASE_URL_ENGLISH;
            } else {
                url = Constants.BASE_URL_OTHER;
            }
            layoutProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // document is written on the background thread and read only in onPostExecute,
                // which AsyncTask runs after doInBackground returns.
                document = Jsoup.connect(url).get();
            } catch (IOException e) {
                // On failure document stays null. The overlay is still hidden and both lists stay
                // empty.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            layoutProgressBar.setVisibility(View.GONE);
            if (document != null)
                parseComics();
        }
    }

    void parseComics() {
        // Both lists are cleared first so a second parse does not duplicate rows.
        comics.clear();
        types.clear();
        // LinkedHashMap keeps genres in first-seen order, so the type list follows the order of
        // the page.
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (Element cell : document.getElementsByClass("list-box").select("li")) {
            Comic comic = Comic.parse(cell);
            comics.add(comic);
            // Comic.parse writes genres with ", " between them, so this split gives single genres:
            // "Action, Comedy" adds one to Action and one to Comedy. A comic without genres splits
            // into one empty string, which is skipped below.
            for (String genre : comic.getGenres().split(", ")) {
                if (!genre.isEmpty()) {
                    // Every occurrence adds one, so a genre carried by three comics ends at 3.
                    totals.put(genre, totals.containsKey(genre) ? totals.get(genre) + 1 : 1);
                }
            }
        }
        for (Map.Entry<String, Integer> total : totals.entrySet()) {
            ComicType type = new ComicType();
            type.name = total.getKey();
            // Stored as text because ComicType.total is a String for the row.
            type.total = String.valueOf(total.getValue());
            types.add(type);
        }
        topAdapter.notifyDataSetChanged();
        typeAdapter.notifyDataSetChanged();
    }
}
