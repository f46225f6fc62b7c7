/*
 * Fills the rows of a comic list with name, genres, author, latest chapter and cover, plus a
 * bookmark or delete button chosen by the list type. When no recycled row is given, getView
 * inflates the shared item_list_all_comic layout. It then binds the row's views onto this
 * adapter's fields, fills them, and sends button taps to the BookmarkListener with the row's
 * position. Rows here get no click handler of their own.
 */
package manga.comicreader.mangareader.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import manga.comicreader.mangareader.R;

import unnamed.BookmarkListener;
import unnamed.Comic;

public class AdapterDownloadComic extends ArrayAdapter<Comic> {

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
    String listType = "";
    BookmarkListener bookmarkListener;


    public AdapterDownloadComic(Activity _activity, int resource, ArrayList<Comic> objects, String type, BookmarkListener bookmarkListener) {
        super(_activity, resource, objects);
        this.activity = _activity;
        this.comics = objects;
        this.listType = type;
        this.bookmarkListener = bookmarkListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // This is the same layout AdapterAllComic uses, but only its comic views are bound and
            // touched here.
            convertView = activity.getLayoutInflater().inflate(R.layout.item_list_all_comic, null);
        }
        ButterKnife.bind(this, convertView);
        final Comic comic = comics.get(position);

        try {
            tv1.setText(comic.getName());
            tv2.setText(comic.getGenres());
            tv3.setText(comic.getAuthor());
            tv4.setText(comic.getLatestChapter());
        } catch (Exception e) {
        }
        try {
            // The cover is loaded at 200 by 289 pixels with no placeholder, and any exception from
            // the call is dropped.
            Glide.with(activity).load(comic.getImageUrl()).override(200, 289).into(imgComic);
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
            // Only the button is hidden; the two icons inside it keep whatever visibility they
            // last had.
            btnBookMark.setVisibility(View.GONE);
        }

        btnBookMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the row's position is passed, as captured when this row was last bound.
                bookmarkListener.onBookmarkClick(position);
            }
        });
        return convertView;
    }
}
