/*
 * Abstract FrameLayout base for an on-screen video selection menu that closes itself after ten
 * seconds without key input. Showing the view queues a delayed message on a weakly referenced
 * handler. Every key event cancels that message, and every key release other than Back or Escape
 * queues it again. If it fires while the view is still visible, the dismiss listener is called,
 * and a Back or Escape release calls the same listener at once. Subclasses supply the lists,
 * adapters and focus movement; this class also builds the marquee title line and the scaled focus
 * border width that subclasses use to size their focus frames.
 */
package com.ixraren.ottplayer.standardui.widget.videoselect;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.data.VideoUtil;
import com.ixraren.ottplayer.external.IViewDissmissedListener;
import com.ixraren.ottplayer.standardui.ui.list.adapter.VideoSelectBaseAdapter;
import com.ixraren.ottplayer.standardui.widget.DTextView;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.protocols.utils.SizeUtil;

import java.lang.ref.WeakReference;

public abstract class BaseVideoSelectView extends FrameLayout {
	private static final String TAG = BaseVideoSelectView.class
			.getSimpleName();

	/**
	 * Receives scroll and selection callbacks; this class never invokes it, only subclasses do.
	 */
	protected MenuStateChangedListener mListener;

	protected DTextView tv_video_title;

	/**
	 * Called both when the ten-second timeout fires and on a Back or Escape release; when null,
	 * both paths only log.
	 */
	private IViewDissmissedListener mDissmissedListener;

	/**
	 * Only logs old and new focus ids in hex; added in onAttachedToWindow and removed in
	 * onDetachedFromWindow so the tree observer holds it just while attached.
	 */
	private final ViewTreeObserver.OnGlobalFocusChangeListener mFocusListener;

	protected ListVideoBean mBean;

	/**
	 * The focus_view_border_3px dimension multiplied by SizeUtil.screenWidthScale; subclasses add
	 * or subtract twice this value around a list when sizing the focus frame.
	 */
	protected float focusViewBorderWidth;

	public BaseVideoSelectView(Context context, AttributeSet attr, int style) {
		super(context, attr, style);
		mFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {

					@Override
					public void onGlobalFocusChanged(View oldFocus,
							View newFocus) {
						if (oldFocus != null) {
							LogUtils.d("BaseVideoSelectView", "oldFocus:"
									+ Integer.toHexString(oldFocus.getId()));
						}
						if (newFocus != null) {
							LogUtils.d("BaseVideoSelectView", "--newFocus:"
									+ Integer.toHexString(newFocus.getId()));
						}

					}
				};
		// The dimension is looked up by name through RUtil when the config asks for reflected
		// resources, otherwise through the compiled R class; both branches read the same dimension
		// name.
		if(AppConfig.config.useReflectResource){
			focusViewBorderWidth = context.getResources()
							.getDimension(
									RUtil.getDimenId("focus_view_border_3px"))
									* SizeUtil.screenWidthScale;
		}else{
			focusViewBorderWidth = context.getResources()
							.getDimension(
									com.ixraren.ottplayer.standardui.R.dimen.focus_view_border_3px)
									* SizeUtil.screenWidthScale;
		}
	}

	public BaseVideoSelectView(Context context) {
		this(context, null);
	}

	public BaseVideoSelectView(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}
	
	/**
	 * Cancels a pending auto-dismiss without changing visibility, so the menu stays up until a
	 * later show or key release queues the timeout again.
	 */
	public void removePostAction(){
		if(handler!=null){
			handler.removeMessages(MSG_DISSMISS_Active);
		}
	}

	public void setDissmissedListener(IViewDissmissedListener listener) {
		this.mDissmissedListener = listener;
	}

	private static final int MSG_DISSMISS_Active = 10003;
	private final MHandler handler = new MHandler(this);

