/*
 * Butter Knife binder for BookMarkActivity. bind looks up lvBookMark in the source view and
 * assigns it to the target's field. unbind clears that field so the activity stops holding the
 * view.
 */
package manga.comicreader.mangareader.activity;

import android.view.View;

import butterknife.ButterKnife;

import manga.comicreader.mangareader.R;

/**
 * Binds the list of BookMarkActivity, and of DownloadActivity, which shares its layout.
 */
public class BookMarkActivity$$ViewBinder<T extends manga.comicreader.mangareader.activity.BookMarkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the layout has no view with this id, and names the field in its
    // message.
    view = finder.findRequiredView(source, R.id.lvBookMark, "field 'lvBookMark'");
    target.lvBookMark = finder.castView(view, R.id.lvBookMark, "field 'lvBookMark'");
  }

  @Override public void unbind(T target) {
    target.lvBookMark = null;
  }
}
