/*
 * Shows a list of comic types, each row giving a type's name and total. getView inflates or reuses
 * a row, binds the adapter's two fields to it again and fills them from the type at that position.
 */
package manga.comicreader.mangareader.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import manga.comicreader.mangareader.R;

import unnamed.ComicType;

public class AdapterTypeComic extends ArrayAdapter<ComicType> {

    public ArrayList<ComicType> types;

    public Activity activity;

    @Bind(R.id.tvNameType)
    TextView tvNameType;
    @Bind(R.id.tvTotal)
    TextView tvTotal;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)
        {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_list_type_comic, null);
        }
        ButterKnife.bind(this,convertView);
        tvNameType.setText(types.get(position).name);
        tvTotal.setText(types.get(position).total);
        return convertView;
    }

    public AdapterTypeComic(Activity activity, ArrayList<ComicType> types)
    {
        // Resource 0 is passed because getView inflates item_list_type_comic itself rather than
        // leaving that to ArrayAdapter.
        super(activity, 0, types);
        this.activity = activity;
        this.types = types;
    }
}
