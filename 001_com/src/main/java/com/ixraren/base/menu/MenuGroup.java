/*
 * Forms a tree of menu entries in which each group holds either child groups or leaf items, and
 * remembers one selected child by its position. A selection path is an array of child positions,
 * or of names or titles, leading from this group downward. getSelection builds a path by following
 * stored indexes. setSelection walks a given path, stores each index and lets the select hook
 * approve the final leaf. A group crosses a parcel as the base fields, then its index, then the
 * child count and each child, and this order must match the parcel constructor.
 */
package com.ixraren.base.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixraren.base.debug.Dumpper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 菜单组 */
public class MenuGroup extends MenuItem {

    /**
     * writeParcelable records each child's class, so when a group is read back every nested child
     * is rebuilt through its own class's creator.
     */
    public static final Parcelable.Creator<MenuGroup> CREATOR = new Parcelable.Creator<MenuGroup>() {

        @Override
        public MenuGroup[] newArray(int size) {
            return new MenuGroup[size];
        }

        @Override
        public MenuGroup createFromParcel(Parcel source) {
            return new MenuGroup(source);
        }
    };

    /**
     * Children are kept in display order. The first child decides whether the group takes groups
     * or leaves from then on.
     */
    public List<MenuItem> items;
    /**
     * Position of the selected child in items, or -1 when nothing is selected.
     */
    public int index = -1;

    /**
     * The title also serves as the name, and the group starts with no selection.
     */
    public MenuGroup(String title){
        this(title, title, -1);
    }

    public MenuGroup(String name, String title) {
        this(name, title, null, -1);
    }

    public MenuGroup(String name, String title, Object object) {
        this(name, title, object, -1);
    }

    public MenuGroup(String name, int index){
        this(name, name, index);
    }

    public MenuGroup(String name, String title, int index) {
        this(name, title, null, index);
    }

    /**
     * Every other non-parcel constructor ends here. The child list always starts empty.
     */
    public MenuGroup(String name, String title, Object object, int index) {
        super(name, title, object);
        items = new ArrayList<MenuItem>();
        this.index = index;
    }


    /** 构造函数，在parcel中读取对象 */
    public MenuGroup(Parcel source){
        // Reads the base fields first, then index, then the child count, mirroring writeToParcel.
        // Name and object are not in the parcel and stay null, so later name lookups fall back to
        // titles.
        super(source);

        index = source.readInt();

        int size = source.readInt();
        // The stored count presizes the list, and exactly that many children are read back.
        items = new ArrayList<MenuItem>(size);
        for (int i = 0; i < size; i++)
            items.add((MenuItem) source.readParcelable(MenuGroup.class.getClassLoader()));
    }

    /** 添加子项 */
    public MenuGroup add(MenuItem item){
        // The compiler picks this overload by the argument's static type. A leaf is accepted only
        // into an empty group or one that already holds leaves; otherwise it is dropped silently
        // and the group is still returned for chaining.
        if (items.isEmpty() || !(items.get(0) instanceof MenuGroup))
            items.add(item);
        return this;
    }

    /** 添加子项 */
    public MenuGroup add(MenuGroup item){
        // A group is accepted only into an empty group or one whose first child is a group. So
        // addGroup on a group that already holds leaves returns a new group that is not attached.
        if (items.isEmpty() || items.get(0) instanceof MenuGroup)
            items.add(item);
        return this;
    }

    /** 添加组 */
    public MenuGroup addGroup(String title){
        return addGroup(title, title);
    }

    /** 添加组 */
    public MenuGroup addGroup(String name, String title){
        MenuGroup group = new MenuGroup(name, title);
        add(group);
        return group;
    }

    /** 添加组 */
    public MenuGroup addGroup(String name, String title, int index){
        MenuGroup group = new MenuGroup(name, title, index);
        add(group);
        return group;
    }

    /** 获得选中项的路径 */
    public int[] getSelection(int[] init){
        return getSelection(init, 0);
    }

    /** 获得选中项的路径 */
    public int[] getSelection(){
        return getSelection(new int[0], 0);
    }

    /** 获得选中的项 */
    public MenuItem getSelectedItem(){
        // Follows stored indexes down the tree. A group that is empty or has index -1 counts as
        // the selected item itself.
        if (items.isEmpty() || index < 0)
            return this;

        MenuItem item = items.get(index);
        if (item instanceof MenuGroup)
            return ((MenuGroup) item).getSelectedItem();
        return item;
    }

    /** 获得指定的项 */
    public MenuItem getItem(int[] selection){
        return getItem(selection, 0);
    }

    /** 获得指定的项 */
    public MenuItem getItem(int[] selection, int i){
        MenuItem item = null;
        if (i < selection.length){
            // For example, {1, 0} takes child 1, which must be a group, and then that group's
            // child 0. An out-of-range step, or a leaf met before the path ends, gives null.
            if (selection[i] >= 0 && selection[i] < items.size()){
                item = items.get(selection[i]);
                if (i + 1 != selection.length){
                    if (item instanceof MenuGroup)
                        item = ((MenuGroup)item).getItem(selection, i + 1);
                    else
                        item = null;
                }
            }
        }else if (i + 1 == selection.length)
            item = this;

        return item;
    }

    /** 获得指定的项 */
    public MenuItem getItem(String[] selection){
        return getItem(selection, 0);
    }

