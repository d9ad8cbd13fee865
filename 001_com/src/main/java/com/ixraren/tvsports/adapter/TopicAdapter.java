/*
 * Creates one kind of topic row holder for the whole list, chosen by the template type: "3" gives
 * a TopicType3ViewHolder with titles limited to 22 characters, "2" gives a TopicType2ViewHolder,
 * and anything else gives an empty spacer. The type is read when holders are created, so it must
 * be set before the list is first laid out. Binding marks the selected row and passes the extra
 * parameters to every holder for its play reports.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.detail.holder.SpacerViewHolder;

import java.util.Map;

public class TopicAdapter extends BaseRecyclerAdapter {
    public static String TAG = "TopicAdapter";
    private String templateType;
    /**
     * Defaults to 0, so the first row shows the playing marker until setSelectedPosition is
     * called.
     */
    private int selectedPosition;
    private Map<String, String> extraParams ;
    /**
     * Latch that makes the first bind of position 0 request focus once per adapter instance; later
     * rebinds of row 0 leave focus alone.
     */
    private boolean focusRequested2 = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TopicAdapter(Context context, ItemClickListener listener) {
        super(context, listener);
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }


    @Override
    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        View v;
        AppLogger.logVerbose(TAG,"FDSFASD-mTemplateType="+templateType);
        // A null or empty template type falls through to the spacer holder.
        if (!TextUtils.isEmpty(templateType) && templateType.equals("3")) {
            v = inflater.inflate(R.layout.item_list_topic_type_3, parent, false);
            return new TopicType3ViewHolder(v,22);
        }else if(!TextUtils.isEmpty(templateType) && templateType.equals("2")){
            v = inflater.inflate(R.layout.item_list_topic_type_2, parent, false);
            return new TopicType2ViewHolder(v);
        }else {
            v = inflater.inflate(R.layout.item_null_view, parent, false);
            return new SpacerViewHolder(v);
        }
    }


    @Override
    public void onBindItem(AdapterViewHolder holder, int position) {
        super.onBindItem(holder, position);
        boolean isPlaying = selectedPosition == position;
        if(position == 0 && !focusRequested2) {
            focusRequested2 = true;
            holder.itemView.requestFocus();
        }
        // The playing marker is visible only on the row at selectedPosition; setSelectedPosition
        // by itself does not rebind rows.
        holder.itemView.findViewById(R.id.video_status).setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        holder.setExtras(extraParams);
    }

    public void setTemplateType(String type){
        this.templateType = type;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }


}
