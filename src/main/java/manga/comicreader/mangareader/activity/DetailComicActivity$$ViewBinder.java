/*
 * Butter Knife binder for DetailComicActivity. bind assigns the cover image, four text views, the
 * progress overlay and the continue button to the target's fields. It also routes clicks on the
 * bookmark, download and continue buttons to setbtnBookMark, setbtnDownload and setbtnContinue.
 * Every lookup is required, so a layout missing any of these ids throws during binding.
 */
package manga.comicreader.mangareader.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import manga.comicreader.mangareader.R;

public class DetailComicActivity$$ViewBinder<T extends manga.comicreader.mangareader.activity.DetailComicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgComic, "field 'imgComic'");
    target.imgComic = finder.castView(view, R.id.imgComic, "field 'imgComic'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvGenres, "field 'tvGenres'");
    target.tvGenres = finder.castView(view, R.id.tvGenres, "field 'tvGenres'");
    view = finder.findRequiredView(source, R.id.tvAuthor, "field 'tvAuthor'");
    target.tvAuthor = finder.castView(view, R.id.tvAuthor, "field 'tvAuthor'");
    view = finder.findRequiredView(source, R.id.tvLatest, "field 'tvLatest'");
    target.tvLatest = finder.castView(view, R.id.tvLatest, "field 'tvLatest'");
    view = finder.findRequiredView(source, R.id.layoutProgressBar, "field 'layoutProgressBar'");
    target.layoutProgressBar = finder.castView(view, R.id.layoutProgressBar, "field 'layoutProgressBar'");
    view = finder.findRequiredView(source, R.id.btnBookMark, "method 'setbtnBookMark'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setbtnBookMark();
      }
    });
    view = finder.findRequiredView(source, R.id.btnDownload, "method 'setbtnDownload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setbtnDownload();
      }
    });
    // One lookup serves btnContinue both as a field, whose visibility the activity toggles, and as
    // a click target.
    view = finder.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'setbtnContinue'");
    target.btnContinue = finder.castView(view, R.id.btnContinue, "field 'btnContinue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setbtnContinue();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.imgComic = null;
    target.tvName = null;
    target.tvGenres = null;
    target.tvAuthor = null;
    target.tvLatest = null;
    target.layoutProgressBar = null;
    target.btnContinue = null;
  }
}
