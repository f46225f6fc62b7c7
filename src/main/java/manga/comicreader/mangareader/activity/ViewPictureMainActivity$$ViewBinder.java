/*
 * Connects the fifteen annotated view fields of ViewPictureMainActivity to views in its layout and
 * clears them again. bind looks up each id through the Finder, casts the view to the field's type,
 * assigns it, and also attaches the back-button click handler. unbind sets every one of those
 * fields back to null. The assignments in bind and the nulls in unbind must match the activity's
 * @Bind fields, one for one.
 */
package manga.comicreader.mangareader.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.ads.AdView;

import manga.comicreader.mangareader.R;
import manga.comicreader.mangareader.view.HackyViewPager;

public class ViewPictureMainActivity$$ViewBinder<T extends manga.comicreader.mangareader.activity.ViewPictureMainActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Every view here is required: findRequiredView fails the bind when the id is absent, and the
   * text argument names the field for that failure. The source is the object whose view tree is
   * searched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    // btnBack is stored and also wired up. The debounced listener calls setbtnBack, so taps that
    // arrive before the listener re-enables collapse into a single finish call.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'setbtnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.setbtnBack();
        }
      });
    view = finder.findRequiredView(source, R.id.viewpagerPicture, "field 'viewPagerPicture'");
    target.viewPagerPicture = finder.castView(view, R.id.viewpagerPicture, "field 'viewPagerPicture'");
    // gradient and layoutTitle are declared as plain View, so the found view is assigned directly
    // without castView.
    view = finder.findRequiredView(source, R.id.gradient, "field 'gradient'");
    target.gradient = view;
    view = finder.findRequiredView(source, R.id.layoutTitle, "field 'layoutTitle'");
    target.layoutTitle = view;
    view = finder.findRequiredView(source, R.id.tvNumberPage, "field 'tvNumberPage'");
    target.tvNumberPage = finder.castView(view, R.id.tvNumberPage, "field 'tvNumberPage'");
    view = finder.findRequiredView(source, R.id.layoutPage, "field 'layoutPage'");
    target.layoutPage = finder.castView(view, R.id.layoutPage, "field 'layoutPage'");
    view = finder.findRequiredView(source, R.id.layoutProgressBar, "field 'layoutProgressBar'");
    target.layoutProgressBar = finder.castView(view, R.id.layoutProgressBar, "field 'layoutProgressBar'");
    view = finder.findRequiredView(source, R.id.btnTypeRead, "field 'btnTypeRead'");
    target.btnTypeRead = finder.castView(view, R.id.btnTypeRead, "field 'btnTypeRead'");
    view = finder.findRequiredView(source, R.id.imgdemo, "field 'imgdemo'");
    target.imgdemo = finder.castView(view, R.id.imgdemo, "field 'imgdemo'");
    view = finder.findRequiredView(source, R.id.tvTypeRead, "field 'tvTypeRead'");
    target.tvTypeRead = finder.castView(view, R.id.tvTypeRead, "field 'tvTypeRead'");
    view = finder.findRequiredView(source, R.id.wvComic, "field 'wvComic'");
    target.wvComic = finder.castView(view, R.id.wvComic, "field 'wvComic'");
    view = finder.findRequiredView(source, R.id.btnNextComic, "field 'btnNextComic'");
    target.btnNextComic = finder.castView(view, R.id.btnNextComic, "field 'btnNextComic'");
    view = finder.findRequiredView(source, R.id.layoutBlack, "field 'layoutBlack'");
    target.layoutBlack = finder.castView(view, R.id.layoutBlack, "field 'layoutBlack'");
    // ads_bottom is cast to the ads library's AdView, so the activity can load and pause ads on
    // it.
    view = finder.findRequiredView(source, R.id.ads_bottom, "field 'ads_bottom'");
    target.ads_bottom = finder.castView(view, R.id.ads_bottom, "field 'ads_bottom'");
  }

  /**
   * Nulls each field that bind set, so the activity keeps no references to the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.btnBack = null;
    target.viewPagerPicture = null;
    target.gradient = null;
    target.layoutTitle = null;
    target.tvNumberPage = null;
    target.layoutPage = null;
    target.layoutProgressBar = null;
    target.btnTypeRead = null;
    target.imgdemo = null;
    target.tvTypeRead = null;
    target.wvComic = null;
    target.btnNextComic = null;
    target.layoutBlack = null;
    target.ads_bottom = null;
  }
}
