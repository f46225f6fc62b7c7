/*
 * Binds HotFragment's list view and progress bar layout by id when ButterKnife.bind runs, and
 * unbind sets both fields back to null; no click handlers are attached.
 */
package manga.comicreader.mangareader.fragment;

import android.view.View;

import butterknife.ButterKnife;

import manga.comicreader.mangareader.R;

public class HotFragment$$ViewBinder<T extends HotFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing view makes findRequiredView fail, with the quoted field name in its message.
    view = finder.findRequiredView(source, R.id.lvAllComic, "field 'lvAllComic'");
    target.lvAllComic = finder.castView(view, R.id.lvAllComic, "field 'lvAllComic'");
    view = finder.findRequiredView(source, R.id.layoutProgressBar, "field 'layoutProgressBar'");
    target.layoutProgressBar = finder.castView(view, R.id.layoutProgressBar, "field 'layoutProgressBar'");
  }

  @Override public void unbind(T target) {
    target.lvAllComic = null;
    target.layoutProgressBar = null;
  }
}
