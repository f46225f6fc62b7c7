/*
 * Binds the reader screen's layout views into the activity's fields by resource id, and clears
 * them again. bind looks up each required view, casts it to the field's type and stores it. It
 * also hooks the back button to the activity's close method. unbind nulls every field that bind
 * set.
 */
package manga.comicreader.mangareader.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.ads.AdView;

import manga.comicreader.mangareader.R;
import manga.comicreader.mangareader.view.HackyViewPager;

public class ViewPictureActivity$$ViewBinder<T extends ViewPictureActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without any of these ids fails here instead of leaving a
   * null field. Each message string names the field for that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.<TextView>castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'setbtnBack'");
    target.btnBack = finder.<RelativeLayout>castView(view, R.id.btnBack, "field 'btnBack'");
    // The debouncing listener filters repeated clicks that arrive together, so a quick double tap
    // calls setbtnBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setbtnBack();
      }
    });
    view = finder.findRequiredView(source, R.id.viewpagerPicture, "field 'viewPagerPicture'");
    target.viewPagerPicture = finder.<HackyViewPager>castView(view, R.id.viewpagerPicture, "field 'viewPagerPicture'");
    // gradient and layoutTitle are declared as plain View, so they are stored without a cast.
    view = finder.findRequiredView(source, R.id.gradient, "field 'gradient'");
    target.gradient = view;
    view = finder.findRequiredView(source, R.id.layoutTitle, "field 'layoutTitle'");
    target.layoutTitle = view;
    view = finder.findRequiredView(source, R.id.tvNumberPage, "field 'tvNumberPage'");
    target.tvNumberPage = finder.<TextView>castView(view, R.id.tvNumberPage, "field 'tvNumberPage'");
    view = finder.findRequiredView(source, R.id.layoutPage, "field 'layoutPage'");
    target.layoutPage = finder.<RelativeLayout>castView(view, R.id.layoutPage, "field 'layoutPage'");
    view = finder.findRequiredView(source, R.id.layoutProgressBar, "field 'layoutProgressBar'");
    target.layoutProgressBar = finder.<RelativeLayout>castView(view, R.id.layoutProgressBar, "field 'layoutProgressBar'");
    view = finder.findRequiredView(source, R.id.imgdemo, "field 'imgdemo'");
    target.imgdemo = finder.<ImageView>castView(view, R.id.imgdemo, "field 'imgdemo'");
    view = finder.findRequiredView(source, R.id.btnNextComic, "field 'btnNextComic'");
    target.btnNextComic = finder.<LinearLayout>castView(view, R.id.btnNextComic, "field 'btnNextComic'");
    view = finder.findRequiredView(source, R.id.ads_bottom, "field 'ads_bottom'");
    target.ads_bottom = finder.<AdView>castView(view, R.id.ads_bottom, "field 'ads_bottom'");
  }

  /**
   * This must mirror the assignments in bind. A field added there but not nulled here keeps
   * holding its view after unbinding.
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
    target.imgdemo = null;
    target.btnNextComic = null;
    target.ads_bottom = null;
  }
}
