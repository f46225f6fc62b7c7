/*
 * Shows one chapter of a comic as swipeable, zoomable pages with ad slots mixed in. onCreate reads
 * the chapter and comic urls from the intent, records a reading position of 0, and starts
 * LoadPagesTask. That task fetches and parses the chapter page off the main thread and collects
 * the image urls. When it returns, the title is shown, the pager is built over imageList, and the
 * next-chapter link is read from the same parsed document. Tapping a page fades the title and page
 * bars in or out, and they hide again after three seconds; onPause saves the current pager item as
 * the reading position.
 */
package manga.comicreader.mangareader.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.IOException;
import java.util.ArrayList;

import manga.comicreader.mangareader.R;
import manga.comicreader.mangareader.view.HackyViewPager;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import unnamed.Constants;
import unnamed.PageData;
import unnamed.ReadingRecord;
import unnamed.ReadingStore;

public class ViewPictureActivity extends AppCompatActivity {
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.btnBack)
    RelativeLayout btnBack;
    @Bind(R.id.viewpagerPicture)
    HackyViewPager viewPagerPicture;
    @Bind(R.id.gradient)
    View gradient;
    @Bind(R.id.layoutTitle)
    View layoutTitle;

    @Bind(R.id.tvNumberPage)
    TextView tvNumberPage;
    @Bind(R.id.layoutPage)
    RelativeLayout layoutPage;

    @Bind(R.id.layoutProgressBar)
    RelativeLayout layoutProgressBar;

    @Bind(R.id.imgdemo)
    public ImageView imgdemo;

    @Bind(R.id.btnNextComic)
    LinearLayout btnNextComic;

    @Bind(R.id.ads_bottom)
    AdView ads_bottom;

    private ComicPagerAdapter pagerAdapter;
    /**
     * Page urls in pager order, with the literal string "ads" marking ad slots. LoadPagesTask
     * fills it and the adapter reads it, so nothing may use it before onPostExecute.
     */
    PageData imageList;
    /**
     * The parsed chapter page, kept so loadNextChapterLink can read the chapter selector after
     * loading. It stays null when the download fails.
     */
    Document pageDocument;
    int pageIndex;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ReadingStore readingStore;
    /**
     * True when the list has fewer than two slots; updatePageNumber then leaves the counter text
     * unchanged.
     */
    boolean singlePage = false;
    String pageUrl = "";
    String comicTitle = "";
    String nextChapterUrl = "";
    public String comicKey = "";
    int startItem = 0;
    /**
     * The next slot for loadNextImage to fetch. It only increases, so a later call resumes where
     * the last chain stopped.
     */
    int loadIndex = 0;
    boolean loading = false;

    private void updatePageNumber() {
        if (singlePage) {
            return;
        }
        // The total includes ad slots: 30 images with ads inserted at 10 and 20 give a count of
        // 32, and the first item shows 1/32.
        tvNumberPage.setText(getString(R.string.string_page) + " " + (viewPagerPicture.getCurrentItem() + 1) + "/" + imageList.images.size());
    }

    void showTitle() {
        tvTitle.setText(comicTitle);
        // Only read mode 0, which is also the default when TypeRead is unset, builds the pager;
        // any other value builds nothing here.
        int typeRead = prefs.getInt("TypeRead", 0);
        if (typeRead == 0) {
            setupViewPager();
        }


    }

    // Preloads the pages one after another into the hidden image view, skipping ad slots.
    void loadNextImage() {
        int i = loadIndex;
        int size = imageList.images.size();
        try {
            if (i < size) {
                Log.d("nalo", "loadImageaa: " + imageList.images.get(loadIndex));
                // Ad slots have no image, so the index moves on at once; a run of ad slots
                // recurses once per slot.
                if (imageList.images.get(loadIndex).equals("ads")) {
                    loadIndex++;
                    loadNextImage();
                } else {
                    // Loads each image into imgdemo in turn. The next request starts only from
                    // onResourceReady, so images are fetched one at a time.
                    Glide.with(ViewPictureActivity.this).load(imageList.images.get(loadIndex)).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {

                            // A failed load does not advance loadIndex, so the chain stops at that
                            // image.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {


                            loadIndex++;
                            loadNextImage();
                            return false;
                        }
                    }).into(imgdemo);

                }
            }
        } catch (Exception e) {

        }
    }

    void setupViewPager() {
        viewPagerPicture.setVisibility(View.VISIBLE);
        tvNumberPage.setVisibility(View.VISIBLE);
        singlePage = imageList.images.size() < 2;
        pagerAdapter = new ComicPagerAdapter();
        viewPagerPicture.setAdapter(pagerAdapter);
        viewPagerPicture.setCurrentItem(pageIndex);
        // Keeps two pages on each side of the current one built, so neighbouring pages are already
        // loading before a swipe.
        viewPagerPicture.setOffscreenPageLimit(2);
        updatePageNumber();
        // A new listener is added each time this method runs; it only refreshes the counter on a
        // page change.
        viewPagerPicture.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                updatePageNumber();
            }
        });
        // This runs after the earlier setCurrentItem, so it decides the start page. startItem
        // comes from EXTRA_START_PAGE and defaults to 0.
        viewPagerPicture.setCurrentItem(startItem);

    }

    // The next chapter is the option listed right before the selected one in the chapter selector.
    void loadNextChapterLink() {
        try {
            ArrayList<String> listLink=new ArrayList<>();
             // Collects the value of each option in the chapter selector, in order, up to and
             // including the selected one.
             Elements links = pageDocument.getElementsByClass("sl-chap").select("option");
            int index=0;
            for (int i=0;i<links.size();i++){
                Element link=links.get(i);
                listLink.add(link.attr("value"));
                if (!link.toString().contains("selected")){
                   continue;
                }
                // The option just before the selected one becomes the next chapter: with options
                // A, B (selected), C, index is 0 and the link is A. When no option is selected,
                // the loop runs out, index stays 0, and the first option is used.
                index=i-1;
                break;
            }
            // When the first option is the selected one, index is -1 and get throws. The catch
            // swallows it and nextChapterUrl stays empty.
            nextChapterUrl = listLink.get(index);


        } catch (Exception e) {

        }
        // An empty link hides the next-chapter button.
        if (nextChapterUrl.isEmpty())
            findViewById(R.id.btnNextComic).setVisibility(View.GONE);

    }

    public void toggleControls() {
        // Each bar's own state decides its fade. A GONE bar fades in from alpha 0 over 500 ms; a
        // visible bar fades out and becomes GONE when its animation ends.
        if (layoutTitle.getVisibility() == View.GONE) {
            layoutTitle.setAlpha(0f);
            layoutTitle.setVisibility(View.VISIBLE);
            layoutTitle.animate()
                    .alpha(1f)
                    .setDuration(500)
                    .setListener(null);
            // The gradient follows the title bar here and the page bar below. The page bar block
            // runs second, so its choice decides the gradient when the two bars disagree.
            gradient.setAlpha(0f);
            gradient.setVisibility(View.VISIBLE);
            gradient.animate()
                    .alpha(1f)
                    .setDuration(500)
                    .setListener(null);

        } else {
            layoutTitle.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            layoutTitle.setVisibility(View.GONE);
                        }
                    });
            gradient.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            gradient.setVisibility(View.GONE);
                        }
                    });
        }

        if (layoutPage.getVisibility() == View.GONE) {
            layoutPage.setAlpha(0f);
            layoutPage.setVisibility(View.VISIBLE);
            layoutPage.animate()
                    .alpha(1f)
                    .setDuration(500)
                    .setListener(null);
            gradient.setAlpha(0f);
            gradient.setVisibility(View.VISIBLE);
            gradient.animate()
                    .alpha(1f)
                    .setDuration(500)
                    .setListener(null);

        } else {
            layoutPage.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            layoutPage.setVisibility(View.GONE);
                        }
                    });
            gradient.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            gradient.setVisibility(View.GONE);
                        }
                    });
        }
        // Every call queues another hide three seconds later, even when this call faded the bars
        // out, so repeated taps leave several hides pending.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                hideControls();
            }
        }, 3000);
    }

    /**
     * Fades all three views out over 500 ms without checking their current state; views that are
     * already GONE end up GONE at alpha 0.
     */
    void hideControls() {
        layoutTitle.animate()
                .alpha(0f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        layoutTitle.setVisibility(View.GONE);
                    }
                });
        gradient.animate()
                .alpha(0f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        gradient.setVisibility(View.GONE);
                    }
                });
        layoutPage.animate()
                .alpha(0f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        layoutPage.setVisibility(View.GONE);
                    }
                });
        gradient.animate()
                .alpha(0f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        gradient.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * doInBackground downloads and parses the chapter page, then onPostExecute builds the UI on
     * the main thread. The shared fields imageList and pageDocument carry the result between the
     * two.
     */
    class LoadPagesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layoutProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void[] objects) {
            try {
                // imageList is replaced before the request, so it is non-null even when the
                // download fails. onPostExecute therefore depends on pageDocument to tell whether
                // loading succeeded.
                imageList = new PageData();
                imageList.images = new ArrayList<>();
                pageDocument = Jsoup.connect(pageUrl).get();
                try {
                    comicTitle = pageDocument.title();
                } catch (Exception ex) {

                }
                // Every img inside an element of class image-box is taken in document order. Its
                // src attribute is stored as written.
                for (Element e : pageDocument.getElementsByClass("image-box").select("img")) {
                    imageList.images.add(e.attr("src"));
                }
                // Ad pages at fixed positions; inserts beyond the list size are skipped.
                try {
                    // Each position counts the inserts made before it, and the first insert past
                    // the end throws and skips the rest. With 30 images, ads land at 10 and 20 and
                    // the size becomes 32; inserting at 35 then fails, so 55 is never tried.
                    imageList.images.add(10, "ads");
                    imageList.images.add(20, "ads");
                    imageList.images.add(35, "ads");
                    imageList.images.add(55, "ads");
                } catch (Exception ex) {

                }
            } catch (IOException e) {
                // On a network or parse failure pageDocument stays null, and the screen only hides
                // its progress overlay.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void o) {
            super.onPostExecute(o);
            if (pageDocument != null && imageList != null) {
                showTitle();
                loadNextChapterLink();
                // Fades the title and page bars out three seconds after the pages are set up.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        hideControls();
                    }
                }, 3000);


            }
            layoutProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title removal and fullscreen flags come before setContentView, because window
        // features cannot be requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_picture);
        // Binding must come before any use of the annotated views, starting with ads_bottom below.
        ButterKnife.bind(this);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        ads_bottom.loadAd(adRequest);
        prefs = getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        if (getIntent() != null) {
            // Missing extras give null urls; startItem falls back to 0.
            pageUrl = getIntent().getStringExtra(Constants.EXTRA_CHAPTER_URL);
            comicKey = getIntent().getStringExtra(Constants.EXTRA_COMIC_URL);
            startItem = getIntent().getIntExtra(Constants.EXTRA_START_PAGE, 0);
        }
        try {
            // A record with position 0 is saved on open, before any page is shown. onPause later
            // saves another record with the real item.
            ReadingRecord readingRecord = new ReadingRecord();
            readingRecord.setComicKey(comicKey);
            readingRecord.setUrl(pageUrl);
            readingRecord.setPosition(0);
            readingStore = ReadingStore.getInstance();
            readingStore.beginTransaction();
            readingStore.save(readingRecord);
        } catch (Exception ex) {
        } finally {
            readingStore.commitTransaction();
            readingStore.close();
        }
        // Runs the download off the main thread; the pager stays empty until onPostExecute.
        new LoadPagesTask().execute();

        // Counts screen openings. The stored value starts at 1, so the first open writes 2, and
        // commit writes synchronously.
        int curentShowAds = prefs.getInt(Constants.KEY_OPEN_COUNT, 1);
        prefsEditor.putInt(Constants.KEY_OPEN_COUNT, curentShowAds + 1).commit();
        btnNextComic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!nextChapterUrl.isEmpty()) {
                    ViewPictureActivity.this.finish();
                    Intent intent = new Intent(ViewPictureActivity.this, ViewPictureActivity.class);
                    // No EXTRA_START_PAGE is passed, so the next chapter opens at item 0. This screen's
                    // onPause still records its own position as it finishes.
                    intent.putExtra(Constants.EXTRA_CHAPTER_URL, nextChapterUrl + "-1000-1");
                    intent.putExtra(Constants.EXTRA_COMIC_URL, comicKey);

                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            ReadingRecord readingRecord = new ReadingRecord();
            readingRecord.setComicKey(comicKey);
            readingRecord.setUrl(pageUrl);
            // The saved position is a pager index that counts ad slots, not an image number: item
            // 11 is the eleventh image when an ad sits at 10.
            readingRecord.setPosition(viewPagerPicture.getCurrentItem());
            readingStore = ReadingStore.getInstance();
            readingStore.beginTransaction();
            readingStore.save(readingRecord);
        } catch (Exception ex) {

        } finally {
            readingStore.commitTransaction();
            readingStore.close();
        }
        // The banner is paused here and resumed in onResume, in step with the activity.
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

    class ComicPagerAdapter extends PagerAdapter {

        /**
         * POSITION_NONE makes the pager drop and rebuild every page whenever the adapter's data is
         * reported as changed.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = getLayoutInflater().inflate(R.layout.item_page_comic, container, false);

            final PhotoView imgDetail = (PhotoView) view.findViewById(R.id.imgComic);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            final RelativeLayout layoutAds = (RelativeLayout) view.findViewById(R.id.layoutAds);
            final NativeExpressAdView ad_view_top = (NativeExpressAdView) view.findViewById(R.id.customAdsTop);
            final NativeExpressAdView ad_view_bottom = (NativeExpressAdView) view.findViewById(R.id.customAdsBottom);
            // An ad slot shows two native ads instead of an image and gets no tap listener, so
            // tapping an ad page does not toggle the bars.
            if (imageList.images.get(position).equals("ads")) {
                layoutAds.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                AdRequest adRequest2 = new AdRequest.Builder()
                        .build();
                ad_view_top.loadAd(adRequest);
                ad_view_bottom.loadAd(adRequest2);

            } else {
                layoutAds.setVisibility(View.GONE);
                Glide.with(ViewPictureActivity.this).load(imageList.images.get(position)).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        // A failed page stops its progress bar too.
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                        progressBar.setVisibility(View.GONE);
                          // When the second slot finishes loading, the one-by-one preload of the
                          // whole list starts. It runs again whenever slot 1 is rebuilt, resuming
                          // from loadIndex.
                          if (position == 1) {
                            loadNextImage();
                        }
                        return false;
                    }
                }).into(imgDetail);
                imgDetail.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        toggleControls();
                    }

                    public void onOutsideTap() {


                    }

                });
            }

            // The inflated view itself is the page key, which isViewFromObject compares and
            // destroyItem removes.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Reads imageList directly, so the adapter may only be set after LoadPagesTask has
            // filled the list.
            return imageList.images.size();
        }

    }
}
