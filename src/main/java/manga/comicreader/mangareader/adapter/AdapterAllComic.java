/*
 * Fills the rows of a comic list. An entry named ads turns its row into a native ad slot; every
 * other entry shows the comic's texts and cover and, depending on the list type, a bookmark or
 * delete button. On each getView the row is inflated if needed, its views are bound onto this
 * adapter's own fields, and those fields are filled, so the fields describe only the row most
 * recently drawn. Taps on the button go to the BookmarkListener with the row's position, and taps
 * on the row open DetailComicActivity.
 */
package manga.comicreader.mangareader.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

import manga.comicreader.mangareader.R;
import manga.comicreader.mangareader.activity.DetailComicActivity;

import unnamed.BookmarkListener;
import unnamed.Comic;
import unnamed.Constants;

public class AdapterAllComic extends ArrayAdapter<Comic> {

    @Bind(R.id.customAds)
    NativeExpressAdView customAds;
    public Activity activity;
    public ArrayList<Comic> comics;
    @Bind(R.id.btnBookMark)
    RelativeLayout btnBookMark;
    @Bind(R.id.img_bookmark)
    ImageView img_bookmark;
    @Bind(R.id.img_delete)
    ImageView img_delete;
    @Bind(R.id.imgComic)
    ImageView imgComic;
    @Bind(R.id.tv1)
    TextView tv1;
    @Bind(R.id.tv2)
    TextView tv2;
    @Bind(R.id.tv3)
    TextView tv3;
    @Bind(R.id.tv4)
    TextView tv4;
    @Bind(R.id.layoutAds)
    RelativeLayout layoutAds;

    /**
     * Set by the caller: bookmark shows the bookmark icon, download shows the delete icon, and any
     * other value hides the button.
     */
    String listType = "";
    BookmarkListener bookmarkListener;


    public AdapterAllComic(Activity _activity, int resource, ArrayList<Comic> objects, String type, BookmarkListener bookmarkListener) {
        super(_activity, resource, objects);
        this.activity = _activity;
        this.comics = objects;
        this.listType = type;
        this.bookmarkListener = bookmarkListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_list_all_comic, null);
        }
        // Binding again on every call points the shared fields at this row's views, whether the
        // row was just inflated or recycled.
        ButterKnife.bind(this, convertView);
        final Comic comic = comics.get(position);
        // Entries named "ads" are placeholders for a native ad row
        if (comics.get(position).getName().equals("ads")) {
            layoutAds.setVisibility(View.VISIBLE);
            // A recycled row drops the comic's click handler, so tapping the ad opens nothing.
            convertView.setOnClickListener(null);

            AdRequest adRequest = new AdRequest.Builder().build();
            // A new ad request is built and loaded each time this row is drawn.
            customAds.loadAd(adRequest);
        } else {
            layoutAds.setVisibility(View.GONE);

            // An exception here stops the remaining setText calls and is dropped, so the row is
            // still returned.
            try {
                tv1.setText(comic.getName());
                tv2.setText(comic.getGenres());
                tv3.setText(comic.getAuthor());
                tv4.setText(comic.getLatestChapter());
            } catch (Exception e) {
            }
            try {
                // The cover is resized to 200 by 289 pixels, and the launcher icon shows until it
                // loads.
                Glide.with(activity).load(comic.getImageUrl()).override(200, 289).placeholder(R.drawable.ic_launcher).into(imgComic);
            } catch (Exception e) {
            }

            if (listType.equals("bookmark")) {
                btnBookMark.setVisibility(View.VISIBLE);
                img_bookmark.setVisibility(View.VISIBLE);
                img_delete.setVisibility(View.GONE);
            } else if (listType.equals("download")) {
                btnBookMark.setVisibility(View.VISIBLE);
                img_bookmark.setVisibility(View.GONE);
                img_delete.setVisibility(View.VISIBLE);
            } else {
                btnBookMark.setVisibility(View.GONE);
            }

            btnBookMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bookmarkListener.onBookmarkClick(position);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent resultIntent = new Intent(activity, DetailComicActivity.class);
                    // The position is read again at tap time. The link is sent without a base URL
                    // and without an EXTRA_BASE_URL extra, so a link L goes out as L?waring=1.
                    resultIntent.putExtra(Constants.EXTRA_DETAIL_LINK, comics.get(position).getLink() + "?waring=1");
                    activity.startActivity(resultIntent);
                }
            });
        }
        return convertView;

    }
}
