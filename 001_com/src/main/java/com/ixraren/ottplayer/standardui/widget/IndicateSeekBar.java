/*
 * Extends SeekBar to draw an indicator drawable with a text label above its track, riding on the
 * end of the progress. It also moves an optional anchor button to the same spot and paints
 * decoration drawables and dots at fractional positions along the track. The constructor styles
 * the label from layout attributes, looked up by name through RUtil or through the generated
 * R.styleable depending on AppConfig. onMeasure adds the indicator height and caches the progress
 * layer. onDraw pushes the layers down by that height, recomputes the progress layer's right edge
 * from progress over max, then draws the indicator and anchor relative to that edge and the
 * decorations in view coordinates; it reads what onMeasure caches, so a measure pass must come
 * first.
 */
package com.ixraren.ottplayer.standardui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.protocols.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

public class IndicateSeekBar extends SeekBar {
	private Formatter m_formatter;

	private TextPaint m_textPaint;
	private Drawable m_indicator;
	private int m_offset;
	private List<DecorationDrawable> decorationDrawableList;
	private List<DrawEventView.DecorationPint> decorationPintList;

	/**
	 * Turns the current progress into the label text; it is called on every draw.
	 */
	public interface Formatter {
		String getText(int progress);
	}
	
	 /**
	  * rationX is a fraction of the track width, and width is the horizontal size centred on that
	  * point.
	  */
	 public  static   class  DecorationDrawable {
		public int width,height;
		public float rationX;
		public Drawable decoration;
	}
	
	public IndicateSeekBar(Context context) {
		this(context, null);
	}

	public IndicateSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public void setProgressIndicator(Drawable indicator) {
		m_indicator = indicator;
	}
	
	public void setTextFormatter(Formatter formatter) {
		m_formatter = formatter;
	}
	
	public void setOffset(int offset) {
		m_offset = offset;
	}
	
	public void setTextColor(int color) {
		m_textPaint.setColor(color);
	}
	
	public void setTextSize(float textSize) {
		// Scaled by SizeUtil.screenWidthScale, unlike the attribute size read in the constructor,
		// which is used as is.
		m_textPaint.setTextSize(textSize *SizeUtil.screenWidthScale);
	}
	
	public void setTextBold(boolean isBold) {
		m_textPaint.setFakeBoldText(true);
	}
	
	public void setTextAlign(Paint.Align align) {
		m_textPaint.setTextAlign(align);
	}
	
	/**
	 * Replaces the label paint; colour, size and alignment set earlier belong to the old paint.
	 */
	public void setPaint(TextPaint tp) {
		m_textPaint = tp;
	}
	
	public IndicateSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// pointPaint comes from its field initializer, which runs before this body, so it can be
		// configured here; it fills the dots drawn in onDraw.
		pointPaint.setAntiAlias(true);
		pointPaint.setDither(true);
		pointPaint.setStyle(Paint.Style.FILL);
		pointPaint.setColor(Color.WHITE);
		pointPaint.setAlpha(153);



		m_textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		final Resources res = getResources();
		final float density = res.getDisplayMetrics().density;
		m_textPaint.density = density;
		
		m_textPaint.setColor(Color.WHITE);
		m_textPaint.setTextAlign(Paint.Align.CENTER);
		// The size stays 0 until an attribute or setTextSize sets it; the attribute default is 10
		// px.
		m_textPaint.setTextSize(0);
		m_textPaint.setFakeBoldText(true);
		
