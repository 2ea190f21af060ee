/*
 * Grid adapter over two parallel arrays of string and drawable resource ids, with one cell per
 * title. Each cell keeps a GridItemHolder in its tag so recycled cells skip view lookups, and only
 * the cell titled scan_type_apps is also passed to g_2.a().a together with the context.
 */
package com.gn.barcodemaster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appbrain.g_2;

public class GridItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private Context context;

    private int[] titleIds = new int[0];
    private int[] imageIds = new int[0];

    public GridItemAdapter(Context context, int[] titles, int[] images) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        titleIds = titles;
        imageIds = images;
    }

    @Override
    public int getCount() {
        // The count follows titleIds alone, so imageIds must be at least as long or getView throws
        // for the later positions.
        return titleIds.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers work with the position, which getItemId returns
        // unchanged.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        GridItemHolder holder;
        if (view == null) {
            // Inflated without a parent, so the grid supplies the cell's layout params instead of
            // the root of grid_item.
            view = inflater.inflate(R.layout.grid_item, null);
            holder = new GridItemHolder();
            holder.image = (ImageView) view.findViewById(R.id.grid_item_image);
            holder.title = (TextView) view.findViewById(R.id.grid_item_title);
            view.setTag(holder);
        } else {
            holder = (GridItemHolder) view.getTag();
        }
        holder.image.setImageResource(imageIds[position]);
        holder.title.setText(context.getString(titleIds[position]));
        // Matches on the resource id rather than the shown text, so it works in any language.
        if (titleIds[position] == R.string.scan_type_apps) {
            g_2.a().a(context, view);
        }
        return view;
    }
}
