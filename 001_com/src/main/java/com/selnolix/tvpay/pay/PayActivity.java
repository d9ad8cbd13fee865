/*
 * Hosts a payment screen launched with an order string in its intent. When the order is present,
 * the activity builds a full-screen FrameLayout, hands the order to PresenterOfPay and calls
 * toPay, then listens for connectivity changes and a "destroy_activity" broadcast. A missing order
 * finishes the activity at once, before the presenter or any receiver is created. On destroy it
 * tears down the presenter's WebView and unregisters both receivers. It may then end the whole
 * process, depending on the pid the launcher supplied.
 */
package com.selnolix.tvpay.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnolix.tvpay.utils.Logger;

public class PayActivity extends Activity {

    public FrameLayout rootLayout;

    private PresenterOfPay presenter;
    /**
     * Process id passed by the launcher as the "pid" extra, or -1 when the extra is absent. It is
     * compared with this process's id in onDestroy.
     */
    private int pid;
    private BroadcastReceiver destroyReceiver;
    public String orderInfo;

    private NetWorkChangeBroadcastReceiver networkReceiver;
    /**
     * Assigned in onCreate. Nothing in this class resets it.
     */
    public static PayActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug("======== onCreate ============");
        super.onCreate(savedInstanceState);
        instance = this;
        pid = getIntent().getIntExtra("pid", -1);
        orderInfo = getIntent().getStringExtra("com.selnolix.tvpay.OrderInfo");
        // A null or empty order stops here, so the presenter and both receivers stay null, which
        // the null checks in onDestroy rely on.
        if (TextUtils.isEmpty(orderInfo)) {
            Logger.info("没有参数，不会拉起activity");
            finish();
        } else {
            networkReceiver = new NetWorkChangeBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);
            rootLayout = new FrameLayout(this);
            setContentView(rootLayout);
            // The root's layout params exist only after setContentView, so they are read after
            // that call and both dimensions are forced to MATCH_PARENT.
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            rootLayout.setLayoutParams(layoutParams);

            presenter = new PresenterOfPay(this, orderInfo);
            presenter.toPay();

            // Lets other components close this screen by sending the "destroy_activity" action.
            destroyReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("destroy_activity".equals(intent.getAction())) {
                        //  结束自己
                        destroyOnUiThread();
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("destroy_activity");
            // From Android 13 (TIRAMISU), RECEIVER_NOT_EXPORTED keeps other apps from delivering
            // this action to the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(destroyReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(destroyReceiver, intentFilter);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.debug("onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        Logger.debug("onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Logger.debug("onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Logger.debug("onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Logger.debug("onStop");
        super.onStop();
    }

    /**
     * Can be called from any thread. runOnUiThread posts finish to the main thread, or runs it at
     * once when already there.
     */
    public final void destroyOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        Logger.debug("pay activity onDestroy!");
        super.onDestroy();

        // remove WebView
        if (presenter != null) {
            presenter.getPayView().webView.removeAllViews();
            presenter.getPayView().webView.destroy();
        }
        rootLayout = null;
        // Replacing the content with a blank View detaches the old layout tree.
        setContentView(new View(this));
        if (networkReceiver != null) {
            this.unregisterReceiver(networkReceiver);
        }
        int aPid = Process.myPid();
        Logger.info("aPid:" + aPid + "  cPid:" + pid);
        if (destroyReceiver != null) {
            unregisterReceiver(destroyReceiver);
        }
        // If the launcher's pid differs from this process (including -1 when the extra was
        // missing), the whole process exits after cleanup. If the two match, only the activity
        // ends.
        if (pid != aPid) {
            System.exit(0);
        }
    }

    public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                // Returns at the first network in the CONNECTED state. Example: wifi DISCONNECTED
                // and ethernet CONNECTED returns at ethernet with no error. Only when no network
                // is connected, or the service is null, does control fall through.
                for (int i = 0; i < info.length; i++) {
                    NetworkInfo.State state = info[i].getState();
                    if (NetworkInfo.State.CONNECTED == state) {
                        Logger.debug("------------> Network is ok");
                        return;
                    }
                }
            }
            Logger.debug("------------> Network is validate");
            // The presenter is null only when the order was missing. Otherwise -8 is passed to the
            // pay view's showError.
            if (presenter != null) {
                presenter.getPayView().showError(-8);
            }

        }

    }

}
