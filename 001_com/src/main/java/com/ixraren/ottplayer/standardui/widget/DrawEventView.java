/*
 * Draws event icons above a horizontal bar whose position and width come from initData.
 * getDecorationPintList turns an event list into positioned DecorationPint items, dropping events
 * that checkdata rejects or that fall off the bar, and compareList then spaces the rest apart. The
 * result can be passed to addDecorationPints, which stores it and redraws. initData must run
 * first: with width 0 every event fails the bounds check and the list comes back empty.
 */
package com.ixraren.ottplayer.standardui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.utils.BitmapDecodeUtil;
import com.ixraren.protocols.databean.epg.bean.LiveEventBean;
import com.ixraren.protocols.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

public class DrawEventView extends View
{
    public static class DecorationPint
    {
        /**
         * The event code is parsed as an integer; codes 1, 2, 3, 6 and 7 map to drawables and any
         * other number gives -1. A non-numeric or null event throws NumberFormatException.
         */
        public static int getResourcesId(String event)
        {
            int res = -1;
            switch (Integer.valueOf(event))
            {
                case 1:
                    res = R.drawable.ottplayer_event_one_ball;
                    break;
                case 7:
                    res = R.drawable.ottplayer_event_2yellow;
                    break;
                case 6:
                    res = R.drawable.ottplayer_event_red;
                    break;
                case 2:
                    res = R.drawable.ottplayer_event_penalty_kick;
                    break;
                case 3:
                    res = R.drawable.ottplayer_event_own_goal;
                    break;
            }
            return res;
        }

        /**
         * Returns true when the event should be skipped and false when it is usable. eventTime is
         * multiplied by 60 before it is compared with duration, so with duration 5400 an eventTime
         * of 45 passes and 95 does not. Negative times, codes that map to -1 and unparsable codes
         * are skipped.
         */
        public static boolean checkdata(LiveEventBean.DataBean.ListBean bean, int duration)
        {
            boolean check = true;
            try
            {
                int eventTime = bean.getEventTime();
                int resourcesId = getResourcesId(bean.getEvent());
                if (eventTime * 60 <= duration && eventTime >= 0 && resourcesId != -1)
                {
                    check = false;
                }
            }catch (NumberFormatException e){}
            return check;
        }

        /**
         * Expects items ordered by left and walks adjacent pairs. A follower left of its
         * predecessor is removed, and i steps back so the same predecessor is compared with the
         * new follower. A follower closer than the predecessor's bitmap width is pushed to its
         * right edge: left 100 with a 24 px bitmap moves a follower at 110 to 124.
         */
        public static ArrayList<DecorationPint> compareList(ArrayList<DecorationPint> arraylist)
        {
            for (int i = 0; i < arraylist.size() && arraylist.size() >= 2; i++)
            {
                if (i < arraylist.size() - 1)
                {
                    DecorationPint pint = arraylist.get(i);
                    DecorationPint pint1 = arraylist.get(i + 1);
                    float comparevalue = pint1.left - pint.left;
                    if (comparevalue < 0)
                    {
                        arraylist.remove(pint1);
                        i--;
                    } else if (comparevalue < arraylist.get(i).bitmap.getWidth())
                    {
                        pint1.left = pint.left + pint.bitmap.getWidth();
                        // rationX is rebuilt by inverting the left formula in
                        // getDecorationPintList so it matches the moved position.
                        pint1.rationX = (pint1.left + (pint1.bitmap.getWidth() / 2 - pint1.radius) - pint1.x) / pint1.width;
                    }
                }
            }
            return arraylist;
        }

        public int color;
        /**
         * Items with Remove set stay in the list but are not drawn.
         */
        public boolean Remove;
        public Bitmap bitmap;
        public float rationX;
        public float top;
        public float y;
        public float left;
        public float radius;
        public float x;
        public int width;
        public int resourcesId;
    }

