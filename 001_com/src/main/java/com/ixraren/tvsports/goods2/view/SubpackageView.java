/*
 * Horizontal container for a package display, built by inflating its own layout into itself. Every
 * constructor chains to the three-argument one, which sets the orientation and then calls
 * setupView to inflate the layout and look up its parts. The view starts invisible and stays
 * hidden until something outside makes it visible.
 */
package com.ixraren.tvsports.goods2.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;

/**
 * 套餐View类
 */

public class SubpackageView extends LinearLayout {
    private Context context;
    private LinearLayout partOneView;
    private View splitView;
    private LinearLayout partTwoView;
    private LinearLayout cardPartView;
    private TextView description1View;
    private TextView description2View;
    private ImageView subpackageLabel;

    public SubpackageView(@NonNull Context context) {
        this(context, null);
    }

    public SubpackageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubpackageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setupView(context);
    }

    private void setupView(Context context) {
        this.context = context;
        // attachToRoot is true, so the layout's views become children of this LinearLayout and
        // findViewById below searches them.
        LayoutInflater.from(context).inflate(R.layout.subpackage_view, this, true);
        partOneView = (LinearLayout) findViewById(R.id.subpackage_part_one);
        splitView = findViewById(R.id.subpackage_split);
        partTwoView = (LinearLayout) findViewById(R.id.subpackage_part_two);
        cardPartView = (LinearLayout) findViewById(R.id.subpackage_card_part);
        description1View = (TextView) findViewById(R.id.subpackage_description1);
        description2View = (TextView) findViewById(R.id.subpackage_description2);
        // Hidden until a caller changes visibility; INVISIBLE still takes up layout space.
        setVisibility(INVISIBLE);
    }

    public void setGoodsSubpackageLabel(ImageView subpackageLabel) {
        // Only keeps the reference; it does not add the image to this view.
        this.subpackageLabel = subpackageLabel;
    }

    /**
     * The argument is applied as part one's width. The cast requires that part one sits inside a
     * LinearLayout parent in the inflated layout.
     */
    private void setSubpackagePartOneLayoutParams(int left_margin) {
        LayoutParams layoutParams = (LayoutParams) partOneView.getLayoutParams();
        layoutParams.width = left_margin;
        partOneView.setLayoutParams(layoutParams);
    }
}
