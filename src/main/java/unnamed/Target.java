package unnamed;

import android.widget.ImageView;

/**
 * The view an image request fills.
 */
public class Target<R> {
    final ImageView view;

    Target(ImageView view) {
        this.view = view;
    }
}
