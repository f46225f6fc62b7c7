package manga.comicreader.mangareader.activity;

import static manga.comicreader.mangareader.AppTestSupport.follow;
import static manga.comicreader.mangareader.AppTestSupport.open;
import static manga.comicreader.mangareader.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import manga.comicreader.mangareader.AppTestSupport;
import manga.comicreader.mangareader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its launcher with the stand-ins' default data, as the README's start
 * command does, and prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.useSiteStandIn();
        if (System.getProperty("firebase.data") == null) {
            System.setProperty("firebase.data", "stubs/firebase.json");
        }
    }

    @Test
    public void launcherLeadsThroughSplashToTheScreenTheDataPicks() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getSimpleName() + " created");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(launch);
        assertTrue(splash instanceof SplashActivity);
        waitFor(splash::isFinishing);
        Activity next = follow(splash);
        if (next instanceof CaptchaActivity) {
            next = follow(next);
        }
        assertTrue(next instanceof MainActivity);
        ListView hot = (ListView) ((MainActivity) next).hotFragment.getView().findViewById(R.id.lvAllComic);
        waitFor(() -> hot.getAdapter().getCount() > 0);
        System.out.println("Hot list: " + hot.getAdapter().getCount() + " rows");
        assertEquals("ads", ((unnamed.Comic) hot.getAdapter().getItem(7)).getName());
    }
}
