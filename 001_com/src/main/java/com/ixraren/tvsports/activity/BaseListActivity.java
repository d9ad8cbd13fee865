/*
 * Runs a two-pane screen for a TV remote: a focusable text list on the left and a vertical pager
 * of fragments on the right, one page per list item. Subclasses pass in a list with setItems or
 * setItemsAt and then call refresh, which builds the list adapter and the pager adapter from that
 * same items list. When a list row gets focus, the pager jumps to the page at that row's position.
 * The pager adapter records the shown fragment in currentFragment, and key dispatch and focus
 * handling both use it. Up and down presses that come too fast are swallowed.
 */
package com.ixraren.tvsports.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.cinema.IndexFilter;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.fragment.AccountSettingFragment;
import com.ixraren.tvsports.fragment.BaseFragment;
import com.ixraren.tvsports.fragment.CompetitionFragment;
import com.ixraren.tvsports.fragment.DiyGameFragment;
import com.ixraren.tvsports.fragment.ScheduleFragment;
import com.ixraren.tvsports.fragment.SettingFragment;
import com.ixraren.tvsports.fragment.SubscribeListFragment;
import com.ixraren.tvsports.model.itemlist.BaseItem;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.view.MyLinearLayoutManager;
import com.ixraren.tvsports.view.VerticalViewPager;
import com.ixraren.tvsports.view.SpaceItemDecoration;
import com.ixraren.tvsports.view.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseListActivity extends BaseActivity {
    /**
     * Minimum gap in milliseconds between two accepted up or down presses.
     */
    private static final long DIALOG_KEY_INTERVAL = 80L;

    private AsyncImageView logoView;
    private TextView titleView;
    private RecyclerView recyclerView;
    private VerticalViewPager viewPager;

    /**
     * Set by FragmentAdapter.setPrimaryItem to the page now in front, and null until the pager has
     * shown one.
     */
    protected BaseFragment currentFragment;

    private ItemAdapter itemAdapter;
    private FragmentAdapter fragmentAdapter;

    /**
     * Row that should take focus on its first bind. bindItem sets it back to -1 once that row has
     * asked for focus.
     */
    private int selectedIndex;
    /**
     * Time of the last up or down press that was let through, used by onKeyDown.
     */
    private long onKeyDownTime = 0;

    /**
     * Shared with the adapters by reference. Replacing it with setItems changes nothing on screen
     * until refresh runs.
     */
    protected List<BaseItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(this, R.layout.activity_base_list, null));
        bindViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The time is taken before the call to super, so a slow super call does not shorten the
        // measured gap.
        long currentTime = System.currentTimeMillis();

        // Super always gets the key, even when the throttle below then reports it as handled.
        boolean handled = super.onKeyDown(keyCode, event);

        if (currentFragment != null && currentFragment instanceof IndexFilter) {
            ((IndexFilter) currentFragment).accepts(keyCode);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
                // swallow up/down presses that repeat too quickly
                if (currentTime - onKeyDownTime < DIALOG_KEY_INTERVAL) {
                    return true;
                } else {
                    onKeyDownTime = currentTime;
                }
                break;
            default:
        }
        return handled;
    }

    /**
     * Must run after setItems or setItemsAt. It builds new adapters, so any earlier list or pager
     * state is thrown away.
     */
    protected void refresh() {
        setupList(items);
        setupViewPager();
    }

    /**
     * The pager is always hosted under the activity's fragment manager.
     */
    private void setupViewPager() {
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(selectedIndex, false);
    }

    /**
     * The adapter keeps this exact list object, not a copy.
     */
    private void setupList(List<BaseItem> items) {
        itemAdapter = new ItemAdapter(items);
        recyclerView.setAdapter(itemAdapter);
    }

    private void bindViews() {
        viewPager = (VerticalViewPager) findViewById(R.id.viewpager);
        logoView = (AsyncImageView) findViewById(R.id.base_item_logo);
        titleView = (TextView) findViewById(R.id.base_item_title);

        recyclerView = (RecyclerView) findViewById(R.id.base_item_list);
        // The item decoration adds 20 units of space between rows.
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(20));
        recyclerView.getLayoutManager().scrollToPosition(selectedIndex);

        // The pager cannot take focus or be swiped as a whole, so pages change only through list
        // focus.
        viewPager.setFocusable(false);
        viewPager.setCanPageScroll(false);
    }

    public void setLogoUrl(String logoUrl) {
        logoView.setImageUrl(logoUrl);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Selects the first row. Views update only after refresh.
     */
    public void setItems(List<BaseItem> items) {
        setItemsAt(items, 0);
    }

    public void setItemsAt(List<BaseItem> items, int selectedIndex) {
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The front fragment sees every key event first, and normal dispatch then runs no matter
        // what the fragment did.
        if (currentFragment != null) {
            currentFragment.handleKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    public class ItemAdapter extends RecyclerView.Adapter {
        private List<BaseItem> items = new ArrayList<>();

        public ItemAdapter(List<BaseItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        /**
         * Stores the position in the holder so the focus listener can pick the matching page. The
         * first time the selected row is bound, it asks for focus and clears selectedIndex, so
         * rebinding that row later does not pull focus back.
         */
        public void bindItem(final ItemViewHolder holder, int position) {
            holder.textView.setText(items.get(position).getText());
            holder.position = position;
            if (position == selectedIndex) {
                holder.itemView.requestFocus();
                selectedIndex = -1;
            }
            holder.itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // keep focus inside the list at its first and last item
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    // Consuming down on the last row and up on the first row keeps focus inside
                    // the list. With 5 items, down on position 4 is consumed.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN &&
                            holder.getAdapterPosition() == items.size() - 1) {
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP &&
                            holder.getAdapterPosition() == 0) {
                        return true;
                    }
                    return false;
                }
            });
        }

        public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_base_item, parent, false);
            SizeUtil.getInstance(parent.getContext()).scaleView(view);
            return new ItemViewHolder(view);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;
            private ImageView arrowView;
            private int position;

            public ItemViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.base_item_txt);
                arrowView = (ImageView) itemView.findViewById(R.id.base_item_arrow);

                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Focus changes can still arrive while the activity is being torn down,
                        // and these are ignored.
                        if (isDestroyed) {
                            return;
                        }
                        if (hasFocus) {
                            if (currentFragment != null && currentFragment instanceof DiyGameFragment) {
                                ((DiyGameFragment) currentFragment).resetCursor();
                            }
                            // Gaining focus makes every visible row focusable again, undoing the
                            // lock from the focus-loss branch. It also dims all rows and hides
                            // their arrows before this row is lit.
                            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                                View child = recyclerView.getChildAt(i);
                                child.setFocusable(true);
                                TextView tv = (TextView) child.findViewById(R.id.base_item_txt);
                                ImageView iv = (ImageView) child.findViewById(R.id.base_item_arrow);
                                iv.setVisibility(View.INVISIBLE);
                                tv.setTextColor(v.getResources().getColor(R.color.white_ffffff_40));
                            }
                            arrowView.setVisibility(View.INVISIBLE);
                            textView.setTextColor(v.getResources().getColor(R.color.white));

                            if (items.get(position).getType() == 11 && CommonApplication.isFastLogin
                                    && !UserInfoManager.getInstance().isLoggedIn()) {
                                AppLogger.logDebug("account need login");
                            }
                            // Pages are switched without animation, and the focused row's position
                            // is the page index.
                            viewPager.setCurrentItem(position, false);
                        } else {
                            // Focus moved into the page. All other visible rows become
                            // unfocusable, so this is the only row focus can return to. Its arrow
                            // shows which item the page belongs to.
                            if (viewPager.hasFocus()) {
                                AppLogger.logVerbose("mViewPager.hasFocus()");
                                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                                    if (recyclerView.getChildAt(i) == v) {
                                        continue;
                                    }
                                    recyclerView.getChildAt(i).setFocusable(false);
                                }
                                arrowView.setVisibility(View.VISIBLE);
                                textView.setTextColor(v.getResources().getColor(R.color.white));
                            } else {
                                // Focus went somewhere other than the page, so the row is dimmed
                                // like the rest.
                                textView.setTextColor(v.getResources().getColor(R.color.white_ffffff_40));
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds one page per item, and the page count follows items.size(), the same list the row
     * adapter uses.
     */
    class FragmentAdapter extends BaseFragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // The page type comes from BaseItem.getType().
            BaseFragment fragment = null;
            BaseItem item = items.get(position);
            switch (item.getType()) {
                case 0:
                    fragment = new ScheduleFragment();
                    break;
                case 1:
                    fragment = new CompetitionFragment();
                    break;
                case 3:
                    fragment = new DiyGameFragment();
                    break;
                case 14:
                    fragment = new SubscribeListFragment();
                    break;
                case 11:
                    fragment = new AccountSettingFragment();
                    break;
                case 13:
                    fragment = new SettingFragment();
                    break;
                default:
                    // Any type not listed above gets a plain BaseFragment, so every page is a
                    // BaseFragment and the cast in setPrimaryItem holds.
                    fragment = new BaseFragment();
                    break;
            }

            // Each page gets the item's param and text before it is returned.
            fragment.setParam(item.getParam());
            fragment.setTitle(item.getText());
            return fragment;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Keeps currentFragment in step with the page now in front, for key dispatch and the
            // DiyGameFragment cursor reset.
            currentFragment = (BaseFragment) object;
        }
    }
}
