/*
 * Stores the chapter list view in ChapterComicFragment and routes debounced clicks on btnSwap to
 * swap. unbind clears only the list field, since the swap button has no field.
 */
package manga.comicreader.mangareader.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import manga.comicreader.mangareader.R;

public class ChapterComicFragment$$ViewBinder<T extends ChapterComicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvChapComic, "field 'lvChapComic'");
    target.lvChapComic = finder.castView(view, R.id.lvChapComic, "field 'lvChapComic'");
    // The swap button is looked up only to attach its click listener.
    view = finder.findRequiredView(source, R.id.btnSwap, "method 'swap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.swap();
      }
    });
  }

  @Override public void unbind(T target) {
    target.lvChapComic = null;
  }
}
