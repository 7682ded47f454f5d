// Stand-in for Google Play services, used so the app runs on the host (Robolectric); not the real library.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

/** Draws a plain placeholder instead of map tiles; the map state lives in getMap(). */
public class MapView extends View
{
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GoogleMap map;

	public MapView(Context context)
	{
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
		textPaint.setColor(Color.GRAY);
		textPaint.setTextSize(48f);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawText("Map", getWidth() / 2f, getHeight() / 2f, textPaint);
	}

	public void onCreate(Bundle savedInstanceState)
	{
	}

	public void onResume()
	{
	}

	public void onPause()
	{
	}

	public void onDestroy()
	{
	}

	public void onLowMemory()
	{
	}

	/** One map per view, made on first use. */
	public GoogleMap getMap()
	{
		if(map == null)
		{
			map = new GoogleMap(getContext());
		}
		return map;
	}
}
