/* Stand-in of the analytics service's tracker (see Analytics). */
package unnamed;

public class Tracker {
}
