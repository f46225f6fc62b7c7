/*
 * Fills CategoryFragment's seven view fields from its inflated layout and wires the toggle button,
 * for ButterKnife.bind to run against the fragment and its root view. bind finds each view by id,
 * casts it to the field's type and stores it in the fragment. The btnToggle click goes through a
 * debouncing listener to setbtnToggle. unbind sets the same seven fields back to null.
 */
package manga.comicreader.mangareader.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import manga.comicreader.mangareader.R;

public class CategoryFragment$$ViewBinder<T extends CategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when no view has this id, and the quoted text names the field or
    // method in that failure's message.
    view = finder.findRequiredView(source, R.id.lvAllComic, "field 'lvAllComic'");
    target.lvAllComic = finder.castView(view, R.id.lvAllComic, "field 'lvAllComic'");
    view = finder.findRequiredView(source, R.id.layoutProgressBar, "field 'layoutProgressBar'");
    target.layoutProgressBar = finder.castView(view, R.id.layoutProgressBar, "field 'layoutProgressBar'");
    view = finder.findRequiredView(source, R.id.expandableLayout, "field 'expandableRelativeLayout'");
    target.expandableRelativeLayout = finder.castView(view, R.id.expandableLayout, "field 'expandableRelativeLayout'");
    view = finder.findRequiredView(source, R.id.icExpand, "field 'icExpand'");
    target.icExpand = finder.castView(view, R.id.icExpand, "field 'icExpand'");
    view = finder.findRequiredView(source, R.id.lvGenres, "field 'lvGenres'");
    target.lvGenres = finder.castView(view, R.id.lvGenres, "field 'lvGenres'");
    view = finder.findRequiredView(source, R.id.tvNameGenres, "field 'tvNameGenres'");
    target.tvNameGenres = finder.castView(view, R.id.tvNameGenres, "field 'tvNameGenres'");
    // This one lookup serves both the btnToggle field and the click handler, so the description
    // names both.
    view = finder.findRequiredView(source, R.id.btnToggle, "field 'btnToggle' and method 'setbtnToggle'");
    target.btnToggle = finder.castView(view, R.id.btnToggle, "field 'btnToggle'");
    // DebouncingOnClickListener filters out rapid repeated clicks before they reach setbtnToggle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setbtnToggle();
      }
    });
  }

  @Override public void unbind(T target) {
    target.lvAllComic = null;
    target.layoutProgressBar = null;
    target.expandableRelativeLayout = null;
    target.icExpand = null;
    target.lvGenres = null;
    target.tvNameGenres = null;
    target.btnToggle = null;
  }
}
