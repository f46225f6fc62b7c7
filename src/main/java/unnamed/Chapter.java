/*
 * A chapter's link and name. toString returns the name, so ArrayAdapter rows show it.
 */
package unnamed;

public class Chapter {
    public String url = "";
    public String name = "";

    @Override
    public String toString() {
        return name;
    }
}
