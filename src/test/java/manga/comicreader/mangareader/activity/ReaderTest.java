/*
 * Follows a comic from its detail screen into the two readers. ViewPictureActivity pages through
 * images, and ViewPictureMainActivity can also show every page in a web view. chapter builds
 * reader intents from the COMIC and CHAPTER bases. The site gives Blue Harbor three chapters of
 * four pages each. The tests cover chapter order and the swap button, the reader the saved read
 * mode picks, bars hiding on their own, moving to the next chapter, the ad shown on a counted
 * open, and continuing from the page where a reader was closed.
 */
package manga.comicreader.mangareader.activity;

import static manga.comicreader.mangareader.AppTestSupport.tap;
import static manga.comicreader.mangareader.AppTestSupport.follow;
import static manga.comicreader.mangareader.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import manga.comicreader.mangareader.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.Constants;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    /**
     * The comic key as the screens keep it: the detail link without its ?waring=1 suffix.
     */
    static final String COMIC = Constants.URL_1 + "manga/Blue-Harbor.html";
    /**
     * A chapter link is this base plus number-1000-1, as chapter builds it.
     */
    static final String CHAPTER = Constants.URL_1 + "chapter/Blue-Harbor/";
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

    static DetailComicActivity detail(String link) {
        Intent intent = new Intent().putExtra(Constants.EXTRA_DETAIL_LINK, link);
        DetailComicActivity detail = Robolectric.buildActivity(DetailComicActivity.class, intent).setup().get();
        // The chapter list loads from the site after the screen is created, so the helper waits
        // for its first row.
        waitFor(() -> detail.chapterFragment.lvChapComic.getAdapter().getCount() > 0);
        return detail;
    }

    static Intent chapter(int number, int page) {
        // For number 2 and page 0 this gives CHAPTER + "2-1000-1", with COMIC as the comic and 0
        // as the start page.
        return new Intent().putExtra(Constants.EXTRA_CHAPTER_URL, CHAPTER + number + "-1000-1")
                .putExtra(Constants.EXTRA_COMIC_URL, COMIC).putExtra(Constants.EXTRA_START_PAGE, page);
    }

    @Test
    public void detailShowsTheComicAndItsChaptersWhichSwapReverses() {
        DetailComicActivity detail = detail(COMIC + "?waring=1");
        // The detail screen strips ?waring=1 from the link it was given.
        assertEquals(COMIC, detail.comic);
        assertEquals("Blue Harbor", detail.tvName.getText().toString());
        assertEquals("Mara Quill", detail.tvAuthor.getText().toString());
        assertEquals(3, detail.chapterFragment.lvChapComic.getAdapter().getCount());
        // Chapters are listed newest first, so row 0 is chapter 3. The swap reverses the order, so
        // row 0 then shows chapter 1.
        assertEquals("Blue Harbor Chapter 3", detail.chapters.get(0).name);
        tap(detail.findViewById(manga.comicreader.mangareader.R.id.btnSwap));
        assertEquals("Blue Harbor Chapter 1", detail.chapterFragment.lvChapComic.getAdapter().getItem(0).toString());
        // With no chapter read yet, the continue button stays hidden.
        assertEquals(View.GONE, detail.btnContinue.getVisibility());
    }

    @Test
    public void aChapterOpensTheReaderThatTheReadModePicks() {
        DetailComicActivity detail = detail(COMIC + "?waring=1");
        // With the default read mode, position 0 (chapter 3) opens the paging reader.
        detail.chapterFragment.lvChapComic.performItemClick(null, 0, 0);
        Intent pager = shadowOf(detail).getNextStartedActivity();
        assertEquals(ViewPictureActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(CHAPTER + "3-1000-1", pager.getStringExtra(Constants.EXTRA_CHAPTER_URL));
        assertEquals(COMIC, pager.getStringExtra(Constants.EXTRA_COMIC_URL));
        // Read mode "1" switches to the scrolling reader. Position 2 is chapter 1 in the
        // newest-first order.
        prefs.edit().putString(Constants.KEY_READ_MODE, "1").commit();
        detail.chapterFragment.lvChapComic.performItemClick(null, 2, 2);
        Intent main = shadowOf(detail).getNextStartedActivity();
        assertEquals(ViewPictureMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(CHAPTER + "1-1000-1", main.getStringExtra(Constants.EXTRA_CHAPTER_URL));
    }

    @Test
    public void pagerReaderShowsPagesTogglesItsBarsAndOpensTheNextChapter() {
        ViewPictureActivity reader = Robolectric.buildActivity(ViewPictureActivity.class, chapter(1, 0)).setup().get();
        waitFor(() -> reader.tvNumberPage.getText().length() > 0);
        // Chapter 1 has four pages, and the counter is one-based.
        assertEquals("Page 1/4", reader.tvNumberPage.getText().toString());
        assertEquals("Blue Harbor Chapter 1", reader.tvTitle.getText().toString());
        // After 3.6 s of looper time with no input, the title bar is hidden. toggleControls shows
        // the bars again, and they hide again after another 3.6 s.
        AppTestSupport.pass(3600);
        assertEquals(View.GONE, reader.layoutTitle.getVisibility());
        reader.toggleControls();
        assertEquals(View.VISIBLE, reader.layoutTitle.getVisibility());
        AppTestSupport.pass(3600);
        assertEquals(View.GONE, reader.layoutPage.getVisibility());
        // Next chapter finishes this reader and starts a new one on chapter 2, keeping the same
        // comic key.
        reader.btnNextComic.performClick();
        assertTrue(reader.isFinishing());
        ViewPictureActivity next = follow(reader);
        assertEquals(CHAPTER + "2-1000-1", next.pageUrl);
        assertEquals(COMIC, next.comicKey);
        // An intent carrying only a chapter link, for Moon Lantern's chapter 4. The reader hides
        // the next button for it.
        Intent longest = new Intent().putExtra(Constants.EXTRA_CHAPTER_URL, Constants.URL_1 + "chapter/Moon-Lantern/4-1000-1");
        ViewPictureActivity newest = Robolectric.buildActivity(ViewPictureActivity.class, longest).setup().get();
        waitFor(() -> newest.tvNumberPage.getText().length() > 0);
        assertEquals(View.GONE, newest.btnNextComic.getVisibility());
        // The 26 entries include the "ads" entries at indexes 10 and 20 of the image list.
        assertEquals("Page 1/26", newest.tvNumberPage.getText().toString());
        assertEquals("ads", newest.imageList.images.get(10));
        assertEquals("ads", newest.imageList.images.get(20));
    }

    @Test
    public void scrollModeShowsAllPagesAndStaysForTheNextChapter() {
        ViewPictureMainActivity reader = Robolectric.buildActivity(ViewPictureMainActivity.class, chapter(1, 0)).setup().get();
        waitFor(() -> reader.tvNumberPage.getText().length() > 0);
        assertEquals("Page 1/4", reader.tvNumberPage.getText().toString());
        // Switching the read type shows the web view, loaded with one img tag per page.
        reader.btnTypeRead.performClick();
        assertEquals(View.VISIBLE, reader.wvComic.getVisibility());
        // Splitting on "<img" gives one more piece than there are tags, hence the minus one: 5
        // pieces for 4 pages.
        assertEquals(4, shadowOf(reader.wvComic).getLastLoadData().data.split("<img").length - 1);
        reader.btnNextComic.performClick();
        ViewPictureMainActivity next = follow(reader);
        // The next chapter opens straight in scroll mode with the pager hidden, once its four
        // pages are known.
        waitFor(() -> next.pageData != null && next.pageData.images.size() == 4 && next.wvComic.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, next.viewPagerPicture.getVisibility());
        assertEquals(CHAPTER + "2-1000-1", next.chapterUrl);
    }

    @Test
    public void onTheTwelfthOpenTheLoadedAdLeadsToTheNextChapter() {
        // The count is saved as 12 before the reader starts. This open raises it to 13 and takes
        // the ad path.
        prefs.edit().putInt(Constants.KEY_OPEN_COUNT, 12).commit();
        ViewPictureMainActivity reader = Robolectric.buildActivity(ViewPictureMainActivity.class, chapter(1, 0)).setup().get();
        // settle runs only due messages, with no time passing, until the next chapter's link is
        // known.
        AppTestSupport.settle(() -> !reader.nextChapterUrl.isEmpty());
        // Two seconds of looper time later, the reader has finished and started chapter 2.
        AppTestSupport.pass(2000);
        assertTrue(reader.isFinishing());
        assertEquals(13, prefs.getInt(Constants.KEY_OPEN_COUNT, 0));
        ViewPictureMainActivity next = follow(reader);
        assertEquals(CHAPTER + "2-1000-1", next.chapterUrl);
    }

    @Test
    public void theDetailContinuesWhereTheReaderWasLeft() {
        // The controller is kept so the reader can be paused, stopped and destroyed, as when a
        // user leaves it.
        ActivityController<ViewPictureActivity> controller = Robolectric.buildActivity(ViewPictureActivity.class, chapter(2, 0)).setup();
        ViewPictureActivity reader = controller.get();
        waitFor(() -> reader.tvNumberPage.getText().length() > 0);
        // Item 2 is the third page.
        reader.viewPagerPicture.setCurrentItem(2);
        // The reader goes through its whole exit before the detail opens, so the continue button
        // below reflects a reader that has been left.
        controller.pause().stop().destroy();
        DetailComicActivity detail = detail(COMIC + "?waring=1");
        assertEquals(View.VISIBLE, detail.btnContinue.getVisibility());
        tap(detail.btnContinue);
        ViewPictureActivity again = follow(detail);
        assertEquals(CHAPTER + "2-1000-1", again.pageUrl);
        waitFor(() -> again.tvNumberPage.getText().length() > 0);
        // The resumed reader opens on page 3 of 4, the page it was left at.
        assertEquals("Page 3/4", again.tvNumberPage.getText().toString());
    }
}
