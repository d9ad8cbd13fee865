/*
 * Keeps the signed-in user in a BehaviorSubject, restores that session at start-up and tracks the
 * user's membership state. init2 loads the stored user and, on the first call after an app version
 * change, asks the server whether the account must be re-registered; otherwise checkAndLogin
 * accepts the stored session, refreshes the token and logs in again, or ends with no user. Every
 * network login path ends in onLoginSuccess or onLoginFailed, and both call setLoginFinished,
 * which tells LoginFinishedListeners on the main thread. Success also starts checkVip, whose
 * result goes through applyAccountVip to VipCheckListeners when the visible-content state flips.
 */
package com.ixraren.tvsports.common;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.text.TextUtils;

import com.ixraren.tvsports.activity.limitlogin.LoginManager;
import com.ixraren.tvsports.cloudytrace.CustomCloudytraceLogUtils;
import com.ixraren.tvsports.analytics.SAHelper;
import com.ixraren.tvsports.common.event.IntBox;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.ResponseUtils;
import com.ixraren.tvsports.common.utils.SharedPreferencesUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.model.AccountVipItem;
import com.ixraren.tvsports.model.RefreshTokenBean;
import com.ixraren.tvsports.model.passport.CheckAccountUpdateBean;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.model.passport.UserLoginInfo;
import com.ixraren.tvsports.model.schedule.GameSchedule;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.update.AppUpdatePreference;
import com.ixraren.tvsports.widget.ToastHelper;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class UserInfoManager {
	private final static String TAG = "UserInfoManager";
	/**
	 * Starts at the UserInfo.EMPTY marker instead of null, because RxJava 2 subjects cannot emit
	 * null; getUserInfo turns the marker back into null.
	 */
	private final BehaviorSubject<UserInfo> userInfoSubject = BehaviorSubject
			.createDefault(UserInfo.EMPTY);

	/**
	 * Created lazily on the first getInstance call.
	 */
	private static UserInfoManager instance;
	/**
	 * Set by updateUserInfoWithTags and cleared by logout.
	 */
	private Set<String> loginTags;
	/**
	 * Set to true after a logout forced by the upgrade check or by a failed token refresh;
	 * onLoginSuccess and a rejected token login set it back to false.
	 */
	private boolean needRelogin;
	/** The start-up login check has ended, signed in or not. */
	private boolean loginFinished;


	public boolean isNeedRelogin() {
		return needRelogin;
	}

	public void setNeedRelogin(boolean needRelogin) {
		this.needRelogin = needRelogin;
	}


	public static UserInfoManager getInstance() {
		if (instance == null) {
			instance = new UserInfoManager();
		}
		return instance;
	}

	private UserInfoManager() {
	}

	public void updateUserInfo(UserInfo userInfo) {
		this.userInfoSubject.onNext(userInfo);
	}

	public void updateUserInfoWithTags(UserInfo userInfo, Set<String> tags) {
		this.userInfoSubject.onNext(userInfo);
		this.loginTags = tags;
	}

	/**
	 * Replaced on each scheduleTokenRefresh call, because a java.util.Timer cannot take new tasks
	 * once it has been cancelled.
	 */
	Timer refreshTimer = new Timer();

	/**
	 * Limits the version-change upgrade check to the first init2 call in this process; later
	 * calls, such as the ones from refreshTimer, go straight to checkAndLogin.
	 */
	private boolean isFirst = true;
	public void init2(final Context context){
		AppLogger.logDebug(TAG, "init");
		final UserInfoFactory factory = new UserInfoFactory(context.getApplicationContext());
		UserInfo userInfo = factory.getLoginedUserInfo();
		AppLogger.logVerbose(TAG, "init() userInfo = [" + userInfo + "]");
		AppLogger.logVerbose(TAG,"init() isFirst = [" + isFirst + "]");
		if (isFirst) {
			isFirst = false;
			if (userInfo != null) {
				AppUpdatePreference appUpdatePreference = new AppUpdatePreference(context);
				String lastVersion = appUpdatePreference.getLastVersion();
				AppLogger.logVerbose(TAG,"init() lastVersion = [" + lastVersion + "]");
				AppLogger.logVerbose(TAG,"init() currentVersion = [" + CommonApplication.sVersionName + "]");
				//应用首次升级
				if (!CommonApplication.sVersionName.equals(lastVersion)){
					appUpdatePreference.setLastVersion(CommonApplication.sVersionName);
					checkUpgrade(userInfo.username, userInfo.token, new UpgradeCheckListener() {
						@Override
						public void onResult(boolean isUpgrade) {
							AppLogger.logVerbose(TAG,"isUpgrade onSuccess() needUpgrade = [" + isUpgrade + "]");
							if (isUpgrade){
								// Clears the stored login first, then the in-memory user, then
								// posts the event, so anything reacting to the event already sees
								// no user.
								factory.logout();
								onLoginFailed();
								EventBus.getDefault().post(new IntBox(3));
								setNeedRelogin(true);
								final HashMap<String, Object> data = new HashMap<>();
								data.put("Tag", TAG + " isFirst CheckUpgradeListener");
								data.put("needUpgrade", true);
								CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_LOGOUT, data);
							}else {
								checkAndLogin(context);
							}
						}

						@Override
						public void onFailure() {
							checkAndLogin(context);
						}
					});
					// Login continues inside the callback, in either outcome, so the checkAndLogin
					// call below must not run as well.
					return;
				}
			}
		}

		checkAndLogin(context);

	}

	/**
	 * Picks one of four paths in order: legacy device with a stored name, a login less than 10
	 * seconds old, a stored name that needs a token refresh, or no usable user.
	 */
	public void checkAndLogin(Context context){

		UserInfoFactory factory = new UserInfoFactory(context.getApplicationContext());
		long lastLoginTime = factory.getLoginTime();
		UserInfo userInfo = factory.getLoginedUserInfo();
		// On legacy devices the stored session is accepted with no network call, and
		// onLoginSuccess does not write it back to storage.
		if (userInfo != null && !TextUtils.isEmpty(userInfo.username) && DeviceUtil.isLegacyDevice()){
			AppLogger.logError(TAG,"checkAndLogin ppos status"
					+ " logined " + userInfo.isLogined
					+ " showSportsToast " + userInfo.showSportsToast
			);
			updateUserInfo(userInfo);
			onLoginSuccess(context , false);
			if (userInfo.isLogined && userInfo.showSportsToast){
				String string = "已为您同步电视账号，如需更换账号请重新登录";
				ToastHelper.showToast(context, string);
			}
			SAHelper.INSTANCE.setUserInfo();
		}else if (userInfo != null && Math.abs(lastLoginTime - System.currentTimeMillis()) < 10*1000){
			AppLogger.logError(TAG,"is not time to refresh token");
			updateUserInfo(userInfo);
			onLoginSuccess(context, false);
			SAHelper.INSTANCE.setUserInfo();
		}else if (userInfo != null && !TextUtils.isEmpty(userInfo.username)) {
			updateUserInfo(userInfo);
			refreshTokenAndAutoLogin(context);
		} else {
			// Nothing is emitted here, so the subject keeps its current value; only the finished
			// flag and the listeners are affected.
			setLoginFinished();
		}
	}


	/**
	 * 会员状态变更时都需判断是否满足显示会员的条件
	 */
	public boolean isVip(UserInfo userInfo) {
		boolean isOldVip = userInfo!=null && userInfo.vipgrade == 10;// 体育会员
		boolean b =  userInfo!=null && (userInfo.isSportVIP || userInfo.isSuperSportVIP || isOldVip);// 体育会员或高级体育会员都可以
		return b;
	}

	public boolean isCurrentUserChanged(UserInfo userinfo){
		return isUserChanged(userinfo, getUserInfo());
	}

	/**
	 * Null users and null ids both become "", so two null users are equal, while the same id with
	 * a different isVip result counts as a change.
	 */
	public boolean isUserChanged(UserInfo a, UserInfo b){
		String aUserId = (a!=null && a.userid!=null ) ? a.userid : "";
		String b_UserId = (b!=null && b.userid!=null ) ? b.userid : "";
		return !aUserId.equals(b_UserId) || isVip(a)!=isVip(b);
	}

	/**
	 * The token and username are read from the current user when the request is sent, not when it
	 * returns.
	 */
	public void checkVip(final Context context) {
		TvSportsSenderProvider.getSender().getAccountVipPackage(new BaseCallback() {
			@Override
			public void onSuccess(Object o) {
				handleAccountVip((AccountVipItem) o);
			}

			private void handleAccountVip(AccountVipItem accountVip) {
				if (accountVip == null) {
					AppLogger.logError(TAG, "check vip result null");
				} else {
					AppLogger.logError(TAG, "check vip-onSuccess——" + accountVip.getErrorcode());
					if (accountVip.getErrorcode() == 0) {
						AppLogger.logError(TAG, "vip is valid " + accountVip.isValid());
						boolean isSuperVip = false;
						UserInfoFactory user = new UserInfoFactory(context);
						user.saveSportVip(accountVip.isValid());
						// The super flag becomes true as soon as any content item reports it, and
						// the loop stops there; with no contents it stays false.
						if(accountVip.getContents() != null && !accountVip.getContents().isEmpty()) {
							for(AccountVipItem.ContentsBean contentsBean:accountVip.getContents()) {
								AppLogger.logError(TAG, "contentsBean: pacageId=" + contentsBean.getPackageId() + " description=" + contentsBean.getDescription() + " validDate=" + contentsBean.getValidDate());
								if(contentsBean.isSuperSportVIP()) {
									isSuperVip = true;
									break;
								}
							}
						}
						user.saveSuperSportVip(isSuperVip);

						// The membership state is only reapplied for error code 0; other codes
						// change nothing stored.
						applyAccountVip(accountVip);
					} else {
						AppLogger.logError(TAG, "getAccount请求数据异常");
					}
					// The trace record is sent only for a non-null response, whatever its error
					// code.
					final HashMap<String, Object> data = new HashMap<>();
					data.put("Tag", TAG + " checkVip getAccountVipPackage onSuccess");
					data.put("errorCode", accountVip != null ? accountVip.getErrorCode() : "");
					data.put("message", accountVip != null ? accountVip.getMessage() : "");
					CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_LOGIN, data);
				}
			}
			@Override
			public void onFail(ErrorResponseModel errorResponseModel) {
				AppLogger.logError(TAG, "getAccountVip-onFail-error=" + errorResponseModel.getMessage());
			}
		},UserInfoManager.getInstance().getToken(),UserInfoManager.getInstance().getUsername());
	}

	/**
	 * With no refresh token it logs in with the stored token directly; otherwise a successful
	 * refresh saves the new token first, and a network failure still tries the old token.
	 */
	private void refreshTokenAndAutoLogin(final Context context) {
		AppLogger.logDebug(TAG, "refresh token");
		if (TextUtils.isEmpty(getUserInfo().refreshToken)) {
			AppLogger.logDebug(TAG, "no refresh token, login with token directly");
			loginWithStoredToken(context);

			final HashMap<String, Object> data = new HashMap<>();
			data.put("Tag", TAG + " refreshTokenAndAutoLogin : no refresh token");
			CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_LOGIN, data);
			return;
		}

		TvSportsSenderProvider.getSender().refreshToken(new BaseCallback() {
			@Override
			public void onSuccess(Object o) {
				handleRefreshToken((RefreshTokenBean) o);
			}

			private void handleRefreshToken(RefreshTokenBean bean) {
				if (bean != null && bean.getErrorCode() == 0) {
					AppLogger.logDebug("refreshToken success");
					if (getUserInfo() != null) {
						UserInfo newUserInfo = getUserInfo();
						// Whitespace is removed from the new token; the same UserInfo object is
						// changed in place and then emitted again.
						newUserInfo.token = bean.getToken().replaceAll("\\s","");
						updateUserInfo(newUserInfo);
						UserInfoFactory f = new UserInfoFactory(context);
						f.saveToken(newUserInfo.token);
					}
					loginWithStoredToken(context);

					final HashMap<String, Object> data = new HashMap<>();
					data.put("Tag", TAG + " refreshTokenAndAutoLogin refreshToken onSuccess");
					data.put("errorCode", bean != null ? bean.getErrorCode() : "");
					data.put("message", bean != null ? bean.getMessage() : "");
					CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_LOGIN, data);
				} else {
					AppLogger.logError(TAG, "refreshToken " + (bean != null ? " errorCode: " + bean.getErrorCode() + " message: " + bean.getMessage() : " result=null"));

					// A refresh the server rejects, or an empty response, removes the stored login
					// and clears the user, with no further login attempt.
					UserInfoFactory f = new UserInfoFactory(context);
					f.logout();
					onLoginFailed();
					if (bean != null) {
						switch (bean.getErrorCode()) {
							default:
								break;
						}
					}
					setNeedRelogin(true);

					final HashMap<String, Object> data = new HashMap<>();
					data.put("Tag", TAG + " refreshTokenAndAutoLogin refreshToken onSuccess");
					data.put("errorCode", bean != null ? bean.getErrorCode() : "");
					data.put("message", bean != null ? bean.getMessage() : "");
					CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_LOGOUT, data);
				}
			}

			@Override
			public void onFail(ErrorResponseModel errorResponseModel) {
				AppLogger.logDebug(TAG, "refreshToken error: " + errorResponseModel.getMessage());
				loginWithStoredToken(context);
			}
		}, getUserInfo().refreshToken);
	}

	private void loginWithStoredToken(Context context) {
		loginWithToken(context, getUsername(), getToken(), false, getUserPic()); // 使用存储的用户信息自动登录
	}

	/**
	 * notifyAutoLogin posts IntBox(2) after success and also lets a response user with a null
	 * username be accepted.
	 */
	public void loginWithToken(final Context context, final String userName, final String token, final boolean notifyAutoLogin, final String userPic) {
		AppLogger.logDebug(TAG, "loginWithToken");
		final String guid = SharedPreferencesUtils.getInstance(CommonApplication.mContext).getString("login_guid_sp");
		TvSportsSenderProvider.getSender().autoLogin(new BaseCallback() {
			@Override
			public void onSuccess(Object o, Date date, final Object[] outputParams) {
				handleAutoLogin((String) o, date, outputParams);
			}

			private void handleAutoLogin(String o, Date date, Object[] os) {
				String result = null;
				try {
					result = ResponseUtils.decode(o);
				} catch (Exception e) {
					// A decoding error is put in slot 1 of the caller's outputParams and leaves
					// result null, which is then treated as a failed login.
					os[1] = e;
					ThrowableExtension.printStackTrace(e);
				}
				UserLoginInfo userLoginInfo = TextUtils.isEmpty(result) ? null : UserLoginInfo.fromAccountLoginJson(result);
				if (userLoginInfo != null) {
					os[0] = userLoginInfo;
					if (userLoginInfo.errCode == 0) {
						AppLogger.logDebug(TAG, "login with token success");
						if (userLoginInfo.userInfo != null && (notifyAutoLogin || (userInfoSubject != null && userLoginInfo.userInfo.username != null))) {
							// The refresh token, token and username come from the current state
							// and the arguments rather than the response, and userPic replaces the
							// response picture only when non-empty.
							userLoginInfo.userInfo.refreshToken = (getUserInfo() != null) ? getUserInfo().refreshToken : "";
							AppLogger.logDebug("autoLogin token received");
							userLoginInfo.userInfo.token = token;
							userLoginInfo.userInfo.username = userName;
							if (!TextUtils.isEmpty(userPic)) {
								userLoginInfo.userInfo.userPic = userPic;
							}
							userInfoSubject.onNext(userLoginInfo.userInfo);
							onLoginSuccess(context, true);
							if (notifyAutoLogin) {
								EventBus.getDefault().post(new IntBox(2));
							}
						} else {
							onLoginFailed();
							LoginManager.getInstance().getSocketManager().checkDeviceStatus();
						}
					} else {
						AppLogger.logError(TAG, "login with token failed: " + userLoginInfo.getErrorMsg());
						onLoginFailed();
						// Unlike the other failure paths, a non-zero server code also resets
						// needRelogin to false.
						setNeedRelogin(false);
						LoginManager.getInstance().getSocketManager().checkDeviceStatus();
					}
				} else {
					AppLogger.logDebug(TAG, "login with token failed: result null");
					onLoginFailed();
					LoginManager.getInstance().getSocketManager().checkDeviceStatus();
				}

				final HashMap<String, Object> data = new HashMap<>();
				data.put("Tag", TAG + " login autoLogin onSuccess");
				data.put("result", result);
				CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_LOGOUT, data);
			}

			@Override
			public void onFail(ErrorResponseModel errorResponseModel) {
				AppLogger.logDebug(TAG, "login with token error: " + errorResponseModel.getMessage());
				onLoginFailed();
			}
		}, userName, token, AppConstants.deviceKey, AppConstants.platform, AppConstants.mutationVersionName,
				"pptv.atv.sports", AppConstants.channel, guid, "ppsports_login");
	}

	/**
	 * saveToDb is true only after a network login; the stored-session paths pass false because
	 * that data is already in storage.
	 */
	private void onLoginSuccess(Context context, boolean saveToDb) {
		checkVip(context);
		if (saveToDb) {
			UserInfoFactory factory = new UserInfoFactory(context);
			factory.saveLoginedUserInfo(getUserInfo());
			LoginManager.getInstance().reportLogin(getUserInfo().username, getUserInfo().token);
		}
		setNeedRelogin(false);
		setLoginFinished();
		AppLogger.logError(TAG,"login success");
	}

	/**
	 * Clears only the in-memory user; stored credentials are removed only where
	 * UserInfoFactory.logout is called.
	 */
	private void onLoginFailed() {
		userInfoSubject.onNext(UserInfo.EMPTY);
		setLoginFinished();
		AppLogger.logDebug(TAG,"login failed");
	}


	//单独设置会员
	public void setSportVip(boolean isSportVip) {
		// Emits only when the flag actually changes, and does nothing when no user is signed in.
		UserInfo userInfo = getUserInfo();
		if (userInfo != null && userInfo.isSportVIP != isSportVip) {
			userInfo.isSportVIP = isSportVip;
			userInfoSubject.onNext(userInfo);
		}
	}

	//单独设置会员
	public void setSuperSportVip(boolean isSuperSportVip) {
		UserInfo userInfo = getUserInfo();
		if (userInfo != null && userInfo.isSuperSportVIP != isSuperSportVip) {
			userInfo.isSuperSportVIP = isSuperSportVip;
			userInfoSubject.onNext(userInfo);
		}
	}

	/**
	 * Clears in-memory state only; passing null to applyAccountVip recomputes the visible-content
	 * state and notifies listeners if it changes.
	 */
	public void logout() {
		loginTags = null;
		userInfoSubject.onNext(UserInfo.EMPTY);
		applyAccountVip(null);
	}


	public String getUsername() {
		return (getUserInfo() != null) ? getUserInfo().username : null;
	}

	/**
	 * The name is URL-decoded only in fast-login mode, and the raw name is kept if decoding
	 * throws.
	 */
	public String getDecodedUsername() {
		String un = getUsername();
		if(un!=null && CommonApplication.isFastLogin){
			try {
				un = URLDecoder.decode(un,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return un;
	}

	public String getToken() {
		return (getUserInfo() != null) ? getUserInfo().token : null;
	}

	public String getUserPic() {
		return (getUserInfo() != null) ? getUserInfo().userPic : null;
	}


	public UserInfo getUserInfo() {
		// Compares by identity with the EMPTY marker, so any other emitted object, even an empty
		// one, is returned as-is.
		return userInfoSubject.getValue() == UserInfo.EMPTY ? null : userInfoSubject.getValue();
	}

	public Observable<UserInfo> getUserInfoSubject() {
		return userInfoSubject;
	}

	/**
	 * Both the username and the token must be non-empty.
	 */
	public boolean isLoggedIn() {
		return !TextUtils.isEmpty(getUsername()) && !TextUtils.isEmpty(getToken());
	}

	public boolean isLoginFinished() {
		return loginFinished;
	}

	/** Told once each time a login attempt (auto, refresh or manual) ends, whatever the outcome. */
	public interface LoginFinishedListener {
		void onLoginFinished();
	}

	/**
	 * A copy-on-write list lets a listener remove itself while onLoginFinished is being
	 * dispatched.
	 */
	private final java.util.List<LoginFinishedListener> loginFinishedListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	public void addLoginFinishedListener(LoginFinishedListener listener) {
		if (listener != null && !loginFinishedListeners.contains(listener)) {
			loginFinishedListeners.add(listener);
		}
	}

	public void removeLoginFinishedListener(LoginFinishedListener listener) {
		loginFinishedListeners.remove(listener);
	}

	/** Marks the login attempt as ended and tells the listeners on the main thread. */
	private void setLoginFinished() {
		loginFinished = true;
		// Always posted, even on the main thread, so listeners run after the current call returns,
		// and loginFinished is already true when they run.
		new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (LoginFinishedListener listener : loginFinishedListeners) {
					listener.onLoginFinished();
				}
			}
		});
	}

	public String getUserName() {
		return getUsername();
	}

	public boolean isLogin() {
		return isLoggedIn();
	}

	public boolean isLogined() {
		return isLoggedIn();
	}

	/**
	 * Returns the live list, which notifyVipChanged iterates.
	 */
	public ArrayList<VipCheckListener> getVipListeners() {
		return vipListeners;
	}

	private ArrayList<VipCheckListener> vipListeners = new ArrayList<>();

	public interface VipCheckListener {
		void onVipChanged();
	}

	public void addVipListener(VipCheckListener listener) {
		if (!vipListeners.contains(listener)) {
			vipListeners.add(listener);
		}
	}

	public void removeVipListener(VipCheckListener listener) {
		if (vipListeners.contains(listener)) {
			vipListeners.remove(listener);
		}
	}


	/**
	 * Example: if isShowEPLPrograms was true before updateEPLVip and false after, vipChanged is
	 * true and listeners run; equal states notify nobody.
	 */
	public static void applyAccountVip(AccountVipItem accountVip) {
		boolean oldEplVipState = CommonApplication.isShowEPLPrograms();
		CommonApplication.updateEPLVip(accountVip);
		boolean newEplVipState = CommonApplication.isShowEPLPrograms();

		boolean vipChanged = oldEplVipState != newEplVipState;
		notifyVipChanged(vipChanged);
	}


	public static void notifyVipChanged(boolean epVipChanged) {
		if (epVipChanged) {
			// The cached game schedule is cleared before listeners run, so any reload they start
			// does not read stale data.
			AppCache.setGameSchedule((GameSchedule) null);

			ArrayList<VipCheckListener> listeners = UserInfoManager.getInstance().getVipListeners();
			for (VipCheckListener listener : listeners) {
				listener.onVipChanged();
			}

			AppLogger.logVerbose("CheckVipListener.size=" + listeners.size());
		}
	}


	//5天

	public void scheduleTokenRefresh() {
		AppLogger.logDebug("refreshTokeAtTime");

		refreshTimer.cancel();
		refreshTimer = new Timer();
		refreshTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				UserInfoManager.this.init2(CommonApplication.mContext);
			}
		}, 5 * 24 * 60 * 60 * 1000, 5 * 24 * 60 * 60 * 1000);
	}

	/**
	 * Only error code 0 with status 0, or error code 7, gives true; a null result also reaches
	 * onResult with false.
	 */
	private void checkUpgrade(String userId, String token,UpgradeCheckListener listener) {
		TvSportsSenderProvider.getSender().isUpgrade(new BaseCallback() {
			@Override
			public void onSuccess(Object o) {
				handleCheckUpdate((CheckAccountUpdateBean)o);
			}

			private void handleCheckUpdate(CheckAccountUpdateBean result) {
				boolean needUpgrade = false;

				AppLogger.logError("isUpgrade checkAccountUpdate : result = " + result);
				if (result != null) {
					int errorCode = result.getErrorCode();
					int status = result.getStatus();
					// only error code 0 with status 0, or error code 7, asks for the upgrade
					switch (errorCode) {
						case 0:
							needUpgrade = status == 0;
							break;
						case 1:
						case 2:
						case 3:
						case 5:
						case 8:
						case 9:
						case 10:
						case 11:
							needUpgrade = false;
							break;
						case 4:
							needUpgrade = false;
							break;
						case 6:
						case 12:
							needUpgrade = false;
							break;
						case 7:
							needUpgrade = true;
							break;
						default:
							needUpgrade = false;
							break;
					}
				}
				if (listener != null) {
					listener.onResult(needUpgrade);
				}
				final HashMap<String, Object> data = new HashMap<>();
				data.put("Tag", TAG + " isUpgrade checkAccountUpdate onSuccess");
				data.put("result", result == null ? "result = null" :result.toString());
				CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_LOGIN, data);
			}

			@Override
			public void onFail(ErrorResponseModel errorResponseModel) {
				// A network failure calls onFailure instead of onResult, and init2 then logs in as
				// usual.
				if (listener != null) {
					listener.onFailure();
				}
				AppLogger.logVerbose(TAG,"isUpgrade onFail error  " + errorResponseModel.getMessage());
			}
		},userId,token,"REG_PPTV_APP", AppConstants.mutationVersionName, AppConstants.platform,
				"pptv.atv.sports", AppConstants.channel, "json");
	}
	public interface UpgradeCheckListener {
		void onResult(boolean isUpgrade);//true升级，false不升级
		void onFailure();
	}

}
