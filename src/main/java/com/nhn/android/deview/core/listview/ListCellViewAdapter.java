/*
 * Backs a ListView with items from mList, creating cells of one ListCellView subclass by
 * reflection. getView reuses a recycled view when it already belongs to that class, then hands the
 * cell its position and item through setData.
 */
package com.nhn.android.deview.core.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;

/**
 * Shows a list with one cell of class V per item. An inner (non-static) cell class is built with
 * the parent's context as its enclosing instance.
 */
public class ListCellViewAdapter<T, V extends ListCellView<T>> extends BaseAdapter {

	private final Class<V> mCellClass;
	private final List<T> mList = Collections.emptyList();

	public ListCellViewAdapter(Class<V> cellClass) {
		mCellClass = cellClass;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so the same item gets a different id if it moves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// isInstance is false for a null convertView, so the first request and any recycled view
		// of another class both build a new cell.
		V cell = mCellClass.isInstance(convertView) ? mCellClass.cast(convertView) : createCell(parent.getContext());
		cell.setData(position, getItem(position));
		return cell;
	}

	private V createCell(Context context) {
		try {
			// getEnclosingClass is null for top-level classes. A top-level class and a static
			// nested class need no outer instance, so both use a (Context) constructor.
			Class<?> outer = mCellClass.getEnclosingClass();
			if (outer == null || Modifier.isStatic(mCellClass.getModifiers())) {
				Constructor<V> ctor = mCellClass.getDeclaredConstructor(Context.class);
				// Allows a private or package-private constructor to be called.
				ctor.setAccessible(true);
				return ctor.newInstance(context);
			}
			// The constructor of an inner class takes the outer instance first. The parent's
			// context must therefore be an instance of the outer class, or cast throws
			// ClassCastException, which is not caught here.
			Constructor<V> ctor = mCellClass.getDeclaredConstructor(outer, Context.class);
			ctor.setAccessible(true);
			return ctor.newInstance(outer.cast(context), context);
		} catch (ReflectiveOperationException e) {
			// A missing constructor, or one that throws, surfaces as IllegalStateException with
			// the reflective cause attached.
			throw new IllegalStateException("cannot create " + mCellClass.getName(), e);
		}
	}
}
