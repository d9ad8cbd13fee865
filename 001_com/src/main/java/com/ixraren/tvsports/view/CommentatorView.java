package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.ImageLoader;

/**
 * Row showing one commentator's avatar and name; children come from R.layout.multi_commentator,
 * inflated into this view.
 */
public class CommentatorView extends RelativeLayout {
    private ImageView avatorView;
    private TextView nameView;

    public CommentatorView(Context context) {
        this(context, null);
        LogUtils.d("CommentatorView", "constructror");
    }

    public CommentatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Attaching to this view makes onFinishInflate run only when this view itself is inflated
        // from XML, so the child fields are also looked up here for code-built instances.
        layoutInflater.inflate(R.layout.multi_commentator, this, true);
        avatorView = (ImageView) findViewById(R.id.iv_commentator_avator);
        nameView = (TextView) findViewById(R.id.tv_commentator);
    }

    /**
     * description :      设置解说员的名字
     * parameters :
     *      * @param commentatorName
     */
    public void setCommentatorName(final String commentatorName) {
        nameView.setText(commentatorName);
    }

    /**
     * description :       设置解说员的头像
     * parameters :
     *      * @param avatorUrl
     */
    public void setCommentatorAvator(final String avatorUrl) {
        ImageLoader.loadImage(getContext(), avatorUrl, avatorView, R.drawable.i_head_portrait2);
    }

    @Override
    protected void onFinishInflate() {
        LogUtils.d("CommentatorView", "onFinishInflate");
        super.onFinishInflate();
        // The same lookups as in the constructor, repeated once this view's XML inflation
        // finishes.
        avatorView = (ImageView) findViewById(R.id.iv_commentator_avator);
        nameView = (TextView) findViewById(R.id.tv_commentator);
    }

    public void setSelectedcState(boolean selected){
        if(selected){
            nameView.setTextColor(Color.WHITE);
        }else{
            // Unselected names use white at alpha 0x99 (153 of 255, about 60 percent opacity).
            nameView.setTextColor(0x99ffffff);
        }
    }
}
