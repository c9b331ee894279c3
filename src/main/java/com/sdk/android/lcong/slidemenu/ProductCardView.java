/*
 * One row of the product list: it binds the product title, and a click swaps the current screen
 * for a ContentCardListFragment showing that product's content.
 */
package com.sdk.android.lcong.slidemenu;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.android.comm.dao.ProductListDataConnector;
import com.sdk.android.guitookit.AutoFrameLayout;
import com.sdk.android.guitookit.DefineView;
import com.sdk.android.lcong.R;

public class ProductCardView extends AutoFrameLayout{
	@DefineView(id=R.id.category)
	TextView mSection;
	
	@DefineView(id=R.id.title)
	TextView mTitle;
	
	@DefineView(id=R.id.titleImage)
	ImageView mTitleImage;
	
	@DefineView(id=R.id.shareButton)
	Button mShareButton;
	TextView mDate;
	/**
	 * Set by setData and handed to the content list fragment on click.
	 */
	ProductListDataConnector.ProductItem mItemData;
	
	public ProductCardView(Context context) {
		super(context);
		
	}
	@Override
	protected View onCreateView(Context context){ 
		View view = inflateViewMaps(context, R.layout.product_list_item);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startContentList(v);
			}
		});
		return view;
	}
	void startContentList(View view){
		// Requires the view's context to be a FragmentActivity, such as ContentListActivty.
		FragmentActivity activity = (FragmentActivity)view.getContext();
		 FragmentTransaction tr = activity.getSupportFragmentManager().beginTransaction();
		 ContentCardListFragment fr = new ContentCardListFragment();
		 // Assigned before commit, because the fragment reads mProductItem when it creates its
		 // view.
		 fr.mProductItem = mItemData;
		 // Replaces the fragment in the same container, and no back-stack entry is added, so Back
		 // does not return to the product list.
		 tr.replace(R.id.contentListView, fr);
		 tr.commit();
	}
	public void setData(ProductListDataConnector.ProductItem item){
		mTitle.setText(item.title);	
		mItemData = item;
	}

}
