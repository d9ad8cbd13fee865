/*
 * Draws a horizontal progress bar with an optional indicator drawable above the filled end,
 * showing text for the current progress. It can also move an external anchor view to follow that
 * end, and draw decoration markers at fractional positions along the track. When an indicator is
 * set, measuring adds an indicator strip above the bar, and each draw shifts the progress layers
 * down into place. Each draw then recomputes the progress layer's right edge from progress over
 * max and draws the indicator translated to that edge. Text styling comes from styled attributes,
 * looked up either by name through RUtil or through compiled R ids, chosen by AppConfig.
 */
package com.ixraren.ottplayer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.SizeUtil;

import java.util.ArrayList;
import java.util.List;

public class IndicateSeekBar extends ProgressBar {

	/**
	 * Supplies the text drawn on the indicator for a progress value; with no formatter set, a
	 * fixed fallback string is drawn instead.
	 */
	public interface Formatter {
		public String getText(int progress);
	}

	private Drawable m_indicator;
	/**
	 * The constructor replaces this with the offset attribute, or 0 when that attribute is unset;
	 * it shortens the indicator's height and sets cx.
	 */
	private int m_offset = 5;
	private TextPaint m_textPaint;
	private Formatter m_formatter;
	/**
	 * When visible, its left margin is rewritten on every draw, so its layout params must be
	 * RelativeLayout.LayoutParams or the cast in onDraw throws.
	 */
	public DButton anchorView;

	public IndicateSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		// Defaults that apply before the styled attributes are read.
		m_textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		m_textPaint.density = getResources().getDisplayMetrics().density;
		m_textPaint.setColor(Color.WHITE);
		m_textPaint.setTextAlign(Align.CENTER);
		m_textPaint.setTextSize(0);
		m_textPaint.setFakeBoldText(true);
        // Both branches read the same attributes; this one resolves the styleable array and
        // indices by name at runtime.
        if(AppConfig.config.useReflectResource){
            TypedArray a = context.obtainStyledAttributes(attrs, RUtil.getStyleableArray("IndicateSeekbar"), defStyle, 0);

            if (a != null) {

                // The default of 10 is in pixels, and this size is not multiplied by the screen
                // scale that setTextSize applies.
                m_textPaint.setTextSize(a.getDimension(RUtil.getStyleable("IndicateSeekbar_IndicateSeekbar_textSize"),
                        10));
                m_textPaint.setColor(a.getColor(RUtil.getStyleable("IndicateSeekbar_IndicateSeekbar_textColor"),
                        Color.WHITE));

                // The align value maps 0 to left, 1 to center and 2 to right; any other value
                // keeps the center set above.
                int a_int = a.getInt(RUtil.getStyleable("IndicateSeekbar_textAlign"), 1);
                if (a_int == 0) {
                    m_textPaint.setTextAlign(Align.LEFT);
                } else if (a_int == 1) {
                    m_textPaint.setTextAlign(Align.CENTER);
                } else if (a_int == 2) {
                    m_textPaint.setTextAlign(Align.RIGHT);
                }


                // The style value maps 0 to plain, 1 to fake bold and 2 to a -0.25 skew; it
                // defaults to 1, bold.
                a_int = a.getInt(RUtil.getStyleable("IndicateSeekbar_IndicateSeekbar_textStyle"), 1);
                if (a_int == 0) {
                    m_textPaint.setTextSkewX(0);
                    m_textPaint.setFakeBoldText(false);
                } else if (a_int == 1) {
                    m_textPaint.setTextSkewX(0);
                    m_textPaint.setFakeBoldText(true);
                } else if (a_int == 2) {
                    m_textPaint.setTextSkewX(-0.25f);
                    m_textPaint.setFakeBoldText(false);
                }

                m_indicator = a.getDrawable(RUtil.getStyleable("IndicateSeekbar_progressIndicator"));
                // The dimension is truncated to whole pixels.
                m_offset = (int) a.getDimension(RUtil.getStyleable("IndicateSeekbar_offset"), 0);
                a.recycle();
            }
        }else{
            // Same reading as above, through the generated R.styleable ids.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicateSeekbar, defStyle, 0);
            if (a != null) {

                m_textPaint.setTextSize(a.getDimension(R.styleable.IndicateSeekbar_IndicateSeekbar_textSize,
                        10));
                m_textPaint.setColor(a.getColor(R.styleable.IndicateSeekbar_IndicateSeekbar_textColor,
                        Color.WHITE));

                int a_int = a.getInt(R.styleable.IndicateSeekbar_textAlign, 1);
                if (a_int == 0) {
                    m_textPaint.setTextAlign(Align.LEFT);
                } else if (a_int == 1) {
                    m_textPaint.setTextAlign(Align.CENTER);
                } else if (a_int == 2) {
                    m_textPaint.setTextAlign(Align.RIGHT);
                }

                a_int = a.getInt(R.styleable.IndicateSeekbar_IndicateSeekbar_textStyle, 1);
                if (a_int == 0) {
                    m_textPaint.setTextSkewX(0);
                    m_textPaint.setFakeBoldText(false);
                } else if (a_int == 1) {
                    m_textPaint.setTextSkewX(0);
                    m_textPaint.setFakeBoldText(true);
                } else if (a_int == 2) {
                    m_textPaint.setTextSkewX(-0.25f);
                    m_textPaint.setFakeBoldText(false);
                }

                m_indicator=a.getDrawable(R.styleable.IndicateSeekbar_progressIndicator);
                m_offset=(int)a.getDimension(R.styleable.IndicateSeekbar_offset,0);
                a.recycle();
            }
        }

