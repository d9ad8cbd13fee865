/*
 * Stacks a video surface, an image overlay and a bottom subtitle line in one frame, and tells a
 * shared PlayInfo where that frame sits. On layout it writes the screen rectangle and full-screen
 * flag into a private PlayInfo and applies them to the attached one. On measure it lets the
 * attached PlayInfo resize the frame. Subtitles, refresh and attaching a PlayInfo are posted to
 * the main thread through one shared Handler.
 */
package com.ixraren.wallpaperplayer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.media.TimedText;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.wallpaperplayer.player.PlayInfo;
import com.ixraren.wallpaperplayer.WallpaperContext;
import com.ixraren.wallpaperplayer.util.ViewUtils;

public class SurfaceViewWrapper extends FrameLayout
{
	static final private String TAG = "SurfaceViewWrapper";
	private View mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private ImageView mImageView;
	TextView mTextView;
	
	PlayInfo mPlayInfo; 
	/**
	 * This is a private copy of this view's own geometry. It is merged into each newly attached
	 * PlayInfo and applied to it on every layout.
	 */
	PlayInfo mMyInfo = new PlayInfo(); 
	
	public SurfaceViewWrapper(Context context)
	{
		super(context);
		init( context );
	}
	
	public SurfaceViewWrapper(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init( context );
	}

	public SurfaceViewWrapper(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init( context);
	}
	
	private void init( Context context)
	{
		// In service mode a WallpaperSurfaceView is used instead of a plain SurfaceView. In both
		// cases the holder is kept for getSurfaceHolder.
		if(WallpaperContext.isServiceMode(context) )
		{
			WallpaperSurfaceView wallpaperSurfaceView = new WallpaperSurfaceView(context);
			mSurfaceView =wallpaperSurfaceView;
			mSurfaceHolder = wallpaperSurfaceView.getHolder();
		}
		else
		{
			SurfaceView surfaceView = new SurfaceView(context);
			mSurfaceView = surfaceView;
			mSurfaceHolder = surfaceView.getHolder();
		}
		LayoutParams lp = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		addView( mSurfaceView, lp);
		
		// Children added later draw on top, so the image covers the surface and the text covers
		// both.
		mImageView = new ImageView( context );
		lp = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		addView( mImageView, lp);
		
		mTextView = new TextView(context);
		lp = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        // The subtitle sits along the bottom edge, raised 50 pixels.
        lp.setMargins(0, 0, 0, 50);
        addView( mTextView, lp);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void drawText( final TimedText text)
	{
		sUiHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// A null TimedText clears the current subtitle.
				if( text == null )
				{
					mTextView.setText(null);	
				}
				else
				{
					mTextView.setText(text.getText());
				}
			}
		});
	}
	
	public ImageView getImageView()
	{
		return mImageView;
	}
	
	public Rect getPositionOnScreen()
	{
		return ViewUtils.getPositionOnScreen(this);
	}
	
	public SurfaceHolder getSurfaceHolder()
	{
		return mSurfaceHolder;
	}
	
	public View getSurfaceView()
	{
		return mSurfaceView;
	}
	
	public TextView getTextView()
	{
		return mTextView;
	}
	
	public boolean isFullScreen()
	{
		return ViewUtils.isFullScreen(this);
	}
	
	public boolean isParentFullScreen()
	{
		return ViewUtils.isFullScreen((View) getParent() );
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,int bottom)
	{
		Log.d( TAG, "onLayout changed=" + changed );
		
		mMyInfo.setProp(PlayInfo.PROP_RECTANGLE, getPositionOnScreen() );
		mMyInfo.setProp(PlayInfo.PROP_FULL_SCREEN, isFullScreen() );
		
		// Without an attached PlayInfo, the geometry is only stored in mMyInfo until setPlayInfo
		// merges it in.
		if( mPlayInfo != null )
		{
			mPlayInfo.apply(mMyInfo);
			Rect rc = mPlayInfo.getPropDef(PlayInfo.PROP_RECTANGLE, new Rect() );
		}
		super.onLayout(changed, left, top, right, bottom);
	}
    
	private int[] mSize = new int[2]; 
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		Log.d( TAG, "onMeasure(" + widthMeasureSpec + ", " + heightMeasureSpec + ")");
		
		if( mPlayInfo != null )
		{
			// meassure may rewrite the two sizes in place. The original measure modes are kept, so
			// an EXACTLY width stays EXACTLY with whatever size meassure returns.
			mSize[0] = MeasureSpec.getSize(widthMeasureSpec);
			mSize[1] = MeasureSpec.getSize(heightMeasureSpec);
			mPlayInfo.meassure(mSize);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(mSize[0], MeasureSpec.getMode(widthMeasureSpec));
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(mSize[1], MeasureSpec.getMode(heightMeasureSpec));
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	static private Handler sUiHandler = new Handler(Looper.getMainLooper()); 
	
	public void refresh()
	{
		sUiHandler.post(new Runnable(){
			@Override
			public void run()
			{
				// Hiding and reshowing goes through the setVisibility override, so the surface
				// child toggles too.
				setVisibility(View.INVISIBLE);
				setVisibility(View.VISIBLE);
			}});
	}
	
	public void setPlayInfo(final PlayInfo info)
	{
		sUiHandler.post(new Runnable(){
			@Override
			public void run()
			{
				// The field is assigned on the main thread, where layout also runs. requestLayout
				// then reruns onMeasure and onLayout against the new info.
				mPlayInfo = info;
				if( mPlayInfo != null )
				{
					mPlayInfo.merge(mMyInfo);
					requestLayout();
				}
			}});
	}
	
	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
		// The surface child is explicitly made to follow the wrapper's visibility.
		mSurfaceView.setVisibility(visibility);
	}
}