	/**
	 * Reached only from MHandler when the timeout fires.
	 */
	private void dimissSelf() {
		if (mDissmissedListener != null) {
			LogUtils.d("DEBUGS--", "dimisss listener not null invoke dimiss self");
			mDissmissedListener.onViewDissmissed();
		}else{
			LogUtils.d("DEBUGS--", "dimisss listener null");
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Showing queues a dismiss 10 * 1000 ms later; any other visibility clears pending ones.
		if (visibility == View.VISIBLE) {
			if (handler != null) {
				handler.sendEmptyMessageDelayed(MSG_DISSMISS_Active, 10 * 1000);
			}
		} else {
			if (handler != null) {
				handler.removeMessages(MSG_DISSMISS_Active);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusListener);
	}

	@Override
	protected void onDetachedFromWindow() {
        // Drop the pending timeout so no dismiss is reported for a view that has left the window.
        if(handler!=null){
            handler.removeMessages(MSG_DISSMISS_Active);
        }
		getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusListener);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		Log.d(TAG, "[onFinishInflate]");
		super.onFinishInflate();
		// setCurrVideoTitle writes to tv_video_title, so it needs inflation to have finished and
		// the id to exist in the layout.
		if(AppConfig.config.useReflectResource){
			tv_video_title=(DTextView) findViewById(RUtil.getId("tv_video_title"));
		}else{
			tv_video_title=(DTextView) findViewById(com.ixraren.ottplayer.standardui.R.id.tv_video_title);
		}
	}

	public abstract void bindAdaptersOnUi(VideoSelectBaseAdapter... adapters);

	public abstract void scrollToPosition(Integer[] adapters);

	public abstract void movieFocus(int pos);

	/**
	 * Joins the non-empty pieces, each preceded by a space. For DRAMA_SERIES or CARTOON, a
	 * duration or size of at most four digits is wrapped as 第…集. With CARTOON, title "Foo",
	 * duration "12" and size "HD", the result is " Foo 第12集 HD"; with any other type it is " Foo
	 * 12 HD".
	 */
	public void setCurrVideoTitle(String title, String duration, String size,
			VideoUtil.VideoType type) {
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(title)) {
			sb.append(" ");
			sb.append(title);
		}
		if (type != null && (type == VideoUtil.VideoType.DRAMA_SERIES
						|| type == VideoUtil.VideoType.CARTOON)) {
			if (!TextUtils.isEmpty(duration)) {
				// Accepts values such as "12" or "0005"; "12345" or "12a" are appended unchanged.
				if (TextUtils.isDigitsOnly(duration)
						&& duration.length() <= 4) {
					sb.append(" ");
					sb.append("第");
					sb.append(duration);
					sb.append("集");
				} else {
					sb.append(" ");
					sb.append(duration);
				}
			}
			if (!TextUtils.isEmpty(size)) {
				if (TextUtils.isDigitsOnly(size) && size.length() <= 4) {
					sb.append(" ");
					sb.append("第");
					sb.append(size);
					sb.append("集");
				} else {
					sb.append(" ");
					sb.append(size);
				}
			}
		} else {
			if (!TextUtils.isEmpty(duration)) {
				sb.append(" ");
				sb.append(duration);
			}
			if (!TextUtils.isEmpty(size)) {
				sb.append(" ");
				sb.append(size);
			}
		}
        // Single line, marquee ellipsizing and setSelected(true) together let a long title scroll,
        // because the marquee only runs while the TextView is selected.
        tv_video_title.setText(sb.toString());
        tv_video_title.setSingleLine(true);
        tv_video_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv_video_title.setSelected(true);
	}

	public void bindEpgData(ListVideoBean bean) {
		this.mBean = bean;
	}

	/**
	 * Never calls FrameLayout.dispatchKeyEvent, so children only get keys a subclass forwards
	 * itself. Returns true only for a released Back or Escape and false for every other event,
	 * which subclasses then handle.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean retval = true;
		// Both down and up events cancel the timeout, so a held key keeps the menu open.
		if (handler != null) {
			handler.removeMessages(MSG_DISSMISS_Active);
		}
		//avoid catchingKeyEvent for back
        if(!((event.getKeyCode()==KeyEvent.KEYCODE_ESCAPE)||(event.getKeyCode()==KeyEvent.KEYCODE_BACK))){
        	if (event.getAction() == KeyEvent.ACTION_UP) {
    			handler.sendEmptyMessageDelayed(MSG_DISSMISS_Active, 10 * 1000);
    		}
        }
		// A Back or Escape release dismisses at once; their down events fall through and return
		// false.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_ESCAPE:
				if (mDissmissedListener != null) {
					mDissmissedListener.onViewDissmissed();
				}
                LogUtils.d("KeyEvent--", "back return true");
				return retval;
			}
		}

		return false;
	}

	public void setMenuStatedChangedListener(MenuStateChangedListener listener) {
		this.mListener = listener;
	}

	public interface MenuStateChangedListener {
		public void onFirstScrolledFinished(int firstListPos);

		public void onSecondScrolledFinished(int secondPos);

		public void onScrolledFinished(int[] firSecPos);

		public void onItemSelected(int pos, int[] originPoses);

	}

	public void initViewPos(int pos) {

	}

    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
          long startTime=System.currentTimeMillis();
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
          LogUtils.d(this.getClass().getSimpleName(),"[onMeasure] spend time:"+String.valueOf(System.currentTimeMillis()-startTime));
    }
    
	/**
	 * Holds the view weakly so a queued delayed message cannot keep the view alive. The
	 * no-argument Handler constructor binds it to the looper of the thread that builds the view.
	 */
	private static class MHandler extends Handler {

		private WeakReference<BaseVideoSelectView> selfview;

		public MHandler(BaseVideoSelectView selfview) {
			this.selfview = new WeakReference<BaseVideoSelectView>(selfview);
		}

		@Override
		public void handleMessage(Message msg) {
			if (selfview != null && selfview.get() != null) {
				switch (msg.what) {
				case MSG_DISSMISS_Active:
					// A view that is no longer visible ignores a message that was still queued.
					if (selfview.get().getVisibility() == View.VISIBLE) {
						selfview.get().dimissSelf();
					}
					break;
				}
			}
		}
	}
}
