/* Stand-in of the analytics service: it gives trackers that send nothing. */
package unnamed;

import android.content.Context;

public class Analytics {
    public static Analytics getInstance(Context context) {
        return new Analytics();
    }

    public Tracker newTracker(int configResource) {
        return new Tracker();
    }
}
