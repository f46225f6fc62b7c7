/*
 * Runs the main screen, which has a four-tab pager of comic lists, a repository spinner that picks
 * the site those lists load from, and a search overlay. onCreate binds the views, creates the four
 * fragments and opens the shared preferences before it builds the spinner, because the spinner's
 * selection listener reads the preferences and calls into the fragments. Choosing a repository
 * stores its name and base URL, flags the hidden tabs for reload and loads the visible one. A
 * submitted query starts a SearchTask, which builds its URL from the stored base URL, scrapes the
 * result rows with Jsoup in the background and swaps them into the search list on the UI thread.
 */
package manga.comicreader.mangareader.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import manga.comicreader.mangareader.R;
import manga.comicreader.mangareader.adapter.AdapterAllComic;
import manga.comicreader.mangareader.fragment.CategoryFragment;
import manga.comicreader.mangareader.fragment.HotFragment;
import manga.comicreader.mangareader.fragment.LatestFragment;
import manga.comicreader.mangareader.fragment.NewFragment;
import manga.comicreader.mangareader.view.CustomViewPager;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.Comic;
import unnamed.Constants;
import unnamed.DataManager;
import unnamed.NetworkUtil;
import unnamed.TabPagerAdapter;

public class MainActivity extends AppCompatActivity {
    @Bind(R.id.search_view)
    public MaterialSearchView searchView;
    /**
     * Set in onCreateOptionsMenu and given to the search view, so the toolbar action can open it.
     */
    public MenuItem searchMenuItem;
    @Bind(R.id.layoutSearch)
    LinearLayout layoutSearch;
    @Bind(R.id.lvSearch)
    ListView lvSearch;
    /**
     * Backing list of comicAdapter. The adapter keeps this same list, so its contents are replaced
     * in place and the field is never reassigned.
     */
    ArrayList<Comic> comics = new ArrayList<>();
    AdapterAllComic comicAdapter;
    /**
     * Holds the last non-empty submitted query. SearchTask reads it in onPreExecute, so it has to
     * be set before reloadSearch runs.
     */
    String searchQuery = "";
    /**
     * Created without being run in onCreate, so the first cancel in reloadSearch or
     * onSearchViewClosed has an instance to act on.
     */
    SearchTask searchTask;
    @Bind(R.id.progressBarSearch)
    ProgressBar progressBarSearch;
    @Bind(R.id.spRespository)
    public Spinner spRespository;
    private ArrayAdapter<String> repositoryAdapter;
    /**
     * Repository names in spinner order. The saved repository is put first, so position 0 is the
     * stored choice.
     */
    public ArrayList<String> repositories;
    @Bind(R.id.pager)
    CustomViewPager viewpager;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    HotFragment hotFragment;
    NewFragment newFragment;
    LatestFragment latestFragment;
    CategoryFragment categoryFragment;
    SharedPreferences prefs;
    /**
     * A single editor is reused for every write in this activity and committed after each batch of
     * puts.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Stays true for 3000 ms after a first back press at the top level. A second press inside that
     * window exits.
     */
    boolean exitPending = false;
    private DataManager dataManager;

    /**
     * An AsyncTask instance can run only once, so each search needs a new task. Cancelling the old
     * one first means its onPostExecute does not run, so late results from an earlier query cannot
     * overwrite the new ones.
     */
    void reloadSearch() {
        searchTask.cancel(true);
        searchTask = new SearchTask();
        searchTask.execute();
    }

