/*
 * Binds a comic card's image and name views onto a ComicTopAdapter.SubActivityViewHolder when the
 * holder is built, and nulls them on unbind.
 */
package manga.comicreader.mangareader.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import manga.comicreader.mangareader.R;

public class ComicTopAdapter$SubActivityViewHolder$$ViewBinder<T extends ComicTopAdapter.SubActivityViewHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * Runs once per holder, from its constructor, and throws if the card lacks either id.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T t, Object obj) {
        t.imgComic = (ImageView) finder.castView((View) finder.findRequiredView(obj, R.id.imgComic, "field 'imgComic'"), R.id.imgComic, "field 'imgComic'");
        t.tvName = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'");
    }

    @Override
    public void unbind(T t) {
        t.imgComic = null;
        t.tvName = null;
    }
}
