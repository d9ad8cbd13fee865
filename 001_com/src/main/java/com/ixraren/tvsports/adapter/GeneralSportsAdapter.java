/*
 * Binds GeneralSportsBean items to scaled sports_info_item cards that show a subtitle, title,
 * image and pay badge. A single OnItemListener, given at construction, receives focus changes,
 * with the card's general_layout child as the view, and clicks by position.
 */
package com.ixraren.tvsports.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.PayUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.GeneralSportsBean;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class GeneralSportsAdapter extends RecyclerView.Adapter<GeneralSportsAdapter.MyViewHolder> {

    /**
     * The constructor replaces this empty list with its argument, and getItemCount calls size() on
     * that argument, so the list passed in must not be null.
     */
    private List<GeneralSportsBean> items = new ArrayList<>();
    private OnItemListener itemListener;

    public GeneralSportsAdapter(List<GeneralSportsBean> items,OnItemListener itemListener){
        this.items = items;
        this.itemListener = itemListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sports_info_item,viewGroup,false);
        SizeUtil.getInstance(viewGroup.getContext().getApplicationContext()).resetViewWithScale(view);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        // The selected state follows focus only when a listener is set; the listener gets the
        // card's general_layout child rather than the whole row.
        myViewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(itemListener != null){
                    view.setSelected(b);
                    itemListener.onItemFocusChange(view.findViewById(R.id.general_layout),b);
                }
            }
        });

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemListener != null){
                    // Reports the position captured at bind time, not the holder's current
                    // position.
                    itemListener.onItemClick(position);
                }
            }
        });
        // The listeners are set before the data on every bind, so a recycled holder always carries
        // handlers for its current item.
        myViewHolder.setData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private AsyncImageView infoImg;
        private TextView tagTexTView;
        private TextView rightTv ;
        private ImageView payBadgeView;


        public MyViewHolder(View itemView) {
            super(itemView);
            infoImg = (AsyncImageView) itemView.findViewById(R.id.info_img);
            tagTexTView = (TextView) itemView.findViewById(R.id.tag_title);
            rightTv = (TextView) itemView.findViewById(R.id.right_tv);
            payBadgeView = (ImageView) itemView.findViewById(R.id.pay_badge_image_view);
        }

        public void setData(GeneralSportsBean data){
            tagTexTView.setText(data.getGeneralSubTitle());
            rightTv.setText(data.getGeneralTitle());
            String url = data.getGeneralImageUrl();
            // A null or empty URL loads nothing and leaves the image view as it was.
            if(TextUtils.isEmpty(url)){
            }else {
                // Replaces the substring cp120 with cp308 before loading; a URL without it loads
                // unchanged, with video_default as the fallback resource.
                String newUrl = url.replace("cp120", "cp308");
                infoImg.setImageUrl(newUrl, R.drawable.video_default);
            }
            // The badge is set on every bind, so a recycled card never keeps the badge of its
            // previous item.
            payBadgeView.setImageResource(PayUtils.getPayBadgeRes(data.getPayBadge()));
        }
    }

    public interface OnItemListener{
        void onItemFocusChange(View view, boolean b);
        void onItemClick(int position);
    }

}