    /** 获得指定的项 */
    public MenuItem getItem(String[] selection, int i){
        // Name-based walk: each element is matched by find. When the path is used up, this group
        // is the result, so an empty array returns the root.
        MenuItem item = null;
        if (i < selection.length){
            item = find(selection[i]);
            if (item != null){
                if (i + 1 != selection.length){
                    if (item instanceof MenuGroup)
                        item = ((MenuGroup)item).getItem(selection, i + 1);
                    else
                        item = null;
                }
            }
        }else
            item = this;

        return item;
    }

    /** 设置选中的项 */
    public boolean setSelection(int[] selection){
        return setSelection(selection, 0);
    }

    /** 设置选中的项 */
    public boolean setSelection(String[] selection){
        return setSelection(selection, 0);
    }

    /** 获得选中项的路径 */
    protected int[] getSelection(int[] init, int i){
        // While inside the given prefix, each position is checked and followed. A leaf ends the
        // walk only if it is the last prefix element, and any other mismatch gives null.
        if (i < init.length){
            if (init[i] >= 0 && init[i] < items.size()){
                MenuItem item = items.get(init[i]);
                if (item instanceof MenuGroup)
                    return ((MenuGroup)item).getSelection(init, i + 1);
                else if (i + 1 == init.length)
                    return init;
            }
        }else if (i == init.length){
            if (!items.isEmpty() && index >= 0){

                // Past the prefix, the path is extended with this group's own index in a new
                // array, so the caller's array is never changed. For example, root index 2 with
                // child 2 holding index 0 on a leaf gives {2, 0}.
                int selection[] = Arrays.copyOf(init, i + 1);
                selection[i] = index;

                MenuItem item = items.get(index);

                if (item instanceof MenuGroup)
                    return ((MenuGroup)item).getSelection(selection, i + 1);
                else
                    return selection;
            }
            // Without a selection at this level, the path stops here as it is.
            return init;
        }

        return null;
    }

    /** 设置选中的项 */
    protected boolean setSelection(int[] selection, int i){
        if (i < selection.length){
            // Each group level stores its index before the deeper levels are checked. A leaf
            // changes the index only if it is the last element and select accepts it.
            if (selection[i] < items.size()){
                MenuItem item = items.get(selection[i]);
                if (item instanceof MenuGroup){
                    index = selection[i];
                    // A path that ends on a group selects that group without going deeper.
                    return i + 1 < selection.length ? ((MenuGroup)item).setSelection(selection, i + 1) : true;
                }else if (i + 1 == selection.length){
                    if (select(selection[i])){
                        index = selection[i];
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 按名称查找项，找不到再按标题查找
     */
    private MenuItem find(String title) {
        // Matching is case-insensitive and returns the first child in list order, checking all
        // names before any title. The title argument must be non-null.
        for (MenuItem i : items) {
            if (title.equalsIgnoreCase(i.name))
                return i;
        }

        //如果找不到项name。就去找项titile
        for (MenuItem i : items) {
            if (title.equalsIgnoreCase(i.title))
                return i;
        }

        return null;
    }


    /** 设置选中的项 */
    protected boolean setSelection(String[] selection, int i) {
        if (i < selection.length) {
            MenuItem item = find(selection[i]);
            if (item != null) {
                if (item instanceof MenuGroup) {
                    // indexOf uses equals(Object), which these classes do not override, so it
                    // matches by identity and returns exactly the item that find returned.
                    index = items.indexOf(item);
                    return i + 1 < selection.length ? ((MenuGroup) item).setSelection(selection, i + 1) : true;
                } else if (i + 1 == selection.length) {
                    int pos = items.indexOf(item);
                    if (select(pos)) {
                        this.index = pos;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** 选中项 */
    protected boolean select(int i){
        // Hook that lets a subclass accept or refuse selecting leaf i. The base class always
        // accepts.
        return true;
    }

    /** 判断该项是否是上级菜单项 */
    public boolean isSuperGroup(){
        // True when the group holds groups, following the same first-child rule that add uses.
        return !items.isEmpty() && items.get(0) instanceof MenuGroup;
    }

    /**
     * Compares title, icon and children, but ignores this group's own index. Nested groups are
     * still compared with their index, and name and flags are never compared.
     */
    public boolean equalsNotIndex(MenuGroup o) {
        return title.equals(o.title) &&
                icon == o.icon &&
                itemsEqual(items, o.items);
    }

    /**
     * This is an overload, not an override of Object.equals, so collections and hashing never call
     * it.
     */
    public boolean equals(MenuGroup o) {
        return title.equals(o.title) &&
                icon == o.icon &&
                index == o.index &&
                itemsEqual(items, o.items);
    }

    private static boolean itemsEqual(List<MenuItem> a, List<MenuItem> b) {
        if (a.size() != b.size())
            return false;
        for (int i = 0; i < a.size(); i++) {
            MenuItem x = a.get(i), y = b.get(i);
            // Groups are cast explicitly because x.equals(y) on MenuItem-typed variables binds to
            // MenuItem.equals, which would skip the children. A group compared with a plain item
            // falls to that title-and-icon test.
            if (x instanceof MenuGroup && y instanceof MenuGroup) {
                if (!((MenuGroup) x).equals((MenuGroup) y))
                    return false;
            } else if (x == null ? y != null : !x.equals(y))
                return false;
        }
        return true;
    }

    /** 写入到parcel */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the parcel constructor: base fields, index, child count,
        // then the children.
        super.writeToParcel(dest, flags);

        dest.writeInt(index);
        dest.writeInt(items.size());
        for (MenuItem i : items)
            dest.writeParcelable(i, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void dump(Dumpper dumpper) {
        super.dump(dumpper);

        // Adds the selection index and the children after the base item fields.
        dumpper.dump("index", index);
        dumpper.dump("items", items);
    }
}
