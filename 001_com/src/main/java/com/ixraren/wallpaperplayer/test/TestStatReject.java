/*
 * Counts, per play session, how many programs started initializing, how many failed and how many
 * raised warning events. It groups errors by "what/extra" and warnings by a packed int code,
 * keeping both a count per code and a record of which program index produced it. The base class
 * shows the text from sumary() once the package goes FREE.
 */
package com.ixraren.wallpaperplayer.test;

import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.player.BasePlayer;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;

import java.util.Map;
import java.util.TreeMap;

class TestStatReject extends TestStatistician {
	private int mTotal;
	private int mFailed;
	private int mWarn;
	
	/**
	 * Program index to its error key; a program that fails again overwrites its earlier entry.
	 */
	private Map<Integer, String> mFaileds = new TreeMap<Integer, String>();
	/**
	 * Error key to occurrence count; TreeMap keeps the report sorted by key text.
	 */
	private Map<String, Integer> mErrorMap = new TreeMap<String, Integer>();
	/**
	 * Program index to its latest packed warning code.
	 */
	private Map<Integer, Integer> mWarns = new TreeMap<Integer, Integer>();
	/**
	 * Packed warning code to count, sorted numerically, so negative extras come first.
	 */
	private Map<Integer, Integer> mWarnMap = new TreeMap<Integer, Integer>();
	TestStatReject(BasePlayer player) {
		super(player);
	}
	@Override
	public void onProgramStateChanged(PlayStatus.ProgramState state) {
		switch (state) {
		case INITIALIZING: {
			mTotal++;
		} break;
		case ERROR: {
			mFailed++;
			String what = mPlayer.getError();
			int extra = mPlayer.getErrorExtra();
			String msg = mPlayer.getErrorMessage();
			// For example, an error "X" with extra -38 gives the key "X/-38".
			String key = what + "/" + extra;
			Log.e(TAG, "failed" + 
					", what: " + what + 
					" extra: " + extra + 
					" msg: " + msg +
					" url: " + getProgram().getProp(PlayProgram.PROP_PLAY_URL));
			
			Integer count = mErrorMap.get(key);
			count = count == null ? 1 : (count + 1);
			mErrorMap.put(key, count);
			mFaileds.put(getIndex(), key);
		} break;
		}
	}
	
	@Override
	public void onEvent(int what, int extra) {
		// Only event codes from 100 to 199 count as warnings; other events are ignored.
		if (what >= 100 && what < 200) {
			mWarn++;
			// Packs what-100 into the top 8 bits and extra into the low 24, keeping extra's sign on
			// the whole value, e.g. what=101, extra=5 gives (1<<24)|5, and extra=-5 gives
			// -((1<<24)|5).
			int extra1 = (extra >= 0
					? (what - 100) << 24 | extra
					: -((what - 100) << 24 | -extra));
			Log.w(TAG, "warn" + 
					", what: " + what + 
					" extra: " + extra + 
					" url: " + getProgram().getProp(PlayProgram.PROP_PLAY_URL));
			Integer count = mWarnMap.get(extra1);
			count = count == null ? 1 : (count + 1);
			mWarnMap.put(extra1, count);
			mWarns.put(getIndex(), extra1);
		}
	}
	
	@Override
	String sumary() {
		StringBuilder sb = new StringBuilder();
		sb.append("样本总数: " + getPackage().getProgramCount() + "\n");
		sb.append("测试数目: " + mTotal + "\n");
		sb.append("失败数目： " + mFailed + "\n");
		sb.append("错误码分布：" + "\n");
		for (Map.Entry<String, Integer> entry : mErrorMap.entrySet()) {
			sb.append(entry.getKey() + " : " + entry.getValue() + "\n");
		}
		sb.append("警告数目： " + mWarn + "\n");
		sb.append("警告码分布：" + "\n");
		for (Map.Entry<Integer, Integer> entry : mWarnMap.entrySet()) {
			int key = entry.getKey();
			// Reverses the packing on a non-negative magnitude: -((1<<24)|5) gives 1+100=101 and
			// -5, printed as "101/-5".
			sb.append("  " + 
					((key >= 0 ? (key >> 24) : (-key >> 24)) + 100) + 
					"/" + 
					(key >= 0 ? (key & 0x00FFFFFF) : -(-key & 0x00FFFFFF)) + 
					" : " + entry.getValue() + "\n");
		}
		return sb.toString();
	}
	
	@Override
	public void dump(Dumpper dumpper) {
		dumpper.dump("sConfig", sConfig);
		dumpper.dump("mTotal", mTotal);
		dumpper.dump("mFailed", mFailed);
		dumpper.dump("mWarn", mWarn);
		dumpper.dump("mErrorMap", mErrorMap);
		dumpper.dump("mFaileds", mFaileds);
		dumpper.dump("mWarnMap", mWarnMap);
		dumpper.dump("mWarns", mWarns);
	}
}
