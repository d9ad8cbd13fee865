/*
 * Base for a sliding strip of child views that hides itself after a period without key input.
 * Subclasses supply model and builder pairs through buildSpringData, and implement disattach.
 * buildView turns those pairs into children and places them with initTransationX. Moving focus to
 * a child shifts a window of expandSize children; children before the window slide left, and later
 * ones tuck under the window's last child. MHandler posts the dismiss message; each key event
 * resets it and detaching clears it.
 */
package com.ixraren.ottplayer.standardui.widget.springlistview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixraren.ottplayer.app.UserAppConfig;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.protocols.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Set;

public abstract class OTTBaseMulitSpringListView extends FrameLayout {

	private static final String TAG = "BaseMulitSpringListView";

	public static final int TAG_TRANST = R.id.multispringview_tag_trans;
	public static final int TAG_FOCUS = R.id.multispringview_tag_focuschild;

	public ArrayList<View> childsView = new ArrayList<View>();

	public static final int HIDEOFFSET = 30;

	/**
	 * Size of the window laid out by initTransationX; cuffentFocus holds the index of the window's
	 * first child.
	 */
	public int expandSize = 2;
	public int cuffentFocus = 0;
	int lastFocusChildIndex;

	private static final int MSG_DISSMISS = 10003;

	private MHandler handler = new MHandler(this);

	/**
	 * Restarts the dismiss timer: any pending dismiss is dropped, and a new one is posted
	 * UserAppConfig.VIEW_TOAST_TIME_LONG_MILLSEC from now.
	 */
	public void attach(ViewGroup parent){
		if(handler!=null){
			handler.removeMessages(MSG_DISSMISS);
			handler.sendEmptyMessageDelayed(MSG_DISSMISS,UserAppConfig.VIEW_TOAST_TIME_LONG_MILLSEC);
			LogUtils.v("VIEW--","[View][BaseMultiSpringListView][attach][dissmiss after 10s");
		}

	}

	/**
	 * Passes the current parent to attach or to the subclass's disattach; the back key and the
	 * dismiss timer both call show(false).
	 */
	public void show(boolean show){
		if(show){
			attach((ViewGroup)getParent());
		}else{
			disattach((ViewGroup)getParent());
		}
	}

	public abstract void disattach(ViewGroup parent);

	public OTTBaseMulitSpringListView(Context context) {
		this(context, null);
	}

	public OTTBaseMulitSpringListView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public OTTBaseMulitSpringListView (Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setFocusable(false);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		LogUtils.v("VIEW--","[View][BaseMultiSpringListView][dispatchKeyEvent()]");
		if(handler!=null){
			handler.removeMessages(MSG_DISSMISS);
		}
		// Every key cancels the pending dismiss, but only keys other than back and escape post a
		// new one, so the timer counts from the last key press.
		if(event.getKeyCode()!=KeyEvent.KEYCODE_ESCAPE&&event.getKeyCode()!=KeyEvent.KEYCODE_BACK){
			if(handler!=null){
				handler.sendEmptyMessageDelayed(MSG_DISSMISS,UserAppConfig.VIEW_TOAST_TIME_LONG_MILLSEC);
				LogUtils.v("VIEW--","[View][BaseMultiSpringListView][dispatchKeyEvent][dissmiss after 10s");
			}
		}

		// Back and escape are consumed on both down and up, so children never see them; the strip
		// hides only on the up event.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK || event.getKeyCode()==KeyEvent.KEYCODE_ESCAPE){
			if(event.getAction()==KeyEvent.ACTION_UP){
				show(false);
			}
			return true;
		}


