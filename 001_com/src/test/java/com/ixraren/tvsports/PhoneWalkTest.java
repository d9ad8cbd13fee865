/*
 * Walks the app on a phone-sized screen by simulated touches, and at every stop asserts that the
 * control about to be used has a size, lies on the screen and is not covered by another clickable
 * view. The single test drives the flow through three helpers. next takes the activity the last
 * screen started and opens it through the shared OpenScreens rule. tap first checks the control
 * with shows, then dispatches a down and an up at its centre. settle alternates a short real sleep
 * with advancing the main looper, so background threads and posted UI work both progress. The
 * stored consent and the P2P engine binding outlive a single activity, so they are cleared after
 * the test; the player service is registered before it so the detail page can bind to it.
 */
package com.ixraren.tvsports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.ottplayer.service.PPMainProcessService;
import com.ixraren.ottplayer.utils.P2PEngineUtil;
import com.ixraren.tvsports.activity.PrivacyPermissionActivity;
import com.ixraren.tvsports.activity.RouterFilterActivity;
import com.ixraren.tvsports.activity.StartActivity;
import com.ixraren.tvsports.activity.usercenter.LoginActivity;
import com.ixraren.tvsports.activity.usercenter.UserCenterActivity;
import com.ixraren.tvsports.brand.ui.BrandBlocksActivity;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.tvsports.common.utils.SharedPreferencesUtils;
import com.ixraren.tvsports.detail.DetailActivity;
import com.ixraren.tvsports.goods2.GoodsPayActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app on a phone of 360 by 740 dp, laid out and drawn with native graphics: from the launcher by
 * touch through the privacy consent to the home, its status bar's user centre (and on to the sign-in
 * tabs), its VIP purchase and a block's match detail (and on to its data tabs). Each control the way uses has a size, lies on the screen and is reached
 * by a touch at its centre: no clickable view drawn over it takes that touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
public class PhoneWalkTest extends StubServerOn {

