/*
 * Inflates the shared no-data, empty, loading and error placeholder layouts, sets their message
 * text when one is given, and passes each view to resetView. resetView applies an optional fixed
 * size and then SizeUtil's screen scaling. Each four-argument overload passes -1 for both sizes,
 * so the layout's own dimensions are kept.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;

public class InflateLayoutUtils {

    public static View inflateLayoutData_none(Context ctx, LayoutInflater inflater, ViewGroup root, String text) {
        return inflateLayoutData_none(ctx, inflater, root, text, -1, -1);
    }

    public static View inflateLayoutData_none(Context ctx, LayoutInflater inflater, ViewGroup root, String text, int width, int height) {
        // Inflating against root with attachToRoot false gives the view root's kind of layout
        // params without adding it to root; resetView then edits those params.
        final View view = inflater.inflate(R.layout.layout_data_none, root, false);
        // A null text keeps the layout's own message, while an empty string clears it.
        if (text != null) {
            final TextView textView = (TextView) view.findViewById(R.id.data_loading_textview);
            textView.setText(text);
        }
        return resetView(ctx, view, width, height);
    }

    public static View inflateLayoutData_empty(Context ctx, LayoutInflater inflater, ViewGroup root, String text) {
        return inflateLayoutData_empty(ctx, inflater, root, text, -1, -1);
    }

    public static View inflateLayoutData_empty(Context ctx, LayoutInflater inflater, ViewGroup root, String text, int width, int height) {
        final View view = inflater.inflate(R.layout.layout_data_empty, root, false);
        if (text != null) {
            final TextView textView = (TextView) view.findViewById(R.id.data_loading_textview);
            textView.setText(text);
        }
        return resetView(ctx, view, width, height);
    }

    public static View inflateLayoutData_loading(Context ctx, LayoutInflater inflater, ViewGroup root, String text) {
        return inflateLayoutData_loading(ctx, inflater, root, text, -1, -1);
    }

    public static View inflateLayoutData_loading(Context ctx, LayoutInflater inflater, ViewGroup root, String text, int width, int height) {
        final View view = inflater.inflate(R.layout.layout_data_loading, root, false);
        if (text != null) {
            final TextView textView = (TextView) view.findViewById(R.id.data_loading_textview);
            textView.setText(text);
        }
        return resetView(ctx, view, width, height);
    }


    public static View inflateLayoutData_error(Context ctx, LayoutInflater inflater, ViewGroup root, String text) {
        return inflateLayoutData_error(ctx, inflater, root, text, -1, -1);
    }

    public static View inflateLayoutData_error(Context ctx, LayoutInflater inflater, ViewGroup root, String text, int width, int height) {
        final View view = inflater.inflate(R.layout.layout_data_error, root, false);
        if (text != null) {
            // The error layout names its message view data_error_textview, unlike the other three
            // layouts.
            final TextView textView = (TextView) view.findViewById(R.id.data_error_textview);
            textView.setText(text);
        }
        return resetView(ctx, view, width, height);
    }

    /**
     * A width or height of -1 keeps the inflated value, and since MATCH_PARENT is also -1, passing
     * it changes nothing. For example, width 600 with height -1 sets only the width to 600 before
     * SizeUtil scales the view.
     */
    public static View resetView(Context ctx, final View view, int width, int height) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (width != -1){
            layoutParams.width = width;
        }
        if (height != -1){
            layoutParams.height = height;
        }
        view.setLayoutParams(layoutParams);
        SizeUtil.getInstance(ctx).resetViewWithScale(view);
        return view;
    }
}
