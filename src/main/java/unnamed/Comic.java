/*
 * Holds one comic's six text fields, each an empty string by default, with a getter and setter for
 * each. parse builds a comic from a Jsoup element of a site list. DataManager stores the same
 * fields and rebuilds comics from them.
 */
package unnamed;

import org.jsoup.nodes.Element;

/**
 * One comic of a list. A comic named "ads" is a placeholder where the lists show an ad.
 */
public class Comic {
    private String name = "";
    private String link = "";
    private String imageUrl = "";
    private String genres = "";
    private String author = "";
    private String latestChapter = "";

    public Comic() {
    }

    public Comic(String name) {
        this.name = name;
    }

    /**
     * Reads a comic from a list item of the sites, as the lists parse it: name, link and cover are
     * required; genres, author and latest chapter are kept when present.
     */
    public static Comic parse(Element cell) {
        Comic comic = new Comic();
        // Name is the bold text and link the anchor's href inside the book-list block. Jsoup gives
        // empty strings when they are absent, so these lines do not throw.
        comic.setName(cell.getElementsByClass("book-list").select("b").text());
        comic.setLink(cell.getElementsByClass("book-list").select("a").attr("href"));
        comic.setImageUrl(cell.select("dt").select("img").attr("src"));
        // A missing second paragraph makes get(1) throw. The catch keeps what was set before that
        // point, such as genres and author without the latest chapter.
        try {
            // Turns site text such as "Action,Comedy" into "Action, Comedy", which DemoActivity
            // splits on ", ".
            comic.setGenres(cell.getElementsByClass("book-list").select("span").text().replace(",", ", "));
            comic.setAuthor(cell.getElementsByClass("book-list").select("p").get(0).text());
            comic.setLatestChapter(cell.getElementsByClass("book-list").select("p").get(1).text());
        } catch (Exception ex) {
        }
        return comic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGenres() {
        return genres;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLatestChapter() {
        return latestChapter;
    }

    public void setLatestChapter(String latestChapter) {
        this.latestChapter = latestChapter;
    }
}
