package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A downloaded image as the loader shows it.
 */
public class GlideDrawable extends BitmapDrawable {
    public GlideDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }
}
