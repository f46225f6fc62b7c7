/*
 * Row callback by list position; BookMarkActivity implements it to delete the comic at that
 * position.
 */
package unnamed;

public interface BookmarkListener {
    void onBookmarkClick(int position);
}
