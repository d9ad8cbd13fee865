/*
 * Turns one property into a menu group whose children are the property's allowed values, so
 * selecting a child sets the property. A property with no value list gets a single child showing
 * its current value. getSelection refreshes that child's title each time it reaches this group.
 */
package com.ixraren.base.menu;

import com.ixraren.base.prop.Property;

import java.util.Arrays;

/** 属性对应的菜单 */
public class PropertyMenuGroup<E> extends MenuGroup {
    
    Property<E> mProp;
    E[] mValues;

    /**
     * Instantiates a new property menu item.
     * 
     * @param prop
     *            the prop
     */
    PropertyMenuGroup(Property<E> prop) {
        super(prop.getKey().getName(), prop.getKey().getTitle(), prop);
        this.mProp = prop;
        // With no value list the group has a single entry. Otherwise index points at the current
        // value, or -1 when that value is not in the list.
        this.mValues = this.mProp.getValues();
        if (this.mValues == null) {
            this.items.add(new PropertyValueItem(this.mProp, this.mProp.get()));
        } else {
            for (E i : this.mValues) {
                this.items.add(new PropertyValueItem(this.mProp, i));
            }
            this.index = Arrays.asList(mValues).indexOf(this.mProp.get());
        }
    }

    @Override
    public void update(boolean force) {
        // Rebuilds only when forced or when no list was loaded earlier. If the list is still null,
        // the existing children are left as they are.
        if (this.mValues == null || force) {
            this.mValues = this.mProp.getValues();
            if (this.mValues != null) {
                this.items.clear();
                for (E i : this.mValues) {
                    this.items.add(new PropertyValueItem(this.mProp, i));
                }
                this.index = Arrays.asList(this.mValues).indexOf(this.mProp.get());
            }
        }
    }

    @Override
    protected int[] getSelection(int[] init, int i) {
        // Only when the walk reaches this group does it re-sync with the live property: either the
        // lone child's title or the index is recomputed from the current value.
        if(i == init.length) {
            if(this.mValues == null)
                this.items.get(0).title = this.mProp.valueToString(this.mProp.get());
            else
                this.index = Arrays.asList(this.mValues).indexOf(this.mProp.get());
        }
        
        return super.getSelection(init, i);
    }

    @Override
    protected boolean setSelection(String[] selection, int i) {
        // When no child matches the text, the property parses the text and stores the result
        // directly. Either way the method returns true.
        if (!super.setSelection(selection, i)) {
            E value = mProp.valueFromString(selection[i]);
            mProp.set(value);
        }
        return true;
    }
    
    /**
     * 将属性设为选中的值
     */
    @Override
    protected boolean select(int i) {
        // Without a value list there is nothing to pick from, so selecting the lone current-value
        // child is refused.
        if (this.mValues == null)
            return false;

        // i is the child's position, which matches the value array order the children were built
        // in.
        this.mProp.set(this.mValues[i]);
        return true;
    }

    private static class PropertyValueItem extends MenuItem {

        /**
         * Instantiates a new property value menu item.
         * 
         * @param prop
         *            the property set contains that the property
         * @param value
         *            the property value
         */
        <E> PropertyValueItem(Property<E> prop, E value) {
            // The value's text becomes the item name and its value title becomes the display
            // title, so string paths can match either. The raw value is kept as the item's object.
            super(prop.valueToString(value), prop.getValueTitle(value), value);
        }

    }

}
