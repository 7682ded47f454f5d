/*
 * Builds a top bar with a menu icon, a title and an optional back control, all configured from
 * values newInstance stores before the view is inflated. The click listeners receive this
 * fragment, which keeps the DrawerView callback in menuCallback. The back control gets its
 * background and click listener only when showBack is true.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.presenter.DrawerView;

public class NavigationBarFragment extends Fragment {
	public static final String TAG = NavigationBarFragment.class.getSimpleName();
	private String title;
	private boolean showBack;
	DrawerView menuCallback;

	public static NavigationBarFragment newInstance(DrawerView menuCallback, String title, boolean showBack){
		NavigationBarFragment f = new NavigationBarFragment();
		f.menuCallback = menuCallback;
		f.title = title;
		f.showBack = showBack;
		return f;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_navigation_bar, container, false);

		ImageView navigationBarmenu = (ImageView) v.findViewById(R.id.navigationBarMenu);
		navigationBarmenu.setOnClickListener(new NavigationMenuClickListener(this));

		TextView navigationBarTitle = (TextView) v.findViewById(R.id.navigationBarTitleText);

		// An empty or null title is made INVISIBLE rather than GONE, so it still takes its layout
		// space.
		if(title != null && title.length() > 0){
			navigationBarTitle.setVisibility(View.VISIBLE);
			navigationBarTitle.setText(title);
			navigationBarTitle.setSelected(true);
		} else {
			navigationBarTitle.setVisibility(View.INVISIBLE);
		}

		LinearLayout backButton = (LinearLayout) v.findViewById(R.id.navigationBarBack);
		View backArrow = v.findViewById(R.id.navigationBarArrow);

		if(showBack){
			backArrow.setVisibility(View.VISIBLE);
			// View.setBackground exists from API 16; older versions use the deprecated
			// setBackgroundDrawable with the same selector.
			if(Build.VERSION.SDK_INT >= 16){
				backButton.setBackground(getResources().getDrawable(R.drawable.generic_button_selector));
			} else {
				backButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.generic_button_selector));
			}
			backButton.setOnClickListener(new NavigationBackClickListener(this));
		} else {
			backArrow.setVisibility(View.GONE);
		}

		return v;
	}
}
