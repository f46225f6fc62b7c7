/*
 * Helpers shared by the Robolectric tests. useSiteStandIn sends HTTP through a local site server
 * by setting the JVM's proxy properties, and useUpdateValue swaps the file named by firebase.data.
 * waitFor and settle run Robolectric's paused main looper, polling a condition for up to ten real
 * seconds; finishLoads and tap build on that. follow and open take the intent a screen last
 * started and build that activity through setup, so a test can walk the app screen by screen.
 * useSiteStandIn must run before screens fetch pages, and dropImageLoader after each test.
 */
package manga.comicreader.mangareader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import sitestub.SiteServer;

/**
 * Points the app at the stand-ins (the site server through the JVM's proxy setting, the Firebase
 * data file), and follows the app from screen to screen as it starts them.
 */
public final class AppTestSupport {
    /** The Firebase data the run names with -Dfirebase.data, else the stand-in's default file. */
    public static final String START_DATA = System.getProperty("firebase.data", "stubs/firebase.json");
    /**
     * Null until the first useSiteStandIn call. It is static, so one server serves every test
     * class run in the same JVM.
     */
    private static SiteServer site;

    private AppTestSupport() {
    }

    /** Starts the site stand-in once per JVM and routes the sites' hosts to it. */
    public static synchronized void useSiteStandIn() throws IOException {
        if (site == null) {
            // Port 0 lets the system pick a free port, which is then read back through port() for
            // the proxy setting.
            site = SiteServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(site.port()));
        }
    }

    /** Drops Glide's instance after a test: its jobs and caches would outlive the test's application and looper. */
    public static void dropImageLoader() throws ReflectiveOperationException {
        // tearDown is not public on Glide, so it is reached by reflection. Invoking it with a null
        // target works only because the method is static.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /** Makes the Firebase stand-in read a tree whose "update" node holds one child with this JSON value. */
    public static void useUpdateValue(String json) throws IOException {
        File file = File.createTempFile("firebase", ".json");
        // The temporary file is removed only when the JVM exits, so it stays readable for every
        // later screen in the run.
        file.deleteOnExit();
        // The value goes in verbatim, so a string needs its own quotes: for "\"1.2\"" this writes
        // {"update": {"version": "1.2"}}.
        Files.write(file.toPath(), ("{\"update\": {\"version\": " + json + "}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.data", file.getPath());
    }

    /** Runs the main looper, with time passing, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // Each poll advances looper time by 20 ms, so delayed messages and animations come due
        // while the condition is awaited.
        await(condition, 20);
    }

    /** Runs what is due on the main looper, with no time passing, until the condition holds. */
    public static void settle(BooleanSupplier condition) {
        await(condition, 0);
    }

    private static void await(BooleanSupplier condition, long step) {
        // The deadline is measured in wall-clock time, not looper time, so work on real threads,
        // such as network calls and AsyncTask bodies, gets ten real seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper runs before the first check, so due work always runs at least once, even
            // when the condition already holds.
            pass(step);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                // The real sleep lets background threads post their results to the looper between
                // passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the loads queued so far on AsyncTask's serial executor have ended and reported. */
    public static void finishLoads() {
        // execute() runs on AsyncTask's serial executor, so this empty task starts only after
        // every task queued ahead of it. Its status becomes FINISHED only once its completion has
        // been delivered on the main looper, which waitFor keeps running.
        AsyncTask<Void, Void, Void> marker = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }
        }.execute();
        waitFor(() -> marker.getStatus() == AsyncTask.Status.FINISHED);
    }

    /** Lets the given time pass on the main looper. */
    public static void pass(long millis) {
        // idleFor moves the paused looper's clock forward and runs every message due by the new
        // time. With 0 ms, only messages that are already due run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Taps a view as a user would, letting the frame after the tap run (ButterKnife's click
     *  listeners take no second tap until then). */
    public static void tap(android.view.View view) {
        view.performClick();
        pass(1);
    }

    /** The comic in row i of a list of comics. */
    public static unnamed.Comic comicAt(android.widget.ListView list, int i) {
        // The cast assumes the list's adapter holds Comic items, as the comic lists in these tests
        // do.
        return (unnamed.Comic) list.getAdapter().getItem(i);
    }

    /** Taps the button with this id in row i of a list, as the list shows that row. */
    public static void tapInRow(android.widget.ListView list, int i, int id) {
        // Asks the adapter for a fresh row with no recycled view, so the click reaches the
        // listeners bound for row i even if the list was never laid out.
        list.getAdapter().getView(i, null, list).findViewById(id).performClick();
    }

    /** The screen that activity started last, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        // The unchecked cast is only checked where the caller assigns the result, so a different
        // screen fails there with a ClassCastException.
        return (T) open(next);
    }

    /**
     * Builds the activity that an explicit intent names and runs Robolectric's setup, which covers
     * create, start, post-create, resume and visible. The intent is passed on so the screen can
     * read its extras.
     */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // The printed screen names show the path the app took in the test output.
            System.out.println("Screen: " + screen.getSimpleName());
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
