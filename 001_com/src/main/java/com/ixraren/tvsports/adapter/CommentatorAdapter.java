/*
 * Supplies commentator cells for one live stream and makes a short list look endless: it reports
 * Integer.MAX_VALUE items and wraps each position back into the list with a modulo. Holder
 * creation sizes each cell's side margins from the owning LiveListAdapter's column count. Binding
 * sets the name, with a default label for blank names. It also sets a circular avatar, with a
 * default image for blank URLs. Both the live object and the adapter reference are read on every
 * create and bind, so they must stay non-null for as long as the list is shown.
 */
package com.ixraren.tvsports.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.DensityUtil;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.glide.CircleTransform;
import com.ixraren.tvsports.model.GameDetailBean;

public class CommentatorAdapter extends RecyclerView.Adapter {
    public LiveListAdapter adapter;
    public GameDetailBean.Live live;


    public CommentatorAdapter(LiveListAdapter adapter,GameDetailBean.Live live){
        this.live=live;
        this.adapter=adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentatorHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCommentatorHolder((CommentatorViewHolder) holder, position);
    }

    public CommentatorViewHolder createCommentatorHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(CommonApplication.mContext).inflate(R.layout.item_commentator, parent, false);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Wide grids get narrow margins. Three or more columns give 10 scaled units on each side;
        // one or two columns give 21.
        if (adapter.getColumnCount() >= 3){
            lp.leftMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(10);
            lp.rightMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(10);
        }else {
            lp.leftMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(21);
            lp.rightMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(21);
        }
        SizeUtil.getInstance(CommonApplication.mContext).scaleView(view);
        return new CommentatorViewHolder(view);
    }

    public void bindCommentatorHolder(final CommentatorViewHolder holder, int position) {
        // The modulo maps the huge virtual position onto a real entry. For example, with 3
        // commentators, position 7 gives 7 % 3 = 1, the second entry. This needs a non-null,
        // non-empty list; getItemCount reports 0 otherwise, so bind is not reached.
        GameDetailBean.commentatorItem commentator = live.commentatorList.get( position %  live.commentatorList.size());
        // Name and avatar are always set; empty fields fall back to the default label and image.
        holder.bindName(commentator.name);
        holder.loadAvatar(commentator.avatar);

    }

    /**
     * 以下方式可以伪装成无限滚动列表而非一页展示
     */
    @Override
    public int getItemCount() {
        // A null or empty list yields 0 rows. Any entry at all yields Integer.MAX_VALUE virtual
        // rows, which the bind step folds back onto the real list.
        return live.commentatorList != null && live.commentatorList.size() > 0 ? Integer.MAX_VALUE : 0;
    }

    public class CommentatorViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView avatar;

        public CommentatorViewHolder(View itemView) {
            super(itemView);
            this.avatar = (ImageView) itemView.findViewById(R.id.head_portrait);
            this.name = (TextView) itemView.findViewById(R.id.commentator_name);
        }

        public void bindName(String name) {
            this.name.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30)));
            // A null, empty or whitespace-only name shows the fixed fallback label instead.
            if(name==null||name.trim().isEmpty()||name.length()==0){
                this.name.setText("官方解说");
            }else{
                this.name.setText(name);
            }
        }

        public void loadAvatar(String url) {
            // A blank URL sets the default drawable directly. Any other URL gets a Glide request
            // that shows the default drawable as placeholder and on error, and crops the image to
            // a circle.
            ImageLoader.loadImage(CommonApplication.mContext,url,avatar,R.drawable.i_head_portrait2);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) avatar.getLayoutParams();
            // The avatar is forced to a 54-unit square after scaling, whatever the image size.
            lp.width = SizeUtil.getInstance(CommonApplication.mContext).scale(54);
            lp.height = SizeUtil.getInstance(CommonApplication.mContext).scale(54);
            if(url==null||url.trim().isEmpty()){
                avatar.setImageResource(R.drawable.i_head_portrait2);
            }else{
                com.bumptech.glide.Glide.with(CommonApplication.mContext).load(url)
                        .placeholder(R.drawable.i_head_portrait2)
                        .error(R.drawable.i_head_portrait2)
                        .transform(new CircleTransform(CommonApplication.mContext))
                        .into(avatar);
            }
        }
    }
}
