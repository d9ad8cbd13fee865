/*
 * Builds a tree of groups over a flat, zero-based item index range, where each node covers [begin,
 * end) and a parent spans the union of its children. Trees come from appending nodes with add,
 * from per-item paths (add each path, then one finish pass), from fixed-size numeric ranges, or
 * from a GroupMaker walk. getIndexs and getIndex convert between a flat index and per-level child
 * positions plus an offset. Parceling writes the tree inline and recursively.
 */
package com.ixraren.player.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 一个播放分组，有子节点时，size = sum(c->size) */
public class PlayGroup implements Parcelable, Dumpable {

	/**
	 * A null child list marks a leaf whose size comes from getSize; otherwise the size is the sum
	 * of the children's sizes.
	 */
	public interface GroupMaker<E> {
		String getTitle(E element);

		List<E> getChildren(E element);

		int getSize(E element);
	}

	/**
	 * Returns the title path for one item index; consecutive items with equal paths land in the
	 * same groups.
	 */
	public interface PathMaker {
		String[] getPath(int index);
	}

	private static String sEmptyPath[] = new String[0];

	private String mTitle;
	private int mBegin, mEnd;

	/**
	 * Null for a leaf; package-visible, so code in the package can read it directly.
	 */
	List<PlayGroup> mChildren;

	public PlayGroup() {}

	public PlayGroup(String title, int b, int e, List<PlayGroup> children) {
		mTitle = title;
		mBegin = b;
		mEnd = e;
		mChildren = children;
	}

	public PlayGroup(String title, int b, int e) {
		mTitle = title;
		mBegin = b;
		mEnd = e;
	}

	public PlayGroup(String title) {
		mTitle = title;
		mBegin = 0;
		mEnd = 0;
	}

	/**
	 * 添加子节点，不用finish计算索引
	 */
	public void add(PlayGroup node) {
		// Only this node's own bounds are shifted by the current end: with a parent at [0,5) and a
		// node at [0,3), the node becomes [5,8) and the parent's end 8.
		node.mBegin += mEnd;
		node.mEnd += mEnd;

		if (mChildren == null) {
			mChildren = new ArrayList<PlayGroup>();
		}
		mChildren.add(node);

		mEnd = node.mEnd;
	}

	/**
	 * 增加一个路径
	 */
	private void add(String path[], int index) {
		// During path building, mEnd holds a raw item count: past the path end the item is
		// counted, and at the path end a null-titled child collects it. The real ranges are set
		// later by finish.
		if (path == null) {
			path = sEmptyPath;
		}

		if (index > path.length) {
			++mEnd;
			return;
		}

		String key = index < path.length ? path[index] : null;
		PlayGroup child;
		if (mChildren == null) {
			mChildren = new ArrayList<PlayGroup>();
			mChildren.add(child = new PlayGroup(key));
		} else {
			// Only the last child is compared, so a title that reappears after a different one
			// starts a new sibling group.
			PlayGroup last = mChildren.get(mChildren.size() - 1);
			// The reference check matches two null titles; equals handles the rest.
			if (key == last.mTitle || key != null && key.equals(last.mTitle)) {
				child = last;
			} else {
				mChildren.add(child = new PlayGroup(key));
			}
		}

		child.add(path, index + 1);
	}

	/**
	 * Assigns begins in preorder and turns counts into ends. For paths A, A, B, A's null child
	 * gets [0,2) and is folded into A, and B gets [2,3). It must run once, since mEnd is added to.
	 */
	private int finish(int index) {
		mBegin = index;
		if (mChildren != null) {
			for (PlayGroup n : mChildren) {
				index = n.finish(index);
			}
			if (mChildren.size() == 1 && mChildren.get(0).mTitle == null) {
				mChildren = null;
			}
		}
		mEnd += index;
		return mEnd;
	}

	public static PlayGroup createGroupTree(int itemCount, int minCount, int maxCount) {
		return createGroupTree("%0w-%0w", itemCount, minCount, maxCount);
	}

