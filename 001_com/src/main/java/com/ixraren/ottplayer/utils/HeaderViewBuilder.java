/*
 * Wraps an existing view in a LinearLayout together with a header view and an optional divider.
 * setTarget starts a HeaderTarget, whose header and setHeaderDevider calls collect the views;
 * build hands them to a new HeaderViewGroup and calls buildChilds. buildChilds adds header,
 * divider and target as children in that order. The group can then show either only the header or
 * only the target through emptyViewShow, and it forwards keyed tag lookups to the target.
 */
package com.ixraren.ottplayer.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixraren.protocols.utils.LogUtils;

public class HeaderViewBuilder {
    /**
     * The setters only record the views; buildChilds and emptyViewShow later add them, so the
     * setters must run first.
     */
    public static class HeaderViewGroup extends LinearLayout implements IHeaderViewGroup {
        private View header,targetView,devider;
        private boolean isEmptyViewShow;

        public HeaderViewGroup(Context context) {
            super(context);
        }

        public HeaderViewGroup(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public HeaderViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public HeaderViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            init();
        }

        /**
         * Makes the container itself unfocusable, both in touch mode and otherwise; the children's
         * focus settings are not changed.
         */
        private void init(){
            setFocusableInTouchMode(false);
            setFocusable(false);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public View getHeader() {
            return header;
        }

        @Override
        public View getDevider() {
            return devider;
        }

        @Override
        public View getTargetView() {
            return targetView;
        }

        @Override
        public void setHeader(View header) {
            this.header=header;
        }

        @Override
        public void setDevider(View devider) {
            this.devider=devider;
        }

        @Override
        public void setTargetView(View targetView) {
            this.targetView=targetView;
        }

        /**
         * Adds header, divider when set, and target in that order. Header and target are added
         * unconditionally, so they must be non-null and must not already have a parent, since
         * ViewGroup.addView rejects both cases.
         */
        @Override
        public void buildChilds(boolean isVertical) {
            setOrientation(isVertical?HORIZONTAL:VERTICAL);
            addView(header);
            if (devider!=null)addView(devider);
            addView(targetView);
        }

        /**
         * Keyed tags are looked up on the wrapped target, so callers can treat the group as if it
         * were the target; without a target it uses its own tags.
         */
        @Override
        public Object getTag(int key) {
            return targetView!=null?targetView.getTag(key):super.getTag(key);
        }

        public boolean isEmptyViewShow() {
            return isEmptyViewShow;
        }

        public void setEmptyViewShow(boolean emptyViewShow) {
            isEmptyViewShow = emptyViewShow;
        }

        /**
         * Removes header and target and re-adds only one of them: the header when isShow is true,
         * the target otherwise. The divider is never removed, so the re-added view ends up after
         * it.
         */
        public void emptyViewShow(boolean isShow){
            setEmptyViewShow(isShow);
            removeView(header);
            removeView(targetView);
            if (isShow){
                addView(header);
            }else {
                addView(targetView);
            }
            LogUtils.d("VIEW--","[HeaderViewBuilder][emptyViewShow][isEmptyViewShow:"+isShow+"]");
        }
    }

    /**
     * Entry point of the builder chain; the target's context is later used to create the group.
     */
    public static HeaderTarget setTarget(View target){
        return new HeaderTarget(target);
    }

    /**
     * Collects the views for build; header and setHeaderDevider return this so the calls can be
     * chained.
     */
    public static class HeaderTarget{

        private View header,targetView,devider;

        public HeaderTarget(View targetView) {
            this.targetView = targetView;
        }

        public HeaderTarget header(View header){
            this.header=header;
            return this;
        }

        public HeaderTarget setHeaderDevider(View devider){
            this.devider=devider;
            return this;
        }
        /**
         * Header and target must already be set, because buildChilds adds both unconditionally;
         * the divider may stay null.
         */
        public IHeaderViewGroup build(boolean isVertical){
            IHeaderViewGroup headerViewGroup=new HeaderViewGroup(targetView.getContext());
            headerViewGroup.setHeader(header);
            headerViewGroup.setDevider(devider);
            headerViewGroup.setTargetView(targetView);
            headerViewGroup.buildChilds(isVertical);
            return headerViewGroup;
        }
    }



    /**
     * H and T type the header and target views; HeaderViewGroup implements the interface without
     * type arguments, so build returns it raw.
     */
    public interface IHeaderViewGroup<H extends View,T extends View>{

        View getView();

        H getHeader();

        View getDevider();

        T getTargetView();

        void setHeader(H header);

        void setDevider(View view);

        void setTargetView(T target);

        void buildChilds(boolean isVertical);
    }
}
