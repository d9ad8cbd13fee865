/*
 * Adds a shop-live channel picker overlay on top of ShopVodVideoView. setCourselData creates a
 * ShopLiveCollectionView once, hooks up its callbacks and loads channel data into it.
 * showSelectChannel attaches or detaches the picker and reports the change on a new thread.
 * Channel choices go through CarouseHandler to OTTPlayerManager.selectChannel. Program choices
 * show a toast for states 0 and 4, then reach the click listener on a new thread. While the picker
 * or the play-settings view is showing, the superclass's toasts and hint view are suppressed.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.ixraren.ottplayer.external.IShopPlayerContract;
import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.interfaces.IShopLiveCollection;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnMultiListItemClickListener;
import com.ixraren.protocols.databean.epg.bean.ShopLiveBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.utils.LogUtils;

import java.lang.ref.WeakReference;

public abstract class ShopLiveVideoView extends ShopVodVideoView implements IShopPlayerContract.LiveView {
    /**
     * The static Handler holds the view only weakly, so queued messages do not keep the view
     * alive. It runs on the looper of the thread that builds the view.
     */
    private CarouseHandler cHandler = new CarouseHandler(this);

    private static final int MSG_SELECT_CHANEL = 100006;

    /**
     * Last channel position; onItemFocus acts only when the new position differs from it.
     */
    private int cIndex = 0;

    public ShopLiveVideoView(@NonNull Context context) {
        super(context);
    }

    public ShopLiveVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopLiveVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IShopLiveCollection iShopLiveCollection;
    OnCollectionListItemClickListener onCollectionListItemClickListener;
    OnCollectionAttachedListener onCollectionAttachedListener;
    public interface OnCollectionListItemClickListener{
        public void onListItemClick(int type, int[] pos);
    }

    public interface OnCollectionAttachedListener{
        public void onCollectionAttached(int type, boolean isAttached);
    }

    public void setOnCollectionListItemClickListener(OnCollectionListItemClickListener onCollectionListItemClickListener) {
        this.onCollectionListItemClickListener = onCollectionListItemClickListener;
    }

    public void setOnCollectionAttachedListener(OnCollectionAttachedListener onCollectionAttachedListener) {
        this.onCollectionAttachedListener = onCollectionAttachedListener;
    }

    public void setCourselData(ShopLiveBean courselData) {
        LogUtils.i("VIEW--", "ShopLiveVideoView  setCourselData:" + courselData);

        // The picker is created only once; later calls only replace its data.
        if(iShopLiveCollection==null){
            iShopLiveCollection = new ShopLiveCollectionView(getContext());
            iShopLiveCollection.setCallback(new OnMultiListItemClickListener() {
                @Override
                public void onItemFocus(int type, int position) {
                    // Reselecting the current channel neither re-tunes nor hides the picker.
                    if(cIndex!=position){
                        cIndex=position;
                        sendSelectChannelMessage(position);
                        showSelectChannel(false);
                    }
                }

                @Override
                public void onChannelItemFocus(int type, int position,int index) {

                }

                @Override
                public void onItemSelected(int[] position, int state, SimpleVideoBean dataBean) {
                    String msg;
                    if (state == 0) {
                        msg = "\u8be5\u8282\u76ee\u5df2\u7ed3\u675f";
                    } else if (state == 4) {
                        msg = "\u8be5\u8282\u76ee\u672a\u5f00\u59cb";
                    } else {
                        msg = "";
                    }

                    LogUtils.i("VIEW--","onItemSelected state = "+state+"   msg = "+msg);

                    // Other states produce an empty message and no toast.
                    if (state == 0 || state == 4) {
                        showItemClickToast(msg);
                    }

                    if(onCollectionListItemClickListener!=null){
                        // The listener runs on a new thread, not the UI thread. It receives the
                        // picker's shared leftIndex array.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                onCollectionListItemClickListener.onListItemClick(viewType,position);
                            }
                        }).start();
                    }

                }
            });
        }
        if(courselData!=null){
            // courselData.result must be non-null here.
            cIndex = courselData.result.getCurrentChannelPos();
            iShopLiveCollection.setData(courselData.result.getChannelList(),cIndex);
        }
    }

    public void sendSelectChannelMessage(int position) {
        // Dropping any pending message first means rapid channel changes apply only the latest. A
        // delay of 0 still queues the work behind what the looper is already running.
        cHandler.removeMessages(MSG_SELECT_CHANEL);
        Message msg = Message.obtain();
        msg.what = MSG_SELECT_CHANEL;
        msg.arg2 = position;
        cHandler.sendMessageDelayed(msg,0L);
    }

    @Override
    public void showSelectChannel(boolean isShow) {
        if(iShopLiveCollection!=null){
            if(isShow){
                // The hint is hidden before attaching, because once the picker is a child,
                // isChannelViewShow is true and showHintView would be ignored.
                showHintView(false);
                iShopLiveCollection.attach(this);
                iShopLiveCollection.onTitleChanged(getContext().getResources().getString(R.string.ott_player_current_play)+loadingbean.title);
            }else{
                iShopLiveCollection.disattach(this);
            }

            if(onCollectionAttachedListener!=null){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        onCollectionAttachedListener.onCollectionAttached(viewType,isShow);
                    }
                }).start();
            }
        }
    }

    @Override
    public void startPlayToast() {
        if(!isChannelViewShow() && !isPlaySettingViewShow()){
            super.startPlayToast();
        }
    }

    @Override
    public void showHintView(boolean show) {
        if(!isChannelViewShow() && !isPlaySettingViewShow()){
            super.showHintView(show);
        }
    }

    @Override
    public boolean isChannelViewShow() {
        // The picker counts as shown only while its view is a direct child of this view.
        return iShopLiveCollection!=null && indexOfChild(iShopLiveCollection.getView())>=0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.clearAnimation();
    }

    private static class CarouseHandler extends Handler{

        private WeakReference<ShopLiveVideoView> selfview;

        public CarouseHandler (ShopLiveVideoView view) {
            selfview = new WeakReference(view);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_SELECT_CHANEL:
                    LogUtils.v("VIEW--","MSG_SELECT_CHANEL msg.arg2 = " + msg.arg2);
                    // arg2 carries the channel position chosen in the picker.
                    OTTPlayerManager.getInstance(selfview.get()).selectChannel(msg.arg2);
                    break;
            }
        }
    }
}
