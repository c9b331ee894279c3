package com.nhn.android.deview.core.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.nhn.android.deview.core.view.ViewMapper;

/**
 * One list row. The constructors add the view from onCreateView, which runs before subclass field
 * initialisers, so @DeclareView fields must have none.
 */
public abstract class ListCellView<T> extends FrameLayout {

	public ListCellView(Context context) {
		super(context);
		addView(onCreateView(context));
	}

	public ListCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(onCreateView(context));
	}

	public abstract View onCreateView(Context context);

	protected View inflateView(int layoutId) {
		return ViewMapper.inflateLayout(getContext(), this, layoutId);
	}

	public void setData(int position, T data) {
	}
}
