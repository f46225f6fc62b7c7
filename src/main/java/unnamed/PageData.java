/*
 * Holds only a mutable list, created empty with the object and filled by callers.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The image addresses of one chapter, in reading order.
 */
public class PageData {
    public ArrayList<String> images = new ArrayList<>();
}
