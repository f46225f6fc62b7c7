package unnamed;

import static manga.comicreader.mangareader.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import manga.comicreader.mangareader.AppTestSupport;
import manga.comicreader.mangareader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Test
    public void aFailedDownloadIsReportedAndLeavesThePlaceholder() throws Exception {
        AppTestSupport.useSiteStandIn();
        String missing = "http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/img/cover/No-Such-Comic.png";
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        List<Exception> failures = new ArrayList<>();
        ImageLoader.with(view.getContext()).load(missing).placeholder(R.drawable.ic_launcher)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        failures.add(e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        throw new AssertionError("no image expected");
                    }
                }).into(view);
        waitFor(() -> !failures.isEmpty());
        assertTrue(failures.get(0).getMessage().startsWith("HTTP 404"));
        assertEquals(R.drawable.ic_launcher, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
