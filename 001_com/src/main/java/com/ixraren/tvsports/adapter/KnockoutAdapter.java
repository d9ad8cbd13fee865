/*
 * Shows the home knockout section, where every position uses the single view type set by
 * setViewType. Type 1001 builds a semi-final holder, 1002 a quarter-final holder, and any other
 * value an empty placeholder holder. onBindItem reads the same type again and passes the shared
 * wrapper from setData to the card that needs it. For this reason setViewType and setData should
 * be called before rows are bound.
 */
package com.ixraren.tvsports.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.home.holder.HomeKnockoutEmptyHolder;
import com.ixraren.tvsports.activity.home.holder.HomeQuarterFinalHolder;
import com.ixraren.tvsports.activity.home.holder.HomeSemiFinalHolder;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.model.homenew.holder.HomeKnockoutDataWrapper;

/**
 * 4强和8强adapter
 */
public class KnockoutAdapter extends BaseRecyclerAdapter {
    /**
     * Returned for every position by getItemViewType. It is 0 until set, which gives the empty
     * holder.
     */
    private int viewType;
    private HomeKnockoutDataWrapper data;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setData(HomeKnockoutDataWrapper data) {
        this.data = data;
    }

    @Override
    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 1001) {
            return new HomeSemiFinalHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_type_semi_final, parent, false));
        } else if (viewType == 1002) {
            return new HomeQuarterFinalHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_type_quarter_final, parent, false));
        }
        return new HomeKnockoutEmptyHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_type_knockout_empty, parent, false));
    }

    @Override
    public void onBindItem(AdapterViewHolder holder, int position) {
        super.onBindItem(holder, position);
        // The cast matches the type, since createHolder built a semi-final holder for 1001 and a
        // quarter-final holder for 1002. The empty holder gets no data.
        int viewType = getItemViewType(position);
        if (viewType == 1001) {
            ((HomeSemiFinalHolder) holder).setKnockoutDataWrapper(data);
        } else if (viewType == 1002) {
            ((HomeQuarterFinalHolder) holder).setDataWrapper(data);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * Makes no notify call, so a new type only shows when rows are next created and bound.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected KnockoutAdapter() {
        super(null);
    }
}
