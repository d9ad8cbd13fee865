/*
 * Feeds a RecyclerView with the playable definitions (picture quality levels) and their play URLs,
 * pairing the two lists by index. refresh fills both lists, can drop 4K when remote config turns
 * that stream off, and sorts each list in reverse order. onBindViewHolder then reads the
 * definition and the URL at the same position to draw the label, the VIP badge and the 50 fps
 * suffix. A click either sends a non-watchable entry to a purchase path or switches the definition
 * through the shared cinema staff, then rebinds the old and new rows so the selection mark moves.
 * Focusing the 4K row shows a popup above it.
 */
package com.sn.ott.cinema.carousel.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.PlayURL;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.R;
import com.sn.ott.cinema.hall.CinemaHall;
import com.sn.ott.cinema.model.Remote4KConfig;
import com.sn.ott.cinema.ui.Check4KHook;
import com.sn.ott.cinema.ui.CinemaUtils;
import com.sn.ott.cinema.utils.CinemaLog;
import com.sn.ott.cinema.utils.DimenUtils;
import com.sn.ott.cinema.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FtAdapter extends CurtainSelectorAdapter {

    /**
     * Definitions shown, in display order; its size is the item count, and position i must line up
     * with position i of mPlayUrl.
     */
    private List<IPlayer.Definition> mList = new ArrayList<>();
    /**
     * Play URLs matched to mList by index. It may be shorter than mList, so every read checks the
     * bounds, and rows without an entry show no VIP badge and no fps suffix.
     */
    private List<PlayURL> mPlayUrl = new ArrayList<>();

    /**
     * Created on the first 4K focus and reused afterwards; its measured size is cached in the two
     * fields below.
     */
    private PopupWindow mPopupWindow;
    private int mPopupWidth;
    private int mPopupHeight;

    public FtAdapter(Context context) {
        super(context);
        // Row height is a fixed design value scaled by DimenUtils; the width comes from the base
        // adapter's mItemWidth.
        mItemHeight = DimenUtils.resetHeight(context, 118);
    }

    @NonNull
    @Override
    public FtHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root gets no layout params from the XML; the next line
        // gives every row the fixed item size instead.
        ViewGroup root = (ViewGroup)LayoutInflater.from(mContext).inflate(R.layout.cinema_item_layout_ft_menu,null);
        root.setLayoutParams(new ViewGroup.LayoutParams(mItemWidth,mItemHeight));
        return new FtHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        IPlayer.Definition definition = mList.get(position);
        final FtHolder ftHolder = (FtHolder)holder;
        if (position < mPlayUrl.size()) {
            ftHolder.vip.setVisibility(mPlayUrl.get(position).vip == 1 ? View.VISIBLE : View.GONE);
        } else {
            ftHolder.vip.setVisibility(View.GONE);
        }
        // mSelectionPosition is only updated here, during binding, so after a definition change it
        // moves when notifyItemChanged rebinds the new row.
        if (definition == Cinema.getCinemaStaff().definition) {
            mSelectionPosition = position;
        }
        String name = getName(definition);
        // Example: an fps of "50" or "60" appends " 50帧" to the base label, while a value that
        // parses below 50 leaves the label unchanged.
        if (position < mPlayUrl.size() && CinemaUtils.string2Int(mPlayUrl.get(position).fps) >= 50) {
            name += " 50帧";
        }
        ftHolder.name.setText(name);
        ftHolder.name.setSelected(definition == Cinema.getCinemaStaff().definition);

        // Effectively final copy, so the click callbacks report the exact text shown, suffix
        // included.
        String finalName = name;
        ftHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the row already playing, or a row past the end of mPlayUrl, does
                // nothing. Like the bind code, this path checks mPlayUrl bounds.
                if(position != mSelectionPosition && position < mPlayUrl.size()){

                    if(!mPlayUrl.get(position).isWatchable()){//点击了VIP标识的清晰度
                        // A non-watchable entry does not switch the definition. A configured ft
                        // URI takes priority; otherwise the current hall's jump action opens the
                        // purchase flow. With neither, the click does nothing.
                        CinemaHall currentHall = Cinema.getCinemaStaff().getCurrentHall();
                        Uri ftUri = Cinema.getVideoConfig().getFtUri();
                        if(null != ftUri){
                            Cinema.getCinemaGlobalEvent().onUriLaunch(ftUri);
                        } else if(null != currentHall
                                && null != currentHall.getJumpAction()){
                            currentHall.getJumpAction().go2BuyFt(Cinema.getCinemaStaff().getMediaPlayInfo());
                        }
                    } else {
                        // The definition change, the row redraws and the click report run only
                        // inside the callback passed to Check4KHook, never directly on this path.
                        if(definition == IPlayer.Definition.FOURKILO
                                && !"1".equals(Cinema.getRemoteConfig().getRemote4KConfig().getReport4KResult())){
                            //点击了4K帧 并且4K测速未通过

                            Check4KHook.start(mContext, () -> {
                                Cinema.getCinemaStaff().changeFt(definition);

                                // Rebinding the clicked row marks it selected and updates
                                // mSelectionPosition, and rebinding the previous
                                // mSelectionPosition clears its selected state. Both rebinds are
                                // only queued, so mSelectionPosition still holds the old index
                                // when it is read here.
                                notifyItemChanged(position);
                                notifyItemChanged(mSelectionPosition);

                                StatisticsUtil.onClickFt(finalName);
                            });

                        } else {
                            // Same steps as the 4K callback, run at once.
                            Cinema.getCinemaStaff().changeFt(definition);

                            notifyItemChanged(position);
                            notifyItemChanged(mSelectionPosition);

                            StatisticsUtil.onClickFt(finalName);
                        }
                    }
                }
            }
        });

        ftHolder.name.setOnFocusChangeListener((view, hasFocus) -> {
            // Only the 4K row shows or hides the hint popup; focus on other rows leaves it alone.
            if (definition == IPlayer.Definition.FOURKILO) {
                if (hasFocus) {
                    show4KPopupView(ftHolder.itemView);
                } else {
                    hide4KPopupView();
                }
            }
        });

        setNextFocus(ftHolder.name,position);
    }

    private void show4KPopupView(View view) {
        if (mPopupWindow == null) {
            View popupView = LayoutInflater.from(mContext).inflate(R.layout.cinema_layout_4k_popup, null);
            mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // measure(0, 0) passes UNSPECIFIED for both sides, which gives the popup's natural
            // size; it is measured once and cached.
            popupView.measure(0, 0);
            mPopupWidth = popupView.getMeasuredWidth();
            mPopupHeight = popupView.getMeasuredHeight();
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Places the popup above the row with a scaled gap. Example: a row top at 600 px, a popup
        // 80 px tall and an 18 px gap give y = 502.
        int y = location[1] - mPopupHeight - DimenUtils.resetHeight(mContext, 18);
        // NO_GRAVITY makes x and y absolute screen coordinates, which matches getLocationOnScreen.
        mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], y);
    }

    private void hide4KPopupView() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 传入的ft和pu 理论顺序应该为1-1，如果不是将会出现播放url和清晰度不匹配。
     * @param list
     * @param playURLS
     */
    public void refresh(List<IPlayer.Definition> list,List<PlayURL> playURLS){

        // Drops the 4K entry when the remote 4K stream status is "0". Only the first FOURKILO is
        // removed, and the play URL at the same index goes with it so the pairing holds. The
        // caller's lists are changed in place, both by this removal and by the sorting below.
        boolean remove = false;

        // mList is cleared even for a null list, leaving zero items, while mPlayUrl is only
        // replaced when list is non-null.
        mList.clear();
        if(null != list){
            //4k ft 检测
            Remote4KConfig remote4KConfig = Cinema.getRemoteConfig().getRemote4KConfig();
            if(null != remote4KConfig
                    && TextUtils.equals("0",remote4KConfig.getStream4KStatus())){
                for(int i = 0;i<list.size();i++){
                    if(list.get(i) == IPlayer.Definition.FOURKILO){
                        list.remove(i);
                        if (playURLS != null && i < playURLS.size()) {
                            playURLS.remove(i);
                        }
                        remove = true;
                        break;
                    }
                }
                CinemaLog.e(this, "4k ft removed:" + remove);
            }

            if (list != null) {
                // reverseOrder on an enum compares ordinals, so definitions declared later come
                // first. Play URLs use their own compareTo, and the index pairing holds only if
                // that gives the matching order.
                Collections.sort(list, Collections.<IPlayer.Definition>reverseOrder());//为了正倒序显示
                mList.addAll(list);
            }

            mPlayUrl.clear();
            if(playURLS != null){
                Collections.sort(playURLS, Collections.<PlayURL>reverseOrder());
                mPlayUrl.addAll(playURLS);
            }

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Maps each definition to its fixed label; any other value, null included, gives an empty
     * string.
     */
    public static String getName(IPlayer.Definition definition) {
        return definition == IPlayer.Definition.SMOOTH ? "流畅" : definition == IPlayer.Definition.HD ? "标清" :
                definition == IPlayer.Definition.SD ? "高清" :
                definition == IPlayer.Definition.BD ? "蓝光" :
                definition == IPlayer.Definition.ORIGINAL ? "原画" :
                definition == IPlayer.Definition.FOURKILO ? "4K" :
                definition == IPlayer.Definition.DOLBY ? "杜比" : "";
    }

    /**
     * Holds the label view, which takes focus and clicks, and the VIP badge view that binding
     * shows or hides.
     */
    public static class FtHolder extends RecyclerView.ViewHolder {
        private TextView name = null;
        private View vip = null;
        public FtHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.engine_name);
            vip = itemView.findViewById(R.id.vip_mask);
        }
    }

}
