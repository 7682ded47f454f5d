/*
 * A drawer row layout that takes part in a ListView's checked state by implementing Checkable, and
 * shows being checked by adding the pressed state to its drawable state.
 */
package com.landadex.sofiatraffic.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class DrawerItemRelativeLayout extends RelativeLayout implements Checkable {

	public DrawerItemRelativeLayout(Context context) {
		super(context);
	}
	
	boolean checked = false;

	public DrawerItemRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public DrawerItemRelativeLayout(Context context,AttributeSet attrs ) {
		super(context, attrs);
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		// this is rather important !
		refreshDrawableState();
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
	
	// The checked state is drawn with the pressed state of the selector
	
    //Just the one state
	private static final int[] PRESSED_STATE = { android.R.attr.state_pressed };

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Asks for one extra slot so that mergeDrawableStates has room for PRESSED_STATE when the
		// row is checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (checked) {
			mergeDrawableStates(drawableState, PRESSED_STATE);
		}
		return drawableState;
	}
}
