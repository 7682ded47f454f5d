/*
 * Renders the navigation drawer rows. Each position's DrawerItem is bound into a drawer_list_item
 * row, reusing the row the list hands back when there is one and inflating a new row otherwise.
 * The row gets the item's icon as its background and its title in the light font, and the title is
 * marked selected.
 */
package com.landadex.sofiatraffic.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.MapHelper;
import com.landadex.sofiatraffic.android.model.DrawerItem;

import java.util.ArrayList;

public final class DrawerItemAdapter extends ArrayAdapter {

    /**
     * Kept so the layout inflater service can be reached whenever the list has no recycled row to
     * offer.
     */
    private Context context;

    public DrawerItemAdapter(final Context context, final ArrayList items) {
        super(context, 0, items);
        this.context = context;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        View row = view;
        final DrawerItem item = (DrawerItem) getItem(position);

        // A new row is inflated only when the list passes no recycled row. A reused row still
        // shows its previous item, so the icon and title below must be rebound on every call.
        if (row == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.drawer_list_item, null);
        }

        final ImageView icon = (ImageView) row.findViewById(R.id.drawerItemIcon);
        final TextView itemTitle = (TextView) row.findViewById(R.id.drawerItemTitleText);
        MapHelper.applyLightFont(itemTitle);

        icon.setBackgroundResource(item.getIconResource());
        itemTitle.setText(item.getTitle());
        itemTitle.setSelected(true);

        return row;
    }
}
