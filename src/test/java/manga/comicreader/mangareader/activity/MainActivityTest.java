/*
 * Exercises the main screen against the site server: the hot, new and latest tabs and their lists,
 * the repository choice kept in shared preferences, search, the menu actions, sharing, pressing
 * back twice to leave, and the offline dialog. start builds the activity and waits for the hot
 * list's first load, which every test except the offline one relies on. list reaches a tab's list
 * view through its fragment. Counts and names come from the site's pages: each list has 19 rows,
 * with ad rows at 7 and 14.
 */
package manga.comicreader.mangareader.activity;

import static manga.comicreader.mangareader.AppTestSupport.comicAt;
import static manga.comicreader.mangareader.AppTestSupport.follow;
import static manga.comicreader.mangareader.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.util.concurrent.TimeUnit;

import manga.comicreader.mangareader.AppTestSupport;
import manga.comicreader.mangareader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.Constants;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Fetched from the application in each setUp. Tests write to it before start so the activity
     * reads the values while it is created.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.useSiteStandIn();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFS_NAME, 0);
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.dropImageLoader();
    }

    MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The hot tab loads during creation, and its adapter filling marks the end of that first
        // network load.
        waitFor(() -> list(main.hotFragment).getAdapter().getCount() > 0);
        return main;
    }

    static ListView list(Fragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.lvAllComic);
    }

    /** The image a view shows: Glide fades into it from a placeholder through a TransitionDrawable. */
    static Drawable shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Layer 1 of the transition is the target image and layer 0 the placeholder it fades from.
        // A drawable set without a fade is returned as it is.
        return drawable instanceof TransitionDrawable ? ((TransitionDrawable) drawable).getDrawable(1) : drawable;
    }

    @Test
    public void hotTabListsComicsWithAdRowsAndCoversAndARowOpensTheComic() {
        MainActivity main = start();
        ListView hot = list(main.hotFragment);
        // 19 rows in all: 17 comics plus the ad rows at positions 7 and 14.
        assertEquals(19, hot.getAdapter().getCount());
        assertEquals("ads", comicAt(hot, 7).getName());
        assertEquals("ads", comicAt(hot, 14).getName());
        assertEquals("Blue Harbor", comicAt(hot, 0).getName());
        assertEquals("Adventure, Drama", comicAt(hot, 0).getGenres());
        assertEquals("Mara Quill", comicAt(hot, 0).getAuthor());
        assertEquals("Chapter 3", comicAt(hot, 0).getLatestChapter());
        View row = hot.getAdapter().getView(0, null, hot);
        ImageView cover = (ImageView) row.findViewById(R.id.imgComic);
        // Glide loads the cover asynchronously, so the test waits until the decoded bitmap
        // replaces the placeholder before checking its 200 by 289 size.
        waitFor(() -> shown(cover) instanceof GlideBitmapDrawable);
        assertEquals(200, ((GlideBitmapDrawable) shown(cover)).getBitmap().getWidth());
        assertEquals(289, ((GlideBitmapDrawable) shown(cover)).getBitmap().getHeight());
        row.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailComicActivity.class.getName(), detail.getComponent().getClassName());
        // The row link carries ?waring=1. The detail screen drops it again for its comic key, as
        // ReaderTest checks.
        assertEquals(Constants.URL_1 + "manga/Blue-Harbor.html?waring=1", detail.getStringExtra(Constants.EXTRA_DETAIL_LINK));
        // Row 7 is an ad row. It reuses the first row's view as its convertView, and clicking it
        // must start no screen.
        hot.getAdapter().getView(7, row, hot).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aReloadEmptiesTheListAtOnceAndTwoReloadsFillItOnce() {
        MainActivity main = start();
        ListView hot = list(main.hotFragment);
        // Two reloads back to back: the list must empty at once and then end with one set of 19
        // rows, not 38.
        main.hotFragment.loadHotComics();
        main.hotFragment.loadHotComics();
        // Laying out makes ListView compare its remembered count with the adapter's. It throws if
        // the adapter changed without notifying the list, so this also checks that the clear was
        // announced.
        hot.layout(0, 0, 480, 800);
        assertEquals(0, hot.getAdapter().getCount());
        // Both reloads were queued on AsyncTask's serial executor, so once the marker finishes,
        // both have reported.
        AppTestSupport.finishLoads();
        assertEquals(19, hot.getAdapter().getCount());
    }

    @Test
    public void savedRepositoryComesFirstAndASelectionStoresAndReloadsIt() {
        // Saved before start so the activity reads it while it is created.
        prefs.edit().putString(Constants.REPOSITORY_KEY, Constants.REPO_4).commit();
        MainActivity main = start();
        // The saved repository moves to the front of the spinner list, and its base URL is stored
        // under KEY_BASE_URL.
        assertEquals(Constants.REPO_4, main.repositories.get(0));
        assertEquals(Constants.URL_4, prefs.getString(Constants.KEY_BASE_URL, null));
        main.spRespository.setSelection(main.repositories.indexOf(Constants.REPO_3));
        // The wait ends only when the rows come from the newly chosen site, not from the old hot
        // list that is still shown.
        waitFor(() -> list(main.hotFragment).getAdapter().getCount() > 0
                && comicAt(list(main.hotFragment), 0).getLink().startsWith(Constants.URL_3));
        assertEquals(Constants.REPO_3, prefs.getString(Constants.REPOSITORY_KEY, null));
        // Tabs not on screen are only marked for reload. Paging to the new tab clears its flag at
        // once and starts the load.
        assertTrue(main.newFragment.needsReload && main.latestFragment.needsReload);
        main.viewpager.setCurrentItem(1);
        assertFalse(main.newFragment.needsReload);
        waitFor(() -> list(main.newFragment).getAdapter().getCount() > 0);
        assertTrue(comicAt(list(main.newFragment), 0).getLink().startsWith(Constants.URL_3));
    }

    @Test
    public void newAndLatestTabsLoadTheirListsWhenShown() {
        MainActivity main = start();
        // The new tab has not been shown yet, so its list is still empty after start.
        assertEquals(0, list(main.newFragment).getAdapter().getCount());
        main.tabLayout.getTabAt(1).select();
        waitFor(() -> list(main.newFragment).getAdapter().getCount() == 19);
        assertEquals("Wild Orchard", comicAt(list(main.newFragment), 0).getName());
        main.tabLayout.getTabAt(2).select();
        waitFor(() -> list(main.latestFragment).getAdapter().getCount() == 19);
        assertEquals("Amber Tide", comicAt(list(main.latestFragment), 0).getName());
    }

    @Test
    public void searchListsJustTheMatchingComicsIgnoresAnEmptyQueryAndHidesOnClose() throws Exception {
        MainActivity main = start();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        assertTrue(main.searchView.isSearchOpen());
        // The search view's first child is used as its query field.
        EditText query = (EditText) main.searchView.getChildAt(0);
        query.setText("blue");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Done when the progress bar is hidden and the two comics matching "blue" are listed.
        waitFor(() -> main.progressBarSearch.getVisibility() == View.GONE && main.lvSearch.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, main.layoutSearch.getVisibility());
        assertEquals("Blue Harbor", comicAt(main.lvSearch, 0).getName());
        assertEquals("Blue Comet", comicAt(main.lvSearch, 1).getName());
        // An empty query is ignored: after half a second of looper time, the previous two results
        // are still shown.
        query.setText("");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.pass(500);
        assertEquals(2, main.lvSearch.getAdapter().getCount());
        // A query with spaces and an ampersand must still reach the site and match only Salt &
        // Ash.
        query.setText("t & a");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Blocks for up to ten seconds until the search task's background work ends. Its result is
        // then delivered by the looper during the wait below.
        main.searchTask.get(10, TimeUnit.SECONDS);
        // This layout makes ListView check that the new results were announced to it, as in the
        // reload test.
        main.lvSearch.layout(0, 0, 480, 800);
        waitFor(() -> main.progressBarSearch.getVisibility() == View.GONE && main.lvSearch.getAdapter().getCount() != 2);
        assertEquals(1, main.lvSearch.getAdapter().getCount());
        assertEquals("Salt & Ash", comicAt(main.lvSearch, 0).getName());
        // With search open, back closes the search and hides its results instead of showing the
        // leave prompt.
        main.onBackPressed();
        assertFalse(main.searchView.isSearchOpen());
        assertEquals(View.GONE, main.layoutSearch.getVisibility());
    }

    @Test
    public void menuOpensDownloadsAndBookmarks() {
        MainActivity main = start();
        // Each click goes through the activity's menu handling, and each started intent is
        // consumed as it is checked.
        shadowOf(main).clickMenuItem(R.id.action_comic_download);
        assertEquals(DownloadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_book_mark);
        assertEquals(BookMarkActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareGoesThroughTheFacebookAppElseTheWebSharer() {
        MainActivity main = start();
        // The app's store page, which is the link shared in both cases.
        String store = "https://play.google.com/store/apps/details?id=manga.comicreader.mangareader";
        shadowOf(main).clickMenuItem(R.id.action_share);
        // No activity is registered yet for a text/plain send, so sharing opens the web sharer URL
        // with a view intent.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + store, web.getDataString());
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "ShareActivity";
        // Registers a share activity from the Facebook package for text/plain sends. The second
        // share must go to that package, with the store link as its text.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
        shadowOf(main).clickMenuItem(R.id.action_share);
        Intent app = shadowOf(main).getNextStartedActivity();
        assertEquals("com.facebook.katana", app.getPackage());
        assertEquals(store, app.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backAsksToPressAgainWithinThreeSecondsToLeave() {
        MainActivity main = start();
        // The first back press only shows the prompt toast.
        main.onBackPressed();
        assertEquals(main.getString(R.string.string_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 3.1 s takes the app past the three-second window, so the next press counts as a first
        // press again and only the one after it leaves.
        AppTestSupport.pass(3100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineTheStartTellsTheUser() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // There is no start() wait here: nothing loads, and the dialog must appear during setup
        // itself.
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("No network connection"));
    }
}
