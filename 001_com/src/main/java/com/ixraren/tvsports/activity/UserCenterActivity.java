/*
 * Hosts one user-centre page. The static starters put a fragment class into the intent, and
 * onCreate instantiates that class inside a fixed frame of title, content, loading and error
 * views, with the intent's extras as its arguments. The page then drives that frame through the
 * title and state methods. It can also hear every key event through KeyEventListener and watch the
 * soft keyboard through setKeyboardListener. Subclasses choose a fixed page by overriding
 * getPageClass.
 */
package com.ixraren.tvsports.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.fragment.AboutFragment;
import com.ixraren.tvsports.fragment.ForgotPwdFragment;
import com.ixraren.tvsports.fragment.SecretExchangeFragment;
import com.ixraren.tvsports.fragment.Setting2Fragment;
import com.ixraren.tvsports.fragment.SoftwareInfoFragment;
import com.ixraren.tvsports.fragment.WatchingStampsFragment;

/**
 * A page of the user centre (settings, about, watching stamps, card exchange, register ...):
 * shows the page fragment named by the "fragment_class" extra under a title, with the loading
 * and error states the page asks for.
 */
public class UserCenterActivity extends BaseActivity {

    /** Key events of the activity, for pages that move focus themselves. */
    public interface KeyEventListener {
        void onKeyEvent(KeyEvent event);
    }

    /** Told when the soft keyboard shows or hides over the page. */
    public interface SoftKeyboardListener {
        void onSoftKeyboardChanged(boolean show, int keyboardSize, int rectBottom, View rootView);
    }

    public static final String EXTRA_FRAGMENT_CLASS = "fragment_class";

    /**
     * Set in onCreate and left public, so pages reach the input method service through the
     * activity.
     */
    public InputMethodManager inputMethodManager;
    private TextView titleView;
    private View contentView;
    private View loadingView;
    private TextView errorView;
    private View rootView;
    private KeyEventListener keyEventListener;
    /**
     * The keyboard watcher currently registered on the root view's tree, or null. At most one is
     * kept.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * A Class is Serializable, so it rides in the intent as a serializable extra, and getPageClass
     * reads it back. NEW_TASK is added when the context is not an Activity.
     */
    public static void start(Context context, Class<? extends Fragment> page) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, page);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForgotPwd(Context context) {
        start(context, ForgotPwdFragment.class);
    }

    public static void startSecretExchange(Context context) {
        start(context, SecretExchangeFragment.class);
    }

    public static void startCardExchange(Context context) {
        start(context, SecretExchangeFragment.class);
    }

    public static void startWatchingStamps(Context context) {
        start(context, WatchingStampsFragment.class);
    }

    public static void startAbout(Context context) {
        start(context, AboutFragment.class);
    }

    public static void startSetting(Context context) {
        start(context, Setting2Fragment.class);
    }

    public static void startSoftwareInfo(Context context) {
        start(context, SoftwareInfoFragment.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_page);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        rootView = findViewById(R.id.ucpage_root);
        titleView = (TextView) findViewById(R.id.ucpage_title);
        contentView = findViewById(R.id.ucpage_content);
        loadingView = findViewById(R.id.ucpage_loading);
        errorView = (TextView) findViewById(R.id.ucpage_error);
        // On a restore the fragment manager brings the page back itself, so it is added only on a
        // fresh start.
        if (savedInstanceState == null) {
            Class<?> page = getPageClass();
            // The page gets all intent extras as its arguments, the fragment class among them.
            // With no usable class nothing is added and the content area stays empty.
            if (page != null) {
                Fragment fragment = Fragment.instantiate(this, page.getName(), getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.ucpage_content, fragment).commit();
            }
        }
    }

    /** The page to show. */
    protected Class<?> getPageClass() {
        Object page = getIntent().getSerializableExtra(EXTRA_FRAGMENT_CLASS);
        // An absent extra, or anything that is not a Class, yields null.
        return page instanceof Class ? (Class<?>) page : null;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Loading hides the content as INVISIBLE rather than GONE, so the layout keeps its space. Any
     * error text is hidden either way.
     */
    public void setLoading(boolean loading) {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        contentView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }

    public void showLoading(boolean loading) {
        setLoading(loading);
    }

    public void updateState(boolean loading) {
        setLoading(loading);
    }

    /**
     * Touches only the loading view and leaves content and error as they are.
     */
    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears both loading and error before showing or hiding the content.
     */
    public void setContentVisible(boolean visible) {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** The page could not be shown: isLoad true when loading failed, false when offline. */
    public void showError(boolean isLoad) {
        // This leaves the content hidden, so a page must call setContentVisible or setLoading to
        // bring it back.
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.INVISIBLE);
        errorView.setText(isLoad ? R.string.ucpage_load_error : R.string.ucpage_net_error);
        errorView.setVisibility(View.VISIBLE);
    }

    public void setKeyEventListener(KeyEventListener listener) {
        this.keyEventListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The listener sees every event, both down and up, before normal dispatch. It cannot
        // consume any of them, because the result always comes from super.
        if (keyEventListener != null) {
            keyEventListener.onKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    public void setKeyboardListener(final SoftKeyboardListener listener) {
        // Removing the previous watcher first keeps a single registration at a time.
        clearKeyboardListener();
        // Read once, at registration, so it reflects the root's height at that moment. This is the
        // value the listener receives as keyboardSize.
        final int fullHeight = rootView.getHeight();
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                // The height of the window's root below the visible frame. For example, a root of
                // 1080 with a visible bottom of 700 gives 380, which is more than a quarter (270),
                // so the keyboard counts as shown.
                int hidden = rootView.getRootView().getHeight() - visible.bottom;
                boolean show = hidden > rootView.getRootView().getHeight() / 4;
                // Only changes are reported. shown starts false, so a layout pass with the
                // keyboard hidden reports nothing.
                if (show != shown) {
                    shown = show;
                    listener.onSoftKeyboardChanged(show, fullHeight, visible.bottom, rootView);
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    public void clearKeyboardListener() {
        if (keyboardLayoutListener != null) {
            // Removal needs the same instance that was added, which is why it is kept in a field.
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
            keyboardLayoutListener = null;
        }
    }
}
