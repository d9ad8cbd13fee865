/*
 * Builds the episode-selection panel for a given style and adds it to the parent. The style code
 * chooses the layout to inflate, the width in its FrameLayout params and the view that should get
 * focus, which is the panel itself or a child found by id. After the panel is added it goes
 * through SizeUtil.resetViewWithScale. Focus is then requested again in a Runnable posted to the
 * parent, so that the request runs after the current work on the UI thread. Layouts and ids come
 * from RUtil by name or from R, as set by AppConfig.config.useReflectResource.
 */
package com.ixraren.ottplayer.standardui.ui.list.viewobj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.widget.videoselect.BaseVideoSelectView;
import com.ixraren.ottplayer.standardui.widget.videoselect.DoubleSelectView;
import com.ixraren.ottplayer.standardui.widget.videoselect.TriSelectView;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.protocols.utils.SizeUtil;

/**
 * Style codes for createView; every value other than 1, 2, 4 and 5 takes the last branch,
 * including TRIVAL and any unknown number.
 */
public class VideoSelectFactory {
    public static final int SINGLE = 1;
    public static final int SINGLE_FOR_TV = 4;
    public static final int DUAL = 2;
    public static final int TRIVAL = 3;
    public static final int DUAL_FOR_CARSOUL =5;


    /**
     * 创建VideoSelect  view
     *
     * @param Style   选集类型
     */
    public static BaseVideoSelectView createView(int Style, Context context,
            final ViewGroup parent) {

        // baseVideoSelectView is the view added to the parent, and mView is the view that gets
        // focus later; each branch sets both of them exactly once.
        BaseVideoSelectView baseVideoSelectView;
        View mView;
        if (SINGLE == Style) { // 单界面选集
            if(AppConfig.config.useReflectResource){
                baseVideoSelectView =
                        (BaseVideoSelectView) LayoutInflater.from(context).inflate(RUtil
                                .getLayoutId(
                                        ("ottplayer_single_select_view")), null);
                mView = baseVideoSelectView;
            } else {
                baseVideoSelectView =
                        (BaseVideoSelectView) LayoutInflater.from(context).inflate(R.layout.ottplayer_single_select_view, null);
                mView = baseVideoSelectView;
            }

            // The width is a fixed pixel count and the height fills the parent; the width goes
            // through the screen-width scale only after addView.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(700,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            baseVideoSelectView.requestFocus();
            baseVideoSelectView.setLayoutParams(layoutParams);
        }
        else if (SINGLE_FOR_TV == Style){
            if(AppConfig.config.useReflectResource){
                baseVideoSelectView =
                        (BaseVideoSelectView) LayoutInflater.from(context).inflate(RUtil
                                .getLayoutId(
                                        ("ottplayer_single_select_view")), null);
                mView = baseVideoSelectView;
            } else {
                baseVideoSelectView =
                        (BaseVideoSelectView) LayoutInflater.from(context).inflate(R.layout.ottplayer_single_select_view, null);
                mView = baseVideoSelectView;
            }

            // Same layout as SINGLE, but with a width of 570 instead of 700.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(570,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            baseVideoSelectView.requestFocus();
            baseVideoSelectView.setLayoutParams(layoutParams);
        }
        else if (DUAL == Style) { // 双界面选集
            if(AppConfig.config.useReflectResource){
                baseVideoSelectView =
                        (BaseVideoSelectView) LayoutInflater.from(context).inflate(RUtil
                                .getLayoutId(
                                        ("ottplayer_doub_select_view")), null);
                // Here focus goes to the dual_select child and not to the panel root.
                mView = baseVideoSelectView.findViewById(RUtil.getId("dual_select"));
                ((DoubleSelectView) baseVideoSelectView.findViewById(RUtil.getId("dual_select")))
                        .requestFocus();
            } else {
                baseVideoSelectView =
                        (BaseVideoSelectView) LayoutInflater.from(context).inflate(R.layout.ottplayer_doub_select_view, null);
                mView = baseVideoSelectView.findViewById(R.id.dual_select);
                ((DoubleSelectView) baseVideoSelectView.findViewById(R.id.dual_select)).requestFocus();
            }
            // The panel is 830 wide and the height fills the parent, and focus has already been
            // sent to the inner view.
            baseVideoSelectView.setLayoutParams(
                    new FrameLayout.LayoutParams(830,
                            FrameLayout.LayoutParams.MATCH_PARENT));
        } else if (DUAL_FOR_CARSOUL == Style) { // 频道选集
            if(AppConfig.config.useReflectResource){
                baseVideoSelectView =
                        (BaseVideoSelectView) LayoutInflater.from(context).inflate(RUtil
                                .getLayoutId(
                                        ("ottplayer_channle_select_view")), null);
                mView = baseVideoSelectView;
            } else {
                baseVideoSelectView =
                        (BaseVideoSelectView) LayoutInflater.from(context).inflate(R.layout.ottplayer_channle_select_view, null);
                mView = baseVideoSelectView;
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    860,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            baseVideoSelectView.requestFocus();
            baseVideoSelectView.setLayoutParams(layoutParams);
        } else {//试看选集
            if(AppConfig.config.useReflectResource){
                baseVideoSelectView =
                        (BaseVideoSelectView) LayoutInflater.from(context).inflate(RUtil
                                .getLayoutId(
                                        ("ottplayer_trial_select_view")), null);
                mView = baseVideoSelectView.findViewById(RUtil.getId("tri_select_view"));
                ((TriSelectView) baseVideoSelectView.findViewById(RUtil.getId("tri_select_view"))).requestFocus();
            } else {
                baseVideoSelectView =
                        (BaseVideoSelectView) LayoutInflater.from(context).inflate(R.layout.ottplayer_trial_select_view, null);
                mView = baseVideoSelectView.findViewById(R.id.tri_select_view);
                ((TriSelectView) baseVideoSelectView.findViewById(R.id.tri_select_view)).requestFocus();
            }
            baseVideoSelectView.setLayoutParams(
                    new FrameLayout.LayoutParams(1135,FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Added with the params set above, since the inflate calls had no parent.
        parent.addView(baseVideoSelectView);
        SizeUtil.resetViewWithScale(baseVideoSelectView, SizeUtil.screenWidthScale);

        // The earlier requestFocus calls run before the panel is attached, so focus is requested
        // again from the parent's message queue once the panel is in the hierarchy.
        parent.post(new Runnable() {
            @Override
            public void run() {
                mView.requestFocus();
            }
        });
        return baseVideoSelectView;
    }

}
