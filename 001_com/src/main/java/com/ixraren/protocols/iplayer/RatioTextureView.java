/*
 * A TextureView version of the ratio-keeping view: it preserves the video's aspect ratio during
 * layout and relays texture lifecycle events, as Surface objects, to one SurfaceEventCallback. The
 * texture listener set in the constructor wraps each available or resized SurfaceTexture in a
 * Surface stored in mSurface, which getSurfaceTarget returns. setAspectRatio and setResizeMode
 * request a layout, onMeasure shrinks one side in RESIZE_MODE_FIT mode, and the inner dispatcher
 * posts one coalesced result to the AspectRatioListener.
 */
package com.ixraren.protocols.iplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.ixraren.protocols.utils.LogUtils;

/**
 * 内置一个TextureView 方便支持不同分辨率视频的自适应展示(无黑边)
 *
 */
public class RatioTextureView extends TextureView implements IResizeModeView {

  /**
   * 默认的策略
   */
  private
  com.ixraren.protocols.iplayer.ResizeMode resizeMode = com.ixraren.protocols.iplayer.ResizeMode.RESIZE_MODE_FULL_FILL; // 默认为填充满父布局
  /**
   * 当前媒体视频的比例
   */
  private float videoAspectRatio;
  /**
   * 图片比例大于父view比例的最大形变量
   */
  private static final float MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01f;
  /**
   * 比例监听器
   */
  private AspectRatioListener aspectRatioListener;
  private SurfaceEventCallback mCallback;

  private OnSurfaceInVisibleListener onSurfaceInVisibleListener;

  /**
   * Builds the Surface lazily when a texture exists but no event has wrapped it yet; returns null
   * while the view has no SurfaceTexture.
   */
  @Override public Surface getSurfaceTarget() {
    if (mSurface == null && getSurfaceTexture()!=null) {
      mSurface = new Surface(getSurfaceTexture());
    }
    return mSurface;
  }

  @Override public View getView() {
    return this;
  }

  @Override public void setOnSurfaceInVisibleListener(OnSurfaceInVisibleListener listener) {
    this.onSurfaceInVisibleListener = listener;
  }

  @Override public void removeSurfaceInVisibleListener() {
    LogUtils.d("ENGINE--","clear onSurfaceInVisibleListener");
    onSurfaceInVisibleListener = null;
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    LogUtils.d("ENGINE--","sys_texture vis:"+visibility);
    super.onVisibilityChanged(changedView, visibility);
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    LogUtils.d("ENGINE--","sys_texture window vis:"+visibility);
    if (onSurfaceInVisibleListener != null) {
      // Only GONE counts as invisible; INVISIBLE reports false.
      onSurfaceInVisibleListener.onSurfaceInVisible(visibility == View.GONE);
    }
    super.onWindowVisibilityChanged(visibility);
  }

  public RatioTextureView(Context context) {
    this(context, null);
  }

  public RatioTextureView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setDrawingCacheEnabled(true);
    setKeepScreenOn(true);
    // Created here so onMeasure can schedule updates from the very first layout.
    aspectRatioUpdateDispatcher = new AspectRatioUpdateDispatcher();
    setSurfaceTextureListener(new SurfaceTextureListener() {
      @Override public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LogUtils.d("ENGINE--","TextureView--onSurfaceTextureAvailable");
        mSurface = new Surface(surface);
        if (mCallback != null) {
          mCallback.onCreate(mSurface);
        }
      }

      @Override public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        LogUtils.d("ENGINE--","textureView--onSurfaceTextureSizeChanged");
        // Each size change wraps the texture in a new Surface object, so the Surface passed to
        // onChange is a different object from the one given to onCreate.
        mSurface = new Surface(surface);
        if (mCallback != null) {
          mCallback.onChange(mSurface, width, height);
        }
      }

      @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
      {
        LogUtils.d("ENGINE--","textureview--onSurfaceTextureDestroyed");
        // mSurface is cleared first, the callback receives null instead of a target, and the old
        // Surface is released only after the callback returns.
        Surface oldSurface = mSurface;
        mSurface = null;
        if(mCallback!=null){
          mCallback.onDestroy(null);
        }

        if (oldSurface != null) {
          oldSurface.release();
        }

        // Returning true lets the view release the SurfaceTexture on its own after this callback.
        return true;
        }

