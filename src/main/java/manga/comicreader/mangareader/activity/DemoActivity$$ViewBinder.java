/*
 * Butter Knife binder for DemoActivity. bind finds the top-comic RecyclerView, the type ListView
 * and the progress overlay by id and assigns them to the target's fields; it throws if any of them
 * is missing. unbind nulls all three so the views are not held after the activity ends.
 */
package manga.comicreader.mangareader.activity;

import android.view.View;

import butterknife.ButterKnife;

import manga.comicreader.mangareader.R;

public class DemoActivity$$ViewBinder<T extends manga.comicreader.mangareader.activity.DemoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvTopComic, "field 'rvTopComic'");
    target.rvTopComic = finder.castView(view, R.id.rvTopComic, "field 'rvTopComic'");
    view = finder.findRequiredView(source, R.id.lvTypeComic, "field 'lvTypeComic'");
    target.lvTypeComic = finder.castView(view, R.id.lvTypeComic, "field 'lvTypeComic'");
    view = finder.findRequiredView(source, R.id.layoutProgressBar, "field 'layoutProgressBar'");
    target.layoutProgressBar = finder.castView(view, R.id.layoutProgressBar, "field 'layoutProgressBar'");
  }

  @Override public void unbind(T target) {
    target.rvTopComic = null;
    target.lvTypeComic = null;
    target.layoutProgressBar = null;
  }
}
