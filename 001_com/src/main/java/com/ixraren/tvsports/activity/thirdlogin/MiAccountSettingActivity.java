/*
 * Signs a user in through Xiaomi OAuth, turns that into an app session, and reports RESULT_OK or
 * RESULT_CANCELED to the caller that started it for a result. login chains three Singles: the
 * OAuth token request and the profile call run on IO threads, and the third-party login request
 * delivers its result on the main thread. A successful response either opens an upgrade screen,
 * whose outcome comes back through onActivityResult, or goes to handleThirdLoginResult, which
 * waits on the user-info subject for a username and token. The fields oauthResult, miUserInfo and
 * thirdLoginResult carry data between these steps, and every failure path ends in onLoginFailed.
 */
package com.ixraren.tvsports.activity.thirdlogin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.ixraren.tvsports.activity.BaseActivity;
import com.ixraren.tvsports.activity.limitlogin.LoginManager;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.model.thirdlogin.GetMiUserInfoResult;
import com.ixraren.tvsports.model.thirdlogin.GetThirdLoginUserInfoResult;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * onCreate starts the login at once, and the screen lasts only while the flow runs, removing
 * itself through ActivityStack on success or failure.
 */
public class MiAccountSettingActivity extends BaseActivity {

  private static final String TAG = "MiAccountSettingActivity";

  // Xiaomi OAuth application id
  private static final Long appId = 0L;

  /**
   * Holds the whole OAuth-to-login chain so onDestroy can cancel it; once disposed, later steps no
   * longer reach the consumers in login.
   */
  private Disposable loginDisposable;

  /**
   * Set by the first flatMap; the second step reads its access token again, so that step relies on
   * this field being stored first.
   */
  private XiaomiOAuthResults oauthResult;

  /**
   * Profile returned by the open API; on success handleThirdLoginResult copies its 120 icon into
   * the user info when this is not null.
   */
  private GetMiUserInfoResult.MiUserInfo miUserInfo;

  /**
   * Subscription to the shared user-info subject; its own consumer checks it and disposes it on
   * the first complete user info.
   */
  private Disposable userInfoDisposable;

  /**
   * Kept so onActivityResult can write the username, token and refresh token from the upgrade
   * screen into it and resubmit the same object.
   */
  private GetThirdLoginUserInfoResult thirdLoginResult;

  /**
   * Set on an IO thread when the OAuth flow is cancelled and read later by onLoginFailed to show
   * the cancel message instead of the failure message.
   */
  private boolean loginCancelled = false;

