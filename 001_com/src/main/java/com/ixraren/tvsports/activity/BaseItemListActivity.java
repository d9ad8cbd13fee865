/*
 * Shows a vertical list of text items and, in the right-hand container, the fragment of whichever
 * row has focus. Subclasses pass the items to setItemData, which must run before this class's
 * onCreate builds the adapter and scrolls to the initial row. The header setters need the views
 * that onCreate finds. The row view holder's focus listener records the focused position and calls
 * showFragment, which adds, shows or hides the item fragments in one transaction, while the
 * adapter keeps focus from leaving the list ends.
 */
package com.ixraren.tvsports.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.fragment.BaseFragment;
import com.ixraren.tvsports.model.itemlist.BaseItem;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.view.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class BaseItemListActivity extends BaseActivity {
    RecyclerView mRecyclerView;
    private BaseItemAdapter mAdapter;

    /**
     * Replaced wholesale by setItemData; the adapter keeps the reference it got in onCreate, while
     * view holders read this field when they show fragments.
     */
    protected List<BaseItem> mList = new ArrayList<BaseItem>();

    private AsyncImageView mLogo;
    private TextView mTitle;
    FrameLayout mFragmentZone;
    /**
     * Row scrolled to in initView and focused on its first bind; 0 unless setItemData supplies
     * another value.
     */
    int initPos = 0;

    /**
     * Written by the view holder focus listener each time a row gains focus.
     */
    protected int mCurrentPos;

    private void initItemList(List<BaseItem> list) {
        mAdapter = new BaseItemAdapter(this, list);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initView() {
        mLogo = (AsyncImageView) findViewById(R.id.iv_live_center_logo);
        mTitle = (TextView) findViewById(R.id.tv_live_center_title);
        mFragmentZone = (FrameLayout) findViewById(R.id.fl_right);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_base_list);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mRecyclerView.getLayoutManager().scrollToPosition(initPos);
    }

    /**
     * Builds one transaction over every item. The selected index gets its fragment shown, or a new
     * one from createFragment added to fl_right when getFragment returns null, and every other
     * item that has a fragment is hidden. Example: with three items and selectedPos 1, where item
     * 0 has a fragment and item 1 none, fragment 0 is hidden and a new fragment for item 1 is
     * added.
     */
    final void showFragment(List<BaseItem> list, int selectedPos) {
        if (isFinishing()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            BaseFragment f = list.get(i).getFragment();
            if (i == selectedPos) {
                if (f == null) {
                    transaction.add(R.id.fl_right, list.get(selectedPos).createFragment());
                } else {
                    transaction.show(f);
                }

            } else {
                if (f != null) {
                    transaction.hide(f);
                }
            }
        }
        // 页面销毁后不再提交事务
        if (!mDestroyed) {
            transaction.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_list_activity_layout);
        initView();
        initItemList(mList);
    }

    /**
     * Set in onDestroy before the superclass call, so showFragment stops committing from that
     * point on.
     */
    private boolean mDestroyed;

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        super.onDestroy();

    }

    /**
     * Uses INVISIBLE rather than GONE, so the header keeps its space when hidden. Like the other
     * header setters, it dereferences views found in onCreate.
     */
    public void setHeaderVisiable(boolean isVisiable) {
        if (isVisiable) {
            mLogo.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mLogo.setVisibility(View.INVISIBLE);
            mTitle.setVisibility(View.INVISIBLE);
        }
    }

    public void setItemData(List<BaseItem> data) {
        setItemData(data, 0);
    }

    /**
     * Only stores the list and initial row; the adapter and the scroll read them in onCreate, so a
     * later call does not change what is shown.
     */
    public void setItemData(List<BaseItem> data, int initPos) {
        mList = data;
        this.initPos = initPos;

    }

    public void setLocalLogo(int resId) {
        mLogo.setImageUrl(null, resId);
    }

    public void setLogo(String logoUrl) {
        mLogo.setImageUrl(logoUrl);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Binds the item texts and stops focus at the top and bottom ends of the list.
     */
    public static class BaseItemAdapter extends android.support.v7.widget.RecyclerView.Adapter<BaseItemViewHolder> {
        List<BaseItem> mList = new ArrayList<BaseItem>();
        final BaseItemListActivity activity;
        private boolean mInitFocusDone;

        public BaseItemAdapter(BaseItemListActivity a, List<BaseItem> list) {
            activity = a;
            mList = list;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onBindViewHolder(final BaseItemViewHolder holder, int index) {
            holder.tv.setText(mList.get(index).getText());
            // pos is the bind-time index that the focus listener reports; the key listener asks
            // getAdapterPosition at key time instead.
            holder.pos = index;
            // Focus is requested only on the first bind of the initPos row, not when it is rebound.
            if (!mInitFocusDone && index == activity.initPos) {
                mInitFocusDone = true;
                holder.itemView.requestFocus();
            }

            // Consumes DPAD_DOWN on the last row and DPAD_UP on the first, so focus cannot leave
            // the list through its ends; any other key or row returns false and leaves default
            // navigation. Example: with 4 items, DOWN on position 3 is swallowed, while on
            // position 2 it moves focus.
            holder.itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (holder.getAdapterPosition() == mList.size() - 1) {
                                return true;
                            } else {
                                return false;
                            }
                        }

                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            if (holder.getAdapterPosition() == 0) {
                                return true;
                            } else {
                                return false;
                            }
                        }

                    }

                    return false;
                }
            });
        }

        @Override
        public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.base_item_layout, parent, false);
            return new BaseItemViewHolder(activity, view);
        }

    }

    public static class BaseItemViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        TextView tv;
        ImageView arrow;
        int pos;

        public BaseItemViewHolder(final BaseItemListActivity activity, View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.tv_base_item);
            arrow = (ImageView) view.findViewById(R.id.ib_base_arrow);
            // Gaining focus re-enables focus on every attached row, hides the arrow, colours the
            // row and shows its fragment. Losing focus to the fragment zone makes every other
            // attached row unfocusable, so moving back can land only on this row, which keeps the
            // arrow. Losing it elsewhere just restores the plain colours.
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean isFocused) {
                    if (isFocused) {
                        for (int i = 0; i < activity.mRecyclerView.getChildCount(); i++) {
                            activity.mRecyclerView.getChildAt(i).setFocusable(true);
                        }
                        arrow.setVisibility(View.INVISIBLE);
                        view.setBackgroundColor(view.getResources().getColor(R.color.C002));
                        tv.setTextColor(view.getResources().getColor(R.color.C005));
                        activity.mCurrentPos = pos;
                        activity.showFragment(activity.mList, pos);
                    } else {
                        if (activity.mFragmentZone.hasFocus()) {
                            for (int i = 0; i < activity.mRecyclerView.getChildCount(); i++) {
                                if (activity.mRecyclerView.getChildAt(i) != view) {
                                    activity.mRecyclerView.getChildAt(i).setFocusable(false);
                                }
                            }
                            arrow.setVisibility(View.VISIBLE);
                            view.setBackgroundColor(view.getResources().getColor(R.color.C001));
                            tv.setTextColor(view.getResources().getColor(R.color.C008));
                        } else {
                            view.setBackgroundColor(view.getResources().getColor(R.color.C001));
                            tv.setTextColor(view.getResources().getColor(R.color.C007));
                        }
                    }
                }
            });
        }
    }// BaseItemViewHolder
}