    public void setupRepositorySpinner() {
        repositories = new ArrayList<>();
        // An empty stored value means no repository has been chosen yet. The spinner then opens
        // itself after 2000 ms to ask for a choice. The check uses "" as its default, while the
        // read below falls back to REPO_1.
        if (prefs.getString(Constants.REPOSITORY_KEY, "").equals("")) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    spRespository.performClick();
                }
            }, 2000);
        }
        // Each block puts the stored repository first and the other five after it in ascending
        // order, so a stored REPO_3 gives 3, 1, 2, 4, 5, 6. A stored value that matches none of
        // the six leaves the list empty.
        String repo = prefs.getString(Constants.REPOSITORY_KEY, Constants.REPO_1);
        if (repo.equals(Constants.REPO_1)) {
            repositories.add(Constants.REPO_1);
            repositories.add(Constants.REPO_2);
            repositories.add(Constants.REPO_3);
            repositories.add(Constants.REPO_4);
            repositories.add(Constants.REPO_5);
            repositories.add(Constants.REPO_6);
        }
        if (repo.equals(Constants.REPO_2)) {
            repositories.add(Constants.REPO_2);
            repositories.add(Constants.REPO_1);
            repositories.add(Constants.REPO_3);
            repositories.add(Constants.REPO_4);
            repositories.add(Constants.REPO_5);
            repositories.add(Constants.REPO_6);
        }
        if (repo.equals(Constants.REPO_3)) {
            repositories.add(Constants.REPO_3);
            repositories.add(Constants.REPO_1);
            repositories.add(Constants.REPO_2);
            repositories.add(Constants.REPO_4);
            repositories.add(Constants.REPO_5);
            repositories.add(Constants.REPO_6);
        }
        if (repo.equals(Constants.REPO_4)) {
            repositories.add(Constants.REPO_4);
            repositories.add(Constants.REPO_1);
            repositories.add(Constants.REPO_2);
            repositories.add(Constants.REPO_3);
            repositories.add(Constants.REPO_5);
            repositories.add(Constants.REPO_6);
        }
        if (repo.equals(Constants.REPO_5)) {
            repositories.add(Constants.REPO_5);
            repositories.add(Constants.REPO_1);
            repositories.add(Constants.REPO_2);
            repositories.add(Constants.REPO_3);
            repositories.add(Constants.REPO_4);
            repositories.add(Constants.REPO_6);
        }
        if (repo.equals(Constants.REPO_6)) {
            repositories.add(Constants.REPO_6);
            repositories.add(Constants.REPO_1);
            repositories.add(Constants.REPO_2);
            repositories.add(Constants.REPO_3);
            repositories.add(Constants.REPO_4);
            repositories.add(Constants.REPO_5);
        }
        // The layout id 0 passed to the superclass is never inflated, because both view methods
        // below inflate their own layouts.
        repositoryAdapter = new ArrayAdapter<String>(this, 0, repositories) {
            @Override
            public int getCount() {
                return repositories.size();
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                TextView itemSpinner;
                View view = null;
                // convertView is reused when the spinner offers one. The TextView is looked up
                // again either way, since no holder is kept.
                if (convertView == null) {
                    final LayoutInflater layoutInflator = getLayoutInflater();
                    view = layoutInflator.inflate(R.layout.item_list_spinner_main, null);
                    itemSpinner = (TextView) view.findViewById(R.id.itemSpinner);
                } else {
                    view = convertView;
                    itemSpinner = (TextView) view.findViewById(R.id.itemSpinner);
                }

                itemSpinner.setText(repositories.get(position));
                return view;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup viewgroup) {
                TextView itemSpinnerCategory;
                View view = null;
                if (convertView == null) {
                    final LayoutInflater layoutInflator = getLayoutInflater();
                    view = layoutInflator.inflate(R.layout.item_spinner, null);
                    itemSpinnerCategory = (TextView) view.findViewById(R.id.itemSpinnerCategory);
                } else {
                    view = convertView;
                    itemSpinnerCategory = (TextView) view.findViewById(R.id.itemSpinnerCategory);
                }

                itemSpinnerCategory.setText(repositories.get(i));

                return view;
            }
        };

        spRespository.setAdapter(repositoryAdapter);
        spRespository.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // A Spinner also reports its first selection after layout, so this runs at startup
            // with position 0, the saved repository.
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // The URL is matched by name rather than by arg2, because positions shift with the
                // stored order. For example, REPO_2 is at position 0 when it is the saved one.
                prefsEditor.putString(Constants.REPOSITORY_KEY, spRespository.getSelectedItem().toString());
                if (repositories.get(arg2).equals(Constants.REPO_1)) {
                    prefsEditor.putString(Constants.KEY_BASE_URL, Constants.URL_1);
                }
                if (repositories.get(arg2).equals(Constants.REPO_2)) {
                    prefsEditor.putString(Constants.KEY_BASE_URL, Constants.URL_2);
                }
                if (repositories.get(arg2).equals(Constants.REPO_3)) {
                    prefsEditor.putString(Constants.KEY_BASE_URL, Constants.URL_3);
                }
                if (repositories.get(arg2).equals(Constants.REPO_4)) {
                    prefsEditor.putString(Constants.KEY_BASE_URL, Constants.URL_4);
                }
                if (repositories.get(arg2).equals(Constants.REPO_5)) {
                    prefsEditor.putString(Constants.KEY_BASE_URL, Constants.URL_5);
                }
                if (repositories.get(arg2).equals(Constants.REPO_6)) {
                    prefsEditor.putString(Constants.KEY_BASE_URL, Constants.URL_6);
                }
                // Source types "3" and "4", which SplashActivity stores, replace whichever
                // repository URL was just put with ALT_URL. Both puts land before the single
                // commit below.
                if (prefs.getString(Constants.KEY_SOURCE, "0").equals("3")) {
                    prefsEditor.putString(Constants.KEY_BASE_URL, Constants.ALT_URL);
                }
                if (prefs.getString(Constants.KEY_SOURCE, "0").equals("4")) {
                    prefsEditor.putString(Constants.KEY_BASE_URL, Constants.ALT_URL);
                }

                // commit writes synchronously, so the new base URL is stored before the loads
                // below start.
                prefsEditor.commit();

                // The hidden tabs are only flagged here and load when they are next needed. The
                // hot tab reloads on every selection. The tab on screen (1 new, 2 latest, 3
                // category) loads right away, and its flag is cleared so it does not load a second
                // time.
                newFragment.needsReload = true;
                latestFragment.needsReload = true;
                categoryFragment.shouldLoadGenres = true;
                hotFragment.loadHotComics();
                if (viewpager.getCurrentItem() == 1) {
                    newFragment.loadComics();
                    newFragment.needsReload = false;
                }
                if (viewpager.getCurrentItem() == 2) {
                    latestFragment.loadComics();
                    latestFragment.needsReload = false;
                }
                if (viewpager.getCurrentItem() == 3) {
                    categoryFragment.loadGenres();
                    categoryFragment.shouldLoadGenres = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * The order of addFragment fixes the tab positions as 0 hot, 1 new, 2 latest and 3 category.
     * The getCurrentItem checks in onItemSelected depend on this order.
     */
    private void setupPager(CustomViewPager pagerContainer) {

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(hotFragment, getString(R.string.string_hot));
        adapter.addFragment(newFragment, getString(R.string.string_new));
        adapter.addFragment(latestFragment, getString(R.string.string_latest));
        adapter.addFragment(categoryFragment, getString(R.string.string_category));
        pagerContainer.setAdapter(adapter);
        pagerContainer.setPagingEnabled(false);
        // A limit of 4 pages on each side is more than the three other tabs, so once created, none
        // of the four fragments is destroyed when the tab changes.
        pagerContainer.setOffscreenPageLimit(4);
    }

    @TargetApi(23)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, which finds the views in that layout.
        // Every bound field is null until bind has run.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        hotFragment = new HotFragment();
        newFragment = new NewFragment();
        latestFragment = new LatestFragment();
        categoryFragment = new CategoryFragment();

        dataManager = DataManager.getInstance(this);

        // getTracker creates the analytics tracker on its first call. The returned value is not
        // used here.
        MyApplication application = (MyApplication) getApplication();
        application.getTracker();

        prefs = getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
        prefsEditor = prefs.edit();

        NetworkUtil.init(this);

        setupRepositorySpinner();

        searchTask = new SearchTask();
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Empty submissions are ignored, so a blank query never starts a task or replaces
                // the shown results.
                if (!query.isEmpty()) {
                    searchQuery = query;
                    reloadSearch();
                }
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {

                // Closing the search hides the results panel and cancels any running task. Any
                // exception thrown by these two calls is swallowed.
                try {
                    layoutSearch.setVisibility(View.GONE);
                    searchTask.cancel(true);
                } catch (Exception e) {

                }
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The "main" argument and the null last argument are passed straight to AdapterAllComic.
        comicAdapter = new AdapterAllComic(this, 0, comics, "main", null);
        lvSearch.setAdapter(comicAdapter);
        lvSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                NetworkUtil.checkScroll(MainActivity.this);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        setupPager(viewpager);
        tabLayout.setupWithViewPager(viewpager);

        // Applies the same ALT_URL override as the spinner listener, this time at startup, for
        // source types "3" and "4".
        if (prefs.getString(Constants.KEY_SOURCE, "0").equals("3")) {
            prefsEditor.putString(Constants.KEY_BASE_URL, Constants.ALT_URL);
        }
        if (prefs.getString(Constants.KEY_SOURCE, "0").equals("4")) {
            prefsEditor.putString(Constants.KEY_BASE_URL, Constants.ALT_URL);
        }

        prefsEditor.commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView.setMenuItem(searchMenuItem);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true consumes the three handled items. Any other id falls through to the
        // superclass.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_comic_download:
                startActivity(new Intent(MainActivity.this, DownloadActivity.class));
                return true;
            case R.id.action_book_mark:
                startActivity(new Intent(MainActivity.this, BookMarkActivity.class));
                return true;
            case R.id.action_share:
                // The store link is built at run time from this app's own package name.
                String url = "https://play.google.com/store/apps/details?id="
                        + getApplicationContext().getPackageName();
                shareUrl(url);
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back presses are handled in order of priority: first close an open search, then pop a
        // fragment back stack entry, then require a second press within 3000 ms before the
        // activity is left.
        if (searchView.isSearchOpen())
            searchView.closeSearch();
        else if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack();
        else if (!exitPending) {
            // The first press arms the flag and shows a toast. The delayed runnable disarms it
            // after 3000 ms, so only a press inside that window reaches super.onBackPressed.
            exitPending = true;
            Toast.makeText(this, getString(R.string.string_exit_app),
                    Toast.LENGTH_SHORT).show();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 3000);
        } else {

            super.onBackPressed();
        }
    }

    /**
     * Looks for an activity that accepts plain-text ACTION_SEND and whose package begins with the
     * prefix checked below, then pins the share intent to the first match. When none is found, the
     * URL is added to a web sharer address and opened with ACTION_VIEW.
     */
    public void shareUrl(String url) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(shareIntent, 0);
        boolean resolved = false;
        for (final ResolveInfo info : matches)
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                shareIntent.setPackage(info.activityInfo.packageName);
                resolved = true;
                break;
            }

        if (!resolved) {
            url = "https://www.facebook.com/sharer/sharer.php?u=" + url;
            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }

        startActivity(shareIntent);
    }

    /**
     * Each instance runs once, so reloadSearch creates a new one per query.
     */
    class SearchTask extends AsyncTask<Void, Void, Void> {
        String url;
        // The results are gathered off the UI thread in the task's own list and handed to the
        // adapter's list in onPostExecute: a list the adapter shows must change on the UI thread.
        ArrayList<Comic> comics = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the UI thread from the current base URL and the encoded query. "search/" is
            // appended directly, so the base URL is expected to end with a slash.
            url = prefs.getString(Constants.KEY_BASE_URL, Constants.URL_1) + "search/?wd=" + Uri.encode(searchQuery);
            layoutSearch.setVisibility(View.VISIBLE);
            progressBarSearch.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            comics.clear();
            Document document = null;
            try {
                // An IOException is only printed. document then stays null, the loop below throws,
                // and the outer catch returns early with an empty list, so the search shows no
                // rows.
                document = Jsoup.connect(url).get();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // Each li inside a list-box element becomes one Comic. Its name, link and image
                // come from the book-list block and the dt image.
                for (Element element : document.getElementsByClass("list-box").select("li")) {
                    Comic comic = new Comic();
                    comic.setName(element.getElementsByClass("book-list").select("b").text());
                    comic.setLink(element.getElementsByClass("book-list").select("a").attr("href"));
                    comic.setImageUrl(element.select("dt").select("img").attr("src"));
                    // Genres, author and latest chapter are optional. A row with only one p
                    // element keeps its genres and author but gets no chapter, and it is still
                    // added.
                    try {
                        comic.setGenres(element.getElementsByClass("book-list").select("span").text()
                                .replace(",", ", "));
                        comic.setAuthor(element.getElementsByClass("book-list").select("p").get(0)
                                .text());
                        comic.setLatestChapter(element.getElementsByClass("book-list").select("p").get(1).text());
                    } catch (Exception e) {

                    }

                    comics.add(comic);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Each insert index counts the ads already inserted, so every ad is followed by six
            // comics. With 20 results, ads go in at 7, 14 and 21, the size reaches 23, and adding
            // at 28 throws and ends the inserts, so the list gets 3 ads.
            try {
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

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread. The adapter's list is refilled in place, because the adapter
            // holds that list object.
            MainActivity.this.comics.clear();
            MainActivity.this.comics.addAll(comics);
            comicAdapter.notifyDataSetChanged();
            layoutSearch.setVisibility(View.VISIBLE);
            progressBarSearch.setVisibility(View.GONE);
        }

    }
}