		// The bar never takes key or touch focus itself.
		setFocusable(false);
		setFocusableInTouchMode(false);
	}

	public IndicateSeekBar(Context context) {
		this(context, null);
	}

	public IndicateSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Passing null removes the indicator strip from both measuring and drawing; this call does not
	 * request a new layout.
	 */
	public void setProgressIndicator(Drawable m_indicator) {
		this.m_indicator = m_indicator;
	}

	public void setTextFormatter(Formatter f) {
		this.m_formatter = f;
	}

	public void setOffset(int offset) {
		this.m_offset = offset;
	}

	public void setTextColor(int color) {
		this.m_textPaint.setColor(color);
	}

	/**
	 * The size is multiplied by SizeUtil.screenWidthScale, so 20 with a scale of 1.5 becomes 30.
	 */
	public void setTextSize(float textSize) {
		this.m_textPaint.setTextSize(textSize* SizeUtil.screenWidthScale);
	}

	public void setTextBold(boolean b) {

		this.m_textPaint.setFakeBoldText(b);
	}

	public void setTextAlign(Align align) {
		this.m_textPaint.setTextAlign(align);
	}

	/**
	 * Replaces the whole paint, so color, size, align and bold set earlier are lost.
	 */
	public void setPaint(TextPaint paint) {
		m_textPaint = paint;
	}

	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (m_indicator != null) {
			int widthSize = getMeasuredWidth();
			// The indicator strip's height is added above the bar's own measured height.
			int heightSize = getMeasuredHeight() + getIndicatorHeight();
			setMeasuredDimension(widthSize, heightSize);
		}
        // The progress layer and its bounds are captured once, on the first measure or draw after a
        // decoration was added. Decorations added later reuse this rect. The cast assumes the
        // progress drawable is a LayerDrawable.
        if(progressBar==null&&decorationDrawableList!=null){
            progressBar=((LayerDrawable)getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);
            progressDrawableRect=progressBar.getBounds();
            for(DecorationDrawable dDrawable:decorationDrawableList){
                // A decoration is centred at rationX of the track (the width less both paddings),
                // measured from the left padding. With paddings of 10, a width of 400 and rationX
                // 0.5, the centre is at 200.
                int xPos=(int)(getPaddingLeft()+(getWidth()-getPaddingLeft()-getPaddingRight())*dDrawable.rationX);
                // Each marker spans its width around xPos and the progress layer's height, moved
                // down 2 pixels; width 10 at xPos 200 gives 195 to 205.
                dDrawable.decoration.setBounds(xPos-dDrawable.width/2,progressDrawableRect.top+2,xPos+dDrawable.width/2,progressDrawableRect.bottom+2);
            }
        }
        // Cached on the first measure and reused by onDraw to reposition the layers.
        if(progressDrawable==null){
            progressDrawable=getProgressDrawable();
        }
	}

	/**
	 * Drawable reports -1 here when it has no intrinsic width.
	 */
	private int getIndicatorWidth() {
		return m_indicator == null ? 0 : m_indicator.getIntrinsicWidth();
	}

	/**
	 * Returns a fixed 50 whenever an indicator is set; the bounds and intrinsic height are only
	 * logged.
	 */
	private int getIndicatorHeight() {
		if (m_indicator == null) {
			return 0;
		} else {
			Rect result = m_indicator.copyBounds();
			final int height = m_indicator.getIntrinsicHeight();
			Log.d("TAG","HEIGHT:"+height+result.toShortString());
			return 50;
		}
	}

    /**
     * Created lazily on the first add; while null, measure and draw skip all decoration work.
     */
    private List<DecorationDrawable> decorationDrawableList;
    /**
     * rationX is a fraction of the track from the left padding, and width is in pixels; height is
     * not read in this class.
     */
    public static class DecorationDrawable {
        public Drawable decoration;
        public float rationX;
        public int height;
        public int width;
    }
    public void addDecorationDrawable(DecorationDrawable decorationDrawable){
        if(decorationDrawableList==null){
            decorationDrawableList=new ArrayList<>();
        }
        decorationDrawableList.add(decorationDrawable);
    }
    /**
     * Empties the list but keeps it non-null, so the cached progress rect stays in use.
     */
    public void clearDecorationDrawables(){
        if(decorationDrawableList!=null){
            decorationDrawableList.clear();
        }
    }
    Drawable progressDrawable;
    Drawable progressBar;
    Rect progressDrawableRect;
	private int cx = 0, cy = 0;
    /**
     * Reused on every draw.
     */
    private Rect indicator_rect=new Rect();
    public Context context;

    protected synchronized void onDraw(Canvas canvas) {


    // 重绘进度条
        if (m_indicator != null) {
            if(progressDrawable!=null&&progressDrawable instanceof LayerDrawable){
                LayerDrawable layerDrawable=(LayerDrawable)progressDrawable;
                for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
                    // getBounds returns the drawable's own rect, so editing it moves the layer in
                    // place. top changes before height() is read, so bottom ends at its old value:
                    // top 0, bottom 80 becomes top 50, bottom 80.
                    layerDrawable.getDrawable(i).getBounds().top =this.getIndicatorHeight();
                    layerDrawable.getDrawable(i).getBounds().bottom = layerDrawable.getDrawable(i).getBounds().height()+this.getIndicatorHeight() ;
                }
            }
            else
            if(progressDrawable!=null){
                // This branch moves the bar below the indicator strip, keeping its own height.
                int progressHeight = progressDrawable.getBounds().height();
                // The height is read before top moves, so here the bar keeps its height: top 0,
                // bottom 20 becomes top 50, bottom 70.
                progressDrawable.getBounds().top=this.getIndicatorHeight();
                progressDrawable.getBounds().bottom = progressHeight+this.getIndicatorHeight();
            }

        }

    // Runs before super.onDraw so the progress layer is drawn, and read below, with a right edge
    // matching the current progress.
    updateProgressBar();

	super.onDraw(canvas);
	canvas.save();
    int currentPos=0;
	// currentPos is the right edge of the filled part in view coordinates, where the indicator is
	// placed.
	if(progressDrawable!=null&&progressDrawable instanceof LayerDrawable){
		LayerDrawable layerDrawable=(LayerDrawable)progressDrawable;
        Drawable progress=layerDrawable.findDrawableByLayerId(android.R.id.progress);

        currentPos=progress.getBounds().right;
	}
	else
	if(progressDrawable!=null){
		currentPos=progressDrawable.getBounds().right;
	}
		canvas.translate(currentPos , 0);   // 指示器位于progress的最右端
		if (m_indicator != null) {
			// The indicator is its intrinsic width wide and 50 minus the offset tall, so an offset
			// of 5 gives 45.
			indicator_rect.set(0,0,this.getIndicatorWidth(), this.getIndicatorHeight()-m_offset);
			m_indicator.setBounds(indicator_rect);
			m_indicator.draw(canvas);

			// The text is centred on the indicator's width, with its baseline at the indicator's
			// vertical middle.
			canvas.drawText(m_formatter != null ? m_formatter.getText(getProgress()) : "ast", this.getIndicatorWidth() / 2,
                    indicator_rect.centerY(), this.m_textPaint);
		}


		cx = -m_offset;
		// cy is the middle of the area below the strip: a height of 80 gives 50 + 15 = 65.
		cy = this.getIndicatorHeight()
				+ (getHeight() - this.getIndicatorHeight()) / 2;

        // 让anchorView跟随进度位置
		if(anchorView!=null&&anchorView.getVisibility()==View.VISIBLE) {
			ViewGroup.MarginLayoutParams lp = (RelativeLayout.LayoutParams) anchorView
					.getLayoutParams();
            Rect rect=new Rect();
            // Only the indicator background's right padding is used, read from a fresh copy of the
            // drawable.
            Drawable progressDrawable=getResources().getDrawable(R.drawable.ottplayer_progress_indicator);
            progressDrawable.getPadding(rect);

            // The controller layout is inflated only to read the play button's width and margins,
            // which are then scaled by the screen width.
            View mRelativeLayout = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_controller, null);
            ImageView mPlayBtn = (ImageView) mRelativeLayout.findViewById(R.id.player_status);
            ViewGroup.MarginLayoutParams lpPlayBtn = (RelativeLayout.LayoutParams) mPlayBtn.getLayoutParams();
            int widthPlayBtn =lpPlayBtn.width+lpPlayBtn.leftMargin+  lpPlayBtn.rightMargin;

            widthPlayBtn=(int)(widthPlayBtn*(SizeUtil.screenWidthScale));

            // anchorView 在indicator的左边
            int startMagin=(currentPos-widthPlayBtn)+this.anchorView.getWidth()-rect.right;
            if(currentPos>=0) {
                lp.leftMargin =startMagin ;
                this.anchorView.setLayoutParams(lp);
                this.anchorView.postInvalidate();
            }

        }

		// Undoes the translation, so decorations are drawn in untranslated view coordinates.
		canvas.restore();
        if(decorationDrawableList!=null){
           // Captures the progress layer's bounds here if onMeasure has not captured them yet.
           if(progressDrawableRect==null){
               progressBar=((LayerDrawable)getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);
               progressDrawableRect=progressBar.getBounds();
           }
           for(DecorationDrawable decorationDrawable:decorationDrawableList){
                // Positions are recomputed on every draw, so changes to width or padding take
                // effect.
                int xPos=(int)(getPaddingLeft()+(getWidth()-getPaddingLeft()-getPaddingRight())*decorationDrawable.rationX);
                decorationDrawable.decoration.setBounds(xPos-decorationDrawable.width/2,progressDrawableRect.top+2,xPos+decorationDrawable.width/2,progressDrawableRect.bottom+2);
               decorationDrawable.decoration.draw(canvas);
           }
        }
    }

	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Requests a redraw so the indicator, anchor view and progress width follow the new value.
		invalidate();
	}

   private float getScale(int val)
   {
       // Gives progress as a fraction of max, or 0 when max is 0 or less; 30 of 120 gives 0.25.
       return this.getMax() > 0 ? (float)val / (float)this.getMax() : 0;
   }

   private void updateProgressBar()
   {
        Drawable d = this.getProgressDrawable();
       if (d != null && d instanceof LayerDrawable) {
		   LayerDrawable td = (LayerDrawable) d;
		   float line = getScale(this.getProgress());
		   Drawable progress = td
				   .findDrawableByLayerId(android.R.id.progress);
		   // w is the width of the whole layer drawable, not just the progress layer.
		   int w = td.getBounds().right - td.getBounds().left;
		   if (progress != null) {
			   Rect bounds = progress.getBounds();
			   // The right edge is left plus the rounded share of w: with w 400, scale 0.25 and
			   // left 10, it becomes 110.
			   bounds.right = bounds.left
					   + (int) (w * line + 0.5f);
			   progress.setBounds(bounds);
		   }
	   }
   }

}