		// Both branches apply the same attributes; this one resolves the attribute ids by name at
		// runtime.
		if (AppConfig.config.useReflectResource) {
        	TypedArray a = context.obtainStyledAttributes(
                    attrs, RUtil.getStyleableArray("IndicateSeekbar"), defStyle, 0);
        	if (a != null) {
        		float textSize = a.getDimension(RUtil.getStyleable(
                		"IndicateSeekbar_IndicateSeekbar_textSize"), 10f);
        		
                m_textPaint.setTextSize(textSize);
                m_textPaint.setColor(a.getColor(RUtil.getStyleable(
                		"IndicateSeekbar_IndicateSeekbar_textColor"), 
                		Color.WHITE));
                
                // 0 is left, 1 centre, 2 right; any other value keeps the centre set above.
                int align = a.getInt(RUtil.getStyleable(
                		"IndicateSeekbar_textAlign"), 1);
                if (align == 0)
                	m_textPaint.setTextAlign(Paint.Align.LEFT);
                else if (align == 1)
                	m_textPaint.setTextAlign(Paint.Align.CENTER);
                else if (align == 2)
                	m_textPaint.setTextAlign(Paint.Align.RIGHT);
                
                // 0 is plain, 1 bold, 2 slanted by a -0.25 skew; other values keep the bold set
                // above.
                int style = a.getInt(RUtil.getStyleable(
                		"IndicateSeekbar_IndicateSeekbar_textStyle"), 1);
                if (style == 0) {
                	m_textPaint.setTextSkewX(0f);
                	m_textPaint.setFakeBoldText(false);
                } else if (style == 1) {
                	m_textPaint.setTextSkewX(0f);
                	m_textPaint.setFakeBoldText(true);
                } else if (style == 2) {
                	m_textPaint.setTextSkewX(-0.25f);
                	m_textPaint.setFakeBoldText(false);
                }
                
                m_indicator = a.getDrawable(RUtil.getStyleable(
                		"IndicateSeekbar_progressIndicator"));
                // This branch keeps the offset taken from the attribute.
                m_offset = (int) a.getDimension(RUtil.getStyleable(
                		"IndicateSeekbar_offset"), 0);
                a.recycle();
        	}
			
		} else {
			TypedArray a = context.obtainStyledAttributes(
					attrs, R.styleable.IndicateSeekbar, defStyle, 0);
			if (a != null) {

				
				float textSize = a.getDimension(R.styleable.IndicateSeekbar_IndicateSeekbar_textSize, 10f);

				m_textPaint.setTextSize(textSize);
				m_textPaint.setColor(a.getColor(R.styleable.IndicateSeekbar_IndicateSeekbar_textColor,
						Color.WHITE));

				int align = a.getInt(R.styleable.IndicateSeekbar_textAlign, 1);
				if (align == 0)
					m_textPaint.setTextAlign(Paint.Align.LEFT);
				else if (align == 1)
					m_textPaint.setTextAlign(Paint.Align.CENTER);
				else if (align == 2)
					m_textPaint.setTextAlign(Paint.Align.RIGHT);

				int style = a.getInt(R.styleable.IndicateSeekbar_IndicateSeekbar_textStyle, 1);
				if (style == 0) {
					m_textPaint.setTextSkewX(0f);
					m_textPaint.setFakeBoldText(false);
				} else if (style == 1) {
					m_textPaint.setTextSkewX(0f);
					m_textPaint.setFakeBoldText(true);
				} else if (style == 2) {
					m_textPaint.setTextSkewX(-0.25f);
					m_textPaint.setFakeBoldText(false);
				}

				m_indicator = a.getDrawable(R.styleable.IndicateSeekbar_progressIndicator);
				m_offset = (int) a.getDimension(R.styleable.IndicateSeekbar_offset, 0);
				// Here the offset read above is replaced by 0, so after construction only
				// setOffset changes it.
				m_offset = 0;
				a.recycle();
			}

		}
	}


	Drawable progressDrawable ;
	Rect progressDrawableRect;
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (m_indicator != null) {
			// The extra height makes room for the indicator above the track.
			setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight()+getIndicatorHeight());//增加高度
		}
		// Requires the progress drawable to be a LayerDrawable with an android.R.id.progress
		// layer; that layer and its bounds are looked up once and cached for onDraw.
		if(progressDrawable == null) {
			progressDrawable = ((LayerDrawable)getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);
			progressDrawableRect = progressDrawable.getBounds();
			Log.d(TAG,"ppp= "+progressDrawable.toString());
		}

		// rect receives the padding of the indicator background on each measure; onDraw subtracts
		// its right side when placing the anchor.
		rect.setEmpty();
		Drawable background = getResources().getDrawable(R.drawable.ottplayer_progress_indicator);
		background.getPadding(rect);
	}
	final static  String TAG = "IndicateSeekBar";
    private Rect rect = new Rect();
	
	private int getIndicatorWidth() {
		return m_indicator == null ? 0 : m_indicator.getIntrinsicWidth();
	}
	
	private int getIndicatorHeight() {
		if(m_indicator == null){
			return 0;
		}
		Rect rect = m_indicator.copyBounds();
		Log.d("TAG", "HEIGHT:"+m_indicator.getIntrinsicHeight() + rect.toShortString());
		// Returns 50 whenever an indicator is set, whatever the drawable's own size logged above;
		// measuring, layer shifting and label placement all use this value.
		return 50;
	}

	public void addDecorationDrawable(DecorationDrawable decorationDrawable){
		// The list is created on first use, so clearing before any add does nothing.
		if(decorationDrawableList == null){
			decorationDrawableList = new ArrayList<>();
		}
		decorationDrawableList.add(decorationDrawable);
	}

	public void clearDecorationDrawables()  {
		if(decorationDrawableList != null){
			decorationDrawableList.clear();
		}
	}

    public void addDecorationPint(DrawEventView.DecorationPint pint){
		if(decorationPintList == null){
			decorationPintList = new ArrayList<>();
		}
		decorationPintList.add(pint);
	}

	/**
	 * With no list yet, the caller's list itself is adopted, so later adds and clears change that
	 * list too.
	 */
	public void addDecorationPints(ArrayList<DrawEventView.DecorationPint> pints){
		if(decorationPintList == null){
			decorationPintList = pints;
		}else{
			decorationPintList.addAll(pints);
		}

	}

	public void clearDecorationPint()  {
		if(decorationPintList != null){
			decorationPintList.clear();
		}
	}

	/**
	 * Must carry RelativeLayout.LayoutParams; while it is visible, its left margin is reset on
	 * each draw.
	 */
	public DButton anchorView;
	private int cx=0,cy=0;
	private Rect indicator_rect = new Rect();

	@Override
    protected void onLayout(boolean changed, int left, int top, int right,
    		int bottom) {
       super.onLayout(changed, left, top, right, bottom);
    }
	@Override
	protected synchronized void onDraw(Canvas canvas) {

		if(m_indicator != null){

			// When the cached progress layer is itself a LayerDrawable, each of its layers is
			// moved down; otherwise the layer alone is moved.
			if(progressDrawable != null && progressDrawable instanceof LayerDrawable) {//下移进度条
				LayerDrawable layerDrawable = (LayerDrawable)progressDrawable;
				for(int i=0;i< layerDrawable.getNumberOfLayers();i++){
					layerDrawable.getDrawable(i).getBounds().top =  (getIndicatorHeight());
					layerDrawable.getDrawable(i).getBounds().bottom = layerDrawable.getDrawable(i).getBounds().height() + getIndicatorHeight();
				}
			}else if(progressDrawable != null){
				// The height is read before top changes so the layer keeps it: bounds 0..10 with
				// an indicator of 50 become 50..60.
				int progressHeight = progressDrawable.getBounds().height();
				progressDrawable.getBounds().top =  (getIndicatorHeight());
				progressDrawable.getBounds().bottom =  progressHeight + getIndicatorHeight();
			}
		}
		// The progress edge is recomputed before super draws, and progressLen below reads that
		// edge.
		updateProgressBar();
		super.onDraw(canvas);
		canvas.save();
		int progressLen = 0;
		if(progressDrawable != null && progressDrawable instanceof LayerDrawable){
			progressLen = ((LayerDrawable)progressDrawable).findDrawableByLayerId(android.R.id.progress).getBounds().right;
		}else if(progressDrawable != null) {
			progressLen = progressDrawable.getBounds().right;
		}
		// Translating to the progress end lets the indicator be drawn at the origin and still
		// follow the progress; restore below returns to view coordinates for the decorations.
		canvas.translate(progressLen, 0);
		if(m_indicator != null){
			// drawText's y is the baseline, so the label's baseline sits at the vertical centre of
			// the indicator.
			indicator_rect.set(0,0,getIndicatorWidth(), getIndicatorHeight()-m_offset);
			m_indicator.setBounds(indicator_rect);
			m_indicator.draw(canvas);
			// The label comes from the formatter when one is set, otherwise it is a fixed string.
			canvas.drawText(m_formatter != null ? m_formatter.getText(getProgress()) : "ast", getIndicatorWidth() / 2, indicator_rect.centerY(),
					m_textPaint);
		}

		cx = -m_offset;
		cy = getIndicatorHeight() +(getHeight()-getIndicatorHeight())/2;

		if(anchorView != null && anchorView.getVisibility()== View.VISIBLE) {
			RelativeLayout.LayoutParams  progress_LayoutParams = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();

			// The controller layout is inflated only to read the status icon's width and margins,
			// which are then scaled by the screen width factor.
			ImageView player_status = (ImageView)LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_controller,null).findViewById(R.id.player_status);
			RelativeLayout.LayoutParams  status_LayoutParams = (RelativeLayout.LayoutParams) player_status.getLayoutParams();
			// Example: progress end 300, status extent 40 scaled by 1.5 to 60, anchor width 100,
			// rect.right 10 and left padding 20 give 300 - 60 + 100 - 10 - 20 = 310.
			int dx = progressLen - (int) ((status_LayoutParams.width+status_LayoutParams.leftMargin+status_LayoutParams.rightMargin) * SizeUtil.screenWidthScale) + anchorView.getWidth() - rect.right-getPaddingLeft();
			Log.v(TAG,"---- dx = "+ progressLen+"----  anchorView.getWidth() = "+ anchorView.getWidth()+"---rect.right = "+ rect.right+"---leftMargin = "+dx);
			if(progressLen >= 0){
				progress_LayoutParams.leftMargin = dx;
				anchorView.setLayoutParams(progress_LayoutParams);
				anchorView.bringToFront();
			}

		}
		canvas.restore();
		if(decorationDrawableList != null ) {
			for (DecorationDrawable decorationDrawable:decorationDrawableList){
				// Position is padding plus a fraction of the track (the width less both paddings),
				// e.g. 20 + (1000 - 40) * 0.25 = 260; decorations are centred there over the
				// progress layer's height.
				int x = (int)(getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight())*decorationDrawable.rationX);
				decorationDrawable.decoration.setBounds(x-decorationDrawable.width/2,getPaddingTop(),x+decorationDrawable.width/2,getPaddingTop()+progressDrawableRect.height());
				decorationDrawable.decoration.draw(canvas);
			}

		}

		if(decorationPintList != null) {
			for (DrawEventView.DecorationPint pint: decorationPintList) {
					// Dots flagged Remove stay in the list but are not drawn.
					if(!pint.Remove) {
						// Unlike decorations, dots are shifted right by their radius and centred
						// vertically on the progress layer: padding 20, width 1000, fraction 0.5
						// and radius 4 give x = 20 + 960 * 0.5 + 4 = 504.
						int x = (int)(getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * pint.rationX + pint.radius);
						int y = progressDrawableRect.height()/2 + getPaddingTop();
						canvas.drawCircle(x, y, pint.radius,pointPaint);
					}
			}

		}
	}
	
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Redrawing makes the indicator, label and anchor follow the new value.
		invalidate();
	}
	
	private float getScale(int progress) {
        // A max of 0 or less yields scale 0 instead of dividing by it.
        return getMax() > 0 ? (float) progress / (float) getMax() : 0;
    }
	
	private void updateProgressBar() {
        Drawable progressDrawable = getProgressDrawable();
        if (progressDrawable != null
                && progressDrawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
            float scale = getScale(getProgress());
            Drawable progress = layerDrawable.findDrawableByLayerId(android.R.id.progress);

            int width = layerDrawable.getBounds().right - layerDrawable.getBounds().left;
            if (progress != null) {

                Rect progressBounds = progress.getBounds();
                // Adding 0.5 rounds to nearest: scale 0.3 on a width of 805 gives 241.5, rounded
                // to 242, which is then added to the layer's left edge.
                progressBounds.right =  (int) (scale * width + 0.5f) + progressBounds.left;
                progress.setBounds(progressBounds);
            }
        }
    }

	private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


}
