package com.landadex.sofiatraffic.android;

import android.support.v4.widget.DrawerLayout;

/**
 * Runnable for closing options menu on the left after it is opened.
 */
final class DrawerCloseTask implements Runnable {

	final DrawerOpenTask outer;

	DrawerCloseTask(final DrawerOpenTask drawerOpenTask) {
		outer = drawerOpenTask;
	}

	@Override
	public final void run() {
		if (outer.activity.drawerLayout != null && outer.activity.drawerList != null) {
			DrawerLayout layout = outer.activity.drawerLayout;
			if (layout.isDrawerOpen(outer.activity.drawerList)) {
				outer.activity.drawerLayout.closeDrawer(outer.activity.drawerList);
			}
		}
	}
}
