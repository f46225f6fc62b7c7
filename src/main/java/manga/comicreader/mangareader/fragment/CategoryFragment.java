/*
 * Shows a genre picker and the comics of the chosen genre, both scraped from HTML pages with
 * Jsoup. The first time the fragment becomes visible, LoadGenresTask fetches the category page
 * under the base URL preference, and parseGenres fills the genre list, selects the first genre and
 * starts LoadComicsTask. That task fetches the selected genre's page, and parseComics turns its
 * list items into Comic entries with ad placeholders inserted. Tapping a genre toggles the picker,
 * stores that genre's URL and reloads. The tasks pass their results to the parse methods through
 * the two shared Document fields and selectedGenreUrl.
 */
package manga.comicreader.mangareader.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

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
import unnamed.GenreAdapter;
import unnamed.Constants;
import unnamed.Genre;
import unnamed.Comic;
import unnamed.ExpandListener;

public class CategoryFragment extends BaseFragment {

    @Bind(R.id.lvAllComic)
    ListView lvAllComic;
    @Bind(R.id.layoutProgressBar)
    RelativeLayout layoutProgressBar;
    @Bind(R.id.expandableLayout)
    ExpandableRelativeLayout expandableRelativeLayout;
    @Bind(R.id.icExpand)
    ImageView icExpand;
    @Bind(R.id.lvGenres)
    ListView lvGenres;
    @Bind(R.id.tvNameGenres)
    TextView tvNameGenres;
    @Bind(R.id.btnToggle)
    LinearLayout btnToggle;
    /**
     * Written by the tasks' doInBackground and read by the parse methods; genresDocument keeps its
     * earlier value when a later fetch fails.
     */
    Document genresDocument, comicDocument;
    AdapterAllComic comicAdapter;
    View rootView;
    MainActivity activity;
    GenreAdapter genresAdapter;
    /**
     * Both lists are handed to their adapters in onCreateView and are changed in place before each
     * notifyDataSetChanged.
     */
    ArrayList<Comic> comics = new ArrayList<>();
    ArrayList<Genre> genres = new ArrayList<>();
    /**
     * baseUrl ends in "category/" once LoadGenresTask has started; selectedGenreUrl is the page
     * LoadComicsTask fetches.
     */
    String baseUrl = "", selectedGenreUrl = "";
    /**
     * Cleared after the first true visibility hint, so genres are fetched once per fragment
     * instance.
     */
    public boolean shouldLoadGenres = true;
    /**
     * The newest LoadComicsTask, kept so the next one can cancel it.
     */
    LoadComicsTask comicsTask;


