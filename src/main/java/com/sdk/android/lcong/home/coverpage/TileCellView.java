/*
 * List cell for one cover tile, inflated from the tile layout, with a title text and an image
 * view. Titles arrive either through setData from a TileData or directly through setTitle, as
 * CoverFragment does; this class never sets the image view.
 */
package com.sdk.android.lcong.home.coverpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.deview.core.listview.ListCellView;
import com.nhn.android.deview.core.view.DeclareView;
import com.sdk.android.lcong.R;

public class TileCellView extends ListCellView<TileData> {

	@DeclareView(id=R.id.tileTitleText) TextView  mTitle;
	@DeclareView(id=R.id.coverTileImageView) ImageView mTitleImage;
	public TileCellView(Context context, AttributeSet attr) {
		super(context, attr);
	}
	public TileCellView(Context context) {
		super(context);
	}

	@Override public View onCreateView(Context context) {
		return inflateView(R.layout.cell_cover_tile);
	}
	
	@Override
	public void setData(int position, TileData t) {
		super.setData(position, t);
		mTitle.setText(t.title);
	}
	public void setTitle(String title) {
		mTitle.setText(title);
	}
	

}
