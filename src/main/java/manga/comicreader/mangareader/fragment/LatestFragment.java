/*
 * Sets only listPath, in the constructor and so before any loading, which points NewFragment's
 * load and reload at this list.
 */
package manga.comicreader.mangareader.fragment;

/**
 * Shows the latest updates, read and reloaded like the new list.
 */
public class LatestFragment extends NewFragment {
    public LatestFragment() {
        listPath = "list/New-Update/";
    }
}
