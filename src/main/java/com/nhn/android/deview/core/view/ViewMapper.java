package com.nhn.android.deview.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Field;

public class ViewMapper {

	/**
	 * Inflates layoutId without attaching it and fills the @DeclareView fields declared on the
	 * target's class with views that are instances of the field type.
	 */
	public static View inflateLayout(Context context, Object target, int layoutId) {
		View root = LayoutInflater.from(context).inflate(layoutId, null);
		for (Field field : target.getClass().getDeclaredFields()) {
			DeclareView declare = field.getAnnotation(DeclareView.class);
			if (declare == null) continue;
			View view = root.findViewById(declare.id());
			if (!field.getType().isInstance(view)) continue;
			try {
				field.setAccessible(true);
				field.set(target, view);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			if ("this".equals(declare.click())) {
				view.setOnClickListener((View.OnClickListener) target);
			}
		}
		return root;
	}
}
