/*
 * Checks the bookmark and download lists that the detail screen's buttons fill. detail builds a
 * comic's link from its slug and reuses ReaderTest's builder, which waits for the chapter list.
 * Entries outlive the screens that made them: a freshly built BookMarkActivity or DownloadActivity
 * shows what earlier taps stored and what a row button removed. In both lists, the row button with
 * id btnBookMark is the one that takes an entry off.
 */
package manga.comicreader.mangareader.activity;

import static manga.comicreader.mangareader.AppTestSupport.tap;
import static manga.comicreader.mangareader.AppTestSupport.comicAt;
import static manga.comicreader.mangareader.AppTestSupport.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import manga.comicreader.mangareader.AppTestSupport;
import manga.comicreader.mangareader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.Constants;

@RunWith(RobolectricTestRunner.class)
public class SavedComicsTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.useSiteStandIn();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.dropImageLoader();
    }

    static DetailComicActivity detail(String slug) {
        return ReaderTest.detail(Constants.URL_1 + "manga/" + slug + ".html?waring=1");
    }

    @Test
    public void bookmarkedComicsAreListedOnceAndOneCanBeTakenOff() {
        DetailComicActivity harbor = detail("Blue-Harbor");
        // Two taps on the same comic still leave one entry, so the list holds two comics once Iron
        // Lotus is added.
        tap(harbor.findViewById(R.id.btnBookMark));
        tap(harbor.findViewById(R.id.btnBookMark));
        tap(detail("Iron-Lotus").findViewById(R.id.btnBookMark));
        BookMarkActivity bookmarks = Robolectric.buildActivity(BookMarkActivity.class).setup().get();
        // The rows carry the comic's details, such as its genres, not just its name.
        assertEquals(2, bookmarks.lvBookMark.getAdapter().getCount());
        assertEquals("Blue Harbor", comicAt(bookmarks.lvBookMark, 0).getName());
        assertEquals("Adventure, Drama", comicAt(bookmarks.lvBookMark, 0).getGenres());
        // Row 1 is Iron Lotus, so the rows keep the order in which comics were bookmarked. Its
        // click opens the detail with ?waring=1 added back.
        bookmarks.lvBookMark.getAdapter().getView(1, null, bookmarks.lvBookMark).performClick();
        Intent open = shadowOf(bookmarks).getNextStartedActivity();
        assertEquals(Constants.URL_1 + "manga/Iron-Lotus.html?waring=1", open.getStringExtra(Constants.EXTRA_DETAIL_LINK));
        // The removal shows at once in this list and also in a new screen built afterwards.
        tapInRow(bookmarks.lvBookMark, 0, R.id.btnBookMark);
        assertEquals(1, bookmarks.lvBookMark.getAdapter().getCount());
        BookMarkActivity again = Robolectric.buildActivity(BookMarkActivity.class).setup().get();
        assertEquals(1, again.lvBookMark.getAdapter().getCount());
        assertEquals("Iron Lotus", comicAt(again.lvBookMark, 0).getName());
    }

    @Test
    public void downloadedComicsAreListedAndDeleted() {
        // Each download tap waits only for the detail screen's chapter list. The list below is
        // read from a new screen.
        tap(detail("Blue-Comet").findViewById(R.id.btnDownload));
        tap(detail("Red-Kite").findViewById(R.id.btnDownload));
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        assertEquals(2, downloads.lvBookMark.getAdapter().getCount());
        // Row 1 is Red Kite, the second comic downloaded, so removing it leaves Blue Comet.
        tapInRow(downloads.lvBookMark, 1, R.id.btnBookMark);
        DownloadActivity again = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        assertEquals(1, again.lvBookMark.getAdapter().getCount());
        assertEquals("Blue Comet", comicAt(again.lvBookMark, 0).getName());
        // Downloading adds nothing to bookmarks, so the bookmark list is empty in this test.
        assertEquals(0, Robolectric.buildActivity(BookMarkActivity.class).setup().get().lvBookMark.getAdapter().getCount());
    }
}
