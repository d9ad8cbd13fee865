/*
 * An episode picker built from two linked lists. The left list holds groups of ten and the right
 * list holds single episodes. A focus frame view moves between the two lists. Key presses that the
 * base class leaves unhandled are routed here: LEFT and RIGHT switch mFocusHoriPos and move the
 * frame, UP and DOWN go to the focused list, and ENTER on the right list reports both selected
 * positions to mListener. Each list reports its own moves through notifyPositionChanged, which
 * repositions the other list with setPosWithoutNotify. Layout-change listeners measure the frame
 * geometry that initFocus and moveFocus apply.
 */
package com.ixraren.ottplayer.standardui.widget.videoselect;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.list.adapter.VideoImageTitleAdapter;
import com.ixraren.ottplayer.standardui.ui.list.adapter.VideoSelectBaseAdapter;
import com.ixraren.ottplayer.standardui.ui.list.adapter.WordIndexAdapter;
import com.ixraren.ottplayer.standardui.ui.list.viewobj.EpisImageTitleItem;
import com.ixraren.ottplayer.standardui.ui.list.viewobj.EpsDiverseListItem;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.protocols.utils.SizeUtil;

public class DoubleSelectView extends BaseVideoSelectView implements
        CustomListView.OnPositionChangeListener {
    private static final String TAG = DoubleSelectView.class.getSimpleName();
    private CustomListView lv_first, lv_second;//左右ListView
    private View mFv;//焦点
    /**
     * Column that holds focus: 0 is the left group list and 1 is the right episode list. Focus
     * starts on the right.
     */
    private int mFocusHoriPos = 1;
    private int leftFocusWidth, leftFocusHeight, rightFocusWidth, rightFocusHeight;
    /**
     * Screen offsets for the focus frame. The values {0,0} mean the geometry has not been measured
     * yet.
     */
    private int[] leftFocusPos = new int[2];
    private int[] rightFocusPos = new int[2];
    private boolean firstKey = true;
    private VideoSelectBaseAdapter adapter1, adapter2;

    @Override
    public void movieFocus(int direction) {
    }

    @Override
    public void initViewPos(final int index) {
        super.initViewPos(index);
        // Posted so the lists and adapters are updated after the current UI work. The left list is
        // set to the group for the index: index 23 selects right row 23 and left row 2.
        post(new Runnable() {
            @Override
            public void run() {
                if(lv_first != null && lv_second != null && adapter1 != null && adapter2 != null){
                    lv_second.setPosWithoutNotify(index);
                    adapter2.setCurrPlayIndex(index);
                    adapter2.setSelectPosition(index);
                    lv_first.setPosWithoutNotify(index/10);
                    adapter1.setSelectPosition(index/10);
                    // The view is shown only once both lists hold the initial position. If
                    // anything is null it stays as it was.
                    setVisibility(VISIBLE);
                }else{
                    LogUtils.w(TAG, "[initViewPos] adapter or listview is null");
                }
            }
        });
    }

    @Override
    public void bindEpgData(ListVideoBean bean) {
        super.bindEpgData(bean);
        // The first item's title sets the start of the group labels: "101" gives 100 and "1" gives
        // 0. A title that is non-numeric or longer than four digits leaves 0. bean.list must not
        // be empty, since get(0) is read unguarded.
        int initialPosition=0;
        if(!TextUtils.isEmpty(bean.list.get(0).title)){
            if(TextUtils.isDigitsOnly(bean.list.get(0).title)){
                if(bean.list.get(0).title!=null&&bean.list.get(0).title.length()<=4)
                    initialPosition=Integer.parseInt(bean.list.get(0).title);
                if(initialPosition>0){
                    initialPosition=initialPosition-1;
                }
            }
        }
        // The left adapter gets the item count and start offset, and the right adapter gets the
        // full bean. bindAdaptersOnUi puts them in that order.
        bindAdaptersOnUi(new WordIndexAdapter(getContext(),bean.list.size(),new EpsDiverseListItem(bean.list.size(),initialPosition)),
                new VideoImageTitleAdapter(getContext(),bean,new EpisImageTitleItem(bean)));
    }

    public DoubleSelectView(Context context) {
        this(context, null);
    }

    public DoubleSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The config flag picks how ids and dimensions are found: through generated R constants or
        // by name through RUtil. The same three views are looked up either way. Divider heights
        // are scaled by the screen width factor.
        if(!AppConfig.config.useReflectResource){
            lv_first=(CustomListView)findViewById(R.id.lv_dual_first);
            lv_second=(CustomListView)findViewById(R.id.lv_dual_second);
            lv_first.setDividerHeight((int) (getContext().getResources().getDimension(R.dimen.list_divider_36px_height) * SizeUtil.screenWidthScale));
            mFv = findViewById(R.id.focusview);
            lv_second.setDividerHeight((int) (getContext().getResources().getDimension(R.dimen.list_divider_30px_height) * SizeUtil.screenWidthScale));
        } else {
            lv_first=(CustomListView)findViewById(RUtil.getId("lv_dual_first"));
            lv_second=(CustomListView)findViewById(RUtil.getId("lv_dual_second"));
            lv_first.setDividerHeight((int) (getContext().getResources().getDimension(RUtil.getDimenId("list_divider_36px_height")) * SizeUtil.screenWidthScale));
            mFv = findViewById(RUtil.getId("focusview"));
            lv_second.setDividerHeight((int) (getContext().getResources().getDimension(RUtil.getDimenId("list_divider_30px_height")) * SizeUtil.screenWidthScale));
        }
        // Both lists report to this view; notifyPositionChanged tells them apart by view id.
        lv_first.setOnPositionChangeListener(this);
        lv_second.setOnPositionChangeListener(this);

        lv_first.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LogUtils.d(TAG, "[onLayoutChange] first listview");
                // Geometry is measured on the first layout, while the stored position is still
                // {0,0}, and again whenever the right or bottom edge moves.
                if((leftFocusPos[0]==0&&leftFocusPos[1]==0)||(right!=oldRight||bottom!=oldBottom)){
                    int[] pos = new int[2];
                    View parent = (View) lv_first.getParent();
                    pos[0] = (int) lv_first.getX();
                    // The y value adds the parent's offset while x uses the list's own x, so the
                    // frame lines up with the list inside its container.
                    pos[1] = (int) (parent.getY() + lv_first.getY());
                    leftFocusPos[0] = pos[0]+lv_first.getPaddingLeft();
                    leftFocusPos[1] = pos[1]+lv_first.getPaddingTop();
                    leftFocusWidth = lv_first.getWidth()-lv_first.getPaddingLeft()-lv_first.getPaddingRight();
                    // For example, a top padding of 120 and a divider of 36 give a frame 120/2 -
                    // 36 = 24 tall. Only this listener calls initFocus.
                    leftFocusHeight =  (lv_first.getPaddingTop()/2 - lv_first.getDividerHeight());
                    LogUtils.d(TAG,"left listview get focus position x:"+leftFocusPos[0]+"---y:"+leftFocusPos[1]);
                    initFocus();
                }
            }
        });

        lv_second.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LogUtils.d(TAG,"[onLayoutChange] second listview");
                if((rightFocusPos[0]==0&&rightFocusPos[1]==0)||(right!=oldRight||bottom!=oldBottom)){
                    int[] pos = new int[2];
                    View parent = (View) lv_second.getParent();
                    pos[0] = (int) lv_second.getX();
                    pos[1] = (int) (parent.getY() + lv_second.getY());
                    // The right frame is enlarged by focusViewBorderWidth on every side. For
                    // example, a top padding of 100, a divider of 30 and a border of 4 give a
                    // height of 100 - 30 + 8 = 78.
                    rightFocusPos[0] = (int) (pos[0]+lv_second.getPaddingLeft()-focusViewBorderWidth);
                    rightFocusPos[1] = (int) (pos[1]+lv_second.getPaddingTop()-focusViewBorderWidth);
                    rightFocusWidth = (int) (lv_second.getWidth()-lv_second.getPaddingLeft()-lv_second.getPaddingRight()+2*focusViewBorderWidth);
                    rightFocusHeight = (int) (lv_second.getPaddingTop()-lv_second.getDividerHeight()+2*focusViewBorderWidth);
                    LogUtils.d(TAG,"right listview get focus position x:"+rightFocusPos[0]+"---y:"+rightFocusPos[1]);
                }
            }
        });
    }

    @Override
    public void bindAdaptersOnUi(VideoSelectBaseAdapter... adapters) {
        // Entry 0 goes to the left list and entry 1 to the right list. A null entry leaves that
        // list's earlier adapter in place. The adapters are kept so notifyPositionChanged and
        // initViewPos can update their selected rows.
        if(adapters[0] != null){
            lv_first.setAdapter(adapters[0]);
            adapter1 = adapters[0];
        }
        if(adapters.length>1&&adapters[1] != null){
            lv_second.setAdapter(adapters[1]);
            adapter2 = adapters[1];
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The base class sees every key first. Only events it leaves unhandled are routed between
        // the two lists here.
        boolean handled=super.dispatchKeyEvent(event);
        if(!handled){
            if(event.getAction()==KeyEvent.ACTION_DOWN){
                switch (event.getKeyCode()){
                    case KeyEvent.KEYCODE_DPAD_UP:
                        LogUtils.d(TAG,"Keycode dpad up");
                        if(mFocusHoriPos == 0)
                            lv_first.dispatchKeyEvent(event);
                        else
                            lv_second.dispatchKeyEvent(event);
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        LogUtils.d(TAG,"Keycode dpad down");
                        if(mFocusHoriPos == 0)
                            lv_first.dispatchKeyEvent(event);
                        else
                            lv_second.dispatchKeyEvent(event);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        LogUtils.d(TAG,"Keycode dpad left");
                        // Pressing LEFT while already at 0 steps to -1 and is put back to 0
                        // without moving the frame. RIGHT mirrors this at 1.
                        mFocusHoriPos--;
                        if (mFocusHoriPos < 0) {
                            mFocusHoriPos = 0;
                        } else {
                            moveFocus();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        LogUtils.d(TAG,"Keycode dpad right");
                        mFocusHoriPos++;
                        if (mFocusHoriPos > 1) {
                            mFocusHoriPos = 1;
                        } else {
                            moveFocus();
                        }
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        // Both selected rows are reported only while the right list has focus. The
                        // case then falls through to default, which returns the base class result.
                        if(mListener!=null&&mFocusHoriPos==1){
                            mListener.onItemSelected(mFocusHoriPos,new int[]{lv_first.getSelectedItemPosition(),lv_second.getSelectedItemPosition()});
                            LogUtils.d(TAG,"keycode center,pos:"+lv_first.getSelectedItemPosition()+" ---sec:"+lv_second.getSelectedItemPosition());
                        }
                    default:
                        return super.dispatchKeyEvent(event);
                }
            }
            LogUtils.d(TAG,"[dispatchKeyEvent] Cusor index:"+mFocusHoriPos+" firstPosition:"+lv_first.getSelectedItemPosition()+"  secondPosition:"+lv_second.getSelectedItemPosition());
            // Every unhandled event other than the ENTER, CENTER and default cases ends here as
            // handled, key releases included.
            handled=true;
        }
        return handled;
    }

    @Override
    public void scrollToPosition(Integer[] positions) {
        // Null entries leave that list as it is. Neither list notifies, so the two lists are not
        // resynced from each other.
        if(positions[0]!=null&&lv_first!=null)
            lv_first.setPosWithoutNotify(positions[0]);
        if(positions.length>1&&positions[1]!=null&&lv_second!=null)
            lv_second.setPosWithoutNotify(positions[1]);
    }

    @Override
    public void notifyPositionChanged(View view, int position) {//左侧表示十位，右侧表示上下集
        LogUtils.d(TAG,"[notifyPositionChanged]");
        if(lv_first != null && lv_second != null && adapter1 != null && adapter2 != null){
            int id = view.getId();
            boolean isFirst, isSecond;
            if(AppConfig.config.useReflectResource){
                isFirst = id == RUtil.getId("lv_dual_first");
                isSecond = id == RUtil.getId("lv_dual_second");
            }else{
                isFirst = id == R.id.lv_dual_first;
                isSecond = id == R.id.lv_dual_second;
            }
            if(isFirst){//first
                LogUtils.d(TAG,"first lv ，position:"+position);
                // A left move jumps the right list to the first episode of the group: left row 3
                // gives right row 30.
                lv_second.setPosWithoutNotify(position*10);
                adapter1.setSelectPosition(position);
                adapter2.setSelectPosition(position*10);
            }else if(isSecond){//second
                LogUtils.d(TAG,"second lv ，position:"+position);
                adapter2.setSelectPosition(position);
                // The left list is only touched when the right row is at a group edge. Stepping
                // from 29 to 30 passes the first check, giving 30/10 = 3. Stepping from 30 to 29
                // passes the second check, giving 29/10 = 2. Moves inside a group leave the left
                // list alone.
                if(position%10==0){
                    lv_first.setPosWithoutNotify(position/10);
                    adapter1.setSelectPosition(position/10);
                    LogUtils.d(TAG,"[notifyPositionChanged] equal");
                }
                if((position+1)%10==0){
                    lv_first.setPosWithoutNotify(position/10);
                    adapter1.setSelectPosition(position/10);
                    LogUtils.d(TAG,"[notifyPositionChanged] plus");
                }
            }
        }else{
            LogUtils.w(TAG,"[notifyPositionChanged] lv or adapter is null");
        }
    }

    private void initFocus(){
        // Posted on the frame view so it runs after pending layout. It places the frame over
        // whichever column holds focus, then makes it visible. adapter2 must be a
        // VideoImageTitleAdapter for the cast.
        mFv.post(new Runnable() {
            @Override
            public void run() {
                if(mFocusHoriPos==0){
                    mFv.setTranslationX(leftFocusPos[0]);
                    mFv.setTranslationY(leftFocusPos[1]);
                    mFv.getLayoutParams().width=leftFocusWidth;
                    mFv.getLayoutParams().height=leftFocusHeight;
                    mFv.setLayoutParams(mFv.getLayoutParams());
                    if(adapter2 != null){
                        ((VideoImageTitleAdapter)adapter2).setSelected(false);
                    }
                }else{
                    mFv.setTranslationX(rightFocusPos[0]);
                    mFv.setTranslationY(rightFocusPos[1]);
                    mFv.getLayoutParams().width=rightFocusWidth;
                    mFv.getLayoutParams().height=rightFocusHeight;
                    mFv.setLayoutParams(mFv.getLayoutParams());
                    if(adapter2 != null){
                        ((VideoImageTitleAdapter)adapter2).setSelected(true);
                    }
                }
                mFv.setVisibility(VISIBLE);
            }
        });
    }

    private void moveFocus(){
        // Applies the same geometry as initFocus right away, without posting and without changing
        // visibility. adapter2 must be set before LEFT or RIGHT is pressed.
        if(mFocusHoriPos==0){
            ((VideoImageTitleAdapter)adapter2).setSelected(false);
            mFv.setTranslationX(leftFocusPos[0]);
            mFv.setTranslationY(leftFocusPos[1]);
            mFv.getLayoutParams().width=leftFocusWidth;
            mFv.getLayoutParams().height=leftFocusHeight;
            mFv.setLayoutParams(mFv.getLayoutParams());
        }else{
            ((VideoImageTitleAdapter)adapter2).setSelected(true);
            mFv.setTranslationX(rightFocusPos[0]);
            mFv.setTranslationY(rightFocusPos[1]);
            mFv.getLayoutParams().width=rightFocusWidth;
            mFv.getLayoutParams().height=rightFocusHeight;
            mFv.setLayoutParams(mFv.getLayoutParams());
        }
    }
}