      @Override
      public void onSurfaceTextureUpdated(SurfaceTexture surface)
      {
        }
      });
    }

    /**
     * A single callback slot; a later call replaces the earlier one.
     */
    @Override public void addCallback(SurfaceEventCallback cb) {
      this.mCallback = cb;
    }

    /**
   * @param videoAspectRatio 设置当前的视频比例系数
   */
  @Override public void setAspectRatio(float videoAspectRatio) {
    // Equal values skip the relayout; zero or below makes onMeasure keep the parent's size.
    if(this.videoAspectRatio!=videoAspectRatio){
      this.videoAspectRatio = videoAspectRatio;
      requestLayout();

    }

  }

  /**
   * 设置当前的比例监听，用以实时获取最新的view比例
   */
  public void setAspectRatioListener(AspectRatioListener aspectRatioListener) {
    this.aspectRatioListener = aspectRatioListener;
  }

  @Override
  public
  @ResizeMode
  com.ixraren.protocols.iplayer.ResizeMode getResizeMode() {
    return resizeMode;
  }

  @Override public void setResizeMode(
    com.ixraren.protocols.iplayer.ResizeMode resizeMode) {
    // The relayout is posted through the view's Handler, so without a Handler, as before
    // attachment, the new mode waits for the next measure pass.
    if(this.resizeMode!=resizeMode){
      this.resizeMode = resizeMode;

      android.os.Handler handler = getHandler();
      if (handler != null) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            requestLayout();
          }
        });
      }

    }

  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Measures against the parent first; that size is the box the video is fitted into.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    if (videoAspectRatio <= 0F) {
      // Aspect ratio not set.
      return;
    }

    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    float viewAspectRatio = (float) width / height;

    // For example, a 0.5625 (9:16) video in a 1080x1080 view gives -0.4375.
    float aspectDeformation = videoAspectRatio / viewAspectRatio - 1;

    /**
     * 在一定范围内抖动，则不会进行更新
     */
    if (Math.abs(aspectDeformation) <= MAX_ASPECT_RATIO_DEFORMATION_FRACTION)
    {
      // A deviation within one percent keeps the measured size and tells the listener there is no
      // mismatch.
      aspectRatioUpdateDispatcher.scheduleUpdate(videoAspectRatio, viewAspectRatio,false);
      LogUtils.d("ENGINE--","[RatioSurfaceView][onMeasure][abandon update with viewAspectRation:"+viewAspectRatio+",videoAspectRatio:"+videoAspectRatio+"]");
      return;
    }

    // In RESIZE_MODE_FIT the negative example keeps height 1080 and sets width to
    // (int)(1080*0.5625)=607, while a wider video keeps its width and loses height instead. Other
    // modes keep the first measurement but are still re-measured exactly and reported as a
    // mismatch.
    switch (resizeMode) {
      case RESIZE_MODE_FIT:
        /**
         * 视频比例大于view比例,则宽度固定
         */
        if (aspectDeformation>0F) {
          // Width unchanged, adjust height to fix aspect ratio.
          height = (int) (width / videoAspectRatio);
        } else {

          // Height unchanged, adjust width to fix aspect ratio.
          width = (int) (height * videoAspectRatio);
        }
        break;
      default:

    }
    LogUtils.d("ENGINE--","[RatioSurfaceView][onMeasure][set surface with  width "+width + ",height:"+height+"]");
    aspectRatioUpdateDispatcher.scheduleUpdate(videoAspectRatio, viewAspectRatio,true);
    // EXACTLY specs pin the final size to the computed values.
    super.onMeasure(
      MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
      MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
    );

  }

  private final AspectRatioUpdateDispatcher aspectRatioUpdateDispatcher;

  /**
   * Null until a texture is available, and cleared again when the texture is destroyed.
   */
  private Surface mSurface;

  /**
   * Posts itself once per batch of scheduleUpdate calls, so the listener gets one call carrying
   * the values from the latest measure pass.
   */
  private final class AspectRatioUpdateDispatcher implements Runnable
  {
    private boolean isScheduled;
    private float targetAspectRatio;
    private float naturalAspectRatio;
    private boolean aspectRatioMismatch;
    public void scheduleUpdate(float targetAspectRatio, float naturalAspectRatio,boolean aspectRatioMismatch) {
      this.targetAspectRatio = targetAspectRatio;
      this.naturalAspectRatio = naturalAspectRatio;
      this.aspectRatioMismatch = aspectRatioMismatch;
      if (!isScheduled) {
        isScheduled = true;
        post(this);
      }
    }
    @Override
    public void run() {
      isScheduled = false;
      if (aspectRatioListener != null) {
        aspectRatioListener.onAspectRatioUpdated(targetAspectRatio, naturalAspectRatio,aspectRatioMismatch);
      }
    }
  }

  /**
   * A listener to be notified of changes to the aspect ratio of this view.
   */
  public interface AspectRatioListener {
    /**
     * Called when the aspect ratio changes.
     */
    void onAspectRatioUpdated(
      float targetAspectRatio,
      float naturalAspectRatio,
      boolean aspectRatioMismatch
    );

  }

  /**
   * Because this nested annotation is named ResizeMode, the simple name means the annotation
   * inside this class, which is why the enum is written with its full package name here.
   */
  public @interface ResizeMode{}
}
