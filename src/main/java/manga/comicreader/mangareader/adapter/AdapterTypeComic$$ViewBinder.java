/*
 * Binds the name and total text views of a type row onto the fields of an AdapterTypeComic, and
 * nulls them on unbind.
 */
package manga.comicreader.mangareader.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import manga.comicreader.mangareader.R;

public class AdapterTypeComic$$ViewBinder<T extends AdapterTypeComic> implements ButterKnife.ViewBinder<T> {

    /**
     * Both ids are required, and a row without either one makes findRequiredView throw.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T t, Object obj) {
        t.tvNameType = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.tvNameType, "field 'tvNameType'"), R.id.tvNameType, "field 'tvNameType'");
        t.tvTotal = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.tvTotal, "field 'tvTotal'"), R.id.tvTotal, "field 'tvTotal'");
    }

    @Override
    public void unbind(T t) {
        t.tvNameType = null;
        t.tvTotal = null;
    }
}
