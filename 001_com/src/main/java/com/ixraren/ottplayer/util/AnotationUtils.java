/*
 * Binds View fields marked with InjectView to child views: each annotation's name is turned into
 * an id by RUtil.getId, and the child is looked up with findViewById and stored in the field.
 */
package com.ixraren.ottplayer.util;

import android.view.View;

import com.ixraren.ottplayer.widget.springlistview.InjectView;
import com.ixraren.protocols.utils.RUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AnotationUtils {
	public static void injectViewHolderIds(View v){
		final Class<? extends View> object = v.getClass();
		// getDeclaredFields returns only fields declared on the runtime class itself, so annotated
		// fields in superclasses are not filled.
		final Field[] fileds = object.getDeclaredFields();
		for(Field f: fileds){
			final InjectView viewInject = f.getAnnotation(InjectView.class);
			if(viewInject != null){
				final String name = viewInject.value();
				int id = RUtil.getId(name);
				// For ids of zero or less the field is left unchanged.
				if(id > 0){
					try {
						Method method = object.getMethod("findViewById", int.class);
						Object viewValue = method.invoke(v, id);
						// Needed so private fields can be written.
						f.setAccessible(true);
						f.set(v, viewValue);
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					
				}
			}
		}
	}
}
