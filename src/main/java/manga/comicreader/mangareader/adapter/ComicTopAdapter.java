/*
 * Shows comics in a RecyclerView as cards of cover and name that open DetailComicActivity.
 * onCreateViewHolder hands off to createHolder, which inflates a card whose holder binds its views
 * once. onBindViewHolder casts the holder back and hands off to bindHolder, which fills the card
 * from the list and sets its tap handler. The language preference is read at tap time, so the
 * detail link's site follows the current setting.
 */
package manga.comicreader.mangareader.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import manga.comicreader.mangareader.R;
import manga.comicreader.mangareader.activity.DetailComicActivity;

import unnamed.Comic;
import unnamed.Constants;

/**
 * RecyclerView adapter for the horizontal comic strip.
 */
public class ComicTopAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    ArrayList<Comic> items;
    Context context;

    public ComicTopAdapter(Context context, ArrayList<Comic> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public SubActivityViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_horizoltal_comic, parent, false);
        return new SubActivityViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SubActivityViewHolder) holder, position);
    }

    public void bindHolder(final SubActivityViewHolder holder, final int position) {
        final Comic comic = this.items.get(position);
        holder.tvName.setText(comic.getName());
        // Relative image paths are resolved against the English site
        if (!comic.getImageUrl().startsWith("http")) {
            // The new URL is written back into the Comic in the shared list, so the prefix is
            // added only once. An image URL of /c.jpg becomes BASE_URL_ENGLISH plus /c.jpg, and
            // later binds see it start with http and leave it alone.
            comic.setImageUrl(Constants.BASE_URL_ENGLISH + comic.getImageUrl());
        }
        Glide.with(context).load(comic.getImageUrl()).into(holder.imgComic);
        holder.imgComic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resultIntent = new Intent(context, DetailComicActivity.class);
                String detail_link;
                // An unset preference counts as English, and any other stored value picks
                // BASE_URL_OTHER. The chosen base goes into the intent both as EXTRA_BASE_URL and
                // as the prefix of the comic's link.
                if (context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getString(Constants.PREF_LANGUAGE, "English").equals("English")) {
                    detail_link = Constants.BASE_URL_ENGLISH + comic.getLink();
                    resultIntent.putExtra(Constants.EXTRA_BASE_URL, Constants.BASE_URL_ENGLISH);
                } else {
                    detail_link = Constants.BASE_URL_OTHER + comic.getLink();
                    resultIntent.putExtra(Constants.EXTRA_BASE_URL, Constants.BASE_URL_OTHER);
                }
                resultIntent.putExtra(Constants.EXTRA_DETAIL_LINK, detail_link);
                context.startActivity(resultIntent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Its fields are filled by the generated ViewBinder during construction, so they are set
     * before bindHolder reads them.
     */
    class SubActivityViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.imgComic)
        public ImageView imgComic;
        @Bind(R.id.tvName)
        public TextView tvName;

        public SubActivityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
