/*
 * Shows the pages of one comic chapter, scraped from the chapter's web page, and lets the reader
 * move on to the next chapter. onCreate records the open, starts LoadPagesTask, and counts
 * launches in shared preferences to choose between an automatic jump after an ad loads and a
 * manual next button. The task downloads the page with Jsoup off the main thread and collects the
 * image URLs into pageData. applySavedReadType then shows them either in a swipeable pager through
 * PageAdapter or as one stacked HTML list in a WebView, and findNextChapter reads the next
 * chapter's URL from the same document. onPause saves the current pager position through
 * ReadingStore.
 */
package manga.comicreader.mangareader.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import manga.comicreader.mangareader.R;
import manga.comicreader.mangareader.view.HackyViewPager;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import unnamed.Constants;
import unnamed.ReadingRecord;
import unnamed.ReadingStore;
import unnamed.PageData;

public class ViewPictureMainActivity extends AppCompatActivity {
    @Bind(R.id.wvComic)
    WebView wvComic;
    @Bind(R.id.btnNextComic)
    LinearLayout btnNextComic;

    /**
     * Parsed chapter page; it stays null when the download fails, and onPostExecute uses that to
     * skip all setup.
     */
    Document document;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * True when the chapter has fewer than two images; in that case the page counter is never
     * written.
     */
    boolean singlePage = false;
    String chapterUrl = "";
    /**
     * Set in onDestroy and read by the delayed auto-advance, so a finished screen does not start
     * another chapter.
     */
    boolean destroyed = false;

    @Bind(R.id.layoutBlack)
    LinearLayout layoutBlack;


    @Bind(R.id.ads_bottom)
    AdView ads_bottom;


