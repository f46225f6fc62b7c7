/*
 * Wires MainActivity's seven view fields to their layout views for ButterKnife. bind looks up each
 * id in the source with findRequiredView, which fails when the view is absent, then casts the view
 * to the field's declared type. unbind nulls the same seven fields so the activity stops holding
 * its views. The two methods must list the same fields: a field bound but not cleared keeps a
 * stale view, and one cleared but not bound stays null.
 */
package manga.comicreader.mangareader.activity;

import android.view.View;

import butterknife.ButterKnife;

import manga.comicreader.mangareader.R;

public class MainActivity$$ViewBinder<T extends manga.comicreader.mangareader.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_view, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.search_view, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.layoutSearch, "field 'layoutSearch'");
    target.layoutSearch = finder.castView(view, R.id.layoutSearch, "field 'layoutSearch'");
    view = finder.findRequiredView(source, R.id.lvSearch, "field 'lvSearch'");
    target.lvSearch = finder.castView(view, R.id.lvSearch, "field 'lvSearch'");
    view = finder.findRequiredView(source, R.id.progressBarSearch, "field 'progressBarSearch'");
    target.progressBarSearch = finder.castView(view, R.id.progressBarSearch, "field 'progressBarSearch'");
    view = finder.findRequiredView(source, R.id.spRespository, "field 'spRespository'");
    target.spRespository = finder.castView(view, R.id.spRespository, "field 'spRespository'");
    // The layout id is pager but the field is viewpager; the description string names the field,
    // so a lookup failure reports viewpager.
    view = finder.findRequiredView(source, R.id.pager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.pager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
  }

  /**
   * Only the references are dropped here; listeners or adapters set on the views are left as they
   * are.
   */
  @Override public void unbind(T target) {
    target.searchView = null;
    target.layoutSearch = null;
    target.lvSearch = null;
    target.progressBarSearch = null;
    target.spRespository = null;
    target.viewpager = null;
    target.tabLayout = null;
  }
}
