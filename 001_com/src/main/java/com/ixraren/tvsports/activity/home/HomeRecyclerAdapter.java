/*
 * Adapter whose two holder factories both go through createHolder3, which subclasses override. Two
 * static helpers mark a view as selected and raise it above its siblings, or clear the selection.
 */
package com.ixraren.tvsports.activity.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.activity.home.holder.HomeItemHolder;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;

public class HomeRecyclerAdapter extends BaseRecyclerAdapter {
    @Override
    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        return createHolder3(parent,viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createHolder3(parent,viewType);
    }

    public HomeItemHolder createHolder3(ViewGroup parent, int viewType){
        return null;
    }

    /**
     * bringToFront reorders the children, and updateViewLayout re-applies the view's own params so
     * the parent lays out again with the new order. The parent must be a ViewGroup.
     */
    public static void focusView(View view){
        if (view!=null){
            view.setSelected(true);
            ViewGroup parent = (ViewGroup) view.getParent();
            view.bringToFront();
            parent.updateViewLayout(view,view.getLayoutParams());
        }
    }

    /**
     * Only clears the selected state; the view keeps the drawing order that focusView gave it.
     */
    public static void unfocusView(View view){
        if (view!=null){
            view.setSelected(false);
        }
    }

    protected HomeRecyclerAdapter() {
        super(null);
    }
}