    private Paint mPaint;
    private float decorationX;
    private float decorationY;
    private int decorationWidth;
    private int decorationHeight;
    private ArrayList<DecorationPint> decorationPintList;
    private boolean isDatainit;

    public DrawEventView(Context context)
    {
        this(context, null);
    }

    public DrawEventView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DrawEventView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public boolean isInitData()
    {
        return isDatainit;
    }

    public void initData(float decorationX, float decorationY, int decorationWidth, int decorationHeight)
    {
        this.decorationX = decorationX;
        this.decorationY = decorationY;
        this.decorationWidth = decorationWidth;
        this.decorationHeight = decorationHeight;
        isDatainit = true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (decorationPintList != null)
        {
            for (DecorationPint pint : decorationPintList)
            {
                if (!pint.Remove)
                {
                    // Only the horizontal position is offset by padding; top is used as stored.
                    canvas.drawBitmap(pint.bitmap, pint.left + getPaddingLeft(), pint.top, mPaint);
                }
            }
        }
    }

    /**
     * Unlike addDecorationPints, this does not invalidate, so the new item shows only on the next
     * redraw.
     */
    public void addDecorationPint(DecorationPint decorationPint)
    {
        if (decorationPintList == null)
        {
            decorationPintList = new ArrayList<>();
        }
        decorationPintList.add(decorationPint);
    }

    public void addDecorationPints(ArrayList<DecorationPint> decorationPintList)
    {
        if (this.decorationPintList == null)
        {
            // The passed list itself is kept, not copied, so later changes the caller makes to it
            // show up here.
            this.decorationPintList = decorationPintList;
        } else
        {
            this.decorationPintList.addAll(decorationPintList);
        }
        invalidate();
    }

    public void clearDecorationPintList()
    {
        if (decorationPintList != null)
        {
            decorationPintList.clear();
        }
    }

    public ArrayList<DecorationPint> getDecorationPintList(LiveEventBean liveEventBean, int playerDuration)
    {
        List<LiveEventBean.DataBean.ListBean> list = liveEventBean.getData().getList();
        long timeSpan = liveEventBean.getTimeSpan();
        ArrayList<DecorationPint> pintList = new ArrayList<>();
        float radius = 6 * SizeUtil.screenWidthScale;
        for (LiveEventBean.DataBean.ListBean listBean : list)
        {
            DecorationPint decorationPint = new DecorationPint();
            if(!DecorationPint.checkdata(listBean,playerDuration))
            {
                decorationPint.radius = radius;
                // rationX is the fraction along the bar: eventTime 45, timeSpan 0 and
                // playerDuration 5400 give 2700 / 5400 = 0.5, which is 400 px into an 800 px bar.
                decorationPint.rationX = (listBean.getEventTime() * 60.0F + timeSpan) / playerDuration;
                decorationPint.x = decorationX;
                decorationPint.width = decorationWidth;
                // Skips an event whose point, widened by half the radius on each side, leaves the
                // bar: with radius 6 and width 800 the point must lie between 3 and 797.
                if (decorationPint.rationX * decorationPint.width + decorationPint.radius / 2 > decorationPint.width || decorationPint.rationX * decorationPint.width - decorationPint.radius / 2 < 0)
                {
                    continue;
                }
                decorationPint.bitmap = BitmapDecodeUtil.decodeBitmap(getContext(), DecorationPint.getResourcesId(listBean.getEvent()));
                // Places the bitmap so that the event point sits bitmap width / 2 - radius in from
                // its left edge: a 24 px bitmap with radius 6 starts 6 px left of the point.
                decorationPint.left = decorationX + (decorationWidth * decorationPint.rationX) - (decorationPint.bitmap.getWidth() / 2 - radius);
                // The icon sits above decorationY, with its bottom 12 scaled px over that line.
                decorationPint.top = decorationY - decorationPint.bitmap.getHeight() - 12 * SizeUtil.screenWidthScale;
                pintList.add(decorationPint);
            }
        }
        return DecorationPint.compareList(pintList);
    }
}
