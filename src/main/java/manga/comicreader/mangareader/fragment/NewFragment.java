/*
 * Sets HotFragment's listPath in the constructor so the inherited loader reads this list. It adds
 * a deferred reload: needsReload is set from outside and is consumed the next time the tab becomes
 * visible.
 */
package manga.comicreader.mangareader.fragment;

/**
 * Shows the new list, read like the hot list. A tab flagged with needsReload loads when it is
 * shown.
 */
public class NewFragment extends HotFragment {
    public boolean needsReload = false;

    public NewFragment() {
        listPath = "list/New-Book/";
    }

    public void loadComics() {
        loadHotComics();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible && needsReload) {
            // Cleared before loading, so one flag causes exactly one reload.
            needsReload = false;
            loadComics();
        }
    }
}
