/*
 * Cursor-backed adapter for the carousel channel list that can click one channel automatically
 * when its row is first bound. resetDefaultCategory chooses the target row, and onBindViewHolder
 * fires delayClick on that row once. The choice comes from a channel saved through
 * HomeCarouseHistoryFactory, used only if it was saved on the current day.
 */
package com.ixraren.tvsports.home.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.factory.HomeCarouseHistoryFactory;
import com.ixraren.tvsports.home.holder.CarouselVH;
import com.sn.ott.cinema.db.CategoryDatabase;
import com.sn.ott.cinema.model.CategoryModel;
import com.sn.ott.support.loader.RecyclerViewCursorAdapter;
import com.sn.ott.support.utils.It;

public class CarouselAdapter extends RecyclerViewCursorAdapter<CarouselVH> {

    private LoaderManager loaderManager;
    /**
     * Row to click automatically; -1 once the click has fired, meaning none is pending.
     */
    private int mAutoClickPosition = -1;
    /**
     * Only stored and returned here; the adapter itself never changes it.
     */
    private int mSelectPosition = -1;
    private String mDefaultCategoryId;
    private HomeCarouseHistoryFactory mHomeCarouseHistoryFactory;

    public CarouselAdapter(Context context) {
        super(context, null, 2);
        mHomeCarouseHistoryFactory = new HomeCarouseHistoryFactory(context);
    }

    public void resetDefaultCategory() {
        long nowTime = System.currentTimeMillis();
        // A saved channel counts only if it was saved on the same day. Otherwise
        // mDefaultCategoryId keeps whatever value an earlier call left in it.
        if (DateUtils2.isSameDay(mHomeCarouseHistoryFactory.getUpdateTime(), nowTime)) {
            mDefaultCategoryId = mHomeCarouseHistoryFactory.getChannelId();
        }
        if (It.isNotEmpty(mDefaultCategoryId)) {
            CategoryDatabase categoryDatabase = new CategoryDatabase(getContext());
            CategoryModel model = categoryDatabase.query(mDefaultCategoryId);
            if (model != null) {
                // The category's rank is used directly as the adapter position to click.
                mAutoClickPosition = model.getRank();
                return;
            }
        }
        // With no usable saved channel, or one missing from the database, the first row is
        // clicked.
        mAutoClickPosition = 0;
    }

    public void selectChannel(String channelId) {
        // Persists the channel so a later resetDefaultCategory on the same day can select it
        // again.
        mHomeCarouseHistoryFactory.saveChannel("", channelId);
    }

    @Override
    public void onBindViewHolder(CarouselVH holder, Cursor cursor) {
        int position = cursor.getPosition();
        holder.onBind(position, CategoryModel.from(cursor));
        // Cleared straight after firing, so rebinding the same row does not click it a second
        // time.
        if (mAutoClickPosition == position) {
            holder.delayClick();
            mAutoClickPosition = -1;
        }

    }

    @NonNull
    @Override
    public CarouselVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_carousel_view, null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Holders keep a reference to this adapter and get the loader manager current at creation
        // time.
        return new CarouselVH(this, itemView, loaderManager);
    }

    @Override
    protected void onContentChanged() {

    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public int getAutoClickPosition() {
        return mAutoClickPosition;
    }

    public void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
    }

    public void setLoaderManager(LoaderManager loaderManager) {
        this.loaderManager = loaderManager;
    }
}