    public class LoadGenresTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the UI thread before the fetch starts: the base URL preference, or its
            // default, with "category/" appended.
            baseUrl = getActivity().getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getString(Constants.KEY_BASE_URL, Constants.DEFAULT_BASE_URL) + "category/";
            layoutProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // On IOException the field is left as it was, so on a first failed load it stays
                // null and onPostExecute skips parsing, leaving no genres.
                genresDocument = Jsoup.connect(baseUrl).get();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            layoutProgressBar.setVisibility(View.GONE);
            if (genresDocument != null)
                parseGenres();
        }
    }

    /**
     * Rebuilds genres from genresDocument and then starts a comic load whether or not any genre
     * was found; an exception while reading the page is logged and the genres added so far are
     * kept.
     */
    void parseGenres() {
        genres.clear();
        try {
            // find genres in the element whose id is genres-list
            Elements genresElement = genresDocument.getElementsByClass("genres-list").select("li");
            // data of genre is a list of <li>
            for (Element li : genresElement) {
                Genre genre = new Genre();
                genre.name = li.text();
                genre.url = li.select("a").attr("href");
                // The KEY_SOURCE preference picks how hrefs become full URLs: "3" and "4" take
                // this branch, any other value, including the default "0", takes the else branch.
                if(getActivity().getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getString(Constants.KEY_SOURCE, "0").equals("3")
                || getActivity().getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getString(Constants.KEY_SOURCE, "0").equals("4")){
                    // Entries whose text contains "Label" or is two characters or shorter are
                    // skipped.
                    if (!genre.name.contains("Label") && genre.name.length() > 2) {
                        if(!genre.url.contains("tenmanga")){
                            // Only hrefs without the host text checked above are rewritten:
                            // "category/" is removed and the rest is appended to baseUrl minus its
                            // final slash, so "/category/Action.html" becomes
                            // "<base>category/Action.html".
                            genre.url = baseUrl.substring(0, baseUrl.length() - 1) + genre.url.replace("category/","");
                            Log.d("devtag", "getDataGenresComic: " + genre.url);
                        }
                        genres.add(genre);
                    }
                }else {
                    if (!genre.name.contains("Label") && genre.name.length() > 2) {
                        if(!genre.url.contains("ninemanga")){
                            // Here the href is appended whole, so "/Action.html" becomes
                            // "<base>category/Action.html".
                            genre.url = baseUrl.substring(0, baseUrl.length() - 1) + genre.url ;
                            Log.d("devtag", "getDataGenresComic: " + genre.url);
                        }
                        genres.add(genre);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a nonempty list, the initial selection is the first entry. With an empty list,
        // selectedGenreUrl stays as it was.
        if(genres.size()>0)
        selectedGenreUrl = genres.get(0).url;
        genresAdapter.notifyDataSetChanged();
        // The comic load is chained here, so the first genre's comics appear without a tap.
        new LoadComicsTask().execute();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        ButterKnife.bind(this, rootView);

        genresAdapter = new GenreAdapter(getActivity(), 0, genres);
        lvGenres.setAdapter(genresAdapter);
        lvGenres.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap toggles the picker, shows the genre's name in the header and stores its
                // URL for the task.
                expandableRelativeLayout.toggle();
                tvNameGenres.setText(genres.get(i).name);
                selectedGenreUrl = genres.get(i).url;

                // Each tap starts a new LoadComicsTask, which cancels one still running.
                new LoadComicsTask().execute();
            }
        });

        // The arrow icon follows the picker's state: up when expanded, down when collapsed.
        expandableRelativeLayout.setListener(new ExpandListener() {
            @Override
            public void onExpanded() {
                icExpand.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp));
            }

            @Override
            public void onCollapsed() {
                icExpand.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
            }
        });

        activity = (MainActivity) getActivity();
        comicAdapter = new AdapterAllComic(getActivity(), 0, comics, "main", null);
        lvAllComic.setAdapter(comicAdapter);

        // Three seconds after the view is created, a simulated tap on btnToggle toggles the picker
        // through setbtnToggle; the Handler is created on the UI thread, so the click runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btnToggle.performClick();
            }
        }, 3000);

        return rootView;
    }

    /**
     * Called from setUserVisibleHint; each call starts a new genre fetch.
     */
    public void loadGenres() {
        new LoadGenresTask().execute();
    }


    class LoadComicsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layoutProgressBar.setVisibility(View.VISIBLE);
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the older task
            // never calls parseComics.
            if (comicsTask != null) comicsTask.cancel(true);
            comicsTask = this;
            // The list is cleared on the UI thread, and the adapter is notified at once.
            comics.clear();
            comicAdapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // On IOException, comicDocument is cleared, so onPostExecute parses no earlier
                // genre's page and the list stays empty.
                comicDocument = Jsoup.connect(selectedGenreUrl).get();
            } catch (IOException e) {
                comicDocument = null;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            layoutProgressBar.setVisibility(View.GONE);
            if (comicDocument != null)
                parseComics();
        }
    }

    /**
     * Appends Comic entries from comicDocument to comics, which onPreExecute has already emptied,
     * so each load starts from an empty list.
     */
    void parseComics() {
        try {
            // find comics
            Elements comicsElement = comicDocument.getElementsByClass("list-box").select("li");
            // For sources "3" and "4" the items come from the element with id list_container
            // instead; if that element is missing, the null result throws, the outer catch logs it
            // and the list stays empty.
            if(getActivity().getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getString(Constants.KEY_SOURCE, "0").equals("3")){
                comicsElement = comicDocument.getElementById("list_container").select("li");
            }
            if(getActivity().getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getString(Constants.KEY_SOURCE, "0").equals("4")){
                comicsElement = comicDocument.getElementById("list_container").select("li");
            }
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
                    // the first and second p elements. With fewer than two p elements get throws,
                    // fields set before it keep their values and the comic is still added.
                    comic.setGenres(cell.getElementsByClass("book-list").select("span").text().replace(",", ", "));
                    comic.setAuthor(cell.getElementsByClass("book-list").select("p").get(0).text());
                    comic.setLatestChapter(cell.getElementsByClass("book-list").select("p").get(1).text());
                } catch (Exception ex) {
                }
                comics.add(comic);
            }
            // placeholder entries where the adapter shows ads
            try {
                // An insert index beyond the current size throws and ends the insertions. With 20
                // comics, ads go in at 7, 14 and 21 (size 23), then add at 28 throws, so three
                // ads; with fewer than 7 comics none are added. Each ad shifts later items,
                // leaving six comics between ads.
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
            // Reached only when parsing finished; after an exception the adapter is not notified
            // again.
            comicAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean force) {
        super.setUserVisibleHint(force);
        if (force) {
            if (shouldLoadGenres)
                loadGenres();

            // Cleared after the first true hint, so later visits keep the loaded genres and
            // comics.
            shouldLoadGenres = false;
        }
    }

    @OnClick(R.id.btnToggle)
    void setbtnToggle(){
        expandableRelativeLayout.toggle();
    }
}
