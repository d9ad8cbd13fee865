/*
 * Shows one image at a time by handing each URI to an ImageRender child view obtained from a
 * factory, which is looked up in PptvContext under "ImageRender". setImageURI gives every request
 * a rising number in mCurrentNo, attaches the render as an invisible child if needed, and reports
 * loading. The render answers through mRenderListener with that number. onPrepared makes the
 * prepared render the only visible one unless its number is older than mShowNo, and reports show
 * only for the newest request. onError reports only for the newest request, and detaching from the
 * window releases all renders through the factory.
 */
package com.ixraren.framework.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.ixraren.framework.PptvContext;

/**
 * 图片控件,用于显示单幅图片
 *
 */
public class ImageView extends FrameLayout {

    private static final String TAG = "ImageView";
    private static final int STATE_LOADING = 1;
    private static final int STATE_SHOW = 2;
    private static final int STATE_ERROR = 3;
    
    private Context mContext;

    /**
     * Starts at 0 before any request and then holds one of the STATE_ constants; it is checked so
     * that loading is not announced twice in a row.
     */
    private int mState = 0;
    /**
     * Kept here so that each render that becomes the shown one receives the same alpha; defaults
     * to 255.
     */
    protected int mAlpha = 255;

    private ImageUtil.ImageViewListener mListener;
    private ImageRender mShowRender;
    private IImageRenderFactory mFactory;
    /**
     * 当前已经要求显示到的图片序列号
     */
    private int mShowNo = 0;

    /**
     * Number of the newest setImageURI request, compared with the numbers in render callbacks to
     * tell stale results from current ones.
     */
    private int mCurrentNo = 0;
    
    public ImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setImageRenderFactory();
    }

    public ImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageView(Context context) {
        super(context);
        mContext = context;
        setImageRenderFactory();
    }

    private void setImageRenderFactory(){
    	// The looked-up component is cast to the factory type; setImageURI and
    	// onDetachedFromWindow call it directly, so it must be registered before this view is
    	// used.
    	mFactory = (IImageRenderFactory) PptvContext.getInstance(mContext).getComponent("ImageRender");
    }
    
    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setListener(ImageUtil.ImageViewListener listener) {
        mListener = listener;
    }

    /**
     * 添加渲染器
     * 
     * @param render
     */
    protected void addRender(ImageRender render) {
        // 首先添加
    	
        View view = (View) render;
        // Only a render with no parent is added, so a render the factory hands out again is not
        // attached twice; it stays invisible until onPrepared shows it.
        if(view.getParent() == null){
            Log.d(TAG, "[addRender] add view");
            render.setListener(mRenderListener);
            view.setVisibility(View.INVISIBLE);
            addView(view);
        }
    }
    
    public void setImageURI(Uri uri){
        	ImageRender render = mFactory.getRender(uri,mContext);
        	// The render already on screen is already a child, so addRender is skipped for it.
        	if(render != mShowRender){
        		addRender(render);
        	}
        	// Numbers grow by one per call, so three calls give requests 1, 2 and 3; the render
        	// echoes the number back in its callbacks.
        	mCurrentNo ++;
        	Log.d(TAG, "[setImageURI],uri : " + uri + ", imageNo : " + mCurrentNo);
        	render.setImageURI(uri, mCurrentNo);
        	// Rapid repeated calls give a single onLoading until a show or an error changes the
        	// state.
        	if(mState != STATE_LOADING){
	        	mState = STATE_LOADING;
	        	notifyLoading();
        	}
    }
    
    /**
     * 通知显示错误
     * @param what
     * @param extra
     */
    protected void notifyError(int what, int extra) {
        Log.e(TAG, "notifyError, what : " + what + ", extra : " + extra);
        if (mListener != null) {
            mListener.onError(this, what, extra);
        }
    }

    /**
     * 通知图片正在显示
     */
    protected void notifyShow() {
        Log.d(TAG, "showing......");
        if (mListener != null) {
            mListener.onShow(this);
        }
    }

    /**
     * 通知图片正在加载中
     */
    protected void notifyLoading() {
        Log.d(TAG, "loading......");
    	
        if (mListener != null) {
            mListener.onLoading(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "[onDetachedFromWindow]");
        // Renders come from the factory, so the factory is asked to release them when the view
        // leaves the window.
        mFactory.releaseAllRenders();
    }
    
    private ImageRender.Listener mRenderListener = new ImageRender.Listener(){
		@Override
		public void onPrepared(ImageRender render,int imageNo) {
			Log.d(TAG,"onPrepared,imageNo : " + imageNo);
			// Late results are dropped: once image 3 has been shown, a late onPrepared for 2 is
			// ignored, while 3 or higher proceeds.
			if(imageNo >= mShowNo){
			    //最新显示需求
				if(render != mShowRender){
					//render需要改变
					Log.d(TAG,"[onPrepared] stop previous render");
					// The old render is stopped and hidden before the new one is shown, so at most
					// one render is visible.
					if(mShowRender != null){
						mShowRender.stop();
						((View)mShowRender).setVisibility(View.INVISIBLE);
					}
					((View)render).setVisibility(View.VISIBLE);
					mShowRender = render;
					// setImageAlpha only reached the previous render, so the stored alpha is
					// applied to the new one here.
					mShowRender.setImageAlpha(mAlpha);
				}
				mShowNo = imageNo;
				
				// An intermediate image can be displayed without notifyShow: with mCurrentNo at 5,
				// preparing image 4 shows it, but onShow waits for image 5.
				if(mShowNo == mCurrentNo){
				    //最新显示需求
					mState = STATE_SHOW;
					notifyShow();
				}
			}
		}

		@Override
        public void onError(ImageRender render, int imageNo, int what, int extra) {
            // Errors from requests that have since been replaced are ignored and do not change the
            // state.
            if(imageNo == mCurrentNo){
                //最新显示需求
                mState = STATE_ERROR;
                notifyError(what,extra);
            }
        }
		
    };
    
    public int getImageAlpha() {
        return mAlpha;
    }

    public void setImageAlpha(int alpha) {
        mAlpha = alpha;
        // Stored until an image has been prepared, then applied to its render.
        if (mShowRender != null) {
            mShowRender.setImageAlpha(alpha);
        }
    }

    /**
     * 获取图片宽度
     * @return
     */
    public int getImageWidth() {
        // Returns 0 until a render has been prepared and shown.
        return mShowRender != null ? mShowRender.getImageWidth() : 0;
    }

    /**
     * 获取图片高度
     * @return
     */
    public int getImageHeight() {
        return mShowRender != null ? mShowRender.getImageHeight() : 0;
    }
    
    /**
     * Whatever getRender returns must also be a View, because addRender and onPrepared cast it to
     * one.
     */
    public interface IImageRenderFactory{
    	/**
    	 * 获取ImageRender
    	 * @param uri
    	 * @param context
    	 * @return
    	 */
    	public ImageRender getRender(Uri uri,Context context);
    	
    	/**
    	 * 释放所有Render资源
    	 */
    	public void releaseAllRenders();
    }
}
