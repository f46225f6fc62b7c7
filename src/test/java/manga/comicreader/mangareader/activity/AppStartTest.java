/*
 * Launches the app from its launcher intent. The test checks the application class, opens the
 * splash screen, and waits until the splash finishes or shows a dialog. It then follows each
 * screen started in turn until none is pending. A dialog's message is printed. If the run ends on
 * the main screen, its hot list must fill and its eighth row must be an ad. The main screen is
 * required only with the default data file, so another -Dfirebase.data file may steer the start
 * elsewhere.
 */
package manga.comicreader.mangareader.activity;

import static manga.comicreader.mangareader.AppTestSupport.follow;
import static manga.comicreader.mangareader.AppTestSupport.open;
import static manga.comicreader.mangareader.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import manga.comicreader.mangareader.AppTestSupport;
import manga.comicreader.mangareader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app from its launcher with the stand-ins, as the README's start command does, and
 * prints each screen it reaches. With the default Firebase data that is the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.useSiteStandIn();
        // Reset for every test, because useUpdateValue elsewhere in the same JVM may have pointed
        // the property at a temporary file.
        System.setProperty("firebase.data", AppTestSupport.START_DATA);
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.dropImageLoader();
    }

    @Test
    public void launcherLeadsThroughSplashToTheScreenTheDataPicks() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        System.out.println("Application: MyApplication created");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launch);
        assertTrue(screen instanceof SplashActivity);
        Activity splash = screen;
        // The splash either moves on by finishing or stops at a dialog, and either one ends the
        // wait.
        waitFor(() -> splash.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
        // peek leaves the intent queued for follow, which consumes it. The loop stops at the first
        // screen that starts nothing.
        while (shadowOf(screen).peekNextStartedActivity() != null) {
            screen = follow(screen);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("Dialog: " + shadowOf(dialog).getMessage());
        }
        if (screen instanceof MainActivity) {
            // hotFragment's list is read straight from its view because the hot tab loads as soon
            // as the main screen is created.
            ListView hot = (ListView) ((MainActivity) screen).hotFragment.getView().findViewById(R.id.lvAllComic);
            waitFor(() -> hot.getAdapter().getCount() > 0);
            System.out.println("Hot list: " + hot.getAdapter().getCount() + " rows");
            // With the default data, index 7 is the first ad row, matching the hot-list test in
            // MainActivityTest.
            assertEquals("ads", ((unnamed.Comic) hot.getAdapter().getItem(7)).getName());
        }
        if (AppTestSupport.START_DATA.equals("stubs/firebase.json")) {
            assertTrue(screen instanceof MainActivity);
        }
    }
}
