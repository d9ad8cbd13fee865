/*
 * Shows one vertical list of episode or variety items and moves a separate focus rectangle over
 * it. After inflation the code finds the list and the focus view. A layout listener on the list
 * then writes the rectangle's position and size into shared fields, and initFocusView applies them
 * on a posted run, once from onDraw and again after later layout changes. bindEpgData builds an
 * adapter from the EPG bean, and the view stays invisible until initViewPos has set the playing
 * and selected index. Up and down keys move the list, and center or enter reports its selected
 * position to the listener.
 */
package com.ixraren.ottplayer.widget.videoselect;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.ottplayer.ui.list.adapter.VideoImageTitleAdapter;
import com.ixraren.ottplayer.ui.list.adapter.VideoSelectBaseAdapter;
import com.ixraren.ottplayer.ui.list.viewobj.EpisImageTitleItem;
import com.ixraren.ottplayer.ui.list.viewobj.VarityImageTitleItem;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.SizeUtil;

public class SingleSelectView extends BaseVideoSelectView implements CustomListView.OnPositionChangeListener
{
    private static final String TAG = SingleSelectView.class.getSimpleName();
    
    /**列表视图控件*/
    private CustomListView lv;
    /**列表适配器*/
    private VideoSelectBaseAdapter adapter;
    /**焦点矩形块 (focusview)*/
    private View mFv;
    
    public SingleSelectView(Context context)
    {
        this(context, null);
    }

    public SingleSelectView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SingleSelectView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Both branches fetch the same two views and divider height; the flag only decides whether
        // ids are looked up by name through RUtil or taken from the generated R class. The divider
        // dimension is scaled by screen width, so 30px at scale 1.5 gives 45.
        if(AppConfig.config.useReflectResource)
        {
            lv = (CustomListView) findViewById(RUtil.getId("lv_single"));
            mFv = findViewById(RUtil.getId("focusview"));
            lv.setDividerHeight((int)(getContext().getResources().getDimension(RUtil.getDimenId("list_divider_30px_height"))*SizeUtil.screenWidthScale));
        }
        else
        {
            lv = (CustomListView) findViewById(R.id.lv_single);
            mFv = findViewById(R.id.focusview);
            lv.setDividerHeight((int)(getContext().getResources().getDimension(R.dimen.list_divider_30px_height)*SizeUtil.screenWidthScale));
        }
        
