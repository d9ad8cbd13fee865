/*
 * Lists device and app details as title/value rows in a vertical RecyclerView: hardware model,
 * wired and Wi-Fi MAC, public IP, Android version, package name, app version with an optional
 * patch suffix, channel and the decoded user name. initViews finds the list, and loadData builds
 * every row in one pass, attaches the adapter and hides the loading indicator.
 */
package com.ixraren.tvsports.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.SoftwareInfoAdapter;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.model.passport.SoftwareInfoBean;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.pushsdk.util.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class SoftwareInfoFragment extends Base2Fragment {
    private RecyclerView softwareInfoList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_software_info;
    }

    @Override
    protected String initViews(View mContentView) {
        softwareInfoList = (RecyclerView) mContentView.findViewById(R.id.rv_software_info);
        return getString(R.string.software_info);
    }

    @Override
    protected void loadData() {
        List<SoftwareInfoBean> datas = new ArrayList<>();
        SoftwareInfoBean bean = new SoftwareInfoBean();
        bean.title = getString(R.string.hardware_platform);
        // Uses the persist.sys.Model property and falls back to ro.product.model when it is empty.
        bean.value1 = android.text.TextUtils.isEmpty(DeviceUtils.getSystemProperty("persist.sys.Model")) ? DeviceUtils.getSystemProperty("ro.product.model") : DeviceUtils.getSystemProperty("persist.sys.Model");
        datas.add(bean);

        bean = new SoftwareInfoBean();
        bean.title = getString(R.string.mac_address);
        bean.value1 = getString(R.string.wired_mac_address, DeviceUtils.getWiredAddress().toUpperCase());
        // On this channel the labelled wired address is replaced by the raw upper-cased contents
        // of the eth0 address file, or by null when the read returns null.
        if(DeviceUtil.isSpecialChannelC()){
            String macAddress = DeviceUtils.readAddressFile("/sys/class/net/eth0/address");
            bean.value1 = macAddress == null ? null : macAddress.toUpperCase();
        }
        // The Wi-Fi MAC goes into the second value of the same row as the wired MAC.
        bean.value2 = getString(R.string.wifi_mac_address, DeviceUtils.getWirelessAddress(getContext()).toUpperCase());
        datas.add(bean);

        bean = new SoftwareInfoBean();
        bean.title = getString(R.string.public_network_ip_address);
        bean.value1 = NetworkUtils2.getIpAddress(true);
        datas.add(bean);

        bean = new SoftwareInfoBean();
        bean.title = getString(R.string.android_version);
        bean.value1 = Build.VERSION.RELEASE;
        datas.add(bean);

        bean = new SoftwareInfoBean();
        bean.title = getString(R.string.app_package_name);
        bean.value1 = getContext().getPackageName();
        datas.add(bean);

        bean = new SoftwareInfoBean();
        bean.title = getString(R.string.app_version);
        PackageManager packageManager = getContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Removes "3.0" from the app name and appends the version name. For example, version 5.1
        // with patch name p2 gives "<name> 5.1_p2".
        bean.value1 = getString(R.string.app_name).replace("3.0", "") + " " + packageInfo.versionName;
        if (!TextUtils.isEmpty(CommonApplication.sPatchVersionName)) {
            bean.value1 += "_" + CommonApplication.sPatchVersionName;
        }
        datas.add(bean);

        bean = new SoftwareInfoBean();
        bean.title = getString(R.string.appchid);
        bean.value1 = CommonApplication.sChannel;
        datas.add(bean);

        bean = new SoftwareInfoBean();
        bean.title = getString(R.string.username_info);
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // With no user, or when decoding fails, value1 stays unset, but the row is still added.
        if (userInfo != null) {
            try {
                // The stored name is URL-encoded and is decoded as UTF-8 before display.
                bean.value1 = URLDecoder.decode(userInfo.username, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        datas.add(bean);

        SoftwareInfoAdapter adapter = new SoftwareInfoAdapter(getContext(), datas);
        softwareInfoList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        softwareInfoList.setAdapter(adapter);

        // Loading is hidden only after the adapter is set, since the whole list is built at once.
        activity.showLoading(false);
    }
}
