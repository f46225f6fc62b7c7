/*
 * Drives the splash screen through each kind of update value and checks where it leads. Key 4
 * stores read mode and source, then passes through the captcha screen to the main screen on the
 * alternative base URL. Key 1 opens the demo, a package name raises a blocking update dialog, and
 * with no network the read button leads to downloads. The splash helper sets the value before it
 * builds and sets up the activity, and prefs is then read to see what the splash stored.
 */
package manga.comicreader.mangareader.activity;

import static manga.comicreader.mangareader.AppTestSupport.tap;
import static manga.comicreader.mangareader.AppTestSupport.follow;
import static manga.comicreader.mangareader.AppTestSupport.useUpdateValue;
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
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

import unnamed.Constants;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.useSiteStandIn();
        // Same preferences file the app writes, so assertions can read what the activities stored.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFS_NAME, 0);
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.dropImageLoader();
    }

    SplashActivity splash(String updateValue) throws Exception {
        useUpdateValue(updateValue);
        // setup() runs the whole create-start-resume sequence, so the splash has already acted on
        // the value when this returns.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void captchaValueStoresStateAndTypeAndLeadsToMainOnTheAltSite() throws Exception {
        SplashActivity splash = splash("{\"key\": \"4\"}");
        // On this path the read button stays hidden; only the offline test expects it shown.
        assertEquals(View.GONE, splash.btnReadComic.getVisibility());
        assertEquals("1", prefs.getString(Constants.KEY_READ_MODE, null));
        assertEquals("4", prefs.getString(Constants.KEY_SOURCE, null));
        CaptchaActivity captcha = follow(splash);
        // Each screen finishes as it hands over, so neither the splash nor the captcha screen
        // stays behind the main screen.
        assertTrue(splash.isFinishing() && captcha.isFinishing());
        MainActivity main = follow(captcha);
        // The base URL is checked only after the main screen is reached, not while the captcha
        // screen is showing.
        assertEquals(Constants.ALT_URL, prefs.getString(Constants.KEY_BASE_URL, null));
    }

    @Test
    public void aSecondChildStartsNoSecondScreen() throws Exception {
        // The value carries a second child after the first; only the first may start a screen.
        SplashActivity splash = splash("{\"key\": \"0\"}, \"later\": {\"key\": \"1\"}");
        assertEquals(CaptchaActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes each start it returns, so null here proves the second
        // child started nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void demoValueOpensDemoWhoseStripOpensTheEnglishComic() throws Exception {
        DemoActivity demo = follow(splash("{\"key\": \"1\"}"));
        waitFor(() -> demo.rvTopComic.getAdapter().getItemCount() == 17);
        // Robolectric lays nothing out by itself; without this measure and layout,
        // findViewHolderForAdapterPosition returns null.
        demo.rvTopComic.measure(0, 0);
        demo.rvTopComic.layout(0, 0, 1000, 400);
        RecyclerView.ViewHolder first = demo.rvTopComic.findViewHolderForAdapterPosition(0);
        first.itemView.findViewById(R.id.imgComic).performClick();
        Intent detail = shadowOf(demo).getNextStartedActivity();
        assertEquals(DetailComicActivity.class.getName(), detail.getComponent().getClassName());
        // The first top comic's relative link must be resolved against the English base, which is
        // also passed on its own as EXTRA_BASE_URL.
        assertEquals(Constants.BASE_URL_ENGLISH + "manga/Blue-Harbor.html", detail.getStringExtra(Constants.EXTRA_DETAIL_LINK));
        assertEquals(Constants.BASE_URL_ENGLISH, detail.getStringExtra(Constants.EXTRA_BASE_URL));
    }

    @Test
    public void demoCountsTheComicsOfEachTypeOnTheOtherLanguagesSite() {
        // commit writes synchronously, so the language is set before the demo is built and reads
        // it.
        prefs.edit().putString(Constants.PREF_LANGUAGE, "Spanish").commit();
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        waitFor(() -> demo.types.size() == 6);
        assertTrue(demo.comics.get(0).getLink().equals("manga/Blue-Harbor.html"));
        int romance = -1;
        // Loops over the adapter's count but indexes types, so both must hold the same rows;
        // romance stays -1 if no type is named Romance, and the lookups below then fail.
        for (int i = 0; i < demo.lvTypeComic.getAdapter().getCount(); i++) {
            if (demo.types.get(i).name.equals("Romance")) {
                romance = i;
            }
        }
        // Three Romance comics, checked both in the adapter item and in the row view it renders.
        assertEquals("3", demo.typeAdapter.getItem(romance).total);
        View row = demo.typeAdapter.getView(romance, null, demo.lvTypeComic);
        assertEquals("3", ((android.widget.TextView) row.findViewById(R.id.tvTotal)).getText().toString());
    }

    @Test
    public void otherValueAsksForAnUpdateThatOpensTheStore() throws Exception {
        SplashActivity splash = splash("{\"key\": \"manga.reader.next\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so the back key can't dismiss the update request.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Please update app", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The store intent is read only after pass(1), so its start need not happen inside the
        // click itself.
        AppTestSupport.pass(1);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=manga.reader.next", store.getDataString());
    }

    @Test
    public void offlineTheReadComicButtonOpensDownloads() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the splash is built.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = splash("{\"key\": \"none\"}");
        assertEquals(View.VISIBLE, splash.btnReadComic.getVisibility());
        tap(splash.btnReadComic);
        assertTrue(follow(splash) instanceof DownloadActivity);
    }
}
