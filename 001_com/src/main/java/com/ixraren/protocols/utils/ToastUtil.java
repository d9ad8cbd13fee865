/*
 * Shows short system toasts and toasts built from a layout resource. The one-argument
 * showSystemToast reads the context saved by init, so init must run before it. The custom form
 * inflates the layout, scales it by the screen width scale, and passes it to CallBack before
 * showing it at the given gravity and offset.
 */
package com.ixraren.protocols.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public class ToastUtil
{
    /**
     * Set only by init and shared by every later one-argument call.
     */
    private static Context appContext;

    public interface CallBack
    {
        public void onSetViewCallBack(View view);
    }

    public static void showSystemToast(String content, Context appContext)
    {
        Toast.makeText(appContext, content, Toast.LENGTH_SHORT).show();
    }

    public static void init(Context context)
    {
        appContext = context;
    }

    public static void showSystemToast(String content)
    {
        Toast.makeText(appContext, content, Toast.LENGTH_SHORT).show();
    }

    public static void showUserDefineToastWithLoacation(Context context, int layoutId, int duration, int gravity, int xBasis, int yBasis,
            CallBack callBack)
    {
        View layout = LayoutInflater.from(context).inflate(layoutId, null);
        SizeUtil.resetViewWithScale(layout, SizeUtil.screenWidthScale);
        // The callback gets the already scaled view, so content it sets keeps that scaling.
        callBack.onSetViewCallBack(layout);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(duration);
        toast.setGravity(gravity, xBasis, yBasis);
        toast.show();
    }
}
