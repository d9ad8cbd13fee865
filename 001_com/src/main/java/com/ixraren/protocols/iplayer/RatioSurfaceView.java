/*
 * A SurfaceView that keeps the video's aspect ratio during layout and relays its surface lifecycle
 * to one SurfaceEventCallback. The holder callback registered in the constructor caches the
 * current SurfaceHolder, which getSurfaceTarget hands out, and forwards create, change and destroy
 * events. setAspectRatio and setResizeMode store new values and request a layout. onMeasure then
 * shrinks one side in RESIZE_MODE_FIT mode and reports the result through
 * AspectRatioUpdateDispatcher, which posts a single coalesced call to the AspectRatioListener.
 * release clears the surface, the listeners and the cached holder.
 */
package com.ixraren.protocols.iplayer;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ixraren.protocols.utils.LogUtils;

/**
 * 内置一个SurfaceView 方便支持不同分辨率视频的自适应展示(无黑边)
 *
 */
public class RatioSurfaceView extends SurfaceView implements IResizeModeView<SurfaceHolder> {

  /**
   * 默认的策略
   */
  private ResizeMode resizeMode = ResizeMode.RESIZE_MODE_FULL_FILL; // 默认为填充满父布局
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

  /**
   * 回调
   */
  private SurfaceEventCallback mCallback;

  /**
   * In visible state of the surface, need to know if it is visible to decide
   * if display any video.
   */
  private OnSurfaceInVisibleListener onSurfaceInVisibleListener;

  public RatioSurfaceView(Context context) {
    this(context, null);
  }

  /**
   * Keeps the screen on while the view is shown, creates the dispatcher before any measure pass
   * can use it, and registers the holder callback that fills surfaceHolder and feeds mCallback.
   */
  public RatioSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setKeepScreenOn(true);
    aspectRatioUpdateDispatcher = new AspectRatioUpdateDispatcher();
    LogUtils.d("ENGINE--","RatioSurfaceView-onViewConstruct hashcode:"+hashCode());
    getHolder().addCallback(
      new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
          LogUtils.d("ENGINE--","RatioSurfaceView-surfaceCreated hashcode:"+RatioSurfaceView.this.hashCode());
          // Caching the holder here is what lets getSurfaceTarget return non-null; before this
          // event it returns null.
          surfaceHolder = holder;
          if(mCallback!=null){
            mCallback.onCreate(surfaceHolder);
          }
        }

