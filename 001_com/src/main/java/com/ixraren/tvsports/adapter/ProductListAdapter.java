/*
 * Lists VIP price products as focusable rows that show a name and a price, scaled through
 * SizeUtil. Focus gains and clicks go to an optional OnItemListener, and each click carries the
 * bound ListBean, so the receiver gets the product directly.
 */
package com.ixraren.tvsports.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.VIPPriceListInfo;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductHolder> {

    private List<VIPPriceListInfo.ListBean> items = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemListener mOnItemListener;


    public ProductListAdapter(Context context, List<VIPPriceListInfo.ListBean> productLists) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        items = productLists;
    }

    /**
     * Only swaps the list reference: the caller must notify the adapter for the rows to change.
     * The list must not be null, since getItemCount calls size() on it.
     */
    public void setItems(List<VIPPriceListInfo.ListBean> productLists){
        this.items = productLists;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_list_product, parent, false);
        SizeUtil.getInstance(mContext).resetViewWithScale(view);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductHolder holder, int position) {
        final VIPPriceListInfo.ListBean mItem =  items.get(position);
        holder.itemView.setFocusable(true);
        holder.mProductName.setText(mItem.getProductname());
        // The price is shown as String.valueOf of getDprice, with no formatting.
        holder.mProductPrice.setText(String.valueOf(mItem.getDprice()));
        // Focus always toggles the row's selected state, but onItemFocus is called only when the
        // row gains focus and a listener is set.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void onFocusChange(View v, boolean hasFocus) {
                v.setSelected(hasFocus);
                if (hasFocus && mOnItemListener !=null){
                    mOnItemListener.onItemFocus();
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener !=null){
                    // Passes the ListBean captured at this bind, so the callback gets the product
                    // that was shown when the row was bound.
                    mOnItemListener.onItemClick(holder.itemView,mItem);
                }
            }
        });
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    /**
     * The holder looks up the name and price views once, when it is created, and later binds reuse
     * them.
     */
    public class ProductHolder extends RecyclerView.ViewHolder {
        public View mView;
        TextView mProductName;
        TextView mProductPrice;

        public ProductHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mProductName = (TextView)itemView.findViewById(R.id.text_product_name);
            mProductPrice = (TextView)itemView.findViewById(R.id.text_product_price);
        }
    }

    public interface OnItemListener{
        void onItemClick(View view,VIPPriceListInfo.ListBean item);
        void onItemFocus();

    }
}
