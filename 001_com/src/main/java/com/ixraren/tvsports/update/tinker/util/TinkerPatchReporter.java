/*
 * Extends Tinker's patch reporter. After the default handling, each merge failure is saved in
 * UpdateManager's pending update info as a fixed code and a message. The codes are -100 version
 * check, -101 extraction, -102 dex optimization, -103 corrupted patch info, -104 exception and
 * -105 package check.
 */
package com.ixraren.tvsports.update.tinker.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixraren.tvsports.common.UpdateManager;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class TinkerPatchReporter extends DefaultPatchReporter {
	/**
	 * 合成补丁失败时，在这里记录错误码和信息
	 * */

	public TinkerPatchReporter(Context context) {
		super(context);
	}

	/**
	 * Writes only when a pending patch version name is recorded; otherwise the info is left
	 * unchanged. Each write replaces the previous code and message, so the latest failure is kept.
	 */
	private void saveErrorInfo(int code, String msg){
		UpdateManager.WaitUpdateInfo info = UpdateManager.getPatchInstance(context).getWaitUpdateInfo();
		if (!TextUtils.isEmpty(info.patchVersionName)) {
			info.errorCode = code;
			info.msg = msg;
			UpdateManager.getPatchInstance(context).saveWaitUpdateInfo(info);
		}
	}
	@Override
	public void onPatchPackageCheckFail(File patchFile, int errorCode) {
		super.onPatchPackageCheckFail(patchFile, errorCode);
		// The error code from the package check is kept only inside the message; the saved code is
		// always -105.
		saveErrorInfo(-105, "onPatchPackageCheckFail errorCode:"+errorCode);
	}

	@Override
	public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldInfo, String patchFileVersion) {
		super.onPatchVersionCheckFail(patchFile, oldInfo, patchFileVersion);
		saveErrorInfo(-100, "onPatchVersionCheckFail patchVersion:"+patchFileVersion);
	}

	@Override
	public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
		super.onPatchTypeExtractFail(patchFile, extractTo, filename, fileType);
		saveErrorInfo(-101, "onPatchTypeExtractFail fileType:"+ShareTinkerInternals.getTypeString(fileType));
	}

	@Override
	public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable t) {
		super.onPatchDexOptFail(patchFile, dexFiles, t);
		// Example: a dex failure whose message is x stores -102 and onPatchDexOptFail:x. A null
		// message appears as null in the text.
		saveErrorInfo(-102, "onPatchDexOptFail:"+t.getMessage());
	}

	@Override
	public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
		super.onPatchInfoCorrupted(patchFile, oldVersion, newVersion);
		// Locale.US keeps the formatted text independent of the device language.
		saveErrorInfo(-103, String.format(Locale.US, "onPatchInfoCorrupted: patch info is corrupted. old: %s, new: %s", oldVersion, newVersion));
	}

	@Override
	public void onPatchException(File patchFile, Throwable e) {
		super.onPatchException(patchFile, e);
		saveErrorInfo(-104, "onPatchException throwable:"+e.getMessage());
	}
}
