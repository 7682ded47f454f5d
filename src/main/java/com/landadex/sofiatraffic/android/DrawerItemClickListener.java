/*
 * Forwards a tap on a left drawer row to the activity's static drawer selection method, passing
 * only the row position.
 */
package com.landadex.sofiatraffic.android;

import android.view.View;
import android.widget.AdapterView;

final class DrawerItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;

	DrawerItemClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView parent, final View view, final int position,
								  final long id) {
		MainActivity.selectDrawerItem(activity, position);
	}
}
