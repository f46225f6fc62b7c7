/*
 * Shows one scraped list of comics, read from the page at the base URL preference plus listPath.
 * loadHotComics starts LoadHotTask, which builds the URL and clears the list on the UI thread,
 * fetches the page with Jsoup in the background and hands it to parseComics through hotDocument.
 * parseComics turns each list item into a Comic and inserts ad placeholders. Nothing in this class
 * starts a load by itself, and onPreExecute uses the bound views and the adapter, so loadHotComics
 * must be called after onCreateView.
 */
package manga.comicreader.mangareader.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.io.IOException;
import java.util.ArrayList;

import manga.comicreader.mangareader.R;
import manga.comicreader.mangareader.activity.MainActivity;
import manga.comicreader.mangareader.adapter.AdapterAllComic;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import unnamed.BaseFragment;
import unnamed.Constants;
import unnamed.Comic;

public class HotFragment extends BaseFragment {

    @Bind(R.id.lvAllComic)
    ListView lvAllComic;
    @Bind(R.id.layoutProgressBar)
    RelativeLayout layoutProgressBar;
    /**
     * Written in doInBackground and read in parseComics; set to null after a failed fetch.
     */
    Document hotDocument;
    AdapterAllComic comicAdapter;
    View rootView;
    MainActivity activity;
    /**
     * Handed to the adapter in onCreateView and changed in place before each notifyDataSetChanged.
     */
    ArrayList<Comic> comics = new ArrayList<>();
    /**
     * Set in onPreExecute to the base URL preference plus listPath.
     */
    String url = "";
    /** The list page under the base URL; NewFragment and LatestFragment read other lists. */
    String listPath = "list/Hot-Book/";
    /**
     * The newest LoadHotTask, kept so the next one can cancel it.
     */
    LoadHotTask hotTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hot, container, false);
        ButterKnife.bind(this, rootView);

        activity = (MainActivity) getActivity();
        comicAdapter = new AdapterAllComic(getActivity(), 0, comics, "main", null);
        lvAllComic.setAdapter(comicAdapter);

        lvAllComic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

        return rootView;
    }

    public void loadHotComics() {
        new LoadHotTask().execute();
    }


    public class LoadHotTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the UI thread at each start, so a changed base URL preference takes effect
            // on the next load.
            url = getActivity().getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getString(Constants.KEY_BASE_URL, Constants.DEFAULT_BASE_URL) + listPath;
            layoutProgressBar.setVisibility(View.VISIBLE);
            // A newer load cancels one still running, so two loads never fill the list together.
            if (hotTask != null) hotTask.cancel(true);
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the older task
            // never calls parseComics.
            hotTask = this;
            // Emptying and notifying here clears the visible list while the new page loads.
            comics.clear();
            comicAdapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // On IOException, hotDocument is cleared and the log line is skipped, so no
                // earlier page is parsed again.
                hotDocument = Jsoup.connect(url).get();
                // Logs the whole fetched page under the devtag tag.
                Log.d("devtag", "doInBackgroundmain: " + hotDocument.toString());
            } catch (IOException e) {
                hotDocument = null;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The progress bar hides whether or not the fetch worked.
            layoutProgressBar.setVisibility(View.GONE);


            if (hotDocument != null)
                parseComics();
        }
    }

    /**
     * Appends one Comic per li under elements of class list-box to the list emptied in
     * onPreExecute. A parsing exception is logged, and comics added before it stay in the list
     * without a further notify.
     */
    void parseComics() {
        try {
            // find comics
            Elements comicsElement = hotDocument.getElementsByClass("list-box").select("li");

            // data of comic is a list of <li>
            for (Element cell : comicsElement) {
                Comic comic = new Comic();
                // get name of comic
                comic.setName(cell.getElementsByClass("book-list").select("b").text());

                // get url of comic
                comic.setLink(cell.getElementsByClass("book-list").select("a").attr("href"));

                // get image of comic
                comic.setImageUrl(cell.select("dt").select("img").attr("src"));

                // get other comic's info
                try {
                    // The genres text gets a space after each comma; author and latest chapter are
                    // the first and second p elements. With fewer than two, get throws, earlier
                    // fields keep their values and the comic is still added.
                    comic.setGenres(cell.getElementsByClass("book-list").select("span").text().replace(",", ", "));
                    comic.setAuthor(cell.getElementsByClass("book-list").select("p").get(0).text());
                    comic.setLatestChapter(cell.getElementsByClass("book-list").select("p").get(1).text());
                } catch (Exception ex) {
                }
                comics.add(comic);
            }
            // placeholder entries where the adapter shows ads
            try {
                // An insert index beyond the current size throws and ends the insertions. With 10
                // comics, one ad goes in at 7 (size 11) and add at 14 throws; with 60 comics all
                // eight fit, at 7 through 56, six comics apart.
                comics.add(7, new Comic("ads"));
                comics.add(14, new Comic("ads"));
                comics.add(21, new Comic("ads"));
                comics.add(28, new Comic("ads"));
                comics.add(35, new Comic("ads"));
                comics.add(42, new Comic("ads"));
                comics.add(49, new Comic("ads"));
                comics.add(56, new Comic("ads"));
            } catch (Exception e) {
            }
            // Reached only when parsing finished.
            comicAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