    /**
     * Every activity in the walk is opened through this rule rather than built directly with
     * Robolectric.
     */
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** The player's data service, as the system hands it over to the detail page. */
    @Before
    public void playerService() {
        // The service is built and created here, and its binder is registered for the service's
        // component, so a later bindService from the app receives this binder.
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, PPMainProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.buildService(PPMainProcessService.class, service).create().get().onBind(service));
    }

    @After
    public void forgetConsent() {
        // Removed so the next run starts without stored consent, since the walk expects the
        // privacy screen to come first.
        SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).remove("com.pp.tv.PRIVACY_PERMISSION");
        P2PEngineUtil.stopP2PEngine(RuntimeEnvironment.getApplication()); // its binding is process-wide
    }

    @Test
    public void aPhoneUserReachesTheSignInThePurchaseAndAMatchByTouch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each provider named in the manifest is instantiated by its class name and registered
        // under its authority; a class that is not a ContentProvider fails the asSubclass cast and
        // with it the test.
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class), info.authority);
        }
        // From here on, permission checks for these three permissions report them as granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Opened with the launcher's own intent for the package, the same intent a tap on the
        // launcher icon delivers.
        screens.open(StartActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity privacy = next(app, PrivacyPermissionActivity.class);
        tap(privacy, R.id.privacy_agree);
        // Agreeing hands control back to StartActivity, which then opens the home; each next call
        // asserts this exact order.
        next(app, StartActivity.class);
        Activity home = next(app, BrandBlocksActivity.class);
        RecyclerView blocks = home.findViewById(R.id.block_recycler_view);
        // Polls for up to 20 s of wall time until the block list has at least one laid-out child;
        // if it stays empty, getChildAt(0) below returns null and shows fails with 'a control is
        // missing'.
        for (long until = System.currentTimeMillis() + 20000; blocks.getChildCount() == 0 && System.currentTimeMillis() < until; ) {
            settle();
        }
        RecyclerView tabs = home.findViewById(R.id.category_loader_view);
        // Only the first child of each list is checked, because it is the one a user reaches
        // without scrolling.
        shows(home, tabs.getChildAt(0));
        shows(home, blocks.getChildAt(0));
        shows(home, home.findViewById(R.id.stb_msg_container));
        tap(home, R.id.stb_user_avatar_layout);
        Activity userCenter = next(app, UserCenterActivity.class);
        tap(userCenter, R.id.userinfo_button1);
        Activity login = next(app, LoginActivity.class);
        // The account field, the password field and the login button are checked only after this
        // tab switch, so they must be shown once the password tab is selected.
        tap(login, R.id.login_title_password);
        for (int id : new int[] {R.id.login_account, R.id.login_password, R.id.btn_login}) {
            shows(login, login.findViewById(id));
        }
        // The touch goes to the home activity object, which is still alive behind the later
        // screens; events are dispatched to it directly, not through a back press.
        tap(home, R.id.stb_vip_buy_layout);
        Activity pay = next(app, GoodsPayActivity.class);
        shows(pay, ((RecyclerView) pay.findViewById(R.id.package_recycler_view)).getChildAt(0));
        // a block: the first touch focuses it, as on a TV, the second opens its match's detail
        tap(home, blocks.getChildAt(0));
        tap(home, blocks.getChildAt(0));
        next(app, RouterFilterActivity.class); // the link's router hands it on
        Activity detail = next(app, DetailActivity.class);
        shows(detail, detail.findViewById(R.id.home_content));
        // Tapping the after-match data entry turns the detail page's pager toward its data page.
        tap(detail, detail.findViewById(R.id.ll_detail_info_football_middle_after_data));
        LinearLayout dataTabs = detail.findViewById(R.id.tabLayout);
        // Waits up to 10 s until the pager is on item 1 and the tab row's left edge is at x = 0;
        // while the page is still mid-turn, the row's left is not 0 and its tabs would appear
        // partly off the screen.
        for (long until = System.currentTimeMillis() + 10000; System.currentTimeMillis() < until
                && (((DetailActivity) detail).getViewPager().getCurrentItem() != 1 || place(dataTabs).left != 0); ) {
            settle(); // the page turns to the data tabs, a drawn frame at a time
            draw(detail);
        }
        // Every tab in the row is checked, not just the first; shows scrolls each one into view
        // first if it lies off the screen.
        for (int i = 0; i < dataTabs.getChildCount(); i++) {
            shows(detail, dataTabs.getChildAt(i));
        }
    }

    /** The screen the last one started, opened as the system opens it and let load. */
    private <T extends Activity> T next(Application app, Class<T> screen) throws Exception {
        Intent intent = null;
        // Polls for up to 20 s; getNextStartedActivity removes the intent it returns, so each call
        // to next consumes exactly one started activity, in start order.
        for (long until = System.currentTimeMillis() + 20000; intent == null && System.currentTimeMillis() < until; ) {
            settle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("nothing opened " + screen.getSimpleName(), intent);
        if (intent.getComponent() == null) { // a link: the activity that the manifest gives it
            // resolveActivity picks the activity whose manifest filter matches the link; its class
            // name then becomes the intent's component.
            intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        // The class check comes before opening, so an unexpected screen fails with both class
        // names shown instead of a cast error.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T opened = screens.open(screen, intent).get();
        // Thirty settle rounds give about 1.5 s of real sleep and 3 s of looper time, letting the
        // screen load before the caller touches it.
        for (int i = 0; i < 30; i++) {
            settle();
        }
        return opened;
    }

    /** A touch at the control's centre, after it is seen to show and to take the touch. */
    private void tap(Activity screen, int id) throws Exception {
        tap(screen, screen.findViewById(id));
    }

    /**
     * The down and the up share one position, 50 ms apart, which views handle as a single click
     * rather than a long press.
     */
    private void tap(Activity screen, View control) throws Exception {
        shows(screen, control);
        Rect at = place(control);
        float x = at.exactCenterX();
        float y = at.exactCenterY();
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // One settle lets the click's posted handling run before the next step looks for its
        // result.
        settle();
    }

    /** Scrolled to where a user scrolls it, the view has a size, lies on the screen and no clickable view above it takes a touch at its centre. */
    private static void shows(Activity screen, View view) {
        assertNotNull(screen.getClass().getSimpleName() + ": a control is missing", view);
        String name = screen.getClass().getSimpleName() + " " + name(view);
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        View root = screen.getWindow().getDecorView();
        Rect screenRect = new Rect(0, 0, root.getWidth(), root.getHeight());
        Rect place = place(view);
        if (!screenRect.contains(place)) { // below the fold of a scrolling list or page: scrolled to
            // The immediate flag asks scrolling parents to jump rather than animate, so one idle
            // of the main looper is enough before the position is read again.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            place = place(view);
        }
        // getGlobalVisibleRect returns false when parents clip the view away entirely, which
        // catches a view that sits within the screen bounds but is hidden inside its container.
        assertTrue(name + " is off the screen at " + place, view.getGlobalVisibleRect(new Rect()) && screenRect.contains(place));
        // The fresh one-element array records, during the tree walk, whether the target has been
        // passed yet.
        View taker = takerAbove(root, view, place.centerX(), place.centerY(), new boolean[1]);
        assertFalse(name + " is covered by " + (taker == null ? "" : name(taker)), taker != null);
    }

    /** A frame of the screen, drawn as the display draws it (which runs its scroll animations on). */
    private static void draw(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // The bitmap matches the window's size, and nothing drawn into it is kept or checked.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Gives the view's rectangle in screen pixels: its on-screen top-left corner plus its own
     * width and height, ignoring any clipping by parents. For example, a 100 by 40 view at (20,
     * 300) gives left 20, top 300, right 120, bottom 340.
     */
    private static Rect place(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * The clickable view drawn after the target (so above it), not inside it, whose bounds hold the
     * point: the one a touch there reaches first. Null: the touch reaches the target.
     */
    private static View takerAbove(View view, View target, int x, int y, boolean[] passed) {
        // An invisible or gone view cannot take a touch, and neither can any of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Reaching the target sets the flag and skips the target's own subtree, so its clickable
        // children never count as covering it.
        if (view == target) {
            passed[0] = true;
            return null;
        }
        View above = null;
        // Only views visited after the target in drawing order can count; views visited before it
        // lie beneath it.
        if (passed[0] && (view.isClickable() || view.isLongClickable())) {
            Rect bounds = new Rect();
            if (view.getGlobalVisibleRect(bounds) && bounds.contains(x, y)) {
                above = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are walked in index order, and a later hit replaces an earlier one, so the
            // result is the last clickable view over the point, which is also the topmost.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = takerAbove(group.getChildAt(i), target, x, y, passed);
                if (found != null) {
                    above = found;
                }
            }
        }
        return above;
    }

    private static String name(View view) {
        // Views without an id get no resource name, because looking up NO_ID as a resource would
        // throw.
        String id = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + id + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "");
    }

    private static void settle() throws InterruptedException {
        // The real sleep lets worker threads and the stub server make progress; idling the looper
        // then runs the main-thread messages due within 100 ms of its clock.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