	public static PlayGroup createGroupTree(String format, int itemCount, int minCount, int maxCount) {
		int width;
		// The width is the digit count of itemCount, capped at 5: 250 items give width 3, so
		// "%0w-%0w" becomes "%03d-%03d" and the root title "001-250".
		if (itemCount < 10) {
			width = 1;
		} else if (itemCount < 100) {
			width = 2;
		} else if (itemCount < 1000) {
			width = 3;
		} else if (itemCount < 10000) {
			width = 4;
		} else {
			width = 5;
		}

		// "% w" is the space-padded variant of the same width.
		format = format.replace("%0w", "%0" + width + "d").replace("% w", "% " + width + "d");

		return createGroupTree(format, itemCount, 0, minCount, maxCount);
	}

	public static PlayGroup createGroupTree(String format, int itemCount, int index, int minCount, int maxCount) {
		// Titles show 1-based inclusive numbers, while begin and end stay 0-based and half-open.
		String title = String.format(format, index + 1, index + itemCount);
		PlayGroup node;
		if (itemCount <= minCount) {
			node = new PlayGroup(title, index, index + itemCount);
		} else {
			List<PlayGroup> children = new ArrayList<PlayGroup>();
			int subItemCount = minCount;
			// Grows the chunk size as minCount times a power of maxCount, so there are at most
			// maxCount children. With 250, 10 and 10 the chunk is 100, giving 100, 100 and 50, and
			// each of those splits into chunks of 10. minCount must be positive and maxCount above
			// 1 for this loop to end.
			while (subItemCount * maxCount < itemCount) {
				subItemCount *= maxCount;
			}
			for (int i = index; i < index + itemCount; i += subItemCount) {
				int subCount = i + subItemCount < index + itemCount ? subItemCount : (index + itemCount - i);
				children.add(createGroupTree(format, subCount, i, minCount, maxCount));
			}
			node = new PlayGroup(title, index, index + itemCount, children);
		}

		return node;
	}

	public static PlayGroup createGroupTree(PathMaker pathMaker, int itemCount) {
		PlayGroup root = new PlayGroup();
		for (int i = 0; i < itemCount; ++i) {
			root.add(pathMaker.getPath(i), 0);
		}
		root.finish(0);
		return root;
	}

	public static <E> PlayGroup createGroupTree(GroupMaker<E> maker, E element) {
		return createGroupTree(maker, element, 0);
	}

	private static <E> PlayGroup createGroupTree(GroupMaker<E> maker, E element, int index) {
		PlayGroup node;

		List<E> children = maker.getChildren(element);
		if (children == null) {
			node = new PlayGroup(maker.getTitle(element), index, index + maker.getSize(element));
		} else {
			// The node starts empty at index, and its end is set after the children have advanced
			// index by their sizes.
			node = new PlayGroup(maker.getTitle(element), index, index, new ArrayList<PlayGroup>());

			for (E e : children) {
				PlayGroup child = createGroupTree(maker, e, index);
				index += child.getSize();
				node.mChildren.add(child);
			}
			node.mEnd = index;
		}

		return node;
	}

	public String getTitle() {
		return mTitle == null ? "" : mTitle;
	}

	/** 开始索引 */
	public int getBegin() {
		return mBegin;
	}

	/** 非包含的末节点 = begin + size */
	public int getEnd() {
		return mEnd;
	}

	public int getSize() {
		return mEnd - mBegin;
	}

	public int[] getIndexs(int index) {
		// Outside [begin, end) this returns null. Otherwise it picks the first child per level
		// whose end exceeds index, then the leaf offset: in the 250 tree, 137 gives [1, 3, 7].
		if (index < mBegin || index >= mEnd) {
			return null;
		} else {
			PlayGroup node = this;
			List<Integer> pos = new ArrayList<Integer>();
			while (node.mChildren != null) {
				for (int i = 0; i < node.mChildren.size(); ++i) {
					PlayGroup n = node.mChildren.get(i);
					if (n.mEnd > index) {
						pos.add(i);
						node = n;
						break;
					}
				}
			}
			pos.add(index - node.mBegin);
			int indexs[] = new int[pos.size()];
			for (int i = 0; i < pos.size(); ++i) {
				indexs[i] = pos.get(i);
			}
			return indexs;
		}
	}

