/*
 * Loads one comic's detail page and shows it. onCreate reads the link and an optional base address
 * from the intent, derives the comic key, attaches ChapterComicFragment and starts LoadDetailTask.
 * The task downloads the page with Jsoup; parseDetail then fills the views, builds the chapter
 * list and hands it to the fragment. The bookmark and download buttons store the parsed comic
 * through DataManager. The continue button appears only when ReadingStore has a position under the
 * key, and reopens a reader there.
 */
package manga.comicreader.mangareader.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;

import manga.comicreader.mangareader.R;
import manga.comicreader.mangareader.fragment.ChapterComicFragment;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.Chapter;
import unnamed.Comic;
import unnamed.Constants;
import unnamed.DataManager;
import unnamed.ReadingRecord;
import unnamed.ReadingStore;

/**
 * A comic's detail page: its information, its chapters in ChapterComicFragment, bookmark and
 * download, and, where a reading position is saved for it, continue reading there.
 */
public class DetailComicActivity extends AppCompatActivity {
    @Bind(R.id.imgComic)
    ImageView imgComic;
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvGenres)
    TextView tvGenres;
    @Bind(R.id.tvAuthor)
    TextView tvAuthor;
    @Bind(R.id.tvLatest)
    TextView tvLatest;
    @Bind(R.id.btnContinue)
    Button btnContinue;
    @Bind(R.id.layoutProgressBar)
    RelativeLayout layoutProgressBar;
    /** The comic's link, the key its reading position is saved under. */
    public String comic = "";
    /**
     * The address fetched. The intent must carry it, since onCreate calls replace on it.
     */
    String detailLink = "";
    /**
     * Stays empty when the intent has no base address; relative chapter links are then kept
     * unchanged.
     */
    String baseUrl = "";
    Document document;
    /**
     * Null until parseDetail runs, so save ignores taps made before the page has loaded.
     */
    Comic detail;
    ArrayList<Chapter> chapters = new ArrayList<>();
    ChapterComicFragment chapterFragment;
    DataManager dataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_comic);
        ButterKnife.bind(this);
        detailLink = getIntent().getStringExtra(Constants.EXTRA_DETAIL_LINK);
        if (getIntent().hasExtra(Constants.EXTRA_BASE_URL)) {
            baseUrl = getIntent().getStringExtra(Constants.EXTRA_BASE_URL);
        }
        // Removing "?waring=1" makes a link with and without that part share one key for the
        // reading position and the saved entry.
        comic = detailLink.replace("?waring=1", "");
        dataManager = DataManager.getInstance(this);
        chapterFragment = new ChapterComicFragment();
        // The fragment is created here, before the download starts, so chapterFragment already
        // exists when parseDetail passes it the chapters.
        getSupportFragmentManager().beginTransaction().replace(R.id.layoutChapter, chapterFragment).commit();
        new LoadDetailTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a position saved while another screen was on top shows the
        // button on return.
        btnContinue.setVisibility(ReadingStore.getInstance().find(comic) == null ? View.GONE : View.VISIBLE);
    }

    class LoadDetailTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layoutProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Runs off the main thread. On IOException document stays null and onPostExecute
                // skips parsing, leaving the views empty.
                document = Jsoup.connect(detailLink).get();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            layoutProgressBar.setVisibility(View.GONE);
            if (document != null)
                parseDetail();
        }
    }

    void parseDetail() {
        // first() gives null when the page has no book-detail block. The page title then becomes
        // the name and every other field stays an empty string.
        Element info = document.getElementsByClass("book-detail").first();
        detail = info == null ? new Comic(document.title()) : Comic.parse(info);
        // The key replaces the parsed link, so DataManager stores the comic under the same string
        // ReadingStore uses.
        detail.setLink(comic);
        tvName.setText(detail.getName());
        tvGenres.setText(detail.getGenres());
        tvAuthor.setText(detail.getAuthor());
        tvLatest.setText(detail.getLatestChapter());
        // The launcher icon shows until the cover has loaded.
        Glide.with(this).load(detail.getImageUrl()).placeholder(R.drawable.ic_launcher).into(imgComic);
        // Cleared so a repeated parse does not append the chapters twice.
        chapters.clear();
        for (Element link : document.getElementsByClass("chapter-list").select("a")) {
            Chapter chapter = new Chapter();
            chapter.name = link.text();
            chapter.url = link.attr("href");
            // Links relative to the site are completed with the base the opener passed.
            if (!chapter.url.startsWith("http")) {
                chapter.url = baseUrl + chapter.url;
            }
            chapters.add(chapter);
        }
        chapterFragment.setChapters(chapters);
    }

    @OnClick(R.id.btnBookMark)
    void setbtnBookMark() {
        save(DataManager.BOOKMARK);
    }

    @OnClick(R.id.btnDownload)
    void setbtnDownload() {
        save(DataManager.DOWNLOAD);
    }

    /**
     * Bookmark and download share this path; the toast shows the comic's name as confirmation.
     */
    void save(String list) {
        if (detail != null) {
            // DataManager replaces on the (list, link) pair, so saving the same comic twice keeps
            // one entry.
            dataManager.save(list, detail);
            Toast.makeText(this, detail.getName(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens the saved chapter at the saved position, in the reader that the read mode picks. */
    @OnClick(R.id.btnContinue)
    void setbtnContinue() {
        ReadingRecord record = ReadingStore.getInstance().find(comic);
        // With no position stored under the key there is nothing to continue.
        if (record == null) {
            return;
        }
        Intent intent;
        // An unset read mode counts as "0", so ViewPictureActivity is the default reader.
        if (getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE).getString(Constants.KEY_READ_MODE, "0").equals("0")) {
            intent = new Intent(this, ViewPictureActivity.class);
        } else {
            intent = new Intent(this, ViewPictureMainActivity.class);
        }
        intent.putExtra(Constants.EXTRA_CHAPTER_URL, record.getUrl());
        // The reader receives the comic key along with the chapter address and the stored pager
        // position to start from.
        intent.putExtra(Constants.EXTRA_COMIC_URL, comic);
        intent.putExtra(Constants.EXTRA_START_PAGE, record.getPosition());
        startActivity(intent);
    }
}
