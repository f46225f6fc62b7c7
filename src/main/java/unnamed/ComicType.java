/*
 * Plain holder filled by DemoActivity's genre tally; total holds the count as text, such as "3".
 */
package unnamed;

/**
 * A genre with the number of comics that carry it, as text for the row.
 */
public class ComicType {
    public String name = "";
    public String total = "";
}
