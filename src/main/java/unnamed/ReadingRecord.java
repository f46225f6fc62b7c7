/*
 * Value object for one reading position. comicKey, the table key, has a package-private getter, so
 * only classes in this package, such as ReadingStore, read it back. url and position are public
 * for the reader; position is 0 until set.
 */
package unnamed;

/**
 * Where a comic was last read: the chapter's address and the pager position in it.
 */
public class ReadingRecord {
    private String comicKey;
    private String url;
    private int position;

    public void setComicKey(String comicKey) {
        this.comicKey = comicKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    String getComicKey() {
        return comicKey;
    }
}