  /**
   * The requestCode is the caller's own; this screen answers it with RESULT_OK or RESULT_CANCELED.
   */
  public static void start(Activity activity, int requestCode) {
    activity.startActivityForResult(new Intent(activity, MiAccountSettingActivity.class), requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    login();
  }

  /**
   * The progress dialog is shown first so its back-key listener is in place for the whole chain. A
   * null or error OAuth result, a profile whose result field is not "ok", or an errorCode other
   * than "0" all end in onLoginFailed; a response with errorCode "5", for example, skips both
   * success branches.
   */
  private void login() {
    showProgressDialog("正在登录，请稍后...");
    loginDisposable = xiaomiOAuth().flatMap(new Function<XiaomiOAuthResults, SingleSource<GetMiUserInfoResult>>() {
      @Override
      public SingleSource<GetMiUserInfoResult> apply(XiaomiOAuthResults xiaomiOAuthResults) {
        AppLogger.logError(TAG, "XiaomiOAuthResults = " + xiaomiOAuthResults);
        if (xiaomiOAuthResults == null) {
          return Single.error(new Throwable("auth login fail"));
        }
        oauthResult = xiaomiOAuthResults;
        if (!oauthResult.hasError()) {
          AppLogger.logVerbose(TAG, "Login success!!!");
          return getMiUserInfo(oauthResult);
        } else {
          int errorCode = oauthResult.getErrorCode();
          String errorMessage = oauthResult.getErrorMessage();
          AppLogger.logError(TAG, "Login failed!!! \nerrorCode :" + errorCode
              + " ;errorMessage" + errorMessage);
          return Single.error(new Throwable(errorMessage));
        }
      }
    }).flatMap(new Function<GetMiUserInfoResult, SingleSource<GetThirdLoginUserInfoResult>>() {
      @Override
      public SingleSource<GetThirdLoginUserInfoResult> apply(GetMiUserInfoResult miGetUserInfoResult) {
        AppLogger.logVerbose(TAG, "miGetUserInfoResult = " + miGetUserInfoResult);
        if (miGetUserInfoResult == null || miGetUserInfoResult.getResult() == null
            || !miGetUserInfoResult.getResult().equals("ok")) {
          return Single.error(new Throwable("get xiao mi user info fail"));
        }
        miUserInfo = miGetUserInfoResult.getData();
        // oauthResult is read here rather than passed along, so this step depends on the previous
        // flatMap having stored it.
        return loginPptvByMiUserId(miUserInfo.getUserId(), oauthResult.getAccessToken());
      }
    }).subscribe(new Consumer() {
      @Override
      public void accept(Object o) {
        onResult((GetThirdLoginUserInfoResult) o);
      }

      public void onResult(GetThirdLoginUserInfoResult result) {
        AppLogger.logVerbose(TAG, "GetThirdLoginUserInfoResult = " + result);
        if (result == null || !"0".equals(result.getErrorCode())) {
          onLoginFailed();
          return;
        }
        thirdLoginResult = result;
        // An isUpFlag of 1 hands off to the upgrade screen: the dialog is dismissed but this
        // activity stays open, and the outcome arrives later in onActivityResult. Any other value
        // logs in directly.
        if (result.getResult().getIsUpFlag() == 1) {
          String userName = result.getResult().getUserName();
          String token = result.getResult().getToken();
          String userId = result.getResult().getPpId();
          OneCountPassUpgradeActivity.start(MiAccountSettingActivity.this, userName, token, userId);
          dismissProgressDialog();
        } else {
          handleThirdLoginResult(result);
        }
      }
    }, new Consumer() {
      @Override
      public void accept(Object o) {
        onError((Throwable) o);
      }

      public void onError(Throwable throwable) {
        AppLogger.logError(TAG, "login failed throwable = " + throwable);
        onLoginFailed();
      }
    });
  }

  /**
   * Wraps the blocking OAuth future in a Single; subscribeOn(io) keeps getResult off the main
   * thread. On cancellation loginCancelled is set before the error is emitted, so the flag is
   * already true when the error consumer calls onLoginFailed.
   */
  private Single<XiaomiOAuthResults> xiaomiOAuth() {
    return Single.create(new SingleOnSubscribe<XiaomiOAuthResults>() {
      @Override
      public void subscribe(SingleEmitter<XiaomiOAuthResults> emitter) {
        try {
          // Skips starting the authorization when the chain was disposed before this subscription
          // ran.
          if (!emitter.isDisposed()) {
            XiaomiOAuthFuture<XiaomiOAuthResults> future = new XiaomiOAuthorize()
                .setAppId(appId.longValue())
                .setRedirectUrl("https://api.passport.example/oauth/xiaomi/code")
                .setScope(new int[]{
                    3, 1
                })
                .setKeepCookies(false)
                .setNoMiui(false)
                .setSkipConfirm(false)
                .setState("xiaomi")
                .startGetAccessToken(MiAccountSettingActivity.this);
            AppLogger.logVerbose(TAG, "XiaomiOAuthFuture getResult begin");
            // blocks until the authorization finishes
            XiaomiOAuthResults result = future.getResult();
            AppLogger.logVerbose(TAG, "XiaomiOAuthFuture result = " + result);
            emitter.onSuccess(result);
          }
        } catch (OperationCanceledException e) {
          loginCancelled = true;
          if (!emitter.isDisposed()) {
            emitter.onError(e);
          }
        } catch (Exception e) {
          AppLogger.logVerbose(TAG, "XiaomiOAuthFuture: Exception = [" + e.getMessage() + "]");
          if (!emitter.isDisposed()) {
            emitter.onError(e);
          }
        }
      }
    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io());
  }

  /**
   * Calls the "/user/profile" open API with the token, MAC key and algorithm from the OAuth
   * result, blocking on an IO thread, then parses the returned JSON with Gson; a null response
   * becomes an error instead.
   */
  private Single<GetMiUserInfoResult> getMiUserInfo(final XiaomiOAuthResults oauthResult) {
    return Single.create(new SingleOnSubscribe<GetMiUserInfoResult>() {
      @Override
      public void subscribe(SingleEmitter<GetMiUserInfoResult> emitter) {
        try {
          if (!emitter.isDisposed()) {
            XiaomiOAuthFuture<String> future = new XiaomiOAuthorize()
                .callOpenApi(MiAccountSettingActivity.this, appId.longValue(), "/user/profile",
                    oauthResult.getAccessToken(), oauthResult.getMacKey(), oauthResult.getMacAlgorithm());
            AppLogger.logVerbose(TAG, "getMiUserInfoObserver begin");
            String miUserInfoResult = future.getResult();
            AppLogger.logVerbose(TAG, "getMiUserInfoObserver result = " + miUserInfoResult);
            if (miUserInfoResult != null) {
              emitter.onSuccess(new Gson().fromJson(miUserInfoResult, GetMiUserInfoResult.class));
            } else if (!emitter.isDisposed()) {
              emitter.onError(new Throwable("can not get mi user info"));
            }
          }
        } catch (Exception e) {
          if (!emitter.isDisposed()) {
            emitter.onError(e);
          }
        }
      }
    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io());
  }

  /**
   * URL-encodes the token with UTF-8 and sends a callback-based request with "xm", appId, an empty
   * string, the user id, the encoded token, version name and channel. The Single completes when
   * onSuccess or onFail fires, and observeOn moves the result to the main thread for the consumer
   * in login.
   */
  private Single<GetThirdLoginUserInfoResult> loginPptvByMiUserId(final String userId, final String token) {
    return Single.create(new SingleOnSubscribe<GetThirdLoginUserInfoResult>() {
      @Override
      public void subscribe(final SingleEmitter<GetThirdLoginUserInfoResult> emitter) {
        String encodedToken;
        try {
          // For example a token containing "+" or "/" is sent as "%2B" or "%2F".
          encodedToken = URLEncoder.encode(token, "utf-8");
        } catch (UnsupportedEncodingException e) {
          AppLogger.logVerbose(TAG, "loginPPTVByMiUserIdObserver() UnsupportedEncodingException = [" + e.getMessage() + "]");
          if (!emitter.isDisposed()) {
            emitter.onError(e);
          }
          return;
        }

        TvSportsSenderProvider.getSender().thirdPartyLogin(new BaseCallback<String>() {

          @Override
          public void onSuccess(String result) {
            AppLogger.logVerbose(TAG, "thirdPartyLogin onSuccess() called");
            // A disposed emitter means the chain was cancelled, so the response is only logged.
            if (emitter.isDisposed()) {
              AppLogger.logVerbose(TAG, "e.isDisposed() = " + emitter.isDisposed());
            } else {
              AppLogger.logError(TAG, "requestThirdPartyInfo onSuccess");
              Gson gson = new Gson();
              GetThirdLoginUserInfoResult thirdPartyUserInfoBean = null;
              if (result != null) {
                thirdPartyUserInfoBean = gson.fromJson(result, GetThirdLoginUserInfoResult.class);
              }
              if (result != null) {
                emitter.onSuccess(thirdPartyUserInfoBean);
              }
            }
          }

          @Override
          public void onFail(ErrorResponseModel error) {
            if (!emitter.isDisposed()) {
              // With a null error the message becomes "thirdPartyLogin-xm null".
              emitter.onError(new Throwable("thirdPartyLogin-xm " + (error == null
                  ? null : error.getMessage() + "")));
            }
          }
        }, "xm", appId, "", userId, encodedToken,
            AppConstants.mutationVersionName, AppConstants.channel);
      }
    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Disposing both subscriptions stops any step still in flight from calling back into this
    // destroyed activity.
    if (loginDisposable != null && !loginDisposable.isDisposed()) {
      loginDisposable.dispose();
    }
    if (userInfoDisposable != null && !userInfoDisposable.isDisposed()) {
      userInfoDisposable.dispose();
    }
  }

  @Override
  public void showProgressDialog(String message) {
    super.showProgressDialog(message);
    // Maps a released back key to onBackPressed; returning false still lets the dialog handle the
    // key itself.
    mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      // 监听对话框上是否有按钮被按下
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          onBackPressed();
        }

        return false;
      }

    });
  }

  @SuppressLint("CheckResult")
  private void handleThirdLoginResult(GetThirdLoginUserInfoResult result) {
    if (result == null) {
      return;
    }
    GetThirdLoginUserInfoResult.ThirdLoginUserInfo thirdLoginUserInfo = result.getResult();
    // The subscription is made before reportLogin, so the consumer is already attached when the
    // runnable calls loginWithToken.
    userInfoDisposable = UserInfoManager.getInstance().getUserInfoSubject().subscribe(new Consumer<UserInfo>() {
      @Override
      public void accept(UserInfo userInfo) {
        // Ignores emissions that arrive after disposal, such as after onDestroy or after an
        // earlier success.
        if (userInfoDisposable == null || userInfoDisposable.isDisposed()) {
          return;
        }
        AppLogger.logError(TAG, "loginSuccess userInfoDisposable-userInfo=" + userInfo);
        if (userInfo == null || TextUtils.isEmpty(userInfo.username)
            || TextUtils.isEmpty(userInfo.token)) {
          // 当用户名，生成用户名失败时，需要登录失败处理
          onLoginFailed();
          return;
        }

        // success
        userInfoDisposable.dispose();
        if (miUserInfo != null) {
          userInfo.userPic = miUserInfo.getMiliaoIcon_120();
        }
        dismissProgressDialog();
        // setResult is called before the activity is removed so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        // Posted to the UI thread because the subject may emit on another thread; the toast is
        // shown only if the activity is still alive.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (!TvSportsUtils.isActivityDestroyed(MiAccountSettingActivity.this)) {
              TvSportsUtils.showToast(MiAccountSettingActivity.this, "登录成功", 1000);
            }
          }
        });
        ActivityStack.removeActivity(MiAccountSettingActivity.this);
      }
    }, new Consumer() {
      @Override
      public void accept(Object o) {
        onError((Throwable) o);
      }

      public void onError(Throwable throwable) {
        onLoginFailed();
      }
    });
    // loginWithToken runs only when reportLogin invokes this runnable, with true and the face
    // picture from the login result.
    LoginManager.getInstance().reportLogin(thirdLoginUserInfo.getUserName(), thirdLoginUserInfo.getToken(), new Runnable() {
      @Override
      public void run() {
        UserInfoManager.getInstance().loginWithToken(getActivityContext(), thirdLoginUserInfo.getUserName(),
            thirdLoginUserInfo.getToken(), true, thirdLoginUserInfo.getFacepic());
      }
    });
  }

  /**
   * Reads the account on the calling thread, then posts the UI work to the main looper because it
   * is also reached from IO-thread error consumers. A message appears only when no account of that
   * type exists and the activity is alive; the dialog is dismissed and RESULT_CANCELED set in
   * every case.
   */
  private void onLoginFailed() {
    final Account account = getXiaomiAccount();
    new Handler(getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (account == null && !TvSportsUtils.isActivityDestroyed(MiAccountSettingActivity.this)) {
          if (loginCancelled) {
            // 用户取消登录不应该显示“登录失败”的字样
            TvSportsUtils.showTipMessage(MiAccountSettingActivity.this, "已取消登录", 0);
          } else {
            TvSportsUtils.showTipMessage(MiAccountSettingActivity.this, "登录失败，请重试", 0);
          }
        }
        dismissProgressDialog();
        setResult(RESULT_CANCELED);
        ActivityStack.removeActivity(MiAccountSettingActivity.this);
      }
    });
  }

  /**
   * Returns the first account of type "com.xiaomi", or null when there are none or when
   * AccountManager throws SecurityException.
   */
  private Account getXiaomiAccount() {
    try {
      AccountManager accountManager = AccountManager.get(this);
      Account[] accounts = accountManager.getAccountsByType("com.xiaomi");
      return accounts.length == 0 ? null : accounts[0];
    } catch (SecurityException e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      return null;
    }
  }

  /**
   * Only requestCode 1 is handled: RESULT_OK overwrites the stored username, token and refresh
   * token with the intent's extras and reruns handleThirdLoginResult, while any other result code
   * fails the login.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    AppLogger.logVerbose(TAG, "onActivityResult: requestCode:" + requestCode + "resultCode:" +
        resultCode);
    if (requestCode == 1) {
      //绑定注册
      if (resultCode == RESULT_OK) {
        String username = data.getStringExtra("username");
        String token = data.getStringExtra("token");
        String refreshtoken = data.getStringExtra("refreshtoken");
        //绑定注册后重新赋值
        thirdLoginResult.getResult().setUserName(username);
        thirdLoginResult.getResult().setToken(token);
        thirdLoginResult.getResult().setRefreshToken(refreshtoken);
        handleThirdLoginResult(thirdLoginResult);
      } else if (resultCode == RESULT_CANCELED) {
        onLoginFailed();
      } else {
        onLoginFailed();
      }
    }
  }
}
