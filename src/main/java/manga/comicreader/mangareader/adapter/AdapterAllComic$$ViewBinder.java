/*
 * Copies views from an inflated row into the fields of an AdapterAllComic through ButterKnife's
 * finder, and clears them again. The adapter calls bind on every getView, so each call points all
 * ten fields at the row being drawn. unbind sets the fields back to null.
 */
package manga.comicreader.mangareader.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.NativeExpressAdView;

import manga.comicreader.mangareader.R;

public class AdapterAllComic$$ViewBinder<T extends AdapterAllComic> implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup asks the finder for the view with that id inside obj and then casts it to the
     * field's type. findRequiredView fails with an exception naming the field if the row lacks the
     * id, so every id here, the ad ones included, must exist in the inflated layout.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T t, Object obj) {
        t.imgComic = (ImageView) finder.castView((View) finder.findRequiredView(obj, R.id.imgComic, "field 'imgComic'"), R.id.imgComic, "field 'imgComic'");
        t.tv1 = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.tv1, "field 'tv1'"), R.id.tv1, "field 'tv1'");
        t.tv2 = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.tv2, "field 'tv2'"), R.id.tv2, "field 'tv2'");
        t.tv3 = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.tv3, "field 'tv3'"), R.id.tv3, "field 'tv3'");
        t.tv4 = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.tv4, "field 'tv4'"), R.id.tv4, "field 'tv4'");
        t.btnBookMark = (RelativeLayout) finder.castView((View) finder.findRequiredView(obj, R.id.btnBookMark, "field 'btnBookMark'"), R.id.btnBookMark, "field 'btnBookMark'");
        t.img_bookmark = (ImageView) finder.castView((View) finder.findRequiredView(obj, R.id.img_bookmark, "field 'img_bookmark'"), R.id.img_bookmark, "field 'img_bookmark'");
        t.img_delete = (ImageView) finder.castView((View) finder.findRequiredView(obj, R.id.img_delete, "field 'img_delete'"), R.id.img_delete, "field 'img_delete'");
        t.layoutAds = (RelativeLayout) finder.castView((View) finder.findRequiredView(obj, R.id.layoutAds, "field 'layoutAds'"), R.id.layoutAds, "field 'layoutAds'");
        t.customAds = (NativeExpressAdView) finder.castView((View) finder.findRequiredView(obj, R.id.customAds, "field 'customAds'"), R.id.customAds, "field 'customAds'");
    }

    /**
     * Nulls every field that bind set, so the adapter stops holding the last row's views.
     */
    @Override
    public void unbind(T t) {
        t.imgComic = null;
        t.tv1 = null;
        t.tv2 = null;
        t.tv3 = null;
        t.tv4 = null;
        t.btnBookMark = null;
        t.img_bookmark = null;
        t.img_delete = null;
        t.layoutAds = null;
        t.customAds = null;
    }
}