        lv.addOnLayoutChangeListener(new OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                // Since && binds tighter than ||, this runs on the first layout while both sizes
                // are still 0, or whenever the list's right or bottom edge moves.
                if(focusWidth==0&&focusHeight==0||right!=oldRight||bottom!=oldBottom)
                {
                    int[] lv_pos = new int[]{(int)lv.getX(),(int)lv.getY()};
                    // The rectangle starts at the list's padded content corner, offset outward by
                    // the border width. Width example: list 600 wide, padding 20 each side, border
                    // 4 gives 568. Height comes from top padding minus divider: paddingTop 120,
                    // divider 30, border 4 gives 98.
                    focusPos[0] = (int)( lv_pos[0]+lv.getPaddingLeft()-focusViewBorderWidth);
                    focusPos[1] = (int)( lv_pos[1]+lv.getPaddingTop()-focusViewBorderWidth);
                    focusWidth = (int)( lv.getWidth()-lv.getPaddingLeft()-lv.getPaddingRight()+2*focusViewBorderWidth);
                    focusHeight = (int)( lv.getPaddingTop()-lv.getDividerHeight()+2*focusViewBorderWidth);
                    
                    initFocusView();
                }
            }
        });
        lv.setOnPositionChangeListener(this);
        
        // initViewPos makes the view visible again once it has set the list position.
        setVisibility(View.INVISIBLE); // 初始化数据前不可见
    }
    
    @Override
    public void bindAdaptersOnUi(VideoSelectBaseAdapter... adapters)
    { 
        // Only the first adapter is used, and a null one leaves the earlier adapter bound. The
        // cast needs a VideoImageTitleAdapter, which both bindEpgData branches create.
        if(adapters[0]!=null)
        {   
            lv.setAdapter(adapters[0]);
            adapter = adapters[0];
            ((VideoImageTitleAdapter) adapter).setSelected(true);
        }
    }
   
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        LogUtils.d(TAG, "[dispatchKeyEvent]");
        // Child views get the event first; the switch runs only when none of them consumed it.
        boolean r = super.dispatchKeyEvent(event);
        if(!r){
            if (event.getAction() == KeyEvent.ACTION_DOWN) 
            {
                switch (event.getKeyCode()) 
                {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        lv.dispatchKeyEvent(event);
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        lv.dispatchKeyEvent(event);
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        
                        if(mListener!=null){
                            // Reports group 0, with the list's selected position as the only
                            // index.
                            mListener.onItemSelected(0,new int[]{lv.getSelectedItemPosition()});
                        }
                        break;
                    default:
                        // Other key codes go through the parent dispatch a second time, and that
                        // result is returned as is.
                        return super.dispatchKeyEvent(event);
                }
            }
            // Reached for up, down, center and enter presses and for every non-down action, so all
            // of those count as consumed.
            r = true;
        }
        return r;
    }

    @Override
    public void bindEpgData(ListVideoBean bean)
    {
        super.bindEpgData(bean);
        // Type "1" builds items with VarityImageTitleItem from the mBean field; any other type
        // uses EpisImageTitleItem built from the bean passed in.
        if(bean.type.equals(String.valueOf(1)))
        {
            VideoImageTitleAdapter adapter = new VideoImageTitleAdapter(getContext(), mBean, new VarityImageTitleItem(mBean));
            bindAdaptersOnUi(adapter);
        }
        else
        {
            VideoSelectBaseAdapter adapter = new VideoImageTitleAdapter(getContext(), bean, new EpisImageTitleItem(bean));
            bindAdaptersOnUi(adapter);
        }

    }

    /**焦点矩形块属性**/
    private boolean initFocus = true;
    /**矩形块位置 [x,y]*/
    private int focusPos[] = new int[2];
    /**矩形块宽*/
    private int focusWidth;
    /**矩形块高*/
    private int focusHeight;
    
    /**初始化焦点矩形块[focusview]*/
    private void initFocusView()
    {
        // Posting defers the change past the current layout pass, so the run reads whatever the
        // layout listener last wrote, or zeros before the first layout.
        mFv.post(new Runnable()
        {
            @Override
            public void run()
            {
                mFv.setTranslationX(focusPos[0]);
                mFv.setTranslationY(focusPos[1]);
                mFv.getLayoutParams().width = focusWidth;
                mFv.getLayoutParams().height = focusHeight;
                mFv.setLayoutParams(mFv.getLayoutParams());
                mFv.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void movieFocus(int pos)
    {
        
    }

    @Override
    public void notifyPositionChanged(View view, int position)
    {
        // Keeps the adapter's highlighted row in step when CustomListView reports a new position.
        if(adapter!=null){
            adapter.setSelectPosition(position);
        }else{
            LogUtils.w(TAG, "[notifyPositionChanged] adapter is null");
        }
    }

    @Override
    public void scrollToPosition(final Integer[] position)
    {
        // Only the first element is used; a null element or a missing list is logged and nothing
        // scrolls.
        if(position[0]!=null && lv!=null){
            lv.setPos(position[0]);
        }else{
            LogUtils.w(TAG, "[scrollToPosition] lv is null or position is null");
        }
    }
    
    @Override
    public void initViewPos(final int i)
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // If the adapter or list is still null, the view stays invisible.
                if(adapter!=null&&lv!=null){
                    adapter.setCurrPlayIndex(i);
                    adapter.setSelectPosition(i);
                    lv.setSelection(i);
                    setVisibility(View.VISIBLE); // 设置完位置后再显示切集界面
                }else{
                    LogUtils.w(TAG, "[initViewPos] adapter or lv is null");
                }
            }
        });
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // 首次绘制时初始化焦点矩形块
        if(initFocus)
        {
            initFocusView();
            initFocus = false;
        }
    }

}