    String title = "";
    /**
     * Holds the image URLs in page order; it is filled on the background thread and read on the
     * main thread from onPostExecute onward.
     */
    PageData pageData;
    /**
     * Empty until findNextChapter finds a URL. Empty means there is no next chapter, and both ways
     * of advancing check for it.
     */
    String nextChapterUrl = "";
    public String comicUrl = "";
    /**
     * Pager index to open on, taken from the intent; it defaults to 0.
     */
    int startPage = 0;
    int savedPage;
    @Bind(R.id.tvTypeRead)
    TextView tvTypeRead;
    @Bind(R.id.tvNumberPage)
    TextView tvNumberPage;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.btnTypeRead)
    ImageView btnTypeRead;
    @Bind(R.id.viewpagerPicture)
    HackyViewPager viewPagerPicture;
    @Bind(R.id.gradient)
    View gradient;
    @Bind(R.id.layoutTitle)
    View layoutTitle;
    @Bind(R.id.btnBack)
    RelativeLayout btnBack;
    @Bind(R.id.layoutPage)
    RelativeLayout layoutPage;
    @Bind(R.id.layoutProgressBar)
    RelativeLayout layoutProgressBar;

    @Bind(R.id.imgdemo)
    public ImageView imgdemo;

    /**
     * Index of the next image for loadNextImage to fetch; it only grows, by one for each
     * successful load.
     */
    int loadIndex = 0;
    boolean loaded = false;
    ReadingStore database;

    private PageAdapter pageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so removing the title bar and
        // setting fullscreen come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_picture_main);
        ButterKnife.bind(this);

        AdRequest adRequest = new AdRequest.Builder().build();

        ads_bottom.loadAd(adRequest);
        prefs = getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // If an extra is missing, chapterUrl or comicUrl becomes null and startPage stays 0.
        if (getIntent() != null) {
            chapterUrl = getIntent().getStringExtra(Constants.EXTRA_CHAPTER_URL);
            comicUrl = getIntent().getStringExtra(Constants.EXTRA_COMIC_URL);
            startPage = getIntent().getIntExtra(Constants.EXTRA_START_PAGE, 0);
        }
        // Records the chapter as opened at position 0 right away; onPause later overwrites the
        // position. Exceptions while building or saving are swallowed, and the finally block
        // commits and closes in either case.
        try {
            ReadingRecord chapterState = new ReadingRecord();
            chapterState.setComicKey(comicUrl);
            chapterState.setUrl(chapterUrl);
            chapterState.setPosition(0);
            database = ReadingStore.getInstance();
            database.beginTransaction();
            database.save(chapterState);
        } catch (Exception e2) {} finally {
            database.commitTransaction();
            database.close();
        }

        // Loading runs in the background; everything that needs pageData happens in the task's
        // onPostExecute.
        new LoadPagesTask().execute();

        // The stored count starts at 1 and goes up on each open, so this open reads the previous
        // value: the first open reads 1 and stores 2.
        int countOpen = prefs.getInt(Constants.KEY_OPEN_COUNT, 1);
        prefsEditor.putInt(Constants.KEY_OPEN_COUNT, countOpen + 1).commit();

        // Reads of 12, 18, 24 and so on take the ad path, since they are divisible by 6 and above
        // 10; 6 itself is excluded. On that path the next chapter opens on its own once the bottom
        // ad has loaded, and only the else branch wires the next button.
        if ((countOpen % 6 == 0) && (countOpen > 10)) {
            layoutBlack.setClickable(false);
            ads_bottom.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }


                @Override
                public void onAdLoaded() {
                    // The 2000 ms delay runs on the main looper. If no next chapter was found by
                    // then, or the screen is gone, nothing happens.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!destroyed && !nextChapterUrl.isEmpty()) {
                                ViewPictureMainActivity.this.finish();
                                Intent intent = new Intent(ViewPictureMainActivity.this, ViewPictureMainActivity.class);
                                // Moving on reuses this activity: this one finishes, and a new one
                                // starts with the next URL plus the literal suffix -1000-1 and the
                                // same comic URL. No start page is passed, so the new one opens on
                                // page 0.
                                intent.putExtra(Constants.EXTRA_CHAPTER_URL, nextChapterUrl + "-1000-1");
                                intent.putExtra(Constants.EXTRA_COMIC_URL, comicUrl);
                                startActivity(intent);
                            }
                        }
                    }, 2000);
                    super.onAdLoaded();
                }
            });

        } else {
            // Other opens make layoutBlack clickable and let the next-chapter button advance; the
            // button does nothing while no next chapter is known.
            layoutBlack.setClickable(true);
            btnNextComic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!nextChapterUrl.isEmpty())
                    {
                        ViewPictureMainActivity.this.finish();
                        Intent intent = new Intent(ViewPictureMainActivity.this, ViewPictureMainActivity.class);
                        intent.putExtra(Constants.EXTRA_CHAPTER_URL, nextChapterUrl + "-1000-1");
                        intent.putExtra(Constants.EXTRA_COMIC_URL, comicUrl);
                        startActivity(intent);
                    }
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delayed auto-advance reads this flag, because its Handler callback can still run
        // after the screen is gone.
        destroyed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the pager's current item as the reading position for this chapter on every pause,
        // using the same save, commit and close sequence as onCreate.
        try {
            ReadingRecord chapterState = new ReadingRecord();
            chapterState.setComicKey(comicUrl);
            chapterState.setUrl(chapterUrl);
            chapterState.setPosition(viewPagerPicture.getCurrentItem());
            database = ReadingStore.getInstance();
            database.beginTransaction();
            database.save(chapterState);
        } catch (Exception e2) {} finally {
            database.commitTransaction();
            database.close();
        }
        ads_bottom.pause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        ads_bottom.resume();

    }

    @OnClick(R.id.btnBack)
    void setbtnBack() {
        finish();
    }

    /**
     * Shows the 1-based page out of the total. For example, with item 4 current and 12 images, the
     * label reads the page string followed by 5/12.
     */
    private void updatePageNumber() {
        if (!singlePage) {
            tvNumberPage.setText(getString(R.string.string_page) + " " + (viewPagerPicture.getCurrentItem() + 1) + "/" + pageData.images.size());
        }
    }

    /**
     * Chooses the reading mode from the stored TypeRead preference: 1 shows the WebView list, 0
     * (also the default) shows the pager, and any other value shows neither. An exception while
     * building the WebView mode is swallowed.
     */
    void applySavedReadType() {
        tvTitle.setText(title);
        int typeRead = prefs.getInt("TypeRead", 0);
        if (typeRead == 1) {
            try {
                showHorizontalMode();
            } catch (Exception e) {}
        }

        if (typeRead == 0) {

            showVerticalMode();
        }
    }

    /**
     * Fetches the chapter's images one after another into imgdemo. Each successful load advances
     * loadIndex and starts the next, while a failed load returns without advancing and so ends the
     * chain. The call does nothing once loadIndex reaches the image count.
     */
    void loadNextImage() {
        if (loadIndex < pageData.images.size()) {
            try {
                Log.d("jdoe", "loadImageaa: " + pageData.images.get(loadIndex));

                Glide.with(this).load(pageData.images.get(loadIndex)).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The index moves forward before the recursive call, so the next request
                        // is for the following image.
                        loadIndex += 1;
                        loadNextImage();
                        return false;
                    }
                }).into(imgdemo);
            } catch (Exception e) {}
        }
    }

    /**
     * Switches to the WebView reader. It hides the pager and counter, enables zoom and a wide
     * viewport so full-width images fit the screen, and loads all images as one HTML document.
     */
    void showHorizontalMode() {
        wvComic.setVisibility(View.VISIBLE);
        viewPagerPicture.setVisibility(View.GONE);
        tvNumberPage.setVisibility(View.GONE);

        wvComic.getSettings().setBuiltInZoomControls(true);

        wvComic.getSettings().setSupportZoom(true);
        wvComic.getSettings().setUseWideViewPort(true);

        wvComic.getSettings().setLoadWithOverviewMode(true);
        wvComic.getSettings().setJavaScriptEnabled(true);

        wvComic.getSettings().setAllowContentAccess(true);
        wvComic.getSettings().setAppCacheEnabled(true);

        wvComic.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Uses cached copies of the images before the network when they are present.
            wvComic.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wvComic.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        wvComic.getSettings().setDefaultTextEncodingName("utf-8");

        String summary = "";
        // Builds one img tag per URL, in order; two URLs give two full-width tags back to back.
        // Each URL is escaped, so a quote inside it cannot end the src attribute.
        for (int i = 0; i < pageData.images.size(); i++) {
            summary += "<img width='100%' src='" + escapeAttribute(pageData.images.get(i)) + "'>";
        }
        wvComic.loadData(summary, null, null);

        tvTypeRead.setText(getString(R.string.string_read_horizoltal));
        btnTypeRead.setImageDrawable(getResources().getDrawable(R.drawable.ic_swap_horiz_white_24dp));
        // The mode button now switches back to the pager and stores TypeRead 0, so later chapters
        // open in pager mode.
        btnTypeRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVerticalMode();
                prefsEditor.putInt("TypeRead", 0).commit();
            }
        });
    }

    /**
     * HTML-escapes a value for use inside an attribute. Null becomes an empty string. For example,
     * a'b&c becomes a&#39;b&amp;c.
     */
    private static String escapeAttribute(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '\'': out.append("&#39;"); break;
                case '"': out.append("&quot;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    void showVerticalMode() {
        viewPagerPicture.setVisibility(View.VISIBLE);
        wvComic.setVisibility(View.GONE);
        tvNumberPage.setVisibility(View.VISIBLE);

        // Set before the adapter and updatePageNumber below, so the counter update already knows
        // whether to write.
        singlePage = pageData.images.size() < 2;
        pageAdapter = new PageAdapter();

        viewPagerPicture.setAdapter(pageAdapter);
        viewPagerPicture.setCurrentItem(savedPage);
        // Keeps two pages on each side of the current one instantiated, so their images load
        // before the reader swipes to them.
        viewPagerPicture.setOffscreenPageLimit(2);
        updatePageNumber();

        // The listener of an earlier call goes, so a mode switch adds no second one.
        viewPagerPicture.clearOnPageChangeListeners();
        viewPagerPicture.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int value) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int value) {
                updatePageNumber();
            }
        });
        // Jumping to startPage after the listener is registered lets onPageSelected refresh the
        // counter when the item changes.
        viewPagerPicture.setCurrentItem(startPage);
        tvTypeRead.setText(getString(R.string.string_read_vertical));
        btnTypeRead.setImageDrawable(getResources().getDrawable(R.drawable.ic_swap_vert_white_24dp));
        // Mirrors the WebView mode's button: it switches to the WebView list and stores TypeRead
        // 1.
        btnTypeRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHorizontalMode();
                prefsEditor.putInt("TypeRead", 1).commit();
            }
        });
    }

    /**
     * Reads the chapter dropdown, the option elements inside elements of class sl-chap, from the
     * downloaded page. For example, with options A, B and C and B selected, the loop collects A
     * and B, stops, and picks A.
     */
    void findNextChapter() {
        int selectedOption = 0;
        try {
            List<String> urlList = new ArrayList<>();
            Elements chaptersList = this.document.getElementsByClass("sl-chap").select("option");
            for (int i = 0; i < chaptersList.size(); i++) {
                Element optionElement = chaptersList.get(i);
                urlList.add(optionElement.attr("value"));
                // the option listed just before the selected chapter is the next one
                if (optionElement.toString().contains("selected")) {
                    selectedOption = i - 1;
                    break;
                }
            }

            // If the first option is selected, the index is -1 and get throws; the catch below
            // leaves the URL empty. If no option's HTML contains selected, the index stays 0 and
            // the first option is taken. With no options at all, get also throws.
            this.nextChapterUrl = urlList.get(selectedOption);

        } catch (Exception e2) {
        }

        if (nextChapterUrl.isEmpty()) {
            findViewById(R.id.btnNextComic).setVisibility(View.GONE);
        }
    }

    /**
     * Fades the title bar and the page bar in or out over 500 ms, deciding for each bar by whether
     * it is GONE. The gradient follows both bars, so its second animation replaces the first.
     */
    public void toggleControls() {
        if (layoutTitle.getVisibility() == View.GONE) {
            layoutTitle.setAlpha(0f);
            layoutTitle.setVisibility(View.VISIBLE);
            // The old listener must be cleared: each view's animator keeps its listener, so a
            // fade-out end listener from an earlier toggle would otherwise hide the bar after it
            // fades in.
            layoutTitle.animate().alpha(1f).setDuration(500).setListener(null);

            gradient.setAlpha(0f);
            gradient.setVisibility(View.VISIBLE);
            gradient.animate().alpha(1f).setDuration(500).setListener(null);
        } else {
            layoutTitle.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Visibility becomes GONE only when the fade ends, so during a fade-out the
                    // bar still counts as visible.
                    layoutTitle.setVisibility(View.GONE);
                }
            });

            gradient.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    gradient.setVisibility(View.GONE);
                }
            });
        }

        if (layoutPage.getVisibility() == View.GONE) {
            layoutPage.setAlpha(0f);
            layoutPage.setVisibility(View.VISIBLE);
            layoutPage.animate().alpha(1f).setDuration(500).setListener(null);

            gradient.setAlpha(0f);
            gradient.setVisibility(View.VISIBLE);
            gradient.animate().alpha(1f).setDuration(500).setListener(null);
        } else {
            layoutPage.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    layoutPage.setVisibility(View.GONE);
                }
            });

            gradient.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    gradient.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Downloads and parses the chapter page. The spinner shows in onPreExecute, the network work
     * runs on a background thread, and onPostExecute builds the reader UI on the main thread.
     */
    class LoadPagesTask extends AsyncTask<Void , Void , Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layoutProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // pageData is replaced by an empty list before the download, so a failed fetch
                // leaves it non-null but empty.
                pageData = new PageData();
                pageData.images = new ArrayList<>();
                document = Jsoup.connect(chapterUrl).get();

                try {
                    title = document.title();
                } catch (Exception e0) {
                }
                // Each img inside an image-box element is one page, kept in document order with
                // its src exactly as written.
                for (Element imgElement : document.getElementsByClass("image-box").select("img")) {
                    pageData.images.add(imgElement.attr("src"));
                }
            } catch (IOException e) {
                // A network failure is only logged; document then stays null for this activity.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Both modes and findNextChapter need a parsed document, so after a failed download
            // the only change is the spinner going away.
            if (document != null && pageData != null) {
                applySavedReadType();
                findNextChapter();
            }
            layoutProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Pager adapter with one zoomable page per image URL. It reads pageData directly, so it must
     * only be created after loading has finished.
     */
    class PageAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View view = getLayoutInflater().inflate(R.layout.item_page_comic, container, false);

            final PhotoView image = (PhotoView) view.findViewById(R.id.imgComic);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

            // Each page loads its image independently and hides its own spinner when it ends.
            Glide.with(ViewPictureMainActivity.this).load(pageData.images.get(position)).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // A failed page hides its spinner too.
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    // When the second page's image is ready, the sequential preload starts from
                    // the current loadIndex.
                    if (position == 1) {
                        loadNextImage();
                    }
                    return false;
                }
            }).into(image);

            // A tap on the image shows or hides the title and page bars.
            image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                public void onOutsidePhotoTap() {
                }

                @Override
                public void onPhotoTap(View tappedView, float x, float y) {
                    toggleControls();
                }
            });

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view when the pager drops it beyond the offscreen limit.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page view returned from instantiateItem also serves as the page's key.
            return view == o;
        }

        @Override
        public int getCount() {
            // Reads the live list, so the count matches whatever pageData holds at the time.
            return pageData.images.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return -2; // no fixed position, so pages are recreated on every data change
        }
    }
}