        @Override
        public void surfaceChanged(
          SurfaceHolder holder,
          int format,
          int width,
          int height
        ) {
          LogUtils.d("ENGINE--","RatioSurfaceView-surfaceChanged hashcode:"+RatioSurfaceView.this.hashCode());
          surfaceHolder = holder;
          if(mCallback!=null){
            mCallback.onChange(surfaceHolder,width,height);
          }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
          LogUtils.d("ENGINE--","RatioSurfaceView-surfaceDestroyed hashcode:"+RatioSurfaceView.this.hashCode());
          // Clearing the cache means getSurfaceTarget returns null from destruction until the next
          // surfaceCreated, while the callback still receives the holder being destroyed.
          surfaceHolder =null;
          if(mCallback!=null){
            mCallback.onDestroy(holder);
          }
        }
      }
    );
  }

  /**
   * Only one callback is kept: a later call replaces the earlier one, and passing null detaches
   * it.
   */
  @Override public void addCallback(SurfaceEventCallback cb) {
    this.mCallback = cb;
  }

  @Override public SurfaceHolder getSurfaceTarget() {
    LogUtils.d("ENGINE--","[RatioSurfaceView-getSurfaceTarget][surface,target:"+surfaceHolder+"getter:"+getHolder());
    return surfaceHolder;
  }

  /**
   * Releases the holder's Surface and drops every listener and the cached holder, so afterwards
   * getSurfaceTarget returns null and no surface events are forwarded until a new callback is
   * added.
   */
  public void release() {
    LogUtils.d("ENGINE--","RatioSurfaceView release.");
    getHolder().getSurface().release();
    this.mCallback = null;
    this.aspectRatioListener = null;
    this.onSurfaceInVisibleListener = null;
    this.surfaceHolder = null;

  }

  @Override public void removeSurfaceInVisibleListener() {
    LogUtils.d("ENGINE--","clear onSurfaceInVisibleListener");
    onSurfaceInVisibleListener = null;

  }

  /**
   * @param videoAspectRatio 设置当前的视频比例系数
   */
  @Override public void setAspectRatio(float videoAspectRatio) {
    // Equal values skip the relayout; a ratio of zero or below makes onMeasure keep the parent's
    // measurement unchanged.
    if(this.videoAspectRatio!=videoAspectRatio){
      LogUtils.d("ENGINE--","RatioSurfaceView-setAspectRatio of the video:"+resizeMode + ",ratio:" + this.videoAspectRatio);
      this.videoAspectRatio = videoAspectRatio;
      requestLayout();
    }
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public void setOnSurfaceInVisibleListener(OnSurfaceInVisibleListener onSurfaceInVisibleListener) {
    this.onSurfaceInVisibleListener = onSurfaceInVisibleListener;
  }

  /**
   * 设置当前的比例监听，用以实时获取最新的view比例
   */
  public void setAspectRatioListener(AspectRatioListener aspectRatioListener) {
    this.aspectRatioListener = aspectRatioListener;
  }

  @Override public ResizeMode getResizeMode() {
    return resizeMode;
  }

  /**
   * 外部调用会被调用该方法
   */
  @Override public void setResizeMode(ResizeMode resizeMode) {
    LogUtils.d("ENGINE--","RatioSurfaceView-setResizeMode:" + resizeMode + ",current:" + getResizeMode());
    // The relayout is posted through the view's Handler; when there is no Handler, as before
    // attachment, nothing is posted and the new mode takes effect at the next measure pass.
    if(this.resizeMode!=resizeMode){
      this.resizeMode = resizeMode;
      final Handler handler = getHandler();
      if (handler != null) {
        // 通知在主线程执行
        handler.post(new Runnable() {
          @Override
          public void run() {
            requestLayout();
          }
        });
      }

    }

  }

  /**
   * 1.整个View的当前宽度为Width1，来自UI层
   * 1.视频原始的宽高比为ratio = width/height 等于原始的宽度/原始的高度
   * 2.view的比例（UI比例）为:ratio_UI=Width1/Heigth1
   * 3.view的期望比例（UI比例）为:ratio_UI =  ratio
   * 4.view币例系数#coeff=ratio_UI/ratio
   * 5.rentangle的height=Height1;
   * 6.rentangle的width=(UI看起来的width/coeff)
   * 总的来说,把该View看成矩形,整个Measure总共一次measure,onMeasure本类来决定
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // This first pass takes the size the parent allows, which becomes the box the video has to fit
    // in.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (videoAspectRatio <= 0F) {
      // Aspect ratio not set.
      return;
    }


    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    /**
     ratio_UI=Width1/Heigth1
     */
    float viewAspectRatio =  (float) width/ height ;
    // Positive when the video is wider than the view, negative when narrower; a 16:9 video (1.778)
    // in a 1080x1080 view gives 0.778.
    float aspectDeformation = videoAspectRatio/viewAspectRatio  - 1;

    /**
     * 在一定范围内抖动，则不会进行更新
     */
    if (Math.abs(aspectDeformation) <= MAX_ASPECT_RATIO_DEFORMATION_FRACTION)
    {
      // Within one percent, e.g. a 1.78 video in a 1920x1080 view (1.7778), the measured size
      // stands and the listener is told there is no mismatch.
      aspectRatioUpdateDispatcher.scheduleUpdate(videoAspectRatio, viewAspectRatio,false);
      LogUtils.d("ENGINE--","[RatioSurfaceView][onMeasure][abandon update with viewAspectRation:"+viewAspectRatio+",videoAspectRatio:"+videoAspectRatio+"]");
      return;
    }

    // Only RESIZE_MODE_FIT changes the size: in the 1080x1080 example the height becomes
    // (int)(1080/1.778)=607, while a 0.5625 video keeps the height and gets width 607. Other modes
    // keep the first measurement. A zero height makes the view ratio infinite or NaN, which falls
    // into the width branch and gives width 0.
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
    // Re-measuring with EXACTLY specs pins the final size to the computed width and height,
    // replacing the first pass.
    aspectRatioUpdateDispatcher.scheduleUpdate(videoAspectRatio, viewAspectRatio,true);
    super.onMeasure(
      MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
      MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
    );
  }

  @Override protected void onDetachedFromWindow() {
    LogUtils.d("ENGINE--","[RatioSurfaceView][onDetachedFromWindow][surface-onDetachedFromWindow  with surface hashcode:"+hashCode()+"]");
    super.onDetachedFromWindow();
  }

  @Override protected void onAttachedToWindow() {
    LogUtils.d("ENGINE--","surface-onAttachedToWindow() hashcode:"+hashCode());
    super.onAttachedToWindow();
  }

  @Override protected void onWindowVisibilityChanged(int visibility) {
    LogUtils.d("ENGINE--","surface vis:"+visibility);
    if (onSurfaceInVisibleListener != null) {
      // Only GONE is reported as invisible; INVISIBLE and VISIBLE both pass false.
      onSurfaceInVisibleListener.onSurfaceInVisible(visibility == View.GONE);
    }
    super.onWindowVisibilityChanged(visibility);
  }

  @Override public void setVisibility(int visibility) {
    LogUtils.d("ENGINE--","surface set_vis:"+visibility);
    super.setVisibility(visibility);
  }

  private final AspectRatioUpdateDispatcher aspectRatioUpdateDispatcher;
  /**
   * Non-null only between surfaceCreated and surfaceDestroyed, and cleared by release.
   */
  private SurfaceHolder surfaceHolder;

  /**
   * Coalesces measure results: each scheduleUpdate overwrites the pending values but posts itself
   * only once until run executes, so several measure passes in a row produce one listener call
   * carrying the latest values.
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
      // The flag is reset before notifying so that a layout triggered by the listener can schedule
      // a fresh update.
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
}
