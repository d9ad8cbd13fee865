/*
 * Holds a playable package: a list of programs plus an optional root group and display surface, on
 * top of the property set inherited from PlayElement. Keys that belong to PlayURL are found
 * through the static sURLConfig instance. Those keys are routed to a per-package PlayURL stored
 * under PROP_URL_CONFIG. Parceling can split a large program list across several writes:
 * writeToParcel stops near a size limit and remembers where it stopped, the next call resumes
 * there, and each copy read back holds null for programs it did not carry. isCompleted and join
 * let a receiver check and merge such partial copies.
 */
package com.ixraren.player.core;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.SurfaceHolder;

import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropMutableKey;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.base.util.data.Collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlayPackage extends PlayElement {
	private static final long serialVersionUID = -370004061720351487L;
	private static final String TAG = "PlayPackage";

	public enum Mode {
		VOD, LIVE, SHIFT_LIVE, VIRTUAL_LIVE, RETRO_LIVE, SPOTS,
	};

	public enum VisitMethod {
		SEQUENCE, RANDOM, SINGLE, CYCLE_SEQUENCE, CYCLE_RANDOM, CYCLE_SINGLE, FULL_RANDOM,
	};

	public enum ZoomMode {
		FULL, SCALE, ORIGINAL, TWICE, HALF, QUARTER, NARROW, WIDE, THEATRE,
	}

	@Deprecated
	public enum Menu {
		QUALITY, AUDIO_TRACK, TEXT_TRACK, VISIT_METHOD, ZOOM_MODE, SKIP_HEAD_TAIL, PLAY_ENGINE, WALLPAPER_UI,
	};

	/** 模式 */
	public static final PropKey<Mode> PROP_MODE = new PropKey<Mode>("模式");
	/** 初始选集 */
	public static final PropMutableKey<Integer> PROP_START_INDEX = new PropMutableKey<Integer>("初始选集");
	/** 初始时刻 */
	public static final PropMutableKey<Integer> PROP_START_TIME = new PropMutableKey<Integer>("初始时刻");
	/** 播放栈 */
	public static final PropMutableKey<String> PROP_PLAY_STACK = new PropMutableKey<String>("播放栈");
	/** 调度器 */
	public static final PropMutableKey<PlayVisitor> PROP_PLAY_VISITOR = new PropMutableKey<PlayVisitor>("调度器");
	/** 交互主题 */
	public static final PropConfigurableKey<String> PROP_UI_FACTORY = new PropConfigurableKey<String>("交互主题");
	/** 可恢复 */
	public static final PropConfigurableKey<Boolean> PROP_CAN_RESUME = new PropConfigurableKey<Boolean>("可恢复");
	/** 跳过序幕*/
	public static final PropConfigurableKey<Boolean> PROP_SKIP_HEAD_TAIL = new PropConfigurableKey<Boolean>("跳过序幕");
	/** 播放顺序 */
	public static final PropConfigurableKey<VisitMethod> PROP_VISIT_METHOD = new PropConfigurableKey<VisitMethod>("播放顺序");
	/** 播放分组 */
	public static final PropConfigurableKey<String> PROP_VISIT_GROUP = new PropConfigurableKey<String>("播放分组");
	/** 播放串配置 */
	public static final PropMutableKey<PlayURL> PROP_URL_CONFIG = new PropMutableKey<PlayURL>("播放串配置");
	public static final PropConfigurableKey<float[]> PROP_VOLUME = new PropConfigurableKey<float[]>("音量");
	public static final PropConfigurableKey<Float> PROP_LUMINANCE = new PropConfigurableKey<Float>("亮度");
	/** 音轨语言 */
	public static final PropConfigurableKey<String> PROP_AUDIO_LANG = new PropConfigurableKey<String>("音轨语言");
	/** 字幕语言 */
	public static final PropConfigurableKey<String> PROP_TEXT_LANG = new PropConfigurableKey<String>("字幕语言");
	public static final PropConfigurableKey<ZoomMode> PROP_ZOOM_MODE = new PropConfigurableKey<ZoomMode>("缩放");
	/** 菜单集 */
	@Deprecated
	public static final PropMutableKey<Menu[]> PROP_MENUS = new PropMutableKey<Menu[]>("菜单集(X)");
	/** 菜单集 */
	public static final PropMutableKey<PropConfigurableKey<?>[]> PROP_MENU_KEYS = new PropMutableKey<PropConfigurableKey<?>[]>("菜单集");
	public static final PropMutableKey<VisitMethod[]> PROP_MENU_VISIT_METHODS = new PropMutableKey<VisitMethod[]>("顺序菜单集");
	public static final PropMutableKey<ZoomMode[]> PROP_MENU_ZOOM_MODES = new PropMutableKey<ZoomMode[]>("缩放菜单集");
	/** 外部菜单集 */
	public static final PropMutableKey<PendingIntent[]> PROP_EXTEND_MENUS = new PropMutableKey<PendingIntent[]>("外部菜单集");
	/** 插播任务 */
	public static final PropMutableKey<IBinder> PROP_SPOTS_TASK = new PropMutableKey<IBinder>("插播任务");
	/** 插播逻辑 */
	public static final PropMutableKey<PlayAdSpots> PROP_AD_SPOTS = new PropMutableKey<PlayAdSpots>("插播逻辑");
	/** 持久化 */
	public static final PropConfigurableKey<Boolean> PROP_PERSISTED = new PropConfigurableKey<Boolean>("持久化");
	/** 单集配置 */
	public static final PropConfigurableKey<Boolean> PROP_DISTINCT = new PropConfigurableKey<Boolean>("单集配置");
	/** 引擎 */
	public static final PropConfigurableKey<String> PROP_ENGINE = new PropConfigurableKey<String>("引擎");

	/**
	 * Consulted only for its key set (hasKey, findKey and the key listings), to decide whether a
	 * key belongs to PlayURL; no values are read from or written to it here.
	 */
	private static PlayURL sURLConfig = new PlayURL();

	/**
	 * Unparcelling goes through the shared PropertySet creator keyed by this class.
	 */
	public static final Parcelable.Creator<PlayPackage> CREATOR = PropertySet.PropertySetCreator.get(PlayPackage.class);

	/////// 属性集接口 //////////////////////////
	public static int getPropIndex(PropKey<?> key) {
		return PropertySet.getKeyIndex(PlayPackage.class, key);
	}

	public static PropKey<?> getPropAt(int index) {
		return PropertySet.getKeyAt(PlayPackage.class, index);
	}

	/////// 包概要信息 //////////////////////////

	public PlayPackage() {

	}

	public PlayPackage(String displayName) {
		super(displayName);
	}

	public PlayPackage(String displayName, String fileName) {
		super(displayName, fileName);
	}

	/* 拷贝构造函数 */
	public PlayPackage(PlayPackage packge) {
		// Properties, display and root group are shared with the source, while each program is
		// duplicated through its copy constructor; a null source list leaves this list null.
		super(packge);
		mDisplay = packge.mDisplay;
		mRootGroup = packge.mRootGroup;
		List<PlayProgram> list = new ArrayList<PlayProgram>();
		if (packge.mProgramList != null) {
			for(PlayProgram info : packge.mProgramList) {
				list.add(new PlayProgram(info));
			}
			mProgramList = list;
		}
	}


	/**
	 * Unlike the copy constructor, the program list is shared by reference, so later edits to
	 * either list show in both; mDisplay is left unchanged.
	 */
	public void assgin(PlayPackage packge) {
		super.assign(packge);
		mRootGroup = packge.mRootGroup;
		mProgramList = packge.mProgramList;
	}

	/**
	 * Same field handling as assgin, but the properties go through the parent's merge instead of
	 * assign.
	 */
	public void merge(PlayPackage packge) {
		super.merge(packge);
		this.mRootGroup = packge.mRootGroup;
		this.mProgramList = packge.mProgramList;
	}

	public PlayPackage(List<PlayProgram> programs) {
		mProgramList = programs;
	}

	/**
	 * Only the last slot is checked: a copy read from the final part of a split write has that
	 * slot filled, while earlier parts leave it null (marker -2).
	 */
	public boolean isCompleted() {
		int cnt = getProgramCount();
		if (cnt == 0) {
			return true;
		}
		return mProgramList.get(cnt-1) != null;
	}

	/**
	 * Fills each null slot from the same index of xpackage and keeps slots already set; lists of
	 * different length are ignored. Example: [A, null, null] joined with [null, B, C] becomes [A,
	 * B, C].
	 */
	public void join(PlayPackage xpackage) {
		if (getProgramCount() != xpackage.getProgramCount()) {
			return;
		}
		for (int i = 0; i < mProgramList.size(); ++i) {
			if (mProgramList.get(i) == null) {
				mProgramList.set(i, xpackage.getProgram(i));
			}
		}
	}

	/////// 播放单元属性集接口 //////////////////
	@SuppressWarnings("unchecked")
	@Override
	public <E> E getProp(PropKey<E> key) {
		// Own keys win, so a name defined both here and on PlayURL is served locally.
		if (super.hasKey(key)) {
			return super.getProp(key);

		} else if (sURLConfig.hasKey(key) && hasPropSelf(PROP_URL_CONFIG)) {
			Object v = super.getProp(PROP_URL_CONFIG).getProp(key);
			if (v != null) {
				return (E) v;
			} else {
				return super.getProp(key);
			}

		} else {
			return super.getProp(key);
		}
	}

	@Override
	public <E> void setProp(PropKey<E> key, E value) {
		if (super.hasKey(key)) {
			super.setProp(key, value);

		} else if (sURLConfig.hasKey(key)) {
			PlayURL urlConfig = super.getProp(PROP_URL_CONFIG);
			// When the config is not set on this package itself (hasPropSelf false), a fresh
			// PlayURL is stored here first, so the write never lands in a config obtained from
			// elsewhere.
			if (!hasPropSelf(PROP_URL_CONFIG)) {
				urlConfig = new PlayURL();
				super.setProp(PROP_URL_CONFIG, urlConfig);
			}
			// The key must be a PropConfigurableKey, or this cast throws ClassCastException.
			urlConfig.setProp((PropConfigurableKey<E>)key, value);
		} else {
			super.setProp(key, value);
		}
	}

	@Override
	public boolean hasKey(PropKey<?> key) {
		// Reports PlayURL keys too, matching the routing done in getProp and setProp.
		return super.hasKey(key) || sURLConfig.hasKey(key);
	}

	@Override
	public boolean hasKey(String keyName) {
		return super.hasKey(keyName) || sURLConfig.hasKey(keyName);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E> PropKey<E> findKey(String keyName) {
		// Local keys are searched first and PlayURL's only as a fallback, so a shared name
		// resolves to the local key.
		return super.hasKey(keyName) ? (PropKey<E>) super.findKey(keyName)
				: (PropKey<E>) sURLConfig.findKey(keyName);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E> PropMutableKey<E> findMutableKey(String keyName) {
		return super.hasKey(keyName) ? (PropMutableKey<E>) super.findMutableKey(keyName)
				: (PropMutableKey<E>) sURLConfig.findMutableKey(keyName);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E> PropConfigurableKey<E> findConfigurableKey(String keyName) {
		return super.hasKey(keyName) ? (PropConfigurableKey<E>) super.findConfigurableKey(keyName)
				: (PropConfigurableKey<E>) sURLConfig.findConfigurableKey(keyName);
	}

	@Override
	public Collection<PropKey<?>> allMutableKeys() {
		// Lists both key sets together; Collections here is the project's own helper, not
		// java.util.Collections.
		return Collections.join(super.allMutableKeys(), sURLConfig.allMutableKeys());
	}

	@Override
	public Collection<PropKey<?>> allConfigurableKeys() {
		return Collections.join(super.allConfigurableKeys(), sURLConfig.allConfigurableKeys());
	}

	/////// 包其他特性 //////////////////////////

	private SurfaceHolder mDisplay;
	private PlayGroup mRootGroup;
	/**
	 * A null entry is a program either written as null or not carried by a partial parcel.
	 */
	protected List<PlayProgram> mProgramList;

	/////// 序列化 //////////////////////////////

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Marker -2 means this call resumes a split write and the root group is not sent again; -1
		// stands for null, and 0 is followed by the group itself.
		if (mLastWritePosition >= 0) {
			dest.writeInt(-2);
		} else if (mRootGroup == null) {
			dest.writeInt(-1);
		} else {
			dest.writeInt(0);
			mRootGroup.writeToParcel(dest, flags);
		}

		if (mProgramList == null) {
			dest.writeInt(-1);
		} else {
			// 超出上限时分段写入，剩余节目在下次写入时继续
			final int limit = 512000 - mProgramList.size()*4;
			int cnt = mProgramList.size();
			int idx = 0;
			dest.writeInt(cnt);
			if (mLastWritePosition >= 0) {
				// Programs sent in an earlier part get marker -3, so indexes stay aligned and the
				// reader stores null for them.
				for (int i = 0; i < mLastWritePosition; ++i) {
					dest.writeInt(-3);
				}
				idx = mLastWritePosition;
				mLastWritePosition = -1;
			}
			// pos marks the start of the current program's entry, so a split can rewind past a
			// half-written program.
			int pos = dest.dataPosition();
			for (; idx < cnt; ++idx) {
				PlayProgram program = mProgramList.get(idx);
				if (program == null) {
					dest.writeInt(-1);
				} else {
					dest.writeInt(0);
					program.writeToParcel(dest, flags);
				}

				int end = dest.dataPosition();
				// Past the limit, the last entry is discarded by rewinding to its start, and its
				// index is saved so the next writeToParcel call begins there.
				if (end > limit) {
					Log.d(TAG, "writeToParcel split at index " + idx + " position " + end);
					dest.setDataPosition(pos);
					mLastWritePosition = idx;
					break;
				}
				pos = end;
			}
			// Every index not sent in this part gets -2, which the reader also turns into null.
			for (; idx < cnt; ++idx) {
				dest.writeInt(-2);
			}
		}
	}

	/**
	 * -1 means no split is pending; otherwise it is the first index the next write sends, so
	 * writing changes this object and repeated writes yield successive parts.
	 */
	private int mLastWritePosition = -1;

	@Override
	protected void readFromParcel(Parcel source) {
		super.readFromParcel(source);

		// 0 means an inline PlayGroup, a positive int is taken as the start of a readParcelable
		// record and is reread from there, and a negative marker leaves mRootGroup unchanged.
		int flag = source.readInt();
		if (flag == 0) {
			mRootGroup = PlayGroup.CREATOR.createFromParcel(source);
		} else if (flag > 0) {
			source.setDataPosition(source.dataPosition() - 4);
			mRootGroup = (PlayGroup) source.readParcelable(PlayPackage.class.getClassLoader());
		}

		// -1 leaves the list untouched; otherwise exactly cnt slots are added, null for markers
		// -1, -2 and -3.
		int cnt = source.readInt();
		if (cnt >= 0) {
			mProgramList = new ArrayList<PlayProgram>();
			for (int i = 0; i < cnt; ++i) {
				PlayProgram program = null;
				flag = source.readInt();
				if (flag == 0) {
					program = PlayProgram.CREATOR.createFromParcel(source);
				} else if (flag > 0) {
					// Same rule as for the root group: step back over the int and let
					// readParcelable consume it.
					source.setDataPosition(source.dataPosition() - 4);
					program = (PlayProgram) source.readParcelable(PlayPackage.class.getClassLoader());
				}
				mProgramList.add(program);
			}
		}
	}

	/////// 包管理 /////////////////////////////

	public void setProgramList(List<PlayProgram> programs) {
		mProgramList = programs;
	}

	/**
	 * 获取子单元列表
	 */
	public List<PlayProgram> getProgramList() {
		return mProgramList;
	}

	public int getProgramCount() {
		// Null-tolerant, unlike getProgram, which needs a non-null list and an index in range.
		return mProgramList == null ? 0 : mProgramList.size();
	}

	public PlayProgram getProgram(int index) {
		return mProgramList.get(index);
	}

	/**
	 * 获取层次数据
	 */
	public PlayGroup getRootGroup() {
		return mRootGroup;
	}

	public void setRootGroup(PlayGroup rootGroup) {
		this.mRootGroup = rootGroup;
	}

	public SurfaceHolder getDisplay() {
		return mDisplay;
	}

	public void setDisplay(SurfaceHolder display) {
		mDisplay = display;
	}

	@Override
	public void dump(Dumpper dumpper) {
		super.dump(dumpper);
		dumpper.dump("mRootGroup", mRootGroup);
		dumpper.dump("mProgramList", mProgramList);
		dumpper.dump("mDisplay", mDisplay);
	}
}
