/*
 * Plain holder for one tile's id, title, count and two drawables.
 */
package com.sdk.android.lcong.home.coverpage;

import android.graphics.drawable.Drawable;

public class TileData { 
	public String id;
	public String title;
	public int count;
	public Drawable srcimage;
	public Drawable bgimage;
}