		return super.dispatchKeyEvent(event);
	}

	public ArrayList<View> getChildsView() {
		return childsView;
	}


	/**
	 * Copies the set's elements into a new list in the set's iteration order; an empty set gives
	 * an empty list.
	 */
	public ArrayList setToList(Set set){

		Object[] array = set.toArray();
		ArrayList list = new ArrayList();

		if(array==null||array.length<=0){
			return list;
		}
			for(Object obj:array){
			list.add(obj);
		}

		return list;

	}

	/**
	 * 构造model数据
	 */
	public abstract ArrayList<SpringViewMolde> buildSpringData();

	public void buildView(){
		ArrayList<SpringViewMolde> data = buildSpringData();
		int lenght = data.size();
		SpringViewMolde spModel;

		childsView.clear();

		// A builder that returns null drops its entry, so child indices can be lower than data
		// indices.
		for(int i=0;i<lenght;i++){
			spModel = data.get(i);
			View childView = spModel.view.buildView(spModel.data);
			if(childView!=null){
				childsView.add(childView);
			}
		}
		if(!childsView.isEmpty()){
			// Adding in reverse order draws earlier children above later ones, so a child tucked
			// under the window lies beneath it.
			for (int i = childsView.size() - 1; i >= 0; i--) {
				addView(childsView.get(i));
			}
			initTransationX(cuffentFocus, expandSize);
		}



	}


	/**
	 * Animates each child for 300 ms to the offset that getOffset gives. The animation starts from
	 * the target stored in TAG_TRANST by the previous call, or from 0 the first time, not from the
	 * child's current position. The new target is stored before the animation starts.
	 */
	public void initTransationX(int index, int len) {


        StringBuilder sb = new StringBuilder();
		sb.append("currentSpringIndexs:");

        for(int i=0;i<len;i++){
            sb.append((index+i)+"--");
        }

		Log.d(TAG,sb.toString());

		int num = childsView.size();
		for (int i = 0; i < num; i++) {
			View child = childsView.get(i);
			int translationX = getOffset(index, len, i, HIDEOFFSET, HIDEOFFSET, childsView);

			float startTransX = 0;
			if (child.getTag(TAG_TRANST) != null) {
				startTransX = (Integer)child.getTag(TAG_TRANST);
			}

			child.setTag(TAG_TRANST, translationX);
			ObjectAnimator translationXA = ObjectAnimator.ofFloat(child,
					"translationX", startTransX, translationX);

			Log.d(TAG,"transationX:"+translationX+"with index:"+i);


			translationXA.setDuration(300);
			translationXA.start();
		}

	}


	/**
	 * Computes offsets from layout-param widths. Example: index 1, len 2, every width 100, gaps
	 * 30. Child 0 (just before the window) gets 30-100=-70. Child 1 gets -70+100=30 and child 2
	 * gets 30+100=130. Child 3 (past the window) gets 30+130+100-100=160, so its right edge sticks
	 * out 30 beyond child 2. Children further left get -width. With index 0, child 0 is the base
	 * case at 0.
	 */
	private int getOffset(int index, int len, int offIndex, int rightGab,
						  int midGab, ArrayList<View> childViews) {
		if (offIndex < index) {
			int deltIndex = offIndex - index;// -1 -2 -3
			if (deltIndex == -1) {// 紧贴在第一个右侧
				return rightGab
						- childViews.get(offIndex).getLayoutParams().width;
			} else {
				return -childViews.get(offIndex).getLayoutParams().width;
			}
		} else {
			if (offIndex == 0 && index == 0) {
				return 0;
			} else if (offIndex < index + len) {
				int lastIndex = offIndex - 1;
				int lastOffset = getOffset(index, len, lastIndex, rightGab,
						midGab, childViews);
				ViewGroup.LayoutParams lastLayoutParams = childViews.get(lastIndex)
						.getLayoutParams();
				int lastWidth;
				if (lastLayoutParams instanceof FrameLayout.LayoutParams) {
					lastWidth = ((FrameLayout.LayoutParams) lastLayoutParams).width;
				} else {
					lastWidth = lastLayoutParams.width;
				}
				return lastOffset + lastWidth;
			} else {
				int lastIndex = index + len - 1;
				int lastOffset = getOffset(index, len, lastIndex, rightGab,
						midGab, childViews);
				ViewGroup.LayoutParams lastLayoutParams = childViews.get(lastIndex)
						.getLayoutParams();
				int lastWidth;
				if (lastLayoutParams instanceof FrameLayout.LayoutParams) {
					lastWidth = ((FrameLayout.LayoutParams) lastLayoutParams).width;
				} else {
					lastWidth = lastLayoutParams.width;
				}

				int offSetIndexWidth = childViews.get(offIndex)
						.getLayoutParams().width;
				return midGab + lastOffset + lastWidth - offSetIndexWidth;
			}
		}
	}


	@Override
	protected boolean onRequestFocusInDescendants(int direction,
												  Rect previouslyFocusedRect) {
		Log.d(TAG, "onRequestFocusInDescendants");
		return super.onRequestFocusInDescendants(direction,
				previouslyFocusedRect);
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		int cIndex = childsView.indexOf(child);
		// Only moves the window when focus leaves room for a full window of expandSize children; a
		// child not in the list gives -1 and leaves the window where it is.
		if (cIndex >= 0 && cIndex <= childsView.size() - expandSize) {
			if (lastFocusChildIndex != cIndex) {

				// With five children and expandSize 2, focusing index 4 fails the check above, so
				// the window stays at 3..4.
				cuffentFocus = cIndex;
				initTransationX(cIndex, expandSize);
			}
			lastFocusChildIndex = cIndex;
		}

		super.requestChildFocus(child, focused);
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Holds the view through a WeakReference, so a pending dismiss does not keep it alive. The
	 * dismiss hides the view only if it is still VISIBLE.
	 */
	static class MHandler extends Handler{

	    private WeakReference<OTTBaseMulitSpringListView> selfview;

	    public MHandler(OTTBaseMulitSpringListView selfview) {
	        super();
	        this.selfview = new WeakReference<>(selfview);
	    }

	    @Override
	    public void handleMessage(Message msg) {
	        if(selfview!=null&&selfview.get()!=null){
	            switch (msg.what){

	                case MSG_DISSMISS:
	                    if(selfview.get().getVisibility()==View.VISIBLE){
	                        selfview.get().show(false);
	                        LogUtils.v("MSG--","[BaseMulitSpringListView][MSG][MSG_DISSMISS]");
	                    }
	                    break;

	            }
	        }

	    }
	}

	/**
	 * Pairs a data item with the builder that buildView calls on it to make one child.
	 */
	public static class SpringViewMolde<T> {

		public T data;
		public ViewModeContract<T> view;
	}

	public interface ViewModeContract<T> {

		public View buildView(T data);

	}

}
