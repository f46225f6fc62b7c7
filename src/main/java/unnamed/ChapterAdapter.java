/*
 * ArrayAdapter's default binding writes each item's toString into the row's single text view, and
 * Chapter defines toString as its name.
 */
package unnamed;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Chapter rows showing each chapter's name. The resource argument is unused: rows are the
 * platform's one-line item.
 */
public class ChapterAdapter extends ArrayAdapter<Chapter> {
    public ChapterAdapter(Activity activity, int resource, List<Chapter> chapters) {
        super(activity, android.R.layout.simple_list_item_1, chapters);
    }
}
