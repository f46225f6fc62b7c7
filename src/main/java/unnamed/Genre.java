/*
 * A genre's name and address. toString returns the name, so GenreAdapter rows show it.
 */
package unnamed;

public class Genre {
    public String name = "";
    public String url = "";

    @Override
    public String toString() {
        return name;
    }
}