	public int getIndex(int indexs[]) {
		return getIndex(indexs, 0);
	}

	public PlayGroup getGroup(String path[]) {
		return getGroup(path, 0);
	}

	public PlayGroup getGroup(int index, int level) {
		// Only the upper bound is checked here; the descent stops after level steps or at a leaf,
		// and an index in a gap before a child gives null.
		if (index >= mEnd) {
			return null;
		}

		if (level == 0 || mChildren == null) {
			return this;
		} else {
			for (PlayGroup child : mChildren) {
				if (index < child.mBegin) {
					return null;
				} else if (index < child.mEnd) {
					return child.getGroup(index, level - 1);
				}
			}
		}
		return null;
	}

	private int getIndex(int indexs[], int pos) {
		// This is the inverse of getIndexs: [1, 3, 7] goes to child 1 and then child 3, a leaf at
		// 130, giving 137. An array that is too short or too long gives -1, an out-of-range child
		// position throws, and the final offset is not bounds-checked.
		if (hasChild() && pos < indexs.length) {
			PlayGroup child = getChildren().get(indexs[pos]);
			return child.getIndex(indexs, pos + 1);
		} else if (indexs.length == pos + 1) {
			return mBegin + indexs[pos];
		} else {
			return -1;
		}
	}

	// 路径项以 "#" 开头时按序号查找，否则按标题查找
	private PlayGroup getGroup(String path[], int pos) {
		if (hasChild() && pos < path.length) {
			// "#2" selects the third child; any exception in this branch, such as a bad number or
			// a negative position, falls through to matching by title.
			if (path[pos].startsWith("#")) {
				try {
					int idx = Integer.parseInt(path[pos].substring(1));
					if (idx < mChildren.size()) {
						return mChildren.get(idx).getGroup(path, pos + 1);
					}
					return null;
				} catch (Exception e) {}
			}
			for (PlayGroup child : mChildren) {
				if (path[pos].equals(child.mTitle)) {
					return child.getGroup(path, pos + 1);
				}
			}
			return null;
		} else if (pos == path.length) {
			return this;
		} else {
			return null;
		}
	}

	// 没有为空
	public List<PlayGroup> getChildren() {
		return mChildren;
	}

	public boolean hasChild() {
		return mChildren != null && !mChildren.isEmpty();
	}

	@Override
	public String toString() {
		return mTitle + " " + mBegin + " - " + mEnd;
	}

	@Override
	public void dump(Dumpper dumper) {
		if (mChildren != null) {
			dumper.dump(mChildren);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	PlayGroup(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mTitle);
		dest.writeInt(mBegin);
		dest.writeInt(mEnd);
		if (mChildren == null) {
			dest.writeInt(-1);
		} else {
			// The count is encoded as -size-2 so that it differs from -1 (no children) and from
			// counts >= 0: 3 children are written as -5 and read back as 3, and an empty list is
			// written as -2.
			dest.writeInt(-mChildren.size() - 2);
			for (PlayGroup child : mChildren) {
				child.writeToParcel(dest, flags);
			}
		}
	}

	protected void readFromParcel(Parcel in) {
		mTitle = in.readString();
		mBegin = in.readInt();
		mEnd = in.readInt();

		// -1: 无子节点; < -1: 内联写入的子节点; >= 0: Parcelable 写入的子节点
		int count = in.readInt();
		if (count < -1) {
			mChildren = new ArrayList<PlayGroup>();
			count = -count - 2;
			while (count > 0) {
				PlayGroup child = PlayGroup.CREATOR.createFromParcel(in);
				mChildren.add(child);
				--count;
			}
		} else if (count >= 0) {
			mChildren = new ArrayList<PlayGroup>();
			while (count > 0) {
				PlayGroup child = in.readParcelable(PlayGroup.class.getClassLoader());
				mChildren.add(child);
				--count;
			}
		}
	}

	public static final Creator<PlayGroup> CREATOR = new Creator<PlayGroup>() {

		@Override
		public PlayGroup createFromParcel(Parcel in) {
			return new PlayGroup(in);
		}

		@Override
		public PlayGroup[] newArray(int size) {
			return new PlayGroup[size];
		}
	};
}
