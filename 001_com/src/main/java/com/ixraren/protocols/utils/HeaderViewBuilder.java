/*
 * Wraps a target view together with a header view and an optional divider inside a LinearLayout.
 * setTarget starts a HeaderTarget builder, and header and setHeaderDevider record the parts. build
 * then creates a HeaderViewGroup in the target's context, passes it the parts and lays them out
 * with buildChilds. Afterwards, emptyViewShow switches the group between showing the header and
 * showing the target, while the divider stays in place.
 */
package com.ixraren.protocols.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class HeaderViewBuilder {
	public static class HeaderTarget{
		private View targetView;
		private View header;
		private View devider;

		public HeaderTarget(View target){
			this.targetView = target;
		}

		public HeaderTarget setHeaderDevider(View devider) {
			this.devider = devider;
			return this;
		}

		public HeaderTarget header(View header) {
			this.header = header;
			return this;
		}

		/**
		 * The parts must be set before this call, because buildChilds adds whatever is stored at
		 * that moment. targetView must be non-null, since its context creates the group; the
		 * divider is optional, but the header is added without a null check.
		 */
		public IHeaderViewGroup build(boolean isSet) {
			IHeaderViewGroup group = new HeaderViewGroup(targetView.getContext());
			group.setHeader(header);
			group.setDevider(devider);
			group.setTargetView(targetView);
			group.buildChilds(isSet);
			return group;
		}
	}


	public static interface IHeaderViewGroup<H extends View, T extends View> {
		T getTargetView();
		void setTargetView(T view);
		H getHeader();
		void setHeader(H view);
		View getDevider();
		void setDevider(View view);
		void buildChilds(boolean isset);
		View getView();
	}

	public static class HeaderViewGroup extends LinearLayout implements IHeaderViewGroup{

		private View targetView;
		private View header;
		private View devider;
		private boolean isEmptyViewShow;

		@Override
		public View getTargetView() {
			return targetView;
		}

		@Override
		public void setTargetView(View view) {
			this.targetView = view;
		}

		@Override
		public View getHeader() {
			return header;
		}

		@Override
		public void setHeader(View view) {
			this.header = view;
		}

		@Override
		public View getDevider() {
			return devider;
		}

		@Override
		public void setDevider(View view) {
			this.devider = view;
		}

		/**
		 * Unlike the constructors that take attributes, this one is what build uses, and it does
		 * not call init. Builder-made groups therefore keep LinearLayout's default focus settings.
		 */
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
		@TargetApi(21)
		public HeaderViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
			super(context, attrs, defStyleAttr, defStyleRes);
			init();
		}

		private void init() {
			setFocusableInTouchMode(false);
			setFocusable(false);
		}

		@Override
		public Object getTag(int key) {
			// Once a target is set, keyed tag lookups on the wrapper return the target's tags, so
			// code reading tags from the row sees the wrapped view's data.
			return targetView != null? targetView.getTag(key) : super.getTag(key);
		}

		@Override
		public void buildChilds(boolean isset) {
			// isset true lays out header, divider and target left to right; false stacks them top
			// to bottom.
			setOrientation(isset? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
			addView(header);
			if(devider != null) {
				addView(devider);
			}
			addView(targetView);
		}

		@Override
		public View getView() {
			return this;
		}

		/**
		 * @param isShow 是否显示header
		 */
		public void emptyViewShow(boolean isShow) {
		    // Removing both views and re-adding one leaves the divider first: with a divider
		    // present, the result is [divider, header] or [divider, target], which is a different
		    // order from buildChilds.
		    setEmptyViewShow(isShow);
            removeView(header);
            removeView(targetView);
			if(isShow) {
				addView(header);
			}else{
				addView(targetView);
			}
			LogUtils.d("VIEW--","[HeaderViewBuilder][emptyViewShow][isEmptyViewShow:" +isShow +"]");
		}


        public boolean isEmptyViewShow() {
            return isEmptyViewShow;
        }

        public void setEmptyViewShow(boolean isEmptyViewShow) {
            this.isEmptyViewShow = isEmptyViewShow;
        }
    }



	/**
	 * Entry point of the chain; for example, setTarget(list).header(title).build(false) stacks
	 * title above list.
	 */
	public static HeaderTarget setTarget(View targetView) {
		return new HeaderTarget(targetView);
	}

}
