/*
 * Checks the category tab of the main screen. Genres load when the tab is shown and the first
 * genre's comics are listed, and a tapped genre replaces that list. A later tap wins over an
 * earlier one that is still loading, and the alternative source is read from its own markup. The
 * panel opens by itself and toggles along with its arrow, and re-parsing a page that has one genre
 * selects that genre. showCategories is the shared entry point, so every test starts with the
 * first genre already listed.
 */
package manga.comicreader.mangareader.fragment;

import static manga.comicreader.mangareader.AppTestSupport.tap;
import static manga.comicreader.mangareader.AppTestSupport.comicAt;
import static manga.comicreader.mangareader.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import manga.comicreader.mangareader.AppTestSupport;
import manga.comicreader.mangareader.R;
import manga.comicreader.mangareader.activity.MainActivity;

import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Constants;
import unnamed.Genre;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.useSiteStandIn();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.dropImageLoader();
    }

    /** The main screen with its category tab shown, once the first genre's comics are listed. */
    CategoryFragment showCategories() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        CategoryFragment category = null;
        // Keeps the last CategoryFragment found; if there is none, the lambda below throws on
        // null.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CategoryFragment) {
                category = (CategoryFragment) fragment;
            }
        }
        // Copied into a final local because the lambda may capture only effectively final
        // variables, and category is reassigned in the loop.
        final CategoryFragment shown = category;
        waitFor(() -> shown.lvAllComic.getAdapter().getCount() > 0);
        return shown;
    }

    @Test
    public void genresLoadWhenShownAndATappedGenreListsItsComics() {
        CategoryFragment category = showCategories();
        assertEquals(6, category.genres.size());
        for (Genre genre : category.genres) {
            // The genre page's list starts with a Label entry, which parsing must skip.
            assertFalse(genre.name.contains("Label"));
        }
        // Action, the first genre, is selected by default, under URL_1 with its category path.
        assertEquals(Constants.URL_1 + "category/Action.html", category.selectedGenreUrl);
        // Seven Action comics plus one more row in the adapter.
        assertEquals(7 + 1, category.lvAllComic.getAdapter().getCount());
        int romance = 5;
        assertEquals("Romance", category.genres.get(romance).name);
        // The view is null and the id equals the position, so the click handling must not depend
        // on the row view.
        category.lvGenres.performItemClick(null, romance, romance);
        // Romance gives exactly three rows, with no extra row as Action had.
        waitFor(() -> category.lvAllComic.getAdapter().getCount() == 3);
        assertEquals("Silent Meadow", comicAt(category.lvAllComic, 0).getName());
        assertEquals("Romance", category.tvNameGenres.getText().toString());
    }

    @Test
    public void aSecondGenreTappedDuringTheFirstsLoadListsOnlyItsComics() {
        CategoryFragment category = showCategories();
        category.lvGenres.performItemClick(null, 1, 1);
        // Genre 1 is tapped and then genre 5 before genre 1's load ends; only the later choice may
        // show.
        category.lvGenres.performItemClick(null, 5, 5);
        category.lvAllComic.layout(0, 0, 480, 800);
        // Both loads are still pending, so the list is empty right after the taps.
        assertEquals(0, category.lvAllComic.getAdapter().getCount());
        AppTestSupport.finishLoads();
        // Once every load ends, only genre 5's three comics remain, Silent Meadow first.
        assertEquals(3, category.lvAllComic.getAdapter().getCount());
        assertEquals("Silent Meadow", comicAt(category.lvAllComic, 0).getName());
    }

    @Test
    public void theAltSourceReadsGenreLinksAndTheListContainer() {
        // Source "3" is committed before the screen is built, so the fragment reads the
        // alternative site from the start.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFS_NAME, 0).edit()
                .putString(Constants.KEY_SOURCE, "3").commit();
        CategoryFragment category = showCategories();
        assertEquals(Constants.ALT_URL + "category/Action.html", category.selectedGenreUrl);
        // Comic links become absolute on the alternative base as well.
        assertTrue(comicAt(category.lvAllComic, 0).getLink().startsWith(Constants.ALT_URL));
    }

    @Test
    public void thePanelOpensByItselfAndTheToggleClosesItWithTheArrowFollowing() {
        CategoryFragment category = showCategories();
        // After pass(3000) the panel must be open without any tap.
        AppTestSupport.pass(3000);
        assertEquals(View.VISIBLE, category.expandableRelativeLayout.getVisibility());
        // The arrow is identified by the resource its drawable came from: up while open, down once
        // closed.
        assertEquals(R.drawable.ic_keyboard_arrow_up_black_24dp, shadowOf(category.icExpand.getDrawable()).getCreatedFromResId());
        tap(category.btnToggle);
        assertEquals(View.GONE, category.expandableRelativeLayout.getVisibility());
        assertEquals(R.drawable.ic_keyboard_arrow_down_black_24dp, shadowOf(category.icExpand.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSiteWithOneGenreListsThatGenreAndAFailingGenrePageListsNothing() throws Exception {
        CategoryFragment category = showCategories();
        // Replaces the parsed page by hand and re-runs parseGenres, so a one-genre list is tested
        // without another page load.
        category.genresDocument = Jsoup.parse("<ul class='genres-list'><li><a href='/Drama.html'>Drama</a></li></ul>");
        category.parseGenres();
        // The link reads /Drama.html, yet the selected URL is URL_1 plus category/Drama.html.
        assertEquals(Constants.URL_1 + "category/Drama.html", category.selectedGenreUrl);
        // Nine Drama comics plus the extra row.
        waitFor(() -> category.lvAllComic.getAdapter().getCount() == 9 + 1);
        category.genresDocument = Jsoup.parse("<ul class='genres-list'><li><a href='/Missing.html'>Missing</a></li></ul>");
        // Missing names no genre the site serves, so its load fails and the list must end empty
        // rather than keep Drama's rows.
        category.parseGenres();
        AppTestSupport.finishLoads();
        assertEquals(0, category.lvAllComic.getAdapter().getCount());
    }
}
