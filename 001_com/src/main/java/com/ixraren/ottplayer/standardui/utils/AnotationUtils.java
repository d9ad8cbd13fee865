/*
 * Fills View fields marked with InjectView through reflection. It resolves each annotation's name
 * with RUtil.getId and assigns what the target's own findViewById returns, so a field is only
 * filled if that view can be found when this is called.
 */
package com.ixraren.ottplayer.standardui.utils;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.ottplayer.standardui.widget.springlistview.InjectView;
import com.ixraren.protocols.utils.RUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AnotationUtils {

	public static void injectViewHolderIds(View target) {
		Class<? extends View> targetClass = target.getClass();
		// getDeclaredFields covers only the runtime class itself, so annotated fields declared in
		// a superclass are not filled.
		Field[] fields = targetClass.getDeclaredFields();

		for (Field field : fields) {
			InjectView iview = field.getAnnotation(InjectView.class);
			if (null == iview)
				continue;
			/*
			 * If viewId inside the annotation carries no view id such as
			 * InjectView(), just ignore it.
			 */
			int viewId = RUtil.getId(iview.value());
			// Skips names that RUtil.getId resolves to no positive id.
			if (viewId <= 0)
				continue;

			// Each failure is printed and the loop goes on, so one bad field stays unset without
			// stopping the rest.
			try {
				Method findViewMethod = targetClass.getMethod(
						"findViewById", Integer.TYPE);
				Object viewInstance = findViewMethod.invoke(target, viewId);

				field.setAccessible(true);
				field.set(target, viewInstance);
			} catch (NoSuchMethodException e) {
				ThrowableExtension.printStackTrace(e);
			} catch (InvocationTargetException e) {
				ThrowableExtension.printStackTrace(e);
			} catch (IllegalAccessException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

}
