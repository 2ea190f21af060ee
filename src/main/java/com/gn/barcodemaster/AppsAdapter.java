/*
 * Backs a list of apps with the fragment's appInfos list. It reads that list on every call and
 * keeps no copy, so changes to it show once notifyDataSetChanged is called. Each row's views are
 * found once and kept in an AppViewHolder stored in the row's tag. Icons and labels come from the
 * fragment's packageManager when a row is bound.
 */
package com.gn.barcodemaster;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class AppsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    final FragmentCreateApps appsFragment;

    public AppsAdapter(FragmentCreateApps appsFragment, Context context) {
        super();
        this.appsFragment = appsFragment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return appsFragment.appInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return appsFragment.appInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the list order rather than a particular app.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        AppViewHolder viewHolder;
        // A recycled row already carries its holder in its tag, so only a fresh row needs
        // inflating and view lookups.
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_item_apps, null);
            viewHolder = new AppViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.list_item_icon_apps);
            viewHolder.title = (TextView) view.findViewById(R.id.list_item_title_apps);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (AppViewHolder) view.getTag();
        }
        // The icon and label are loaded again on every bind, so packageManager must already be
        // set.
        ApplicationInfo applicationInfo = (ApplicationInfo) appsFragment.appInfos.get(position);
        viewHolder.icon.setImageDrawable(applicationInfo.loadIcon(appsFragment.packageManager));
        viewHolder.title.setText(applicationInfo.loadLabel(appsFragment.packageManager).toString());
        return view;
    }
}
