/*
 * Binds SplashActivity's read button and sends its clicks to setbtnReadComic through a debouncing
 * listener, which drops a click that follows another too closely. unbind nulls only the field.
 */
package manga.comicreader.mangareader.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import manga.comicreader.mangareader.R;

public class SplashActivity$$ViewBinder<T extends manga.comicreader.mangareader.activity.SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnReadComic, "field 'btnReadComic' and method 'setbtnReadComic'");
    target.btnReadComic = finder.castView(view, R.id.btnReadComic, "field 'btnReadComic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setbtnReadComic();
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnReadComic = null;
  }
}
