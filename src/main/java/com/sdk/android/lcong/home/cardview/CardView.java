/*
 * Generic base card holding an item of type T and a type tag K. setData stores the item and passes
 * it to setImage, which subclasses override to draw it.
 */
package com.sdk.android.lcong.home.cardview;

import android.content.Context;

import com.sdk.android.guitookit.AutoFrameLayout;

public class CardView<T,K> extends AutoFrameLayout {

	
	/**
	 * Section names indexed by an item's category number, so that number must lie between 0 and 4.
	 */
	protected String []CAT = {"World","Economy", "Life", "Easy", "Lecture"};
	public T mItemData;
	public K mType;
	public CardView(Context context) {
		super(context);
		setFocusable(false);
	}
	public void setData(T item) {
		mItemData = item;		
		setImage(mItemData);	
	}
	public K getType() {
		return mType;
	}
	public void setImage(T data) {
		
	}
}
