/*
 * Shows the given adapter as a horizontal list inside a popup the size of the whole display. The
 * popup can take focus and handle touches, and outside touches do not dismiss it. The list is set
 * up once in the constructor, and showAt displays the popup at the bottom of the anchor's window.
 */
package com.ixraren.tvsports.detail;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.LiveListNewAdapter;
import com.ixraren.tvsports.common.utils.SizeUtil;

public class LiveListPopup extends PopupWindow{

    private View contentView;
    private Context context;
    private RecyclerView recyclerView;
    private LiveListNewAdapter adapter;
    public LiveListPopup(Context context, LiveListNewAdapter adapter) {
        super(context);
        this.context = context;
        this.adapter = adapter;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_live_narrator_select,null);
        SizeUtil.getInstance(context).scaleView(contentView);
        setContentView(contentView);

        // Width and height come from the default display, so the popup covers the full screen.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int w = windowManager.getDefaultDisplay().getWidth();
        int h = windowManager.getDefaultDisplay().getHeight();

        // 设置弹出窗体的宽
        this.setWidth(w);
        // 设置弹出窗体的高
        this.setHeight(h);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new BitmapDrawable());

        setupList(contentView);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    private void setupList(View contentView) {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.lives_list);
        // With no item animator, adapter changes appear without animation.
        recyclerView.setItemAnimator(null);
        LiveListLayoutManager layoutManager = new LiveListLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Places the popup at the bottom of the window holding v, with no offset.
     */
    public void showAt(View v, int focusPositon){
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        showAtLocation(v, Gravity.BOTTOM, 0, 0);

    }
}
