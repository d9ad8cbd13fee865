/*
 * Installs a status-bar fragment in every activity built on it and forwards window-focus changes
 * to that fragment. Both setContentView overrides call addStatusBar after the layout is in place.
 * addStatusBar reuses a fragment already registered under the tag or adds a new one into
 * R.id.statusbar_container, then registers this activity as its listener. A layout listener lifts
 * descendant blocking on the bar once a watched container first has children. Two string-keyed
 * schedule caches evict entries when they are read after their refresh window has passed.
 */
package com.ixraren.tvsports.activity;

import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.fragment.StatusBarFragment;
import com.ixraren.tvsports.model.schedule.GameScheduleUtil;
import com.ixraren.tvsports.model.schedule.GroupMatchSchedule;
import com.ixraren.tvsports.model.schedule.KnockoutSchedule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatusBarActivity extends BaseActivity implements StatusBarFragment.UserInfoChangedListener, StatusBarFragment.StatusKeyListener {
    private static final String STATUS_BAR_TAG = "status_bar_tag";
    protected StatusBarFragment mStatusBar;

    /**
     * When true, addStatusBar also registers this activity as the bar's status-key listener. It
     * must be set before setContentView, because the listener is attached only inside
     * addStatusBar.
     */
    protected boolean mFocusMemory;
    
    @Override
    public void setContentView(View view) {
    	super.setContentView(view);
    	// Runs after super so that R.id.statusbar_container exists in the new layout when the
    	// fragment transaction is committed.
    	addStatusBar();
    }
    
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
    	super.setContentView(view, params);
    	addStatusBar();
    }

    public void addStatusBar() {
        // Looking up by tag first keeps a second copy from being added when the fragment manager
        // already holds one, or when setContentView runs twice.
        mStatusBar = (StatusBarFragment) getSupportFragmentManager().findFragmentByTag(STATUS_BAR_TAG);
        if (mStatusBar == null) {
            mStatusBar = StatusBarFragment.newInstance();
            // commit() only schedules the transaction, so the listener setters below may run
            // before the fragment is attached.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.statusbar_container, mStatusBar, STATUS_BAR_TAG).commit();

        }
        if(mFocusMemory) {
        	mStatusBar.setStatusKeyListener(this);
        }
        mStatusBar.setUserInfoChangedListener(this);

    }

    public StatusBarFragment getStatusBar() {
        return mStatusBar;
    }

    public void setStatusBarFocusable(boolean focusable) {
        if (mStatusBar != null) {
            // The flag is inverted, so focusable=true turns descendant blocking off.
            mStatusBar.setDescendantBlocking(!focusable);
        }
    }

    public void showBackHomeStatusBar() {
        if (mStatusBar != null) {
            mStatusBar.layoutFocusViews();
        }
    }

    /**
     * Turns status-bar focus on the first time a layout pass finds at least one child in the
     * container. If the container never gets a child, this path never turns it on.
     */
    public void addContentAttachedListener(final ViewGroup fragmentContainerView) {

        if (fragmentContainerView != null) {
            fragmentContainerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    AppLogger.logVerbose("v -> " + v + ", left -> " + left + ", top -> " + top + ", right -> " + right
                            + ", bottom -> " + bottom + ", oldLeft -> " + oldLeft + ", oldTop -> " + oldTop + ", oldRight -> "
                            + oldRight + ", oldBottom -> " + oldBottom + ", ChildCount -> " + fragmentContainerView.getChildCount());

                    if (fragmentContainerView.getChildCount() > 0) {
                        // The listener removes itself, so focus is turned on only once for each
                        // container passed in.
                        fragmentContainerView.removeOnLayoutChangeListener(this);
                        setStatusBarFocusable(true);
                    }

                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppLogger.logVerbose("hasFocus -> " + hasFocus);

        if (mStatusBar != null) {
            // Gaining window focus starts the fragment's focus tracking, and losing it asks the
            // fragment to report the focused child.
            if (hasFocus) {
                mStatusBar.markFocusStart();
            } else {
                mStatusBar.reportFocusedChild();
            }
        }
    }

    @Override
    public boolean onStatusKeyCode() {
        // The default does nothing and returns false. Subclasses override it to act on the status
        // key.
        return false;
    }

    /**
     * @param mFocusMemory the mFocusMemory to set
     */
    public void setFocusMemory(boolean mFocusMemory) {
        this.mFocusMemory = mFocusMemory;
    }

    @Override
    public void onUserInfoChanged() {
        AppLogger.logVerbose("onUserInfoChanged>>>User info has changed!");
    }
    
    /**
     * ConcurrentHashMap rejects null keys and values, so putGroupMatch and putKnockout throw on
     * null, and the getters throw on a null key.
     */
    private Map<String, GroupMatchSchedule>  groupMatchCache = new ConcurrentHashMap<String, GroupMatchSchedule >();
    private Map<String, KnockoutSchedule>  knockoutCache = new ConcurrentHashMap<String, KnockoutSchedule >();
    public void putGroupMatch(String key,GroupMatchSchedule  groupMatchSchedule) {
    	groupMatchCache.put(key, groupMatchSchedule);
    }

    public GroupMatchSchedule getGroupMatch(String key) {
    	GroupMatchSchedule groupMatchSchedule = groupMatchCache.get(key);
		if (groupMatchSchedule != null) {
			long time = System.currentTimeMillis();
			// An entry counts as stale if its update time is unset (<= 0) or its age has reached
			// REFRESH_TIME minus REFRESH_OFFSET_TIME. For example, if those were 60000 and 5000,
			// an entry 55000 ms old is removed and null is returned.
			if (groupMatchSchedule.getUpdateTime() <= 0
					|| (time - groupMatchSchedule.getUpdateTime()) >= GameScheduleUtil.REFRESH_TIME
							- GameScheduleUtil.REFRESH_OFFSET_TIME) {
				groupMatchCache.remove(key);
				groupMatchSchedule = null;
			}
		}

		return groupMatchSchedule;
    }
    
    public void putKnockout(String key,KnockoutSchedule  knockoutSchedule) {
    	knockoutCache.put(key, knockoutSchedule);
    }

    public KnockoutSchedule getKnockout(String key) {
    	KnockoutSchedule knockoutSchedule = knockoutCache.get(key);
		if ( knockoutSchedule != null) {
			long time = System.currentTimeMillis();
			// Uses the same staleness rule as getGroupMatch. A stale entry is removed, so only a
			// fresh put makes the key available again.
			if (knockoutSchedule.getUpdateTime() <= 0
					|| (time - knockoutSchedule.getUpdateTime()) >= GameScheduleUtil.REFRESH_TIME
							- GameScheduleUtil.REFRESH_OFFSET_TIME) {
				knockoutCache.remove(key);
				knockoutSchedule = null;
			}
		}
		return knockoutSchedule;
    }
}
