/*
 * Rows come from ArrayAdapter's default binding, which writes each Genre's toString, its name,
 * into the row's single text view.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Genre rows showing each genre's name. The resource argument is unused: rows are the platform's
 * one-line item.
 */
public class GenreAdapter extends ArrayAdapter<Genre> {
    public GenreAdapter(Context context, int resource, List<Genre> genres) {
        super(context, android.R.layout.simple_list_item_1, genres);
    }
}
