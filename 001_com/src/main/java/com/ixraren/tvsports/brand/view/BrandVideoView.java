/*
 * A focusable frame tile that draws, in order, a logo, its children, up to three text lines and a
 * focus frame. Drawing is delegated to a Sketcher whose profile is resized whenever the view size
 * changes. setSubTitle splits a subtitle into two lines of up to 10 characters each, adding "..."
 * when the text runs past 20. The tile also stores the list position given to it through
 * iPosition.
 */
package com.ixraren.tvsports.brand.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.brand.weight.DrawingOrder;
import com.ixraren.tvsports.brand.weight.FindAnimator;
import com.ixraren.tvsports.home.weight.BlockLoaderView;
import com.sn.ott.support.utils.It;

public class BrandVideoView extends FrameLayout implements DrawingOrder, FindAnimator, BlockLoaderView.iPosition
{
    private boolean doAnimate = false;
    private ValueAnimator mValueAnimator;
    private float mLimit;

    private static final String TAG = BrandVideoView.class.getSimpleName();

    private Paint mGradientPaint;
    private Paint mTextPaint;
    private RectF mGradientRect;
    private Sketcher mSketcher = new Sketcher();
    private String title = "";
    private String subTitle1 = "";
    private String subTitle2 = "";
    private boolean drawLogo = true;

    public BrandVideoView(Context context)
    {
        super(context);
        init();
    }

    public BrandVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public BrandVideoView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init()
    {
        mLimit = BrandResource.DIM3 * 0.5f;
        mGradientPaint = new Paint();
        mGradientPaint.setAntiAlias(true);
        mGradientPaint.setStyle(Paint.Style.FILL);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        // Children are clipped to the padding and bounds.
        setClipToPadding(true);
        setClipChildren(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // With this enabled, the framework asks getChildDrawingOrder for the order in which
        // children are drawn.
        setChildrenDrawingOrderEnabled(true);
        mGradientRect = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the Sketcher's profile matched to the current size before the next draw.
        mSketcher.resizeProfile(w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // The logo is drawn before the children, so children paint over it; the text and frame
        // come after, so they sit on top.
        mSketcher.drawLogo(this, canvas, drawLogo);
        super.dispatchDraw(canvas);
        // A single paint is shared, so the text size is set before each line. The title is drawn
        // at DIM66, the first subtitle line at DIM123 and the second one DIM36 lower, all from x =
        // DIM30. Empty lines are skipped.
        if(It.isNotEmpty(title)) {
            mTextPaint.setTextSize(BrandResource.DIM36);
            canvas.drawText(title, BrandResource.DIM30, BrandResource.DIM66, mTextPaint);
        }
        if(It.isNotEmpty(subTitle1)) {
            mTextPaint.setTextSize(BrandResource.DIM24);
            canvas.drawText(subTitle1, BrandResource.DIM30, BrandResource.DIM123, mTextPaint);
        }
        if(It.isNotEmpty(subTitle2)) {
            mTextPaint.setTextSize(BrandResource.DIM24);
            canvas.drawText(subTitle2, BrandResource.DIM30, BrandResource.DIM123 + BrandResource.DIM36, mTextPaint);
        }
        // Drawn last, so the focus frame covers children and text.
        mSketcher.drawFrameWithFocus(this, canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Set by the owning list through iPosition.
     */
    int position;

    @Override
    public void setPosition(int position)
    {
        this.position = position;
    }

    @Override
    public int getPosition() { return position; }

    @Override
    public void findLeft()
    {
        doFindAnimator(-BrandResource.DIM36);
    }

    @Override
    public void findRight()
    {
        doFindAnimator(BrandResource.DIM36);
    }

    private void doFindAnimator(int viewTranslationX)
    {
    }



    /**
     * These setters only store values; the change shows on the next draw, since none of them
     * invalidates the view.
     */
    public void drawLogo(boolean draw)
    {
        drawLogo = draw;
    }

    public void doAnimate(boolean doAnimate)
    {
        this.doAnimate = doAnimate;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * A 26-letter string A–Z gives "ABCDEFGHIJ" and "KLMNOPQRST...". A 15-character string gives
     * its first 10 characters and its last 5. Text of 10 characters or fewer goes whole on the
     * first line and clears the second.
     */
    public void setSubTitle(String subTitle)
    {
        if(It.isNotEmpty(subTitle) && subTitle.length() > 10) {
            this.subTitle1 = subTitle.substring(0, 10);
            if(It.isNotEmpty(subTitle) && subTitle.length() > 20)
                this.subTitle2 = subTitle.substring(10, 20) + "...";
            else
                this.subTitle2 = subTitle.substring(10);
        }
        else {
            this.subTitle1 = subTitle;
            this.subTitle2 = "";
        }
    }


}
