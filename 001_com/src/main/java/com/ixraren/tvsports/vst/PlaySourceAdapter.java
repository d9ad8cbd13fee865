/*
 * Lists play sources in a RecyclerView. Each row is labelled "源" plus a 1-based index, followed by
 * its definition text, and the selected row is drawn in the selected color. The selected index
 * lives in mSelectedItemPosition. Clicking another row moves it there, rebinds the previously
 * selected row and reports the new index to the listener. Focus shows a tag image and recolors
 * rows that are not selected. becomeVisible makes the next bind of the selected row take focus
 * once.
 */
package com.ixraren.tvsports.vst;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;

import java.util.List;

public class PlaySourceAdapter extends RecyclerView.Adapter<PlaySourceAdapter.PlaySourceViewHolder> {
    /**
     * Index of the highlighted row; starts at 0 and setSelectedItem does not range-check it.
     */
    int mSelectedItemPosition;
    int mSourceColorFocused;
    int mSourceColorDefault;
    int mDefinitionColorFocused;
    int mDefinitionColorDefault;
    int mColorSelected;
    /**
     * One-shot flag set by becomeVisible and cleared in onBindViewHolder after focus is requested.
     */
    boolean mBecomeVisible;
    List<VstModel.PlayIdModel> mPlaySources;
    OnPlaySourceChangeListener mPlaySourceChangeListener;

    public PlaySourceAdapter(List<VstModel.PlayIdModel> playSources, Context context) {
        mPlaySources = playSources;
        // Colors are resolved once here so binds and listeners reuse plain ints.
        mSourceColorDefault = context.getResources().getColor(R.color.white);
        mDefinitionColorDefault = context.getResources().getColor(R.color.play_source_text);
        mSourceColorFocused = context.getResources().getColor(R.color.play_source_text_focused);
        mDefinitionColorFocused = context.getResources().getColor(R.color.white);
        mColorSelected = context.getResources().getColor(R.color.color_FF007CC3);
    }

    public void becomeVisible() {
        mBecomeVisible = true;
    }

    @Override
    public int getItemCount() {
        return mPlaySources.size();
    }

    @Override
    public void onBindViewHolder(final PlaySourceViewHolder holder, final int position) {
        // Label is 1-based, so position 0 shows 源1 and position 2 shows 源3.
        holder.playSourceView.setText("源" + (position + 1));
        holder.definitionView.setText(mPlaySources.get(position).definition);
        holder.playSourceView.setTextColor(position == mSelectedItemPosition ? mColorSelected : mSourceColorDefault);
        holder.definitionView.setTextColor(position == mSelectedItemPosition ? mColorSelected :
                mDefinitionColorDefault);
        // Listeners are set again on every bind, so a recycled view uses the position from its
        // latest bind.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                holder.selectTagView.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                // The selected row keeps mColorSelected while focused or not; only the tag image
                // toggles for it.
                if (position != mSelectedItemPosition) {
                    holder.playSourceView.setTextColor(hasFocus ? mSourceColorFocused :
                            mSourceColorDefault);
                    holder.definitionView.setTextColor(hasFocus ? mDefinitionColorFocused :
                            mDefinitionColorDefault);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position != mSelectedItemPosition) {
                    int prevSelectedPosition = mSelectedItemPosition;
                    mSelectedItemPosition = position;
                    // This row is recolored directly, while notifyItemChanged rebinds the old row,
                    // which then gets the default colors because it no longer matches
                    // mSelectedItemPosition.
                    holder.playSourceView.setTextColor(mColorSelected);
                    holder.definitionView.setTextColor(mColorSelected);
                    notifyItemChanged(prevSelectedPosition);
                    if (mPlaySourceChangeListener != null) {
                        mPlaySourceChangeListener.onPlaySourceChanged(position);
                    }
                }
            }
        });

        // Focus is taken once: after becomeVisible, binding the selected row (say 2) requests
        // focus and clears the flag, so later binds of row 2 do not steal focus.
        if (position == mSelectedItemPosition && mBecomeVisible) {
            holder.itemView.requestFocus();
            mBecomeVisible = false;
        }

    }

    @Override
    public PlaySourceViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.play_source_item, parent, false);
        // Scales the inflated row's dimensions through SizeUtil before it is wrapped.
        SizeUtil.getInstance(context).resetViewWithScale(itemView);
        return new PlaySourceViewHolder(itemView);
    }

    public void setOnPlaySourceChangeListener(OnPlaySourceChangeListener listener) {
        mPlaySourceChangeListener = listener;
    }

    /**
     * Replaces the list and rebinds every row; mSelectedItemPosition is left unchanged.
     */
    public void setPlaySources(List<VstModel.PlayIdModel> playSources) {
        mPlaySources = playSources;
        notifyDataSetChanged();
    }

    /**
     * No notify call is made, so already bound rows keep their old colors until they are rebound.
     */
    public void setSelectedItem(int index) {
        mSelectedItemPosition = index;
    }

    public interface OnPlaySourceChangeListener {
        void onPlaySourceChanged(int position);
    }

    public static class PlaySourceViewHolder extends RecyclerView.ViewHolder {
        ImageView selectTagView;
        TextView playSourceView;
        TextView definitionView;

        public PlaySourceViewHolder(View itemView) {
            super(itemView);
            // Looks up the tag image, source label and definition label by their layout ids.
            selectTagView = (ImageView) itemView.findViewById(R.id.vol_text_1);
            playSourceView = (TextView) itemView.findViewById(R.id.vol_text_2);
            definitionView = (TextView) itemView.findViewById(R.id.vol_text_3);
        }
    }
}
