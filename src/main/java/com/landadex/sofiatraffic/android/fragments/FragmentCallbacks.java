/*
 * Adds no methods and serves as FragmentListener under another name.
 */
package com.landadex.sofiatraffic.android.fragments;

import com.landadex.sofiatraffic.android.listeners.FragmentListener;

public interface FragmentCallbacks extends FragmentListener
{
	
}
